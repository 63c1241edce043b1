/*
 * Exposes the attr field of MultiAttrBonus's nested ModifierInst through akashic$get, giving read
 * access to each entry's attribute.
 */
package net.mcreator.akashiclibrary.mixin;

import net.minecraft.world.entity.ai.attributes.Attribute;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.MultiAttrBonus$ModifierInst", remap = false)
public interface LibraryApotheosisGemModifierAccess { @Accessor(value = "attr", remap = false) Attribute akashic$get(); }
