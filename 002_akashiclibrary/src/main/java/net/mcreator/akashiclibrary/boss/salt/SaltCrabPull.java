package net.mcreator.akashiclibrary.boss.salt;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * The salt crab's pull: a pulled target carries the game time its pull ends in its persistent
 * data. Other bosses and support nodes leave a pulled target alone.
 */
public final class SaltCrabPull {
	private static final String UNTIL = "AkashicSaltCrabPullUntil";

	private SaltCrabPull() {}

	/** Marks the target as pulled for the given ticks (called by the salt crab when its claw catches). */
	public static void start(LivingEntity target, int ticks) {
		target.getPersistentData().m_128356_(UNTIL, target.m_9236_().m_46467_() + ticks);
	}

	public static boolean active(LivingEntity target) {
		return target != null && target.m_6084_() && target.getPersistentData().m_128454_(UNTIL) > target.m_9236_().m_46467_();
	}

	/** The whole box is in loaded chunks and inside the world border. */
	public static boolean loaded(Entity entity, AABB box) {
		return entity.m_9236_().m_6857_().m_61935_(box) && entity.m_9236_().m_46832_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
				BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_));
	}
}
