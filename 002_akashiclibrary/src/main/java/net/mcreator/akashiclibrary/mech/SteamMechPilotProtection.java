/*
 * Handles Forge events for a player piloting a steam mech. Each tick it keeps a night-vision lease
 * alive and updates drill reach. When a bullet spawns, it moves the bullet to the mech's muzzle
 * and aims it at the sight target. It also speeds up and allows drilling, cancels certain damage
 * while piloting or sealed in a transport, and gates attacks, left-click digging and hand swings
 * by the mech's mode. The night-vision flag in persistent data is shared between
 * maintainExploration and releaseExploration.
 */
package net.mcreator.akashiclibrary.mech;

import com.tacz.guns.entity.EntityKineticBullet;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** 机甲驾驶者的保护与交互事件处理。 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class SteamMechPilotProtection {
	/**
	 * This persistent-data flag records that the current night vision was granted by the mech and
	 * may be renewed or removed.
	 */
	private static final String NIGHT_LEASE = "akashic_mech_night_vision";

	/** 驾驶存活机甲时熄火并维持夜视租约（不足 600 tick 时续至 1200 tick），否则释放。 */
	public static void maintainExploration(Player player) {
		// Runs only on the server, because effects and persistent data are written below.
		if (player.m_9236_().f_46443_) return;
		if (!(SteamMechRuntime.form(player) instanceof SteamMechEntity mech)
				|| !mech.m_6084_()) {
			releaseExploration(player);
			return;
		}
		player.m_20095_();
		MobEffectInstance night = player.m_21124_(MobEffects.f_19611_);
		// An absent effect is always granted. A leased effect is renewed only when it still looks
		// like the mech's and has under 600 ticks left, so 599 remaining becomes 1200 while 800 is
		// left as is.
		if (night == null || (player.getPersistentData().m_128471_(NIGHT_LEASE)
				&& isMechNightVision(night) && night.m_19557_() < 600)) {
			player.m_7292_(new MobEffectInstance(MobEffects.f_19611_,
					1200, 0, true, false, false));
			player.getPersistentData().m_128379_(NIGHT_LEASE, true);
		} else if (!isMechNightVision(night)) {
			player.getPersistentData().m_128473_(NIGHT_LEASE);
		}
	}

	/**
	 * The 1200-tick cap equals the duration granted above, so a longer effect from another source
	 * never matches.
	 */
	private static boolean isMechNightVision(MobEffectInstance effect) {
		// 只把机甲赋予的环境型、无粒子、无图标夜视当作可续租/可退还对象；
		// 玩家既有夜视或药水提供的更长效果都必须原样保留。
		return effect != null && effect.m_19564_() == 0
				&& effect.m_19557_() <= 1_200
				&& effect.m_19571_() && !effect.m_19572_()
				&& !effect.m_19575_();
	}

	public static void releaseExploration(Player player) {
		// Does nothing without the flag. The flag is cleared even when the effect no longer
		// matches, and in that case the effect is kept.
		if (player.m_9236_().f_46443_ || !player.getPersistentData().m_128471_(NIGHT_LEASE)) return;
		if (isMechNightVision(player.m_21124_(MobEffects.f_19611_)))
			player.m_21195_(MobEffects.f_19611_);
		player.getPersistentData().m_128473_(NIGHT_LEASE);
	}

	@SubscribeEvent
	public static void exploration(TickEvent.PlayerTickEvent event) {
		// Checking the phase makes both calls run once per tick instead of twice.
		if (event.phase == TickEvent.Phase.START) {
			maintainExploration(event.player);
			MechDrillMining.updateReach(event.player);
		}
	}

	/** 钻机采掘资格仅按方块标签判断。 */
	public static boolean drillEligible(BlockState state) {
		return state.m_204336_(BlockTags.f_144282_);
	}

	/** 子弹加入世界时把发射点移到机甲炮口，并向准星目标收敛。 */
	@SubscribeEvent
	public static void muzzle(EntityJoinLevelEvent event) {
		// Only server-side kinetic bullets fired by a player in a mech outside work mode are
		// moved. Carrier setups and laser bullets keep their own spawn point.
		if (event.getLevel().f_46443_
				|| !(event.getEntity() instanceof EntityKineticBullet bullet)
				|| !(bullet.m_19749_() instanceof Player pilot)
				|| !(SteamMechRuntime.form(pilot) instanceof SteamMechEntity mech)
				|| mech.workMode()) return;
		if (EngineerArmsTest.carrier(mech)
				|| bullet instanceof NuclearMechLaser.LaserBullet) return;
		// The base muzzle is offset 0.34 sideways along (cos, sin) of yaw and 0.55 forward along
		// (-sin, cos), at a height of 1.08. At yaw 0 that is x+0.34, z+0.55 from the mech.
		double yaw = Math.toRadians(pilot.m_146908_());
		Vec3 muzzle = new Vec3(mech.m_20185_() + Math.cos(yaw) * .34 - Math.sin(yaw) * .55,
				mech.m_20186_() + 1.08, mech.m_20189_() + Math.sin(yaw) * .34 + Math.cos(yaw) * .55);
		if (mech.electricTier()) {
			// The electric tier places the muzzle ahead of the pilot by -muzzleZ/16, which depends
			// on the bay phase, at a height of 1.3635.
			muzzle = new Vec3(pilot.m_20185_()
					- Math.sin(yaw) * (-ElectricMechWeaponBay.muzzleZ(mech.bayPhase()) / 16.0F),
					pilot.m_20186_() + 1.3635,
					pilot.m_20189_() + Math.cos(yaw) * (-ElectricMechWeaponBay.muzzleZ(mech.bayPhase()) / 16.0F));
		}
		// The nuclear tier replaces that position with its mount's muzzle, and the hinge is then
		// used as the ray origin below.
		if (mech.nuclearTier())
			muzzle = NuclearMechWeaponMount.muzzle(mech, pilot.m_20182_(),
					pilot.m_146908_());
		if (mech.electricTier()) {
			Vec3 origin = mech.nuclearTier()
					? NuclearMechWeaponMount.hinge(mech, pilot.m_20182_(), pilot.m_146908_())
					: new Vec3(pilot.m_20185_(),
							pilot.m_20186_() + 1.3635,
							pilot.m_20189_());
			// Tracing from the origin to the muzzle catches a muzzle pushed inside a block.
			BlockHitResult obstruction = pilot.m_9236_().m_45547_(new ClipContext(origin,
					muzzle, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, pilot));
			if (obstruction.m_6662_() != HitResult.Type.MISS) {
				// After a hit, the muzzle is pulled back 0.01 along the origin-to-muzzle direction
				// from the hit point, so the bullet spawns just before the block face.
				muzzle = obstruction.m_82450_().m_82546_(muzzle.m_82546_(origin).m_82541_().m_82490_(.01));
			}
		}
		// Convergence needs the final muzzle, so the velocity is set only after every position
		// adjustment and before the bullet is moved.
		bullet.m_20256_(SteamMechGunTrajectory.converge(bullet.m_20184_(), pilot.m_20154_(),
				muzzle, SteamMechGunTrajectory.sightTarget(pilot, mech)));
		bullet.m_146884_(muzzle);
	}

	/** 工作形态（非推土机）下提高挖掘速度。 */
	@SubscribeEvent
	public static void drillSpeed(PlayerEvent.BreakSpeed event) {
		if (SteamMechRuntime.form(event.getEntity()) instanceof SteamMechEntity mech
				&& !mech.bulldozerMode() && mech.workMode()) {
			// This sets a floor of 16 without lowering any speed that is already higher.
			event.setNewSpeed(Math.max(event.getNewSpeed(), 16.0F));
			mech.workHand();
		}
	}

	@SubscribeEvent
	public static void drillHarvest(PlayerEvent.HarvestCheck event) {
		SteamMechEntity mech = MechDrillMining.active(event.getEntity());
		// Electric tiers may harvest any block, while other tiers need drillEligible.
		if (mech != null && (mech.electricTier()
				|| drillEligible(event.getTargetBlock())))
			event.setCanHarvest(true);
	}

	/**
	 * HIGHEST priority lets the cancellation happen before normal-priority listeners see the
	 * attack.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void explorationImmunity(LivingAttackEvent event) {
		// A sealed transport blocks these two damage types for anyone riding it, whether or not
		// they are a pilot.
		if (FutureTransport.sealed(FutureTransport.riding(event.getEntity()))
				&& (event.getSource().m_276093_(DamageTypes.f_268722_)
				|| event.getSource().m_276093_(DamageTypes.f_268612_))) {
			event.setCanceled(true);
			return;
		}
		// 驾驶存活机甲时免除特定伤害类型，隧道形态下范围更大。
		if (event.getEntity() instanceof Player player && !player.m_9236_().f_46443_
				&& SteamMechRuntime.form(player) instanceof SteamMechEntity mech
				&& mech.m_6084_() && !event.getSource().m_276093_(
						DamageTypes.f_268724_)
				&& (event.getSource().m_269533_(DamageTypeTags.f_268745_)
				|| event.getSource().m_276093_(DamageTypes.f_268722_)
				|| mech.tunnelMode() && event.getSource().m_276093_(DamageTypes.f_268612_))) {
			event.setCanceled(true);
		}
	}

	/** 机甲形态下禁止攻击实体。 */
	@SubscribeEvent
	public static void attack(AttackEntityEvent event) {
		// An active engineer-arms test exempts the player from this block.
		if (EngineerArmsTest.active(event.getEntity())) return;
		if (SteamMechRuntime.form(event.getEntity()) instanceof SteamMechEntity)
			event.setCanceled(true);
	}

	/** 只有工作形态（非推土机）允许左键挖掘，其余形态取消。 */
	@SubscribeEvent
	public static void mining(PlayerInteractEvent.LeftClickBlock event) {
		if (EngineerArmsTest.active(event.getEntity())) return;
		if (!(SteamMechRuntime.form(event.getEntity()) instanceof SteamMechEntity mech)) return;
		var action = event.getAction();
		// STOP and ABORT are never cancelled, so only the other left-click actions are gated by
		// mode.
		if (action == PlayerInteractEvent.LeftClickBlock.Action.STOP
				|| action == PlayerInteractEvent.LeftClickBlock.Action.ABORT) return;
		// Bulldozer mode or any mode other than work mode cancels the dig. Work mode lets it
		// through and swings the mech's work hand.
		if (mech.bulldozerMode() || !mech.workMode()) event.setCanceled(true);
		else mech.workHand();
	}

	@SubscribeEvent
	public static void placing(PlayerInteractEvent.RightClickBlock event) {
		if (SteamMechRuntime.form(event.getEntity()) instanceof SteamMechEntity mech
				&& mech.workMode()) mech.workHand();
	}

	/** 工作形态放置方块后挥动主手。 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void placed(BlockEvent.EntityPlaceEvent event) {
		// The swing applies only when the main hand holds a block item.
		if (event.getLevel().m_5776_()
				|| !(event.getEntity() instanceof Player p)
				|| !(p.m_21205_().m_41720_() instanceof BlockItem)) return;
		// Submarine, tunnel and tank modes suppress the swing even while in work mode.
		if (SteamMechRuntime.form(p) instanceof SteamMechEntity mech
				&& mech.workMode() && !mech.submarineMode() && !mech.tunnelMode()
				&& !mech.tankMode()) p.m_21011_(InteractionHand.MAIN_HAND, true);
	}
}
