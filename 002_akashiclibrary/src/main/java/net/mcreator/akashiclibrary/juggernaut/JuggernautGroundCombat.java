/*
 * Runs Juggernaut attacks on the server as delayed waves. dispatch takes a BetterCombat attack
 * request, runs the native attack with no targets and queues a Wave. At the end of each server
 * tick, every wave sweeps its recorded blade path for hits; once its due tick passes, it may also
 * raise a ground ring whose expanding front hits entities over the cells it crosses. Hits are
 * replayed through the native attack inside LibraryJuggernautRuntime.replayGround, and Wave.hits
 * lets each target be claimed once per wave. Waves are dropped as soon as valid() fails, and both
 * static maps are cleared on server stop.
 */
package net.mcreator.akashiclibrary.juggernaut;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.bettercombat.api.AttackHand;
import net.bettercombat.logic.PlayerAttackHelper;
import net.bettercombat.mixin.LivingEntityAccessor;
import net.bettercombat.network.Packets;
import net.mcreator.akashiclibrary.combat.PlayerPetProtection;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

public final class JuggernautGroundCombat {

	private static final List<Wave> WAVES = new ArrayList<>();
	/**
	 * Holds the game tick of each player's last accepted request, so a second request in the same
	 * tick is swallowed. Weak keys keep the map from holding player objects alive.
	 */
	private static final Map<ServerPlayer, Long> LAST_REQUEST = new WeakHashMap<>();

	public static boolean replaying() {
		return LibraryJuggernautRuntime.groundReplay();
	}

	/**
	 * Removes only waves whose ring has not started (center still null); rings that have started
	 * keep running.
	 */
	public static void cancelPending(ServerPlayer p) {
		WAVES.removeIf(w -> w.player == p && w.center == null);
	}

	@Mod.EventBusSubscriber(modid = "akashic_library")
	public static final class Events {
		@SubscribeEvent
		public static void tick(TickEvent.ServerTickEvent e) {
			// Both handlers do nothing unless bettercombat is loaded.
			if (ModList.get().isLoaded("bettercombat"))
				JuggernautGroundCombat.tick(e);
		}

		@SubscribeEvent
		public static void stopped(ServerStoppedEvent e) {
			if (ModList.get().isLoaded("bettercombat")) {
				WAVES.clear();
				LAST_REQUEST.clear();
			}
		}
	}

	/**
	 * Holds a snapshot of the player, weapon, yaw and origin taken at dispatch, which valid()
	 * checks against. center stays null until begin succeeds. previous and previousBlade hold the
	 * last tick's ring age and blade progress, and they start at -1 so the first tick covers each
	 * path from its beginning.
	 */
	private static final class Wave {
		final ServerPlayer player;
		final ServerLevel level;
		final ItemStack weapon;
		final String token;
		final int stage;
		final int attackTicks;
		final long due;
		final long started;
		final double bladeTicks;
		final float yaw;
		final Vec3 origin;
		final Packets.C2S_AttackRequest request;
		final Consumer<Packets.C2S_AttackRequest> nativeAttack;
		final JuggernautGroundWave.Hits<UUID> hits = new JuggernautGroundWave.Hits<>();
		Vec3 center;
		Map<BlockPos, BlockState> cells = Map.of();
		long born;
		double previous = -1.0D;
		double previousBlade = -1.0D;
		boolean groundAttempted;

		Wave(ServerPlayer p, int stage, long due, int attackTicks, float duration, double upswing, Packets.C2S_AttackRequest request,
				Consumer<Packets.C2S_AttackRequest> nativeAttack) {
			player = p;
			level = p.m_284548_();
			weapon = p.m_21205_();
			// The string under AkashicJuggernautHeld is compared again in valid(), so the wave
			// ends if the held token changes.
			token = weapon.m_41783_().m_128461_("AkashicJuggernautHeld");
			this.stage = stage;
			this.due = due;
			this.attackTicks = attackTicks;
			this.request = request;
			this.nativeAttack = nativeAttack;
			yaw = p.m_146908_();
			origin = p.m_20182_();
			started = p.m_9236_().m_46467_();
			// Blade progress runs from the native contact point to the end of the swing
			double nativeContact = Math.max(0.05D, Math.min(0.95D, Math.round(duration * upswing) / duration));
			bladeTicks = 2.0D * (1.0D - nativeContact) * duration;
		}

