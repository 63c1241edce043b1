/*
 * Exposes the single attribute of an AttributeBonus gem bonus through akashic$get for direct
 * reads.
 */
package net.mcreator.akashiclibrary.mixin;

import net.minecraft.world.entity.ai.attributes.Attribute;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.AttributeBonus", remap = false)
public interface LibraryApotheosisGemAttributeAccess { @Accessor(value = "attribute", remap = false) Attribute akashic$get(); }
