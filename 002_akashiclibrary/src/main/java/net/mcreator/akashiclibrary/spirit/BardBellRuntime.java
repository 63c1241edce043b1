/*
 * Runs the bard's bell ability on the server for spirit kind 18, with its state kept in
 * SpiritRuntime.State.bell. toggle creates or flips a Cast. Each tick, tick validates the cast and
 * lets BardBellState charge mana and decide when to toll. Each toll emits a pulse, and each pulse
 * advances its wave against visible enemies, damaging every hit. snapshot writes the state to NBT
 * for SpiritRuntime.sync. Setting s.bell to null ends the ability.
 */
package net.mcreator.akashiclibrary.spirit;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.mcreator.akashiclibrary.bard.BardBellState;
import net.mcreator.akashiclibrary.bard.BardBellWave;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class BardBellRuntime {
	/**
	 * Stores the anchor, yaw and origin at emission, so each wave stays where it was rung while
	 * the player moves.
	 */
	public record Pulse(long start, Vec3 anchor, float yaw, Vec3 origin, BardBellWave wave) {
	}

	public static final class Cast {
		public final BardBellState mode = new BardBellState();
		public final List<Pulse> pulses = new ArrayList<>();
		/**
		 * Captured at creation and compared by reference in tick. Any different stack object in
		 * slot 0 cancels the cast.
		 */
		public final ItemStack weapon;
		public Vec3 anchor;
		public float yaw;
		/**
		 * Recomputed every tick and reported as BellRunning in the snapshot.
		 */
		boolean running;

		Cast(ServerPlayer p) {
			weapon = SpiritRuntime.equipment(p).m_8020_(0);
			follow(p);
		}

		void follow(ServerPlayer p) {
			anchor = p.m_20182_();
			yaw = p.m_146908_();
		}

		Vec3 origin() {
			double a = Math.toRadians(yaw);
			// Sits 2.8 blocks out along the yaw direction and 3.65 blocks up; at yaw 0 the offset
			// is (0, 3.65, 2.8).
			return anchor.m_82520_(-Math.sin(a) * 2.8d, 3.65d, Math.cos(a) * 2.8d);
		}
	}

	public static boolean toggle(ServerPlayer p, SpiritRuntime.State s, long now) {
		if (s.kind != 18 || !SpiritRuntime.active(p))
			return false;
		if (s.bell == null)
			s.bell = new Cast(p);
		Cast cast = s.bell;
		// BardBellState decides whether a toggle is accepted at this time. A rejected toggle
		// changes nothing and sends no sync.
		if (!cast.mode.toggle(now))
			return false;
		cast.follow(p);
		cast.running = false;
		p.m_5661_(Component.m_237113_("천상의 종 " + (cast.mode.enabled() ? "ON" : "OFF")), true);
		// The sound plays only when the bell turns off.
		if (!cast.mode.enabled())
			p.m_284548_().m_5594_(null, p.m_20183_(), SoundEvents.f_144242_, SoundSource.PLAYERS, .6f, .7f);
		SpiritRuntime.sync(p);
		return true;
	}

	public static void cancel(SpiritRuntime.State s) {
		s.bell = null;
	}

	private static void emit(ServerPlayer p, SpiritRuntime.State s, long now) {
		Cast cast = s.bell;
		if (cast == null || !cast.mode.enabled())
			return;
		cast.follow(p);
		Vec3 origin = cast.origin();
		cast.pulses.add(new Pulse(now, cast.anchor, cast.yaw, origin, new BardBellWave()));
		p.m_284548_().m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, SoundEvents.f_11699_, SoundSource.PLAYERS, 1.7f, .75f);
	}

	public static void tick(ServerPlayer p, SpiritRuntime.State s, long now) {
		Cast cast = s.bell;
		if (cast == null)
			return;
		// The cast is dropped if the spirit becomes inactive, the kind changes, or the weapon
		// stack is swapped.
		if (!SpiritRuntime.active(p) || s.kind != 18 || cast.weapon != SpiritRuntime.equipment(p).m_8020_(0)) {
			cancel(s);
			return;
		}
		if (cast.mode.enabled())
			cast.follow(p);
		cast.running = cast.mode.enabled() && !s.controls.suspended() && p.f_36096_ == p.f_36095_ && !p.m_6117_();
		BardBellState.Tick step = cast.mode.step(now, !cast.running, MagicData.getPlayerMagicData(p).getMana());
		// Because && binds tighter than ||, payment is only attempted when the step is not out of
		// mana and costs more than 0. Either failure closes the mode at the current time.
		if (step.outOfMana() || step.mana() > 0f && !SpiritRuntime.pay(p, step.mana())) {
			cast.running = false;
			cast.mode.close(now);
			p.m_5661_(Component.m_237113_("마나 부족 · 천상의 종 OFF"), true);
		} else if (step.toll())
			emit(p, s, now);
		Iterator<Pulse> it = cast.pulses.iterator();
		while (it.hasNext()) {
			Pulse pulse = it.next();
			long elapsed = now - pulse.start;
			// A pulse lives at most 27 ticks past its start, and a negative age is discarded too.
			if (elapsed < 0 || elapsed > 27L) {
				it.remove();
				continue;
			}
			List<BardBellWave.Target> targets = new ArrayList<>();
			// Targets are enemies in a 16-block box around the pulse origin that the origin can
			// see at their centre.
			for (LivingEntity t : p.m_284548_().m_6443_(LivingEntity.class, new AABB(pulse.origin, pulse.origin).m_82400_(16d),
					q -> SpiritRuntime.enemy(p, q))) {
				if (!SpiritRuntime.sight(p, pulse.origin, t.m_20191_().m_82399_()))
					continue;
				// Bounds are shifted so the pulse origin becomes (0, 0, 0), which places targets
				// in the wave's local coordinates.
				AABB b = t.m_20191_().m_82383_(pulse.origin.m_82490_(-1d));
				targets.add(new BardBellWave.Target(t.m_20148_(),
						new BardBellWave.Bounds(b.f_82288_, b.f_82289_, b.f_82290_, b.f_82291_, b.f_82292_, b.f_82293_)));
			}
			for (BardBellWave.Hit hit : pulse.wave.advance((int) elapsed, targets)) {
				// Rechecked before each hit. If the cast was cleared or replaced, or the spirit
				// went inactive, the tick returns and skips the remaining pulses and the cleanup
				// below.
				if (s.bell != cast || !SpiritRuntime.active(p))
					return;
				if (p.m_284548_().m_8791_(hit.id()) instanceof LivingEntity target)
					SpiritRuntime.damage(p, target, 3d);
			}
		}
		// The cast is only discarded once it is no longer visible and every pulse has expired, so
		// fading waves finish first.
		if (!cast.mode.visible(now) && cast.pulses.isEmpty())
			s.bell = null;
	}

	public static void snapshot(SpiritRuntime.State s, CompoundTag n, long now) {
		Cast cast = s.bell;
		// The three flags and the BellWaves list are always written, so a missing cast reads as
		// false with no waves.
		n.m_128379_("BellOn", cast != null && cast.mode.enabled());
		n.m_128379_("BellActive", cast != null && cast.mode.visible(now));
		n.m_128379_("BellRunning", cast != null && cast.running);
		var waves = new ListTag();
		n.m_128365_("BellWaves", waves);
		if (cast == null)
			return;
		n.m_128356_("BellStart", cast.mode.start());
		n.m_128356_("BellClosing", cast.mode.closing());
		n.m_128356_("BellLastToll", cast.mode.lastToll());
		n.m_128356_("BellNextToll", cast.mode.nextToll());
		n.m_128350_("BellYaw", cast.yaw);
		SpiritRuntime.vec(n, "BellAnchor", cast.anchor);
		for (Pulse pulse : cast.pulses) {
			CompoundTag wave = new CompoundTag();
			wave.m_128356_("Start", pulse.start);
			wave.m_128350_("Yaw", pulse.yaw);
			SpiritRuntime.vec(wave, "Anchor", pulse.anchor);
			waves.add(wave);
		}
	}

	private BardBellRuntime() {
	}
}
