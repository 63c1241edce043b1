/*
 * Stationary boss-summoned support mob. configure sets its owner, kind and first delay, and the
 * synced kind then drives its name, size, muzzle and sound. On each server tick it first checks
 * whether it should despawn. Otherwise it counts down wait, fixes an aim point on the boss's
 * target and charges for 24 ticks. It then spawns one or three projectiles that share a Volley.
 * Spawned shots are tracked so they can be discarded when the boss pauses or this entity is
 * removed.
 */
package net.mcreator.akashiclibrary.boss.support;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.boss.mothman.MothlingFlight;
import net.mcreator.akashiclibrary.boss.salt.SaltCrabPull;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** Boss-summoned support entity that periodically fires projectiles at the boss's target. */
public final class BossSupportEntity extends PathfinderMob {
	/**
	 * Synced so clients can resolve the size and name from the kind.
	 */
	private static final EntityDataAccessor<Integer> KIND =
			SynchedEntityData.m_135353_(BossSupportEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> AGE =
			SynchedEntityData.m_135353_(BossSupportEntity.class, EntityDataSerializers.f_135028_);
	/**
	 * Mirrors the charge field; -1 means no attack is pending.
	 */
	private static final EntityDataAccessor<Integer> CHARGE =
			SynchedEntityData.m_135353_(BossSupportEntity.class, EntityDataSerializers.f_135028_);
	/**
	 * Stores the aim point as X, Y and Z doubles in a tag.
	 */
	private static final EntityDataAccessor<CompoundTag> AIM =
			SynchedEntityData.m_135353_(BossSupportEntity.class, EntityDataSerializers.f_135042_);
	/**
	 * Not written to saved data; loading clears it.
	 */
	private Mob boss;
	/**
	 * Counts only server ticks that pass the despawn check, and is published through AGE.
	 */
	private int life;
	/**
	 * Ticks left before the next aim attempt; it counts down only while charge is -1.
	 */
	private int wait;
	/**
	 * Is -1 when idle, then counts 0 to 24 after aiming; the shot fires on reaching 24.
	 */
	private int charge = -1;
	private Vec3 aimed = Vec3.f_82478_;
	private final List<BossSupportProjectile> shots = new ArrayList<>();

	public BossSupportEntity(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
		this.m_21557_(true);
		this.m_20242_(true);
		this.f_21364_ = 0;
	}

	public static AttributeSupplier.Builder attributes() {
		return Mob.m_21552_().m_22268_(Attributes.f_22276_, 40.0D).m_22268_(Attributes.f_22279_, 0.0D).m_22268_(Attributes.f_22278_, 1.0D);
	}

	/**
	 * Keeps kinds 4, 6, 7 and 8 unchanged and clamps any other value into 0..2, so 5 becomes 2 and
	 * -3 becomes 0. With a delay of 10, wait starts at 50.
	 */
	public void configure(Mob owner, int kind, int delay) {
		this.boss = owner;
		this.f_19804_.m_135381_(KIND,
				kind == 8 || kind == 7 || kind == 4 || kind == 6 ? kind : Math.max(0, Math.min(2, kind)));
		this.wait = 40 + delay;
		this.m_6210_();
	}

	public Mob boss() { return boss; }

	public int kind() { return this.f_19804_.m_135370_(KIND); }

	public int age() { return this.f_19804_.m_135370_(AGE); }

	public int charge() { return this.f_19804_.m_135370_(CHARGE); }

	public Vec3 aimed() {
		CompoundTag t = this.f_19804_.m_135370_(AIM);
		return new Vec3(t.m_128459_("X"), t.m_128459_("Y"), t.m_128459_("Z"));
	}

	/**
	 * Kind 8 uses an offset of 0.82 up and 1.12 forward, rotated by the entity's angle. Every
	 * other kind fires from directly above its position, at a height given by BossSupportRules.
	 */
	public Vec3 muzzle() {
		return kind() == 8
			? this.m_20182_()
				.m_82549_(new Vec3(0.0D, 0.82D, 1.12D).m_82524_((float) Math.toRadians(-this.m_146908_())))
			: this.m_20182_().m_82520_(0.0D, BossSupportRules.muzzle(kind()), 0.0D);
	}

	@Override
	protected Component m_5677_() {
		// Kind 1 falls through to the hot spring key.
		return Component
				.m_237115_(kind() == 8 ? "entity.akashic_library.void_sentry"
						: kind() == 7 ? "entity.akashic_library.mothling"
						: kind() == 6 ? "entity.akashic_library.seed_cluster"
						: kind() == 4 ? "entity.akashic_library.bloodthorn_nest"
						: kind() == 2 ? "entity.akashic_library.spore_pod"
						: kind() == 0 ? "entity.akashic_library.salt_sentry"
						: "entity.akashic_library.hot_spring");
	}

	@Override
	public EntityDimensions m_6972_(Pose pose) {
		// Kind 0 takes the final 1.5 by 2.7 size.
		return kind() == 8 ? EntityDimensions.m_20398_(1.8F, 1.2F)
				: kind() == 7 ? EntityDimensions.m_20398_(0.9F, 0.6F)
				: kind() == 6 ? EntityDimensions.m_20398_(1.3F, 1.7F)
				: kind() == 4 ? EntityDimensions.m_20398_(1.2F, 1.8F)
				: kind() == 2 ? EntityDimensions.m_20398_(0.85F, 1.2F)
				: kind() == 1 ? EntityDimensions.m_20398_(2.4F, 0.35F)
				: EntityDimensions.m_20398_(1.5F, 2.7F);
	}

	@Override
	public void m_7350_(EntityDataAccessor<?> key) {
		super.m_7350_(key);
		// Makes the same call configure makes after setting the kind, so clients also pick up the
		// new kind.
		if (KIND.equals(key)) this.m_6210_();
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(KIND, 0);
		this.f_19804_.m_135372_(AGE, 0);
		this.f_19804_.m_135372_(CHARGE, -1);
		this.f_19804_.m_135372_(AIM, new CompoundTag());
	}

	@Override
	protected void m_8099_() {}

	@Override
	public void m_7023_(Vec3 v) {
		this.m_20256_(Vec3.f_82478_);
	}

	@Override
	public boolean m_6094_() {
		return false;
	}

	@Override
	public void m_5997_(double x, double y, double z) {}

	@Override
	public boolean m_5829_() {
		return false;
	}

	@Override
	public boolean m_6785_(double distance) {
		return false;
	}

	@Override
	public boolean m_142391_() {
		return false;
	}

	@Override
	public boolean m_6040_() {
		// Kind 6 always answers true.
		return kind() == 6 || super.m_6040_();
	}

	@Override
	protected void m_6668_(DamageSource source) {}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return super.m_6469_(source, amount);
	}