		/**
		 * The wave lives only while the player still matches the snapshot: same level, the same
		 * selected slot as the request, the same stack object carrying the same token, Juggernaut
		 * active at a level above 0, and m_82557_ from origin below 256.
		 */
		boolean valid() {
			return !player.m_213877_() && player.m_6084_() && !player.m_5833_() && player.m_9236_() == level && player.f_8906_.m_6198_()
					&& JuggernautRuntime.active(player) && LibraryJuggernautRuntime.activeLevel(player) > 0
					&& player.f_36096_ == player.f_36095_ && player.m_150109_().f_35977_ == request.selectedSlot()
					&& player.m_21205_() == weapon && !weapon.m_41619_() && JuggernautWeapons.marked(weapon)
					&& token.equals(weapon.m_41783_().m_128461_("AkashicJuggernautHeld")) && origin.m_82557_(player.m_20182_()) < 256.0D;
		}
	}

	/**
	 * Returns false when the request is not a main-hand Juggernaut combo attack or a replay is
	 * running, which leaves it to the caller. Returns true once it takes the request, even when it
	 * then drops it (runtime inactive, slot mismatch, a repeat in the same tick, or a cooldown
	 * that is not finite and positive).
	 */
	public static boolean dispatch(ServerPlayer p, Packets.C2S_AttackRequest request, AttackHand hand, Consumer<Packets.C2S_AttackRequest> nativeAttack) {
		if (replaying() || !JuggernautWeapons.marked(p.m_21205_()) || hand == null || hand.isOffHand())
			return false;
		int stage = JuggernautCombat.stage(hand.attack().animation());
		if (stage < 0)
			return false;
		if (!JuggernautRuntime.active(p) || !p.m_6084_() || p.m_5833_() || p.f_36096_ != p.f_36095_ || request.selectedSlot() != p.m_150109_().f_35977_)
			return true;
		long now = p.m_9236_().m_46467_();
		if (LAST_REQUEST.getOrDefault(p, Long.MIN_VALUE) == now)
			return true;
		LAST_REQUEST.put(p, now);
		float duration = PlayerAttackHelper.getAttackCooldownTicksCapped(p);
		if (!Float.isFinite(duration) || duration <= 0.0F)
			return true;
		LivingEntityAccessor accessor = (LivingEntityAccessor) p;
		// The tick value from before the native swing is saved in the wave, so later replayed hits
		// run with that value.
		int previous = accessor.getLastAttackedTicks();
		// The target list is empty, so damage comes only from the blade and ring replays.
		nativeAttack.accept(new Packets.C2S_AttackRequest(request.comboCount(), request.isSneaking(), request.selectedSlot(), new int[0]));
		p.m_36334_();
		// At an active level of 0 or less the player still gets the swing but no wave.
		if (LibraryJuggernautRuntime.activeLevel(p) <= 0)
			return true;
		WAVES.add(new Wave(p, stage, now + JuggernautGroundWave.impactDelay(stage, duration, hand.upswingRate()), previous, duration, hand.upswingRate(), request, nativeAttack));
		return true;
	}

