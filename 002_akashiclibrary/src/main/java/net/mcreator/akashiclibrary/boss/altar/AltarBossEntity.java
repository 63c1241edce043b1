/*
 * Gives each altar boss a shared frame. Subclasses write the synced MOVE and START values to run a
 * move, and age turns START into elapsed ticks on both sides. A ServerBossEvent gets each player
 * passed to the two per-player overrides and is called again on every removal. Goals cover
 * floating and targeting. valid and enemy filter targets, and front, face and walk work on the
 * horizontal plane only.
 */
package net.mcreator.akashiclibrary.boss.altar;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * What the altar's multipart bosses share: the synced move and the tick it began, the boss bar
 * under the boss's name, the target goals, and the targeting, facing and walking helpers their
 * fights use. Each boss keeps its own moves, hurtboxes and saved cycle.
 */
public abstract class AltarBossEntity extends Monster {
	protected static final EntityDataAccessor<Integer> MOVE = SynchedEntityData.m_135353_(AltarBossEntity.class, EntityDataSerializers.f_135028_);
	protected static final EntityDataAccessor<Long> START = SynchedEntityData.m_135353_(AltarBossEntity.class, EntityDataSerializers.f_244073_);

	protected final ServerBossEvent bar;

	protected AltarBossEntity(EntityType<? extends Monster> type, Level world, String name, BossEvent.BossBarColor color) {
		super(type, world);
		bar = new ServerBossEvent(Component.m_237115_(name), color, BossEvent.BossBarOverlay.PROGRESS);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(MOVE, 0);
		// Until a subclass starts a move, MOVE is 0 and START is -1.
		f_19804_.m_135372_(START, -1L);
	}

	@Override
	protected void m_8099_() {
		f_21345_.m_25352_(0, new FloatGoal(this));
		f_21346_.m_25352_(1, new HurtByTargetGoal(this));
		// HurtByTargetGoal at priority 1 runs ahead of the player search at priority 2, so a boss
		// that is hit turns on its attacker first.
		f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	/** Ticks since the current move began, clamped at 0. */
	public double age(float partial) {
		// For example, a clock of 1005 with START 1000 and partial 0.5 gives 5.5, and a START set
		// ahead of the clock gives 0.
		return Math.max(0, m_9236_().m_46467_() - f_19804_.m_135370_(START) + partial);
	}

	@Override
	public boolean m_6785_(double distance) {
		return false;
	}

	@Override
	public boolean m_7327_(Entity victim) {
		return false;
	}

	@Override
	public void m_6457_(ServerPlayer player) {
		super.m_6457_(player);
		bar.m_6543_(player);
	}

	@Override
	public void m_6452_(ServerPlayer player) {
		super.m_6452_(player);
		bar.m_6539_(player);
	}

	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		// The bar is called for every removal reason, not only death.
		bar.m_7706_();
		super.m_142687_(reason);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Forge's spawning packet is what lets this modded entity type appear on clients.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	protected boolean valid(LivingEntity target) {
		// The level comparison comes before the distance check, and && stops at the first false,
		// so a target in another level is never measured.
		return target != null && target.m_6084_() && target.m_9236_() == m_9236_() && target != this && !m_7307_(target) && m_20280_(target) < 4096
				&& (!(target instanceof Player player) || !player.m_7500_() && !player.m_5833_());
	}

	protected boolean enemy(LivingEntity target) {
		// Once a target is valid, players always count; any other entity counts only when it is
		// the entity returned by m_5448_() or an OwnableEntity.
		return valid(target) && (target instanceof Player || target == m_5448_() || target instanceof OwnableEntity);
	}

	protected Vec3 front() {
		double a = Math.toRadians(m_146908_());
		// Yaw in degrees becomes a horizontal unit vector: yaw 0 gives (0, 0, 1), and yaw 90 gives
		// (-1, 0, 0).
		return new Vec3(-Math.sin(a), 0, Math.cos(a));
	}

	protected void face(Vec3 point) {
		Vec3 d = point.m_82546_(m_20182_()).m_82542_(1, 0, 1);
		// A near-zero horizontal offset is skipped, so atan2 never sets the heading from rounding
		// noise.
		if (d.m_82556_() < 1e-7)
			return;
		// atan2(-dx, dz) is the inverse of front(): a point straight along +z gives 0 degrees, and
		// one along -x gives 90.
		m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
		f_20883_ = f_20885_ = m_146908_();
	}

	/** Walks straight along the ground when the navigation finds no path, stopping at a wall. */
	protected void walk(LivingEntity target, double speed) {
		if (f_21344_.m_5624_(target, 1.0))
			return;
		Vec3 step = target.m_20182_().m_82546_(m_20182_()).m_82542_(1, 0, 1);
		if (step.m_82556_() < 1e-7)
			return;
		// The step has a fixed length, so speed is the distance moved per call: 0.3 moves 0.3
		// blocks toward the target however far away it is.
		step = step.m_82541_().m_82490_(speed);
		if (m_9236_().m_45756_(this, m_20191_().m_82383_(step)))
			m_6478_(MoverType.SELF, step);
	}

	@Override
	public boolean isMultipartEntity() {
		return true;
	}

	@Override
	public boolean m_6087_() {
		return false;
	}
}
