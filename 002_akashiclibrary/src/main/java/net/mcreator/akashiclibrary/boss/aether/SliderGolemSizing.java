/*
 * Replaces the entity size during the size event for the three boss kinds, picked by which access
 * interface the entity implements. The checks are independent, so if an entity matches more than
 * one, the last match sets the size.
 */
package net.mcreator.akashiclibrary.boss.aether;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Overrides the hitbox sizes of the Aether bosses. */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class SliderGolemSizing {
	@SubscribeEvent
	public static void size(EntityEvent.Size event) {
		if (event.getEntity() instanceof SunSpiritAccess)
			event.setNewSize(EntityDimensions.m_20398_(1.55F, 4.6F));
		if (event.getEntity() instanceof ValkyrieQueenAccess)
			event.setNewSize(EntityDimensions.m_20398_(0.85F, 2.52F));
		if (event.getEntity() instanceof SliderGolemAccess)
			event.setNewSize(EntityDimensions.m_20398_(2.24F, 4.48F));
	}
}