	/**
	 * Places the ring centre from the side and forward offsets, rotated by the dispatch yaw about
	 * the player's current position at 0.8 up; side flips for a left main arm. A blocked ray from
	 * that height pulls the point back 0.12 toward the player. Returns false when no surface is
	 * found (center stays null) or when no cells come back.
	 */
	private static boolean begin(Wave w, long now) {
		ServerPlayer p = w.player;
		double side = JuggernautGroundWave.side(w.stage) * (p.m_5737_() == HumanoidArm.LEFT ? -1 : 1);
		double angle = Math.toRadians(w.yaw);
		double forward = JuggernautGroundWave.forward(w.stage);
		Vec3 desired = p.m_20182_().m_82520_(side * Math.cos(angle) - forward * Math.sin(angle), 0.8D, side * Math.sin(angle) + forward * Math.cos(angle));
		Vec3 from = p.m_20182_().m_82520_(0.0D, 0.8D, 0.0D);
		BlockHitResult ray = w.level.m_45547_(new ClipContext(from, desired, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
		if (ray.m_6662_() != HitResult.Type.MISS)
			desired = ray.m_82450_().m_82549_(from.m_82546_(desired).m_82541_().m_82490_(0.12D));
		BlockPos ground = JuggernautGroundTerrain.surface(w.level, (int) Math.floor(desired.f_82479_), (int) Math.floor(p.m_20186_() - 0.05D), (int) Math.floor(desired.f_82481_));
		if (ground == null)
			return false;
		w.center = new Vec3(desired.f_82479_, ground.m_123342_() + 1.012D, desired.f_82481_);
		w.born = now;
		w.cells = JuggernautGroundTerrain.cells(w.level, w.center, JuggernautGroundWave.radius(w.stage), p);
		return !w.cells.isEmpty();
	}

	private static boolean target(Wave w, LivingEntity target) {
		ServerPlayer p = w.player;
		return target != p && target.m_6084_() && !target.m_5833_() && target.m_6087_() && !p.m_7307_(target) && !PlayerPetProtection.protectedPet(target)
				&& target != p.m_20202_() && (!(target instanceof Player other) || p.m_20194_().m_129799_() && p.m_7099_(other));
	}

	/**
	 * Does nothing for no targets. Otherwise it replays the native attack with the targets' ids
	 * and the wave's stored attack ticks. The finally block restores the current ticks and the
	 * sneaking flag even if the attack throws.
	 */
	private static void hit(Wave w, List<LivingEntity> targets) {
		if (targets.isEmpty())
			return;
		ServerPlayer p = w.player;
		LivingEntityAccessor accessor = (LivingEntityAccessor) p;
		int current = accessor.getLastAttackedTicks();
		boolean sneaking = p.m_6144_();
		try {
			accessor.setLastAttackedTicks(w.attackTicks);
			LibraryJuggernautRuntime.replayGround(p, () -> w.nativeAttack.accept(new Packets.C2S_AttackRequest(w.request.comboCount(), w.request.isSneaking(), w.request.selectedSlot(),
					targets.stream().mapToInt(Entity::m_19879_).toArray())));
		} finally {
			accessor.setLastAttackedTicks(current);
			p.m_20260_(sneaking);
		}
	}

	/**
	 * Progress is 0.5 plus elapsed ticks over bladeTicks: with bladeTicks 20, six ticks after
	 * start gives 0.8. It sweeps from last tick's progress to this one. A victim must touch a
	 * segment, not be hit already, and pass JuggernautGroundTerrain.clear from the player to its
	 * box before it is claimed.
	 */
	private static double blade(Wave w, long now) {
		double progress = 0.5D + (now - w.started) / w.bladeTicks;
		List<JuggernautBladeSweep.Segment> segments = JuggernautBladeSweep.sweep(w.stage, w.previousBlade, progress, w.player.m_20182_(), w.yaw,
				w.player.m_5737_() == HumanoidArm.LEFT);
		if (!segments.isEmpty()) {
			List<LivingEntity> victims = new ArrayList<>();
			for (LivingEntity victim : w.level.m_6443_(LivingEntity.class, JuggernautBladeSweep.bounds(segments), target -> target(w, target))) {
				if (w.hits.contains(victim.m_20148_()) || segments.stream().noneMatch(segment -> segment.intersects(victim.m_20191_())))
					continue;
				if (JuggernautGroundTerrain.clear(w.level, w.player.m_146892_(), victim.m_20191_().m_82399_(), w.player) && w.hits.claim(victim.m_20148_()))
					victims.add(victim);
			}
			hit(w, victims);
		}
		w.previousBlade = progress;
		return progress;
	}

	private static void tick(TickEvent.ServerTickEvent e) {
		if (e.phase != TickEvent.Phase.END)
			return;
		// Loops over a copy because waves are removed mid-loop. The contains checks skip waves
		// that left WAVES after the copy was taken. Validity is checked again after blade because
		// the replayed attack runs between the two checks.
		for (Wave w : List.copyOf(WAVES)) {
			if (!WAVES.contains(w))
				continue;
			if (!w.valid()) {
				WAVES.remove(w);
				continue;
			}
			long now = w.level.m_46467_();
			double bladeProgress = blade(w, now);
			if (!WAVES.contains(w))
				continue;
			if (!w.valid()) {
				WAVES.remove(w);
				continue;
			}
			// The ground is tried only once. On success the impact goes both to players tracking
			// this one and to the player.
			if (!w.groundAttempted && now >= w.due) {
				w.groundAttempted = true;
				if (JuggernautGroundWave.grounded(w.stage) && begin(w, now)) {
					// Tells the player and those tracking them where the ground rises (JuggernautGroundImpact).
					JuggernautGroundImpact impact = new JuggernautGroundImpact(w.level.m_46472_().m_135782_(), w.stage, w.center, w.born, List.copyOf(w.cells.keySet()));
					LibraryNetwork.sendToTracking(w.player, impact);
					LibraryNetwork.sendToPlayer(w.player, impact);
				}
			}
			// Without a ring, the wave ends once the ground has been tried and the blade path is
			// finished.
			if (w.center == null) {
				if (w.groundAttempted && bladeProgress >= JuggernautBladeSweep.end(w.stage))
					WAVES.remove(w);
				continue;
			}
			double age = now - w.born;
			float radius = JuggernautGroundWave.radius(w.stage);
			float strength = JuggernautGroundWave.strength(w.stage);
			// Hit boxes of the cells the wave front passed this tick, unchanged since the wave started
			List<AABB> band = new ArrayList<>();
			// A cell joins the band only when the front crosses its distance between last tick's
			// age and this one, m_46805_ passes for it, and its block state still equals the
			// snapshot. Its box runs from 0.95 to 1.3 plus lift above the cell.
			for (Map.Entry<BlockPos, BlockState> entry : w.cells.entrySet()) {
				BlockPos pos = entry.getKey();
				double distance = Math.hypot(pos.m_123341_() + 0.5D - w.center.f_82479_, pos.m_123343_() + 0.5D - w.center.f_82481_);
				if (!JuggernautGroundWave.crosses(w.previous, age, distance, radius) || !w.level.m_46805_(pos) || !entry.getValue().equals(w.level.m_8055_(pos)))
					continue;
				double lift = JuggernautGroundWave.lift(distance, radius, JuggernautGroundWave.strikeTime(distance, radius), strength);
				band.add(new AABB(pos.m_123341_(), pos.m_123342_() + 0.95D, pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1.3D + lift, pos.m_123343_() + 1));
			}
			List<LivingEntity> victims = new ArrayList<>();
			if (!band.isEmpty()) {
				// The broad query box is the centre grown by radius + 1 across and 4 up and down;
				// the band boxes then decide each hit.
				for (LivingEntity victim : w.level.m_6443_(LivingEntity.class,
						new AABB(w.center, w.center).m_82377_(radius + 1.0F, 4.0D, radius + 1.0F), target -> target(w, target))) {
					if (w.hits.contains(victim.m_20148_()) || band.stream().noneMatch(box -> box.m_82381_(victim.m_20191_())))
						continue;
					if (w.hits.claim(victim.m_20148_()))
						victims.add(victim);
				}
			}
			hit(w, victims);
			w.previous = age;
			// The wave ends once the ring is at least 5 ticks old and the blade path is finished.
			if (age >= 5.0D && bladeProgress >= JuggernautBladeSweep.end(w.stage))
				WAVES.remove(w);
		}
	}

	private JuggernautGroundCombat() {
	}
}
