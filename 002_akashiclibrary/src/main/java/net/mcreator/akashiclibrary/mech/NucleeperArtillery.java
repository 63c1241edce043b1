/*
 * Carries a tank-mode shell from firing to burst. eligible decides who may fire, and launch spawns
 * a Shell whose damage comes from the charge power. The Shell then ticks until its proximity fuse,
 * an impact or its lifetime check ends it. The fuse and impact paths both call burst, which drops
 * the shell before dealing falloff damage around the burst point. The owner and mechId set at
 * launch are reused by the collision test, the fuse filter and burst, so the shooter, its mech and
 * its crew are excluded the same way everywhere.
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Tank mode of the nuclear mech: after the 20-tick charge the shoulder mount lobs one shell that
 * bursts where it lands or as it passes a target.
 */
public final class NucleeperArtillery {
	/** The 20-tick charge holds four 5-tick laser pulses, so the shell carries four pulses of power. */
	public static final double PULSES = 4.0D;
	public static final double RADIUS = 4.0D;
	public static final float SPEED = 2.5F;
	/** The proximity fuse bursts the shell when a target comes this close to it. */
	public static final double FUSE = 1.0D;

	private NucleeperArtillery() {}

	/** A nuclear (tier 3 or 4) transformation outside the vehicle modes; tank mode itself still counts. */
	public static boolean eligible(Player p) {
		return p != null && SteamMechRuntime.eligible(p) && p.m_6084_() && !p.m_5833_()
			&& SteamMechRuntime.form(p) instanceof SteamMechEntity m && m.m_6084_() && m.isTransformation()
			&& m.nuclearTier() && !m.bulldozerMode() && !m.flightMode() && !m.submarineMode() && !m.tunnelMode();
	}

	/** Fires from the shoulder muzzle along the pilot's view; false when the level refuses the shell. */
	public static boolean launch(ServerPlayer p, SteamMechEntity m, double power) {
		// NaN, infinite, zero or negative power fires nothing. A power of 1.5 gives a shell of 1.5
		// × 4 = 6 damage.
		if (!Double.isFinite(power) || power <= 0.0D) return false;
		Shell shell = new Shell(SteamMechRegistry.NUCLEEPER_SHELL.get(), p.m_9236_());
		shell.m_5602_(p);
		// mechId lets the shell skip the firing mech in its collision, fuse and burst checks.
		shell.mechId = m.m_19879_();
		shell.damage = (float) (power * PULSES);
		// The shell starts at the shoulder muzzle, worked out from the pilot's position and yaw,
		// so its starting depth follows the bay phase.
		shell.m_146884_(NuclearMechWeaponMount.muzzle(m, p.m_20182_(), p.m_146908_()));
		shell.m_37251_(p, p.m_146909_(), p.m_146908_(), 0.0F, SPEED, 0.0F);
		return p.m_9236_().m_7967_(shell);
	}

	/**
	 * Living entities within RADIUS of the burst take the shell's damage, falling off linearly to
	 * half at the edge. The shooter, its mech and its crew are spared; terrain is left intact.
	 */
	static int burst(Shell shell, Vec3 at) {
		Entity owner = shell.m_19749_();
		// The shell is dropped before any damage is dealt.
		shell.m_146870_();
		int struck = 0;
		// The search box is a cube 2 × RADIUS wide, so the distance check below trims its corners
		// to a sphere.
		for (LivingEntity target : shell.m_9236_().m_6443_(LivingEntity.class, new AABB(at, at).m_82400_(RADIUS), e -> e.m_6084_())) {
			if (target == owner || target.m_19879_() == shell.mechId || FutureHelicopterTransport.sameCrew(owner, target)) continue;
			// Distance is measured to the centre of the target's box, so a large mob whose edge is
			// inside RADIUS can still be passed over.
			double d = target.m_20191_().m_82399_().m_82554_(at);
			if (d > RADIUS) continue;
			// At d = 0 the full damage lands, at d = 2 three quarters, and at d = 4 half. A
			// 12-damage shell deals 12, 9 and 6.
			float amount = (float) (shell.damage * (1.0D - 0.5D * d / RADIUS));
			// struck counts only targets whose hurt call returned true. An owner that is not a
			// LivingEntity is passed as null.
			if (target.m_6469_(shell.m_269291_().m_269299_(shell, owner instanceof LivingEntity l ? l : null), amount)) struck++;
		}
		return struck;
	}

	public static final class Shell extends ThrowableProjectile {
		private float damage;
		/**
		 * -1 until launch sets it. The save and load methods handle only Damage, so a shell loaded
		 * from save keeps -1.
		 */
		private int mechId = -1;

		public Shell(EntityType<? extends Shell> type, Level level) {
			super(type, level);
		}

		@Override
		protected void m_8097_() {
		}

		@Override
		protected float m_7139_() {
			return 0.05F;
		}

		@Override
		protected boolean m_5603_(Entity target) {
			// The firing mech is never a collision target, so a shell spawned at its shoulder does
			// not strike the mech itself.
			return target.m_19879_() != mechId && super.m_5603_(target);
		}

		@Override
		protected void m_6532_(HitResult result) {
			super.m_6532_(result);
			// The burst point is the hit location for any kind of hit. The entity and block hooks
			// below are left empty, so every impact goes through here.
			if (!m_9236_().f_46443_ && !m_213877_()) burst(this, result.m_82450_());
		}

		@Override
		protected void m_5790_(EntityHitResult result) {
		}

		@Override
		protected void m_8060_(BlockHitResult result) {
		}

		@Override
		public void m_8119_() {
			super.m_8119_();
			// The fuse and lifetime checks run under the same level-flag and removal tests as the
			// impact path.
			if (m_9236_().f_46443_ || m_213877_()) return;
			// The proximity fuse: a target passing within FUSE of the shell sets it off.
			Entity owner = m_19749_();
			if (!m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(FUSE),
					e -> e.m_6084_() && e != owner && e.m_19879_() != mechId && !FutureHelicopterTransport.sameCrew(owner, e)).isEmpty()) {
				burst(this, m_20182_());
				return;
			}
			// A shell that flies off into the void or the sky for 10 seconds is dropped.
			if (f_19797_ > 200 || m_20186_() < m_9236_().m_141937_() - 64) m_146870_();
		}

		@Override
		protected void m_7380_(CompoundTag tag) {
			super.m_7380_(tag);
			// Only Damage is written; mechId is not.
			tag.m_128350_("Damage", damage);
		}

		@Override
		protected void m_7378_(CompoundTag tag) {
			super.m_7378_(tag);
			damage = tag.m_128457_("Damage");
		}

		@Override
		public Packet<ClientGamePacketListener> m_5654_() {
			// Uses Forge's NetworkHooks spawn packet to send the entity's spawn.
			return NetworkHooks.getEntitySpawningPacket(this);
		}
	}
}
