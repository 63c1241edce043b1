/*
 * Exposes AllStatsBonus's attributes list through akashic$get so the attributes that bonus covers
 * can be read directly.
 */
package net.mcreator.akashiclibrary.mixin;

import java.util.List;

import net.minecraft.world.entity.ai.attributes.Attribute;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.special.AllStatsBonus", remap = false)
public interface LibraryApotheosisGemAllStatsAccess { @Accessor(value = "attributes", remap = false) List<Attribute> akashic$get(); }
