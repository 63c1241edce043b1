/*
 * Fires EXODUS-pack laser bullets from a steam mech along three paths: the pilot's weapon-bay
 * shots (fire, then emit per mount slot), arm-commanded shots at a chosen target (fireCommand),
 * and chained follow-up hits that are applied at once without spawning (chainShot). Each path
 * builds a throwaway EXODUS gun stack and briefly swaps the shooter's attachment cache while the
 * LaserBullet is constructed. It then sets damage, side, armor-ignore, headshot and knockback
 * values on the bullet. LaserBullet caps travel at COMBAT_RANGE and wraps arm-shot hits with
 * registered weapon effects. It sends effect payloads to nearby players and starts
 * FutureOverdrive.chain at most once per primary bullet that lowers a living target's summed
 * values.
 */
package net.mcreator.akashiclibrary.mech;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.util.TacHitResult;

import java.util.Optional;
import java.util.function.BooleanSupplier;

import net.mcreator.akashiclibrary.enchant.RegisteredImpact;
import net.mcreator.akashiclibrary.enchant.RegisteredWeaponEffects;
import net.mcreator.akashiclibrary.enhancement.EnhancementWeaponDamage;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmLaserAttack;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmLaserPolicy;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerDroneMode;
import net.mcreator.akashiclibrary.mech.arms.EngineerLaserTrace;
import net.mcreator.akashiclibrary.mixin.LibraryNuclearLaserBulletAccess;
import net.mcreator.akashiclibrary.network.LibraryEngineerBirdShotPayload;
import net.mcreator.akashiclibrary.network.LibraryNuclearLaserEffectPayload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class NuclearMechLaser {
	/**
	 * Looked up in the gun index by every firing path, and passed to the bullet constructor as its
	 * gun id.
	 */
	public static final ResourceLocation EXODUS = new ResourceLocation("sfms:s10exodus");
	/**
	 * Handed to EngineerCombatBalance.pulse, which turns the bounded DPS from power into a single
	 * shot's damage.
	 */
	public static final int INTERVAL = 5;
	/**
	 * Used as the trace length of a non-mining emit and as the travel cap every spawned
	 * LaserBullet checks each tick.
	 */
	public static final double COMBAT_RANGE = 60;
	public static final double MINING_RANGE = 7;

	/**
	 * A Player mines out to its own block reach, while any other pilot falls back to MINING_RANGE.
	 */
	public static double miningRange(LivingEntity pilot) {
		return pilot instanceof Player player ? player.getBlockReach() : MINING_RANGE;
	}

	/**
	 * Gun DPS comes from the installed gun and melee DPS from slot 1 of gunInventory. Both are
	 * bounded against the tech stat, the future tier and the previous nuclear DPS before being
	 * pulsed.
	 */
	public static double power(ServerPlayer p, SteamMechEntity m) {
		long tech = LibraryStatsHelper.getEffectiveStatValue(p, "tech");
		double gun = EngineerEquipmentOutput.gunDps(p, m.installedGun());
		double melee = EngineerEquipmentOutput.meleeDps(m.gunInventory.m_8020_(1));
		double nuclear = EngineerCombatBalance.boundedOutputDps(gun, melee, tech, m.futureTier(),
				EngineerEquipmentOutput.previousNuclearDps(p, m, tech));
		return EngineerCombatBalance.pulse(nuclear, INTERVAL);
	}

	/**
	 * Slot 1 is tried only when slot 0 succeeded on a future-tier mech. The return value reports
	 * slot 0 alone, so a failed second shot still counts as a successful fire.
	 */
	public static boolean fire(ServerPlayer p, SteamMechEntity m, boolean mine) {
		boolean first = emit(p, m, mine, 0);
		if (first && m.futureTier()) {
			emit(p, m, mine, 1);
		}
		return first;
	}

	/**
	 * Arm shots price damage through EngineerArmLaserPolicy from gun DPS, melee DPS and tech only,
	 * with no tier or previous-output bound.
	 */
	public static double commandPower(ServerPlayer p, SteamMechEntity m) {
		long tech = LibraryStatsHelper.getEffectiveStatValue(p, "tech");
		return EngineerArmLaserPolicy.pulse(
			EngineerEquipmentOutput.gunDps(p, m.installedGun()),
			EngineerEquipmentOutput.meleeDps(p, m.gunInventory.m_8020_(1)), tech);
	}

	/**
	 * Every rejected gate returns false before any bullet exists. Arm 0..3 becomes side 8..11,
	 * which keeps arm shots apart from the bay slots 0 and 1.
	 */
	public static boolean fireCommand(ServerPlayer p, SteamMechEntity m, LivingEntity target, Vec3 eye, Vec3 aim,
			int arm, BooleanSupplier active) {
		// In drone mode the muzzle must match the bird muzzle for this arm; otherwise eye must
		// stay within the 16 threshold of the pilot's position. The supplier must still report
		// true at call time.
		if (arm < 0 || arm >= 4 || active == null || !active.getAsBoolean()
			|| !EngineerArmLaserAttack.ownerAvailable(p, m) || !EngineerArmLaserAttack.validTarget(p, target)
			|| p.f_36096_ != p.f_36095_ || !Double.isFinite(eye.m_82556_()) || (EngineerDroneMode.ENABLED
				? !EngineerArmsRuntime.birdMuzzleMatches(p, arm, eye)
				: eye.m_82557_(p.m_20182_()) > 16)) {
			return false;
		}
		// Aim must be finite and accepted by the target's bounding-box check, so an aim point that
		// has drifted off the target is refused.
		if (!Double.isFinite(aim.m_82556_()) || !target.m_20191_().m_82390_(aim)) {
			return false;
		}
		// Without drones the segment from the pilot's eye to the arm muzzle must be clear, so an
		// arm cannot fire from behind a wall.
		if (!EngineerDroneMode.ENABLED
				&& EngineerLaserTrace.clip(p.m_9236_(), p.m_146892_(), eye, p).m_6662_() != HitResult.Type.MISS) {
			return false;
		}
		Optional<CommonGunIndex> index = TimelessAPI.getCommonGunIndex(EXODUS);
		double raw = commandPower(p, m);
		// Zero, negative, NaN or infinite power aborts instead of spawning a harmless or broken
		// bullet.
		if (index.isEmpty() || raw <= 0.0 || !Double.isFinite(raw)) {
			return false;
		}
		Vec3 direction = aim.m_82546_(eye).m_82541_();
		// When aim coincides with eye the direction collapses to a short vector, and such a shot
		// is rejected.
		if (direction.m_82556_() < 0.5) {
			return false;
		}
		// Drone shots only need a clear phase trace; arm shots need an unobstructed clip from
		// muzzle to aim.
		BlockHitResult barrier = EngineerDroneMode.ENABLED
			? EngineerLaserTrace.phase(p.m_9236_(), eye, aim)
			: EngineerLaserTrace.clip(p.m_9236_(), eye, aim, p);
		if (barrier.m_6662_() != HitResult.Type.MISS) {
			return false;
		}
		ItemStack stack = GunItemBuilder.create().setId(EXODUS).setAmmoCount(0).forceBuild();
		ShooterDataHolder holder = IGunOperator.fromLivingEntity(p).getDataHolder();
		// The shooter's cacheProperty is replaced by one evaluated for the EXODUS stack only for
		// the constructor call. finally restores the previous cache even if construction throws,
		// leaving the pilot's own gun cache in place.
		AttachmentCacheProperty previous = holder.cacheProperty;
		AttachmentCacheProperty cache = new AttachmentCacheProperty();
		cache.eval(stack, index.get().getGunData());
		holder.cacheProperty = cache;
		LaserBullet shot;
		try {
			shot = new LaserBullet(p, stack, index.get().getGunData(), index.get().getBulletData(), (float) raw,
				m.m_19879_());
		} finally {
			holder.cacheProperty = previous;
		}
		// A non-null commandActive marks the bullet as an arm shot, and the bullet re-checks it
		// every tick.
		shot.commandActive = active;
		shot.registeredGun = m.installedGun().m_41777_();
		shot.registeredMelee = m.gunInventory.m_8020_(1);
		shot.bonusShare = 1.0;
		// For example, arm 2 gives side 10.
		shot.side = 8 + arm;
		shot.m_146884_(eye);
		shot.m_20256_(direction.m_82490_(index.get().getBulletData().getSpeed() / 20F));
		// Pitch and yaw are derived from the direction. Straight up (0,1,0) gives pitch -90, and
		// (0,0,1) gives yaw 0.
		shot.setCameraXRot((float) -Math.toDegrees(Math.atan2(direction.f_82480_,
			Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_))));
		shot.setCameraYRot((float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_)));
		LibraryNuclearLaserBulletAccess shotAccess = (LibraryNuclearLaserBulletAccess) (Object) shot;
		shotAccess.akashic$armorIgnore(0.25F);
		shotAccess.akashic$headShot(1.0F);
		shotAccess.akashic$knockback(0.0F);
		boolean[] accepted = {false};
		// The spawn runs inside withWeapon so registered gun effects apply. The one-element array
		// lets the lambda report whether the level accepted the entity.
		RegisteredWeaponEffects.withWeapon(p, shot.registeredGun, () -> accepted[0] = p.m_9236_().m_7967_(shot));
		if (!accepted[0]) {
			return false;
		}
		// Phase 0 announces the drone shot at its muzzle.
		if (EngineerDroneMode.ENABLED) {
			shot.birdSnapshot(0, eye, eye);
		}
		return true;
	}

	/**
	 * No entity is spawned: the hit is applied immediately at the centre of the target's box.
	 * Because chained is set, onHitEntity removes the bullet without firing another overdrive.
	 */
	public static boolean chainShot(ServerPlayer p, SteamMechEntity m, LivingEntity target, Vec3 eye, float damage) {
		Optional<CommonGunIndex> index = TimelessAPI.getCommonGunIndex(EXODUS);
		if (index.isEmpty() || !Float.isFinite(damage) || damage <= 0) {
			return false;
		}
		ItemStack stack = GunItemBuilder.create().setId(EXODUS).setAmmoCount(0).forceBuild();
		ShooterDataHolder holder = IGunOperator.fromLivingEntity(p).getDataHolder();
		AttachmentCacheProperty previous = holder.cacheProperty;
		AttachmentCacheProperty cache = new AttachmentCacheProperty();
		cache.eval(stack, index.get().getGunData());
		holder.cacheProperty = cache;
		LaserBullet shot;
		try {
			shot = new LaserBullet(p, stack, index.get().getGunData(), index.get().getBulletData(), damage,
				m.m_19879_());
		} finally {
			holder.cacheProperty = previous;
		}
		shot.chained = true;
		// On a future-tier mech the chained share is halved, so 0.35 becomes 0.175.
		shot.bonusShare = 0.35 / (m.futureTier() ? 2 : 1);
		shot.m_146884_(eye);
		Vec3 hit = target.m_20191_().m_82399_();
		LibraryNuclearLaserBulletAccess access = (LibraryNuclearLaserBulletAccess) (Object) shot;
		access.akashic$armorIgnore(0.25F);
		access.akashic$headShot(1.0F);
		access.akashic$knockback(0.0F);
		shot.onHitEntity(new TacHitResult(new EntityKineticBullet.EntityResult(target, hit, false)), eye, hit);
		return true;
	}

	/**
	 * Rejects the shot unless the mech is nuclear tier and its bay is ready. The mech must not be
	 * in tank, flight, submarine or tunnel mode, and both mech and pilot must pass the liveness
	 * checks. The pilot must also be the mech's owner and currently in its form.
	 */
	private static boolean emit(ServerPlayer p, SteamMechEntity m, boolean mine, int slot) {
		if (!m.nuclearTier() || m.tankMode() || m.flightMode() || !ElectricMechWeaponBay.ready(m.bayPhase())
				|| m.submarineMode() || m.tunnelMode()
				|| !m.m_6084_() || !p.m_6084_() || p.m_5833_() || p.m_6117_()
				|| SteamMechRuntime.form(p) != m
				|| !p.m_20148_().equals(m.m_21805_()) || p.f_36096_ != p.f_36095_) {
			return false;
		}
		Optional<CommonGunIndex> index = TimelessAPI.getCommonGunIndex(EXODUS);
		if (index.isEmpty()) {
			// The missing-pack notice is throttled to when that counter is a multiple of 40,
			// instead of every shot.
			if (p.f_19797_ % 40 == 0) {
				p.m_5661_(Component.m_237113_("레이저 팩 sfms:s10exodus를 찾을 수 없습니다."), true);
			}
			return false;
		}
		// Slot 1 uses the future mount, and slot 0 the nuclear mount for this mech.
		Vec3 start = slot == 1
			? FutureMechWeaponMount.muzzle(p.m_20182_(), p.m_146908_(), 1)
			: NuclearMechWeaponMount.muzzle(m, p.m_20182_(), p.m_146908_());
		Vec3 hinge = slot == 1
			? FutureMechWeaponMount.hinge(p.m_20182_(), p.m_146908_(), 1)
			: NuclearMechWeaponMount.hinge(m, p.m_20182_(), p.m_146908_());
		BlockHitResult backBlock = p.m_9236_().m_45547_(new ClipContext(p.m_146892_(), hinge,
			ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
		// If the pilot's eye cannot see the hinge, the shot starts at the eye so it never leaves
		// from behind a block.
		if (backBlock.m_6662_() != HitResult.Type.MISS) {
			start = p.m_146892_();
		}
		BlockHitResult block = p.m_9236_().m_45547_(
			new ClipContext(hinge, start, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
		if (block.m_6662_() != HitResult.Type.MISS) {
			// A muzzle buried in a block is pulled back to the hit point, 0.01 toward the hinge.
			start = block.m_82450_().m_82546_(start.m_82546_(hinge).m_82541_().m_82490_(0.01));
		}
		double range = mine ? miningRange(p) : COMBAT_RANGE;
		// The crosshair point lies along the look vector at the chosen range, clipped to the first
		// block in view.
		Vec3 target = p.m_146892_().m_82549_(p.m_20154_().m_82490_(range));
		BlockHitResult view = p.m_9236_().m_45547_(
			new ClipContext(p.m_146892_(), target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
		if (view.m_6662_() != HitResult.Type.MISS) {
			target = view.m_82450_();
		}
		// The beam runs from the muzzle toward that crosshair point so it converges on what the
		// pilot sees. Mining ends exactly there, while combat extends to the full range before the
		// wall clip.
		Vec3 direction = target.m_82546_(start).m_82541_();
		Vec3 end = mine ? target : start.m_82549_(direction.m_82490_(range));
		BlockHitResult wall = p.m_9236_().m_45547_(
			new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
		if (wall.m_6662_() != HitResult.Type.MISS) {
			end = wall.m_82450_();
		}
		// Mining spawns no bullet and only sends the visual effect below.
		if (!mine) {
			// Future tier splits power across two slots: power 40 gives each shot 20.
			double amount = power(p, m) / (m.futureTier() ? 2 : 1);
			if (amount <= 0.0 || !Double.isFinite(amount)) {
				return false;
			}
			ItemStack stack = GunItemBuilder.create().setId(EXODUS).setAmmoCount(0).forceBuild();
			ShooterDataHolder holder = IGunOperator.fromLivingEntity(p).getDataHolder();
			AttachmentCacheProperty previous = holder.cacheProperty;
			AttachmentCacheProperty cache = new AttachmentCacheProperty();
			cache.eval(stack, index.get().getGunData());
			holder.cacheProperty = cache;
			LaserBullet shot;
			try {
				shot = new LaserBullet(p, stack, index.get().getGunData(), index.get().getBulletData(), (float) amount,
					m.m_19879_());
			} finally {
				holder.cacheProperty = previous;
			}
			shot.bonusShare = 1.0 / (m.futureTier() ? 2 : 1);
			shot.side = slot;
			shot.m_146884_(start);
			shot.m_20256_(direction.m_82490_(index.get().getBulletData().getSpeed() / 20F));
			shot.setCameraXRot(p.m_146909_());
			shot.setCameraYRot(p.m_146908_());
			LibraryNuclearLaserBulletAccess access = (LibraryNuclearLaserBulletAccess) (Object) shot;
			access.akashic$armorIgnore(0.25F);
			access.akashic$headShot(1.0F);
			access.akashic$knockback(0.0F);
			if (!p.m_9236_().m_7967_(shot)) {
				return false;
			}
		}
		// The effect is sent to the shooter and to players under the 128*128 threshold.
		var effect = new LibraryNuclearLaserEffectPayload(m.m_19879_(), slot, start, end);
		for (ServerPlayer player : ((ServerLevel) p.m_9236_()).m_6907_()) {
			if (player == p || player.m_20280_(p) < 128 * 128) {
				LibraryNetwork.sendToPlayer(player, effect);
			}
		}
		return true;
	}

	/**
	 * Kinetic bullet that carries a fixed damage and the id of the firing mech. Hits on that mech
	 * are excluded by id.
	 */
	public static final class LaserBullet extends EntityKineticBullet {
		private final float amount;
		private final int mechId;
		private double bonusShare = 1.0;
		private ItemStack registeredGun = ItemStack.f_41583_;
		private ItemStack registeredMelee = ItemStack.f_41583_;
		private float enchantmentBonus;
		private final RegisteredImpact<Entity> registeredImpact = new RegisteredImpact<>();
		/**
		 * travelled accumulates per-tick movement against COMBAT_RANGE. origin is the first ticked
		 * position and serves as the start of the impact effect.
		 */
		private double travelled;
		private Vec3 origin;
		private int side;
		private boolean chained;
		private boolean overdriveTriggered;
		private BooleanSupplier commandActive;
		private boolean birdFinished;

		/**
		 * Records against the resolved entity, matching what registeredHit passes to begin.
		 */
		public void confirmRegisteredImpact(Entity entity, float amount, boolean accepted) {
			registeredImpact.record(FutureOverdrive.resolve(entity), amount, accepted);
		}

		public ItemStack registeredMeleeWeapon() {
			return registeredMelee;
		}

		public ResourceLocation registeredGunId() {
			// Returns null when no registered gun is an IGun, and getGunId then falls back to the
			// superclass id.
			IGun gun = registeredGun == null ? null : IGun.getIGunOrNull(registeredGun);
			return gun == null ? null : gun.getGunId(registeredGun);
		}

		@Override
		public ResourceLocation getGunId() {
			ResourceLocation id = registeredGunId();
			return id == null ? super.getGunId() : id;
		}

		private void registeredHit(TacHitResult result, Vec3 start, Vec3 end) {
			// Only arm shots owned by a ServerPlayer that hit a living target take the registered
			// path; everything else is a plain hit.
			if (!mechanicalArmShot() || !(m_19749_() instanceof ServerPlayer player)) {
				super.onHitEntity(result, start, end);
				return;
			}
			Entity entity = FutureOverdrive.resolve(result.m_82443_());
			if (!(entity instanceof LivingEntity living)) {
				super.onHitEntity(result, start, end);
				return;
			}
			registeredImpact.begin(living);
			float gems = (float) EnhancementWeaponDamage.scale(
				EnchantmentHelper.m_44833_(registeredMelee, living.m_6336_()),
				registeredMelee);
			gems = (float) EngineerEquipmentOutput.meleeEnchantmentPulse(gems,
				GamblerWeapons.attribute(player, registeredMelee, Attributes.f_22283_),
				LibraryStatsHelper.getEffectiveStatValue(player, "tech"));
			// enchantmentBonus is nonzero only during the wrapped super call, so getDamage adds it
			// just for this hit. finally clears it and closes the impact before meleeHit, which
			// runs only when the impact was accepted.
			enchantmentBonus = gems;
			boolean accepted;
			try {
				RegisteredWeaponEffects.withWeapon(player, registeredGun,
					() -> super.onHitEntity(result, start, end));
			} finally {
				enchantmentBonus = 0F;
				accepted = registeredImpact.finish();
			}
			if (accepted) {
				RegisteredWeaponEffects.meleeHit(player, registeredMelee, living);
			}
		}

		public double sharedBonusScale() {
			return bonusShare;
		}

		LaserBullet(ServerPlayer player, ItemStack weapon, GunData data, BulletData ballistic, float amount, int mechId) {
			super(player.m_9236_(), player, weapon, data.getAmmoId(), EXODUS, false, data, ballistic);
			this.amount = amount;
			this.mechId = mechId;
		}

		/**
		 * The hit position is ignored: damage is always the fixed amount plus any in-flight
		 * enchantment bonus.
		 */
		public float getDamage(Vec3 hit) {
			return amount + enchantmentBonus;
		}

		public boolean primaryShot() {
			return !chained;
		}

		public boolean mechanicalArmShot() {
			return commandActive != null;
		}

		public boolean phasesThroughTerrain() {
			return EngineerDroneMode.ENABLED && mechanicalArmShot();
		}

		@Override
		public boolean m_5603_(Entity entity) {
			// The firing mech can never be hit, and arm shots only hit entities
			// EngineerArmLaserAttack treats as hostile.
			return entity.m_19879_() != mechId && (commandActive == null
					|| m_19749_() instanceof ServerPlayer player && EngineerArmLaserAttack.hostile(player, entity))
					&& super.m_5603_(entity);
		}

		/**
		 * Phases are 0 spawn, 1 per-tick segment, 2 impact and 3 stop. They go only to drone arm
		 * shots and to observers under 96*96.
		 */
		private void birdSnapshot(int phase, Vec3 start, Vec3 end) {
			if (!EngineerDroneMode.ENABLED || commandActive == null
					|| !(m_19749_() instanceof ServerPlayer player)) {
				return;
			}
			var message = new LibraryEngineerBirdShotPayload(m_9236_().m_46472_().m_135782_(), m_19879_(), phase, start, end);
			for (ServerPlayer observer : player.m_284548_().m_6907_()) {
				if (observer == player || observer.m_20280_(player) < 96 * 96) {
					LibraryNetwork.sendToPlayer(observer, message);
				}
			}
		}

		private void birdStop() {
			// birdFinished guarantees a single stop message, however many exits reach this.
			if (!birdFinished) {
				birdFinished = true;
				birdSnapshot(3, m_20182_(), m_20182_());
			}
		}

		private void impact(Vec3 hit) {
			if (EngineerDroneMode.ENABLED && commandActive != null) {
				// birdFinished is set from the removal check, so a bullet removed by the hit sends
				// no separate stop.
				birdFinished = m_213877_();
				birdSnapshot(2, m_20182_(), hit);
			}
			// The laser effect is sent only for spawned primary bay shots that have ticked at
			// least once.
			if (commandActive != null || chained || origin == null
					|| !(m_19749_() instanceof ServerPlayer player)) {
				return;
			}
			var message = new LibraryNuclearLaserEffectPayload(mechId, side, origin, hit);
			for (ServerPlayer observer : ((ServerLevel) m_9236_()).m_6907_()) {
				if (observer == player || observer.m_20280_(player) < 128 * 128) {
					LibraryNetwork.sendToPlayer(observer, message);
				}
			}
		}

		@Override
		protected void onHitEntity(TacHitResult result, Vec3 start, Vec3 end) {
			Entity resolved = FutureOverdrive.resolve(result.m_82443_());
			// The two values are summed before the hit, so overdrive starts only if the hit
			// actually lowered them.
			float before = resolved instanceof LivingEntity living
				? living.m_21223_() + living.m_6103_()
				: 0F;
			registeredHit(result, start, end);
			// A chained hit is discarded at once: no impact effect and no further overdrive.
			if (chained) {
				m_146870_();
				return;
			}
			impact(result.m_82450_());
			if (commandActive != null || overdriveTriggered || !(resolved instanceof LivingEntity living)
					|| !(living.m_21223_() + living.m_6103_() < before)) {
				return;
			}
			// The pilot must still be in the same mech by id, and overdriveTriggered limits the
			// chain to once per bullet.
			if (m_19749_() instanceof ServerPlayer player
					&& SteamMechRuntime.form(player) instanceof SteamMechEntity mech
					&& mech.m_19879_() == mechId) {
				overdriveTriggered = true;
				FutureOverdrive.chain(player, mech, living, result.m_82450_(), amount, side);
			}
		}

		@Override
		protected void onHitBlock(BlockHitResult result, Vec3 start, Vec3 end) {
			// MISS results are ignored, so no block effect or impact broadcast is sent.
			if (result.m_6662_() == HitResult.Type.MISS) {
				return;
			}
			super.onHitBlock(result, start, end);
			impact(result.m_82450_());
		}

		@Override
		public void m_8119_() {
			if (m_213877_()) {
				birdStop();
				return;
			}
			// An arm shot dies as soon as its supplier reports inactive.
			if (commandActive != null && !commandActive.getAsBoolean()) {
				birdStop();
				m_146870_();
				return;
			}
			if (origin == null) {
				origin = m_20182_();
			}
			// Velocity is clamped to the remaining range. With travelled 57 and speed 5, the step
			// shrinks to 3, so total travel never exceeds 60.
			double remaining = COMBAT_RANGE - travelled;
			if (remaining <= 1.0E-4) {
				birdStop();
				m_146870_();
				return;
			}
			Vec3 velocity = m_20184_();
			if (velocity.m_82553_() > remaining) {
				m_20256_(velocity.m_82541_().m_82490_(remaining));
			}
			Vec3 before = m_20182_();
			super.m_8119_();
			travelled += m_20182_().m_82554_(before);
			if (!birdFinished && !m_213877_()) {
				birdSnapshot(1, before, m_20182_());
			}
			// The 1.0E-4 tolerance ends the shot when floating error leaves it just short of the
			// cap.
			if (travelled >= COMBAT_RANGE - 1.0E-4 || m_213877_()) {
				birdStop();
				m_146870_();
			}
		}
	}

}