	@Override
	public void m_6667_(DamageSource source) {
		super.m_6667_(source);
		// Removes the entity right after the inherited death handling.
		this.m_146870_();
	}

	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		// Discards live shots before removal, whatever the reason.
		clearShots();
		super.m_142687_(reason);
	}

	/**
	 * Discards only shots not yet removed, then forgets all of them.
	 */
	private void clearShots() {
		for (BossSupportProjectile shot : shots) {
			if (!shot.m_213877_()) shot.m_146870_();
		}
		shots.clear();
	}

	/**
	 * Keeps the local field, which the server logic reads, equal to the synced value that clients
	 * read.
	 */
	private void setCharge(int value) {
		this.charge = value;
		this.f_19804_.m_135381_(CHARGE, value);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// All behaviour runs on the server; clients only see the synced values.
		if (this.m_9236_().f_46443_) return;
		// Despawn when the boss is gone or too far, the area is unloaded, or the spot is blocked or (for grounded kinds) unsupported.
		if (!BossSupportController.active(boss) || boss.m_9236_() != this.m_9236_()
				|| boss.m_20280_(this) > BossSupportController.leash(boss) * BossSupportController.leash(boss)
				|| !SaltCrabPull.loaded(this, this.m_20191_().m_82400_(0.1D))
				|| !this.m_9236_().m_45756_(this, this.m_20191_().m_82406_(0.001D))
				|| kind() != 7 && kind() != 8 && this.m_9236_()
						.m_45756_(this, this.m_20191_().m_165897_(0.1D, 0.0D, 0.1D).m_82386_(0.0D, -0.12D, 0.0D))) {
			this.m_146870_();
			return;
		}
		this.f_19804_.m_135381_(AGE, ++this.life);
		// Prunes removed shots so the list holds only live ones.
		shots.removeIf(Entity::m_213877_);
		if (BossSupportController.paused(boss)) {
			// Drop any pending attack and live shots while the boss is paused.
			setCharge(-1);
			// Ensures at least 20 idle ticks after the pause ends before the next aim.
			this.wait = Math.max(this.wait, 20);
			clearShots();
			return;
		}
		// Flight runs on every unpaused tick, including while charging.
		if (kind() == 7) MothlingFlight.tick(this, boss, this.life);
		if (kind() == 8) VoidWyvernFlight.tick(this, boss, this.life);
		if (charge < 0) {
			if (--this.wait > 0) return;
			LivingEntity target = boss.m_5448_();
			Vec3 aim = target.m_20191_().m_82399_();
			// 784 is 28 squared, matching the squared-distance compare used for the leash. A far,
			// pulled, unloaded or blocked target makes it retry 20 ticks later without charging.
			if (this.m_20280_(target) > 784.0D || SaltCrabPull.active(target)
					|| !SaltCrabPull.loaded(this, new AABB(muzzle(), aim).m_82400_(0.05D)) || this.m_9236_()
					.m_45547_(new ClipContext(muzzle(), aim, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
					.m_6662_() != HitResult.Type.MISS) {
				this.wait = 20;
				return;
			}
			// The aim is fixed here, so target movement during the charge does not change where
			// the shots go.
			aimed = aim;
			CompoundTag t = new CompoundTag();
			t.m_128347_("X", aim.f_82479_);
			t.m_128347_("Y", aim.f_82480_);
			t.m_128347_("Z", aim.f_82481_);
			this.f_19804_.m_135381_(AIM, t);
			setCharge(0);
			return;
		}
		// Charge is set to 0 on the aim tick, so the shot fires on the 24th tick after that.
		setCharge(charge + 1);
		if (charge < 24) return;
		// Kind 8 also cancels the shot if the line from its box centre to the offset muzzle is
		// blocked.
		if (kind() == 8 && this.m_9236_()
				.m_45547_(new ClipContext(this.m_20191_().m_82399_(), muzzle(), ClipContext.Block.COLLIDER,
						ClipContext.Fluid.NONE, this))
				.m_6662_() != HitResult.Type.MISS) {
			setCharge(-1);
			this.wait = 20;
			return;
		}
		BossSupportProjectile.Volley volley = new BossSupportProjectile.Volley();
		// Kind 0 fires lanes -1, 0 and 1 as three shots; every other kind fires lane 0 only. All
		// shots in one firing share the same Volley.
		for (int lane = kind() == 0 ? -1 : 0; lane <= (kind() == 0 ? 1 : 0); lane++) {
			BossSupportProjectile shot = LibraryContentEntityRegistry.BOSS_SUPPORT_SHOT.get().m_20615_(this.m_9236_());
			if (shot != null) {
				shot.configure(this, aimed, lane, volley);
				// Only shots that were actually added to the level are tracked.
				if (this.m_9236_().m_7967_(shot)) shots.add(shot);
			}
		}
		// Kind 0 plays at pitch 1.2 and all others at 0.8. Kinds 1 and 8 share the last sound.
		sound(kind() == 7 ? SoundEvents.f_12230_
				: kind() == 6 ? SoundEvents.f_12388_ : kind() == 4 ? SoundEvents.f_11847_
						: kind() == 2 ? SoundEvents.f_12387_
								: kind() == 0 ? SoundEvents.f_144242_ : SoundEvents.f_11917_, 1.0F, kind() == 0 ? 1.2F : 0.8F);
		setCharge(-1);
		// A per-boss configured interval is used, with BossSupportRules' period for the kind as
		// the fallback.
		this.wait = LibraryMobCombatConfig.ticks(boss, "supportShotIntervalTicks", BossSupportRules.period(kind()));
	}

	private void sound(SoundEvent sound, float volume, float pitch) {
		this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), sound, SoundSource.HOSTILE, volume,
				pitch);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// A reloaded support entity has no owner until configure is called again.
		this.boss = null;
	}
}
