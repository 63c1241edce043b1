/*
 * Runs a projectile spawned by fire for a queen Mob. It takes its damage from
 * LibraryMobCombatConfig with a fallback and flies straight at 0.9 per update. On the server it
 * hits only entities that ValkyrieQueenController.enemy accepts. It is removed when its owner is
 * not an active Mob, once f_19797_ passes 60, or on any hit that the Forge impact event does not
 * cancel. The client side only draws particles and moves.
 */
package net.mcreator.akashiclibrary.boss.aether;

import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;

/** Light bolt fired for the queen; it only hits her enemies and expires after a short flight. */
public final class ValkyrieLightBolt extends Projectile {
	/**
	 * Set only by fire or by loading "Damage", and it stays 0 otherwise.
	 */
	private float damage;

	public ValkyrieLightBolt(EntityType<? extends ValkyrieLightBolt> type, Level level) { super(type, level); m_20242_(true); }

	public static void fire(Mob owner, Vec3 start, Vec3 target, String stat, double fallback) {
		// If m_20615_ yields null, fire returns without spawning a bolt or playing the sound.
		ValkyrieLightBolt bolt = LibraryContentEntityRegistry.VALKYRIE_LIGHT_BOLT.get().m_20615_(owner.m_9236_());
		if (bolt == null) return;
		bolt.m_5602_(owner);
		bolt.damage = (float) LibraryMobCombatConfig.attack(owner, stat, fallback);
		bolt.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
		// The velocity is the unit direction times 0.9. For example, start (0,0,0) and target
		// (3,0,4) give (0.54,0,0.72).
		bolt.m_20256_(target.m_82546_(start).m_82541_().m_82490_(0.9D));
		owner.m_9236_().m_7967_(bolt);
		owner.m_9236_().m_5594_(null, owner.m_20183_(), SoundEvents.f_11847_, SoundSource.HOSTILE, 0.65F, 1.6F);
	}

	protected void m_8097_() {}
	@Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128350_("Damage", damage); }
	@Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); damage = tag.m_128457_("Damage"); }
	public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

	@Override public void m_8119_() {
		super.m_8119_();
		// The velocity is read before the hit checks so that the move at the end uses the same
		// step.
		Vec3 next = m_20184_();
		if (!m_9236_().f_46443_) {
			if (!(m_19749_() instanceof Mob queen) || !ValkyrieQueenController.active(queen) || f_19797_ > 60) { m_146870_(); return; }
			HitResult hit = ProjectileUtil.m_278158_(this, entity -> ValkyrieQueenController.enemy(queen, entity));
			// A true result from onProjectileImpact cancels the impact, and the bolt then keeps
			// flying. Only an entity hit deals damage, while a block hit just removes the bolt.
			if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
				if (hit instanceof EntityHitResult entityHit)
					entityHit.m_82443_().m_6469_(m_269291_().m_269299_(this, queen), damage);
				m_146870_();
				return;
			}
		} else m_9236_().m_7106_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
		// The position is advanced directly by the velocity on both client and server.
		m_6034_(m_20185_() + next.f_82479_, m_20186_() + next.f_82480_, m_20189_() + next.f_82481_);
	}
}
