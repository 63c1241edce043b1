/*
 * Overrides humanoid model posing for players that `EngineerArmsClient.carriedPose` reports as
 * carried. `walkAmount` zeroes limb swing for them. `prepare` clears a flag and a value before
 * animation runs. `apply` runs afterwards: a swim-towed player gets `EngineerSwimPose` instead,
 * and a carried one gets fixed body, head and leg positions.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import net.mcreator.akashiclibrary.mech.arms.EngineerSwimTow;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class EngineerCarriedPose {
	/** Whether this entity is a player currently drawn in the carried pose. */
	public static boolean active(LivingEntity entity) {
		return entity instanceof Player player && EngineerArmsClient.carriedPose(player);
	}

	public static float walkAmount(float amount, LivingEntity entity) {
		return EngineerCarriedPoseState.walkAmount(amount, active(entity));
	}

	public static void prepare(HumanoidModel<?> model, LivingEntity entity) {
		if (active(entity)) {
			model.f_102817_ = false;
			model.f_102818_ = 0.0F;
		}
	}

	public static void apply(HumanoidModel<?> model, LivingEntity entity) {
		// Swim tow is checked first and wins even when the carried pose is also active. Its
		// animation time is the tick count divided by 20.
		if (entity instanceof Player player && EngineerSwimTow.active(player)) {
			EngineerSwimPose.apply(model, entity.f_19797_ / 20.0F);
			return;
		}
		if (!active(entity)) return;
		model.f_102817_ = false;
		model.f_102810_.f_104203_ = 0.0F;
		model.f_102810_.f_104205_ = 0.0F;
		model.f_102810_.f_104201_ = 0.0F;
		model.f_102808_.f_104201_ = 0.0F;
		model.f_102809_.f_104201_ = 0.0F;
		// Legs are set to fixed positions at ±1.9 with zero rotation, whatever the vanilla
		// animation produced.
		model.f_102813_.m_104227_(-1.9F, 12.0F, 0.0F);
		model.f_102814_.m_104227_(1.9F, 12.0F, 0.0F);
		model.f_102813_.m_171327_(0.0F, 0.0F, 0.0F);
		model.f_102814_.m_171327_(0.0F, 0.0F, 0.0F);
		// The player model's extra layer parts copy their leg and body parts, so the outer layers
		// follow the overridden pose.
		if (model instanceof PlayerModel<?> player) {
			player.f_103377_.m_104315_(model.f_102813_);
			player.f_103376_.m_104315_(model.f_102814_);
			player.f_103378_.m_104315_(model.f_102810_);
		}
	}

	private EngineerCarriedPose() {}
}
