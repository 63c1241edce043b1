/*
 * Exposes MultiAttrBonus's modifiers list through akashic$get as a wildcard list, whose entries
 * can be read with the ModifierInst accessor.
 */
package net.mcreator.akashiclibrary.mixin;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.MultiAttrBonus", remap = false)
public interface LibraryApotheosisGemMultiAccess { @Accessor(value = "modifiers", remap = false) List<?> akashic$get(); }
