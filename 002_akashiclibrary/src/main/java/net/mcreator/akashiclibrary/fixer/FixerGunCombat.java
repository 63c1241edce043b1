/*
 * Fires skill shots from the player's equipped gun through the gun library. It posts a gun fire
 * event under a thread-local marker so other listeners can recognize skill fire. It then spawns
 * one SkillBullet per pellet, records each spawned bullet in the player's runtime state, and takes
 * magazine use once. A lowest-priority hurt listener replaces each bullet's base damage with its
 * share plus a per-pellet enchantment bonus. Each bullet's hit applies extra enchantment effects
 * once per contact and victim, and credits the action when the target lost health in the same
 * session.
 */
package net.mcreator.akashiclibrary.fixer;

import com.tacz.guns.api.GunProperties;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.AbstractGunItem;
import com.tacz.guns.config.common.AmmoConfig;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType;
import com.tacz.guns.util.TacHitResult;

import java.util.Map;

import net.mcreator.akashiclibrary.enchant.RegisteredWeaponEffects;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class FixerGunCombat {
	public static final ResourceLocation PISTOLS = new ResourceLocation("ccrp:crow_and_egret");
	public static final ResourceLocation SHOTGUN = new ResourceLocation("tacz:m1014");
	private record Emission(ServerPlayer player, ItemStack stack) {
	}
	// Marks the fire event currently being posted on behalf of a skill shot.
	private static final ThreadLocal<Emission> EMISSION = new ThreadLocal<>();
	public static ResourceLocation id(int variant) {
		return variant == 1 ? SHOTGUN : PISTOLS;
	}
	public static boolean available(int variant) {
		return TimelessAPI.getCommonGunIndex(id(variant)).isPresent();
	}
	/**
	 * Matches by identity, so only the exact player and stack passed to fireAllowed count as skill
	 * fire.
	 */
	public static boolean isSkillFire(GunFireEvent event) {
		Emission emission = EMISSION.get();
		return event.getLogicalSide().isServer() && emission != null && emission.player == event.getShooter()
				&& emission.stack == event.getGunItemStack();
	}
	/**
	 * Saves and restores any earlier marker, so nested posts keep the outer one. The thread-local
	 * is removed when there was none. A cancelled event makes this return false.
	 */
	private static boolean fireAllowed(ServerPlayer player, ItemStack stack) {
		Emission previous = EMISSION.get();
		EMISSION.set(new Emission(player, stack));
		try {
			return !MinecraftForge.EVENT_BUS.post(new GunFireEvent(player, stack, LogicalSide.SERVER));
		} finally {
			if (previous == null)
				EMISSION.remove();
			else
				EMISSION.set(previous);
		}
	}
	/**
	 * Returns true only if at least one pellet spawned. It fails early with no gun, an empty
	 * magazine, an unknown gun index or a direction of near-zero length.
	 */
	public static boolean fire(ServerPlayer player, FixerRuntime.Action action, int hit,
							   Vec3 direction, float contactDamage) {
		SimpleContainer equipment = FixerRuntime.equipment(player, action, hit);
		ItemStack equipped = equipment.m_8020_(0);
		IGun equippedGun = IGun.getIGunOrNull(equipped);
		if (equippedGun == null || !FixerGunMagazine.canFire(player, action.gunVariant))
			return false;
		ResourceLocation gunId = equippedGun.getGunId(equipped);
		CommonGunIndex index = TimelessAPI.getCommonGunIndex(gunId).orElse(null);
		if (index == null || direction.m_82556_() < 1.0E-8)
			return false;
		// Fires from a copy, which is the stack isSkillFire compares against.
		ItemStack stack = equipped.m_41777_();
		if (!(stack.m_41720_() instanceof AbstractGunItem gun))
			return false;
		GunData data = index.getGunData();
		BulletData bullets = index.getBulletData();
		IGunOperator operator = IGunOperator.fromLivingEntity(player);
		ShooterDataHolder holder = operator.getDataHolder();
		AttachmentCacheProperty previous = holder.cacheProperty;
		AttachmentCacheProperty cache = new AttachmentCacheProperty();
		cache.eval(stack, data);
		int emitted = 0;
		// Temporarily swaps in an attachment cache evaluated from this stack, so modifyProperty
		// reads this gun's stats. The finally block restores the shooter's own cache, including
		// after a cancelled fire.
		holder.cacheProperty = cache;
		try {
			if (!fireAllowed(player, stack))
				return false;
			int count = Math.max(1, (Integer) gun.modifyProperty(holder, stack, player, "bullet_amount",
					Integer.class, Math.max(1, bullets.getBulletAmount())));
			FixerConfig.Values tuning = FixerConfig.get();
			// For example, contact 10 with a 1.5 multiplier over 5 pellets gives 3 per pellet.
			float amount = FixerGunDamage.perProjectile(contactDamage,
					action.gunVariant == 1 ? tuning.shotgunDamageMultiplier : tuning.pistolDamageMultiplier, count);
			float inaccuracy = Math.max(0f, (Float) gun.modifyProperty(holder, stack, player, GunProperties.INACCURACY,
					Float.class, (Float) ((Map<?, ?>) cache.getCache(GunProperties.INACCURACY))
							.get(InaccuracyType.getInaccuracyType(player))));
			float speed = (Float) gun.modifyProperty(holder, stack, player, GunProperties.AMMO_SPEED, Float.class,
					(Float) cache.getCache(GunProperties.AMMO_SPEED));
			// Scaled by the global bullet speed setting, divided by 20 and clamped to the range
			// from zero to the float maximum.
			speed = (float) Math.max(0d, Math.min(Float.MAX_VALUE,
					speed * AmmoConfig.GLOBAL_BULLET_SPEED_MODIFIER.get() / 20d));
			// Turns the direction into angles. (0,0,1) gives yaw 0, (-1,0,0) gives yaw 90, and
			// straight up gives pitch -90.
			float yaw = (float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_));
			float pitch = (float) -Math.toDegrees(Math.atan2(direction.f_82480_, direction.m_165924_()));
			// Captured so a hit only credits the action if the runtime session has not changed.
			long session = FixerRuntime.state(player).session;
			for (int pellet = 0; pellet < count; pellet++) {
				boolean tracer = bullets.hasTracerAmmo()
						&& operator.nextBulletIsTracer(bullets.getTracerCountInterval());
				SkillBullet bullet = new SkillBullet(player, stack, gunId, tracer, data, bullets, amount, action, session);
				gun.doBulletSpread(holder, stack, player, bullet, pellet, speed, inaccuracy, pitch, yaw);
				bullet.pellets = count;
				bullet.contact = hit;
				bullet.equipment = equipment;
				// During fury the share is spread over the hit count of the last step, which is
				// clamped to step 0 when negative. It is then scaled by the fury and variant
				// multipliers.
				bullet.enchantmentShare = (float) (FixerDamageBudget.share(FixerForms.GUN, hit,
						action.fury ? FixerForms.FURY_HITS[Math.max(0, action.lastStep)].length : 1)
						* (action.fury ? tuning.furyMultiplier : 1d) * (action.gunVariant == 1
						? tuning.shotgunDamageMultiplier : tuning.pistolDamageMultiplier));
				bullet.setCameraXRot(pitch);
				bullet.setCameraYRot(yaw);
				// Only bullets the level actually added are counted and tracked.
				if (player.m_284548_().m_7967_(bullet)) {
					emitted++;
					FixerRuntime.state(player).projectiles.add(bullet);
				}
			}
		} finally {
			holder.cacheProperty = previous;
		}
		// Magazine use is taken once per shot, not once per pellet.
		if (emitted > 0)
			FixerGunMagazine.consumed(player, action.gunVariant);
		return emitted > 0;
	}
	/**
	 * Lowest priority, so it runs after higher-priority handlers and its base amount replaces
	 * theirs.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void skillDamage(EntityHurtByGunEvent.Pre event) {
		if (!event.getLogicalSide().isServer() || !(event.getBullet() instanceof SkillBullet bullet))
			return;
		float bonus = 0f;
		if (bullet.m_19749_() instanceof ServerPlayer shooter
				&& event.getHurtEntity() instanceof LivingEntity victim) {
			// The enchantment damage bonus against the victim's type is split over the pellets.
			// For example, bonus 2.5 over 5 pellets with share 1 gives 0.5 per pellet.
			bonus = EnchantmentHelper.m_44833_(bullet.equipment.m_8020_(0), victim.m_6336_()) / bullet.pellets
					* bullet.enchantmentShare;
		}
		event.setBaseAmount(bullet.amount + bonus);
	}
	/**
	 * Maps a multipart piece to its parent, so hit checks and health checks see the whole mob.
	 */
	private static Entity root(Entity entity) {
		return entity instanceof PartEntity<?> part ? part.getParent() : entity;
	}
	public static final class SkillBullet extends EntityKineticBullet {
		private SimpleContainer equipment;
		private final float amount;
		private int pellets = 1;
		private int contact;
		private float enchantmentShare = 1f;
		private final FixerRuntime.Action action;
		private final long session;
		private SkillBullet(ServerPlayer player, ItemStack stack, ResourceLocation gunId, boolean tracer,
							GunData data, BulletData bullets, float amount, FixerRuntime.Action action, long session) {
			super(player.m_9236_(), player, stack, data.getAmmoId(), gunId, tracer, data, bullets);
			this.amount = amount;
			this.action = action;
			this.session = session;
		}
		@Override
		public float getDamage(Vec3 location) {
			return amount;
		}
		@Override
		public boolean m_5603_(Entity entity) {
			if (!super.m_5603_(entity))
				return false;
			return !(root(entity) instanceof LivingEntity living)
					|| !(m_19749_() instanceof ServerPlayer player) || FixerRuntime.enemy(player, living);
		}
		@Override
		protected void onHitEntity(TacHitResult hit, Vec3 start, Vec3 end) {
			Entity target = root(hit.m_82443_());
			// Health plus absorption before the hit. A drop in this sum is the test for whether
			// the hit did damage.
			float before = target instanceof LivingEntity living ? living.m_21223_() + living.m_6103_() : 0f;
			if (m_19749_() instanceof ServerPlayer shooter) {
				SimpleContainer equipment = this.equipment;
				ItemStack weapon = equipment.m_8020_(0);
				// The base hit runs inside the gambler attack context, using the shooter's attack
				// damage attribute for the equipped weapon.
				GamblerAttackContext.run(shooter, equipment, amount,
						GamblerWeapons.attribute(shooter, weapon, Attributes.f_22283_), false,
						() -> super.onHitEntity(hit, start, end));
				if (target instanceof LivingEntity victim && victim.m_21223_() + victim.m_6103_() < before
						&& action.gunEnchanted.add(contact + ":" + victim.m_20148_())) {
					int fire = EnchantmentHelper.m_44843_(Enchantments.f_44981_, weapon);
					if (fire > 0)
						victim.m_20254_(fire * 4);
					int knockback = EnchantmentHelper.m_44843_(Enchantments.f_44980_, weapon);
					if (knockback > 0)
						victim.m_147240_(knockback * 0.5, shooter.m_20185_() - victim.m_20185_(),
								shooter.m_20189_() - victim.m_20189_());
					GamblerAttackContext.run(shooter, equipment, amount, 1.6, false, () -> {
						EnchantmentHelper.m_44823_(victim, shooter);
						EnchantmentHelper.m_44896_(shooter, victim);
						RegisteredWeaponEffects.nativeHit(shooter, weapon, victim, false);
						equipment.m_6596_();
					});
				}
			} else {
				super.onHitEntity(hit, start, end);
			}
			// Credit needs damage dealt, an active runtime and the session that fired the bullet.
			if (target instanceof LivingEntity living && living.m_21223_() + living.m_6103_() < before
					&& m_19749_() instanceof ServerPlayer player && !player.m_9232_()
					&& FixerRuntime.active(player) && FixerRuntime.state(player).session == session)
				FixerRuntime.credit(player, action);
		}
	}
	private FixerGunCombat() {
	}
}
