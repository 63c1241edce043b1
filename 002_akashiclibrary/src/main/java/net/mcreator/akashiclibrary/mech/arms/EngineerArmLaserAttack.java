/*
 * Runs the arm laser attacks each server tick for a player piloting a steam mech. tick first ticks
 * the orders with a context that reports whether the owner qualifies and keeps entity targets only
 * while they resolve to a valid living enemy. It then recomputes beamMask, and finally lets the
 * shared cadence fire at most one attacking arm. Each arm's aim sample carries over from one shot
 * computation to the next through aimSamples. Beams and firing both require the player's open menu
 * to be their own inventory menu.
 */
package net.mcreator.akashiclibrary.mech.arms;

import com.tacz.guns.api.TimelessAPI;

import net.mcreator.akashiclibrary.mech.FutureOverdrive;
import net.mcreator.akashiclibrary.mech.NuclearMechLaser;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Owner-present, menu-bound attack loop for the arm lasers. */
public final class EngineerArmLaserAttack {
	private final EngineerArmLaserPolicy.Cadence cadence = new EngineerArmLaserPolicy.Cadence();
	/**
	 * Indexed by arm 0..3, so aimSample throws for any other index.
	 */
	private int beamMask; private final int[] aimSamples = new int[EngineerArmAssignments.COUNT];

	/** Arms whose current real shot line was computed this server tick. */
	public int beamMask() { return beamMask; }
	/** Last accepted aim sample for this arm's command shots; kept only in server memory. */
	public int aimSample(int arm) { return aimSamples[arm]; }
	/** Clear visual tracers. */
	public void clearBeams() { beamMask = 0; }
	private void updateBeams(ServerPlayer player, SteamMechEntity carrier, EngineerArmAssignments orders) {
		// Cleared first so that any early return leaves no tracers from the previous tick.
		beamMask = 0;
		if (!ownerAvailable(player, carrier) || player.f_36096_ != player.f_36095_
				|| TimelessAPI.getCommonGunIndex(NuclearMechLaser.EXODUS).isEmpty()) return;
		double power = NuclearMechLaser.commandPower(player, carrier);
		// Non-positive or non-finite command power means no arm shows a beam.
		if (!Double.isFinite(power) || power <= 0) return;
		for (int arm = 0; arm < EngineerArmAssignments.COUNT; arm++) {
			EngineerArmOrders.Order order = orders.current(arm);
			if (order.command() == EngineerArmCommand.ATTACK
					&& order.target() instanceof EngineerArmOrders.EntityTarget rawTarget
					&& player.m_284548_().m_8791_(rawTarget.id()) instanceof LivingEntity target
					&& validTarget(player, target)) {
				// Drone mode uses the bird shot instead of the arm sight; both take and return the
				// per-arm aim sample.
				EngineerArmSight.Shot shot = EngineerDroneMode.ENABLED
						? EngineerArmsRuntime.birdShot(player, target, arm, aimSamples[arm])
						: EngineerArmSight.shot(player, target, arm, aimSamples[arm]);
				// A null shot leaves that arm without a beam and keeps its previous sample.
				if (shot != null) { aimSamples[arm] = shot.sample(); beamMask |= 1 << arm; }
			}
		}
	}
	public static boolean ownerAvailable(ServerPlayer player, SteamMechEntity carrier) {
		// The carrier must be alive, transformed, the player's current form and owned by the
		// player's UUID, and in none of the bulldozer, tank, flight, submarine or tunnel modes;
		// the player must be alive, not a spectator and eligible.
		return carrier != null && carrier.m_6084_() && carrier.isTransformation()
				&& player.m_6084_() && !player.m_5833_() && SteamMechRuntime.eligible(player)
				&& SteamMechRuntime.form(player) == carrier && player.m_20148_().equals(carrier.m_21805_())
				&& !carrier.bulldozerMode() && !carrier.tankMode() && !carrier.flightMode()
				&& !carrier.submarineMode() && !carrier.tunnelMode();
	}

	public static boolean validTarget(ServerPlayer player, LivingEntity target) {
		// The target must be in the same level and within 60 blocks of the eye (squared distance
		// to its bounding-box centre compared with 3600), and it must be hostile.
		return target != null && target.m_6084_() && target.m_9236_() == player.m_9236_()
				&& player.m_146892_().m_82557_(target.m_20191_().m_82399_()) <= 60 * 60 && hostile(player, target);
	}

	public static boolean hostile(ServerPlayer player, Entity entity) {
		// The entity is resolved first, so the hostility check applies to whatever FutureOverdrive
		// maps it to.
		entity = FutureOverdrive.resolve(entity);
		return entity instanceof LivingEntity living && EngineerArmsRuntime.autoTargetAllowed(player, living);
	}

	public boolean tick(ServerPlayer player, SteamMechEntity carrier, EngineerArmAssignments orders) {
		// The dimension string is the level key's location; the orders end movement when it
		// differs from the dimension stored when movement was enabled.
		orders.tick(new EngineerArmOrders.Context(ownerAvailable(player, carrier), player.m_9236_().m_46472_().m_135782_().toString(), target -> {
			// Block targets always pass, while entity targets pass only while they resolve in this
			// level to a valid living enemy.
			if (!(target instanceof EngineerArmOrders.EntityTarget entity)) return true;
			Entity resolved = player.m_284548_().m_8791_(entity.id());
			return resolved instanceof LivingEntity living && validTarget(player, living);
		}));
		updateBeams(player, carrier, orders);
		// Attacking arms fire in turn; the shot re-checks that the order and target are still valid.
		return cadence.attempt(player.m_9236_().m_46467_(), ownerAvailable(player, carrier) && player.f_36096_ == player.f_36095_, orders.mask(EngineerArmCommand.ATTACK), arm -> {
			EngineerArmOrders.Order order = orders.current(arm);
			EngineerArmOrders.Target rawTarget = order.target();
			if (!(rawTarget instanceof EngineerArmOrders.EntityTarget entity)) return false;
			Entity resolved = player.m_284548_().m_8791_(entity.id());
			if (!(resolved instanceof LivingEntity target) || !validTarget(player, target)) return false;
			EngineerArmSight.Shot shot = EngineerDroneMode.ENABLED
					? EngineerArmsRuntime.birdShot(player, target, arm, aimSamples[arm])
					: EngineerArmSight.shot(player, target, arm, aimSamples[arm]);
			if (shot == null) return false;
			aimSamples[arm] = shot.sample();
			// The supplier lets the laser re-check at fire time that the arm still holds this same
			// order revision as ATTACK and that both owner and target are still valid.
			return NuclearMechLaser.fireCommand(player, carrier, target, shot.start(), shot.end(), arm,
					() -> orders.current(arm).revision() == order.revision()
							&& orders.current(arm).command() == EngineerArmCommand.ATTACK
							&& ownerAvailable(player, carrier) && validTarget(player, target));
		});
	}
}
