/*
 * Exposes the attribute field of Apotheosis's AttributeAffix through akashic$get so an affix's
 * attribute can be read directly.
 */
package net.mcreator.akashiclibrary.mixin;

import net.minecraft.world.entity.ai.attributes.Attribute;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "dev.shadowsoffire.apotheosis.adventure.affix.AttributeAffix", remap = false)
public interface LibraryApotheosisAffixAttributeAccess { @Accessor(value = "attribute", remap = false) Attribute akashic$get(); }
