/*
 * Runs the server side of a per-player clock-hand combat mode. Each player's State is created
 * lazily by state(), loaded from the player's persistent data and written back by save(). Client
 * input arrives through input() and is turned into timed melee swings and echo volleys on each
 * player tick. The same tick steers a flying hand that orbits and strikes a chosen target, then
 * broadcasts a full snapshot via sync(). Event handlers block ordinary interaction while the mode
 * is active and shut it down on logout, death or a dimension change.
 */
package net.mcreator.akashiclibrary.clockmaker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.client.clockmaker.ClockHourFlight;
import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmSight;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerAutoCombat;
import net.mcreator.akashiclibrary.mech.arms.EngineerTargetDisposition;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class ClockmakerRuntime {
	/**
	 * Key of the compound tag in the player's persistent data that holds the saved weapon, the
	 * automatic flag and TimeStopNext; clone() copies it to the new player entity.
	 */
	public static final String KEY = "akashic_clockmaker_v1";
	/**
	 * Weak keys let an entry go once its player object is no longer referenced; logout() and
	 * clone() also remove entries explicitly, so the next state() call reloads from persistent
	 * data.
	 */
	private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();
	/**
	 * Shared by every player and raised on each sync(), so snapshot Sequence values grow across
	 * all senders rather than per player.
	 */
	private static long sequence;

	/**
	 * Mutable per-player combat state, touched only from the static methods of this class and the
	 * clockmaker helpers that receive it.
	 */
	public static final class State {
		public final SimpleContainer equipment = new SimpleContainer(1);
		public final ClockmakerEchoBank echoes = new ClockmakerEchoBank();
		final ClockmakerEchoVolley volley = new ClockmakerEchoVolley();
		/**
		 * Counts started swings and is handed to echoes.basicHit() so each melee result is tied to
		 * the swing that produced it.
		 */
		long swing;
		long timeStopNext;
		final ClockmakerControls controls = new ClockmakerControls();
		final ClockmakerTargeting targeting = new ClockmakerTargeting();
		public boolean enabled;
		/**
		 * action holds the current combo step (0 to 2) or -1 when no swing is playing; duration is
		 * that swing's length in ticks.
		 */
		public int action = -1, duration = 20, combo = -1;
		/**
		 * hourPhase is 0 while the hand flies toward the entry point or home, and 1 while it
		 * orbits the target; helperDepth is above zero only while damage() runs a helper hit.
		 */
		int mask, helperDepth, hourPhase, hourLoops, hourDuration = 10;
		long lastInput = -100, start = -100, nextAttack, chainUntil, nextToggle, hourStart, nextHour,
				lastAutoToggle;
		boolean hit, hourHit, viewPaused;
		double speed;
		UUID target;
		Vec3 hour = Vec3.f_82478_, direction = new Vec3(0, 0, 1), hourCenter = Vec3.f_82478_,
				hourAxis = new Vec3(0, 0, 1);
		Vec3 travelFrom = Vec3.f_82478_, travelDirection = new Vec3(0, 0, 1), travelTo = Vec3.f_82478_;
		long travelStart;
		int travelDuration = 1;
		boolean travelling;
		ItemStack attacking = ItemStack.f_41583_;
		final Set<UUID> victims = new HashSet<>();

		/**
		 * Reports the enabled flag alone, so it stays true even when active() would be false.
		 */
		public boolean busy() {
			return enabled;
		}

		public boolean automatic() {
			return targeting.automatic();
		}
	}

	/**
	 * Tick counter that every cooldown and timer in State is compared against.
	 */
	public static long now(ServerPlayer p) {
		return p.f_8924_.m_129783_().m_46467_();
	}

	public static boolean eligible(Player p) {
		return p != null && LibraryBuildProtection.current(p) == 21;
	}

	/**
	 * On first use the State is put in the map before loading, so the save() triggered later by
	 * the listener finds this entry instead of creating another. The listener is attached last, so
	 * filling the slot during loading does not write straight back.
	 */
	public static State state(ServerPlayer p) {
		State s = STATES.get(p);
		if (s != null)
			return s;
		s = new State();
		STATES.put(p, s);
		CompoundTag data = p.getPersistentData().m_128469_(KEY);
		s.equipment.m_6836_(0, ItemStack.m_41712_(data.m_128469_("Weapon")));
		s.targeting.automatic(data.m_128471_("Automatic"));
		s.timeStopNext = data.m_128454_("TimeStopNext");
		s.equipment.m_19164_(c -> save(p));
		return s;
	}

	/**
	 * Calling state() here can create and load a State if none exists yet.
	 */
	public static void save(ServerPlayer p) {
		State s = state(p);
		CompoundTag n = new CompoundTag();
		n.m_128365_("Weapon", s.equipment.m_8020_(0).m_41739_(new CompoundTag()));
		n.m_128379_("Automatic", s.automatic());
		n.m_128356_("TimeStopNext", s.timeStopNext);
		p.getPersistentData().m_128365_(KEY, n);
	}

	public static boolean hasStoredItems(ServerPlayer p) {
		return !state(p).equipment.m_7983_();
	}

	public static boolean active(Player p) {
		// Requires the mode to be enabled and eligible, plus three checks on the player, and is
		// false for any non-server player.
		return p instanceof ServerPlayer sp && state(sp).enabled && eligible(p) && p.m_6084_() && !p.m_5833_()
				&& !p.m_5803_();
	}

	private static boolean ready(ServerPlayer p) {
		// Also needs the two menu fields to match, which is the same test open() uses to refuse
		// opening over another screen.
		return active(p) && p.f_36096_ == p.f_36095_ && !p.m_6117_();
	}

	public static void open(ServerPlayer p) {
		// A player who is no longer eligible can still open the menu while the slot holds an item,
		// so a stored weapon can be taken out.
		if (p.f_36096_ != p.f_36095_ || (!eligible(p) && !hasStoredItems(p)))
			return;
		NetworkHooks.openScreen(p,
				new SimpleMenuProvider((id, inv, o) -> new ClockmakerMenu(id, inv, state(p).equipment),
						Component.m_237113_("시계공 · 시계추 무기 설정")));
	}

	private static Vec3 home(ServerPlayer p) {
		// Offset from the player's position: 0.55 sideways, 1.65 up and 0.7 back, turned about the
		// vertical axis by the negated angle in f_20883_.
		return p.m_20182_().m_82549_(new Vec3(0.55, 1.65, -0.7)
				.m_82524_(-(float) Math.toRadians(p.f_20883_)));
	}

	/**
	 * Both enabling and disabling return true; false means cooldown, ineligibility or a rejected
	 * weapon.
	 */
	public static boolean toggle(ServerPlayer p) {
		State s = state(p);
		long n = now(p);
		if (n < s.nextToggle)
			return false;
		// The 6-tick cooldown is set before the eligibility and weapon checks, so a failed attempt
		// also blocks another try for 6 ticks.
		s.nextToggle = n + 6L;
		if (s.enabled) {
			stop(p);
			return true;
		}
		if (!eligible(p) || !p.m_6084_() || p.m_5833_())
			return false;
		if (!GamblerWeapons.accepts(s.equipment.m_8020_(0))) {
			p.m_5661_(Component.m_237113_("G 메뉴에 기준 근접 무기를 장착하세요."), true);
			return false;
		}
		s.enabled = true;
		s.mask = 0;
		s.combo = -1;
		s.start = -100;
		s.echoes.clear();
		s.volley.clear();
		s.controls.reset();
		s.lastInput = -100;
		// Starts paused, so no swing runs until input() reports fresh input.
		s.viewPaused = true;
		s.hour = home(p);
		s.targeting.clear();
		s.target = null;
		s.hourPhase = 0;
		s.travelling = false;
		p.m_5810_();
		sync(p);
		return true;
	}

	public static void toggleAuto(ServerPlayer p) {
		State s = state(p);
		// Works whether or not the mode is enabled, with its own 5-tick cooldown, and saves at
		// once because the automatic flag is persisted.
		if (!eligible(p) || now(p) - s.lastAutoToggle < 5L)
			return;
		s.lastAutoToggle = now(p);
		s.targeting.automatic(!s.automatic());
		s.target = null;
		s.hourPhase = 0;
		s.travelling = false;
		save(p);
		sync(p);
	}

	public static void stop(ServerPlayer p) {
		State s = state(p);
		s.enabled = false;
		s.mask = 0;
		s.action = -1;
		s.combo = -1;
		s.echoes.clear();
		s.volley.clear();
		s.controls.reset();
		ClockmakerTimeStopRuntime.cancel(p);
		s.attacking = ItemStack.f_41583_;
		s.target = null;
		s.targeting.clear();
		s.hourPhase = 0;
		save(p);
		sync(p);
	}

	/**
	 * Clears only the input state and leaves the mode enabled, unlike stop().
	 */
	public static void suspend(ServerPlayer p) {
		State s = state(p);
		s.mask = 0;
		s.controls.reset();
		s.lastInput = -100;
		s.viewPaused = true;
	}

	public static void input(ServerPlayer p, int mask) {
		// Only masks 0 to 3 are accepted.
		if (mask < 0 || mask > 3)
			return;
		State s = state(p);
		if (!active(p))
			return;
		// While not ready the mask is stored as 0, but lastInput and viewPaused are still
		// refreshed, so the tick keeps the mode alive without acting.
		int next = ready(p) ? mask : 0;
		s.controls.input(next, now(p));
		s.mask = next;
		s.lastInput = now(p);
		s.viewPaused = false;
	}

	public static boolean enemy(ServerPlayer p, LivingEntity t) {
		return !EngineerArmsRuntime.protectedTarget(p, t) && AlchemistRuntime.enemy(p, t);
	}

	static boolean damage(ServerPlayer p, State s, LivingEntity t, double scale, boolean helper) {
		ItemStack weapon = s.equipment.m_8020_(0);
		if (!active(p) || weapon.m_41619_() || !enemy(p, t))
			return false;
		// The final factor is scale times the tech/spirit multiplier, and the weapon damage is
		// scaled by the same factor.
		double factor = scale * ClockmakerRules.statMultiplier(
				LibraryStatsHelper.getEffectiveStatValue(p, "tech"),
				LibraryStatsHelper.getEffectiveStatValue(p, "spirit"));
		double amount = FixerDamageScaling.weaponDamage(p, weapon, "tech", "spirit") * factor;
		float hp = t.m_21223_();
		float abs = t.m_6103_();
		int immune = t.f_19802_;
		// The value saved in immune is zeroed so repeated hits in one tick can land, and the
		// finally block restores at least the saved value.
		t.f_19802_ = 0;
		// Raising helperDepth makes playerHit() skip damage events caused by this helper hit.
		if (helper)
			s.helperDepth++;
		try {
			GamblerAttackContext.run(p, s.equipment, amount, s.speed, true,
					() -> FixerDamageScaling.run(p, factor, () -> p.m_5706_(t), "tech", "spirit"));
		} finally {
			if (helper)
				s.helperDepth--;
			t.f_19802_ = Math.max(immune, t.f_19802_);
			s.equipment.m_6596_();
		}
		// A hit counts only if one of the two readings taken before the attack went down; helper
		// hits never mark the target as struck.
		boolean success = t.m_21223_() < hp || t.m_6103_() < abs;
		if (success && !helper)
			s.targeting.struck(t.m_20148_());
		return success;
	}

	private static void melee(ServerPlayer p, State s) {
		Vec3 eye = p.m_146892_();
		Vec3 look = p.m_20154_();
		// reach2 is 3.6 squared, 12.96, compared against the squared distance from the eye to the
		// target's box.
		double reach = 3.6, reach2 = reach * reach;
		boolean landed = false;
		for (LivingEntity t : p.m_9236_().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(reach),
				t -> enemy(p, t) && p.m_142582_(t))) {
			Vec3 delta = t.m_20191_().m_82399_().m_82546_(eye);
			// Skip targets out of reach, behind the view cone, or already hit by this swing
			if (t.m_20191_().m_272282_(eye) > reach2
					|| delta.m_82556_() > 0.01 && delta.m_82541_().m_82526_(look) < 0.15
					|| !s.victims.add(t.m_20148_()))
				continue;
			// The third combo step (action 2) deals 1.2 times the base damage.
			landed |= damage(p, s, t, s.action == 2 ? 1.2 : 1, false);
		}
		s.echoes.basicHit(s.swing, landed);
		p.m_284548_().m_5594_(null, p.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, .65f, 1.25f);
	}

	private static void select(ServerPlayer p, State s) {
		ArrayList<EngineerAutoCombat.Candidate> choices = new ArrayList<>();
		// Builds a candidate for every living entity in a 40-block box; being the current target
		// or manually marked keeps a candidate counted as seen without a sight check.
		for (LivingEntity t : p.m_9236_().m_45976_(LivingEntity.class, p.m_20191_().m_82400_(40)))
			choices.add(new EngineerAutoCombat.Candidate(
					t.m_20148_(), !enemy(p, t), t instanceof Enemy,
					EngineerTargetDisposition.neutral(t), t.m_6084_() && ((t.m_20148_()
							.equals(s.target) || s.targeting.manual(t.m_20148_()))
							|| EngineerArmSight.visible(p, t)),
					p.m_20280_(t), t instanceof Mob mob && mob.m_5448_() == p));
		UUID next = s.targeting.select(choices, s.target);
		// Changing target resets the hand to its approach phase.
		if (!Objects.equals(next, s.target)) {
			s.target = next;
			s.hourPhase = 0;
			s.hourHit = false;
			s.travelling = false;
		}
	}

	private static Vec3 approach(Vec3 p, Vec3 target, double speed) {
		Vec3 d = target.m_82546_(p);
		return d.m_82553_() <= speed ? target : p.m_82549_(d.m_82541_().m_82490_(speed));
	}

	private static boolean flyTo(State s, Vec3 to, Vec3 arrival, long n) {
		// Restart the flight when idle or when the destination moved noticeably
		if (!s.travelling || s.travelTo.m_82557_(to) > 0.5625) {
			s.travelFrom = s.hour;
			s.travelDirection = s.direction;
			s.travelTo = to;
			s.travelStart = n;
			// About 1.15 blocks per tick, at least one tick; a 5-block trip takes ceil(4.35) = 5
			// ticks.
			s.travelDuration = Math.max(1, (int) Math.ceil(
					s.hour.m_82554_(to) / 1.15));
			s.travelling = true;
		}
		float progress = Math.min(1, (n - s.travelStart) / (float) s.travelDuration);
		ClockHourFlight.Pose pose = ClockHourFlight.travel(
				s.travelFrom.m_252839_(), s.travelDirection.m_252839_(),
				s.travelTo.m_252839_(), arrival.m_252839_(), progress);
		s.hour = new Vec3(pose.tip());
		s.direction = new Vec3(pose.direction());
		if (progress < 1)
			return false;
		s.travelling = false;
		return true;
	}

	private static void hour(ServerPlayer p, State s) {
		long n = now(p);
		// Retargeting runs only every fourth tick.
		if (n % 4L == 0)
			select(p, s);
		LivingEntity target = s.target == null ? null
				: p.m_284548_().m_8791_(s.target) instanceof LivingEntity t ? t
						: null;
		// 1600 is 40 squared, the same range select() searches; losing the target sends the hand
		// home.
		if (target == null || !enemy(p, target) || !target.m_6084_() || p.m_20280_(target) > 1600) {
			if (s.target != null || s.hourPhase != 0)
				s.travelling = false;
			s.target = null;
			s.hourPhase = 0;
			flyTo(s, home(p), p.m_20154_(), n);
			return;
		}
		Vec3 center = target.m_20191_().m_82399_();
		if (s.hourPhase == 0) {
			Vec3 axis = center.m_82546_(p.m_20182_().m_82520_(0, 1, 0)).m_82541_();
			if (axis.m_82556_() < 0.01)
				axis = p.m_20154_();
			Vec3 entry = new Vec3(ClockHourFlight.entry(
					center.m_252839_(), axis.m_252839_()));
			// Arriving at the entry point does not start an orbit until nextHour has passed.
			if (flyTo(s, entry, axis, n) && n >= s.nextHour) {
				s.hourPhase = 1;
				s.hourStart = n;
				s.hourHit = false;
				s.hourLoops = 0;
				s.hourDuration = Math.max(2, ClockmakerRules.interval(s.speed));
				s.hourCenter = center;
				s.hourAxis = axis;
				// If the tip ended more than 0.2 blocks from the entry point, the approach repeats
				// instead of snapping to it.
				if (s.hour.m_82557_(entry) > 0.04) {
					s.hourPhase = 0;
					return;
				}
				s.hour = entry;
				s.direction = axis;
			}
			return;
		}
		// previous is progress one tick earlier; with hourDuration 10, three ticks in gives
		// progress 0.3 and previous 0.2, and that span is swept for contact.
		float progress = Math.min(1, (n - s.hourStart) / (float) s.hourDuration);
		float previous = Math.max(0, progress - 1 / (float) s.hourDuration);
		ClockHourFlight.Pose pose = ClockHourFlight.orbit(
				s.hourCenter.m_252839_(), s.hourAxis.m_252839_(), progress);
		s.hour = new Vec3(pose.tip());
		s.direction = new Vec3(pose.direction());
		// At most one helper hit per loop, at 0.4 times the normal damage.
		if (!s.hourHit && ClockHourFlight.contact(s.hourCenter.m_252839_(), s.hourAxis.m_252839_(),
				previous, progress, target.m_20191_().m_82400_(.18))) {
			s.hourHit = true;
			damage(p, s, target, 0.4, true);
		}
		if (progress < 1)
			return;
		// Keep orbiting only while the target stays where the orbit started
		boolean stationary = center.m_82557_(s.hourCenter) < .01;
		if (!stationary) {
			s.hourPhase = 0;
			s.travelling = false;
			// Setting nextHour to now lets the next approach start its orbit as soon as it
			// arrives.
			s.nextHour = n;
			return;
		}
		s.hourStart = n;
		s.hourHit = false;
		s.hourLoops++;
		s.hourDuration = Math.max(2, ClockmakerRules.interval(s.speed));
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent e) {
		// Only the END phase on the server runs the logic.
		if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p))
			return;
		State s = state(p);
		long n = now(p);
		if (s.enabled && (!active(p) || !GamblerWeapons.accepts(s.equipment.m_8020_(0)))) {
			stop(p);
			return;
		}
		if (!s.enabled) {
			// While disabled, a snapshot still goes out once every 20 ticks so clients keep
			// current availability flags.
			if (p.f_19797_ % 20 == 0)
				sync(p);
			return;
		}
		s.speed = GamblerWeapons.attribute(
				p, s.equipment.m_8020_(0), Attributes.f_22283_);
		// Control lapses when no input has arrived for more than 6 ticks, which cancels any
		// playing swing.
		boolean control = ready(p) && !s.viewPaused && n - s.lastInput <= 6;
		if (!control) {
			s.mask = 0;
			s.controls.reset();
			s.action = -1;
			s.attacking = ItemStack.f_41583_;
		} else {
			if (s.controls.takeUltimate())
				ClockmakerTimeStopRuntime.cast(p, s);
			if (s.action >= 0) {
				// Compares the stack object itself, so replacing the slot's stack mid-swing
				// cancels the swing before it hits.
				if (s.equipment.m_8020_(0) != s.attacking)
					s.action = -1;
				else {
					// The hit lands at impactProgress of the duration, never before tick 1; hit
					// stops it landing twice.
					if (!s.hit && n - s.start >= Math.max(1,
							Math.round(s.duration * ClockmakerRules.impactProgress(s.action)))) {
						s.hit = true;
						melee(p, s);
					}
					if (n - s.start >= s.duration)
						s.action = -1;
				}
			}
			if (s.controls.takeRight(n) && !ClockmakerTimeStopRuntime.posing(p))
				s.volley.release(p, s);
			if (s.action < 0 && s.controls.basic(n) && n >= s.nextAttack && s.speed > 0) {
				// A swing started within 12 ticks after the previous swing's end continues the
				// combo 0, 1, 2, 0; a later one restarts at 0.
				s.combo = n <= s.chainUntil ? (s.combo + 1) % 3 : 0;
				s.action = s.combo;
				s.duration = ClockmakerRules.interval(s.speed);
				s.start = n;
				s.hit = false;
				s.swing++;
				s.victims.clear();
				s.attacking = s.equipment.m_8020_(0);
				s.nextAttack = n + s.duration;
				s.chainUntil = s.nextAttack + 12L;
			}
		}
		// The hand and the volley advance and a snapshot is sent on every enabled tick, whether or
		// not the player is in control.
		hour(p, s);
		s.volley.tick(p, s);
		sync(p);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void playerHit(LivingDamageEvent e) {
		if (e.getAmount() <= 0 || !(e.getSource().m_7639_() instanceof ServerPlayer p) || !active(p))
			return;
		State s = state(p);
		if (s.helperDepth > 0 || !enemy(p, e.getEntity()))
			return;
		Entity direct = e.getSource().m_7640_();
		// Counts both direct hits and hits from projectiles this player owns.
		if (direct == p || direct instanceof Projectile shot && shot.m_19749_() == p)
			s.targeting.struck(e.getEntity().m_20148_());
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void handAttack(AttackEntityEvent e) {
		if (active(e.getEntity()) && !GamblerAttackContext.hitting(e.getEntity()))
			e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void mine(PlayerInteractEvent.LeftClickBlock e) {
		if (active(e.getEntity()))
			e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void useBlock(PlayerInteractEvent.RightClickBlock e) {
		if (active(e.getEntity())) {
			e.setCanceled(true);
			e.setCancellationResult(InteractionResult.FAIL);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void useItem(PlayerInteractEvent.RightClickItem e) {
		if (active(e.getEntity())) {
			e.setCanceled(true);
			e.setCancellationResult(InteractionResult.FAIL);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void useEntity(PlayerInteractEvent.EntityInteract e) {
		if (active(e.getEntity())) {
			e.setCanceled(true);
			e.setCancellationResult(InteractionResult.FAIL);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void useEntityAt(PlayerInteractEvent.EntityInteractSpecific e) {
		if (active(e.getEntity())) {
			e.setCanceled(true);
			e.setCancellationResult(InteractionResult.FAIL);
		}
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
		if (e.getEntity() instanceof ServerPlayer p) {
			stop(p);
			STATES.remove(p);
		}
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent e) {
		if (e.getEntity() instanceof ServerPlayer p && state(p).enabled)
			stop(p);
	}

	@SubscribeEvent
	public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
		if (e.getEntity() instanceof ServerPlayer p)
			stop(p);
	}

	@SubscribeEvent
	public static void clone(PlayerEvent.Clone e) {
		if (e.getOriginal() instanceof ServerPlayer p)
			save(p);
		e.getEntity().getPersistentData().m_128365_(KEY,
				e.getOriginal().getPersistentData().m_128469_(KEY).m_6426_());
		STATES.remove(e.getOriginal());
		STATES.remove(e.getEntity());
	}

	/**
	 * Target is sent as an entity id, or -1 when there is no target or it cannot be found in the
	 * level.
	 */
	public static void sync(ServerPlayer p) {
		State s = state(p);
		CompoundTag n = new CompoundTag();
		n.m_128362_("Player", p.m_20148_());
		n.m_128405_("Entity", p.m_19879_());
		n.m_128359_("Dimension", p.m_9236_().m_46472_().m_135782_().toString());
		n.m_128356_("Sequence", ++sequence);
		n.m_128356_("Now", now(p));
		n.m_128379_("Available", eligible(p) || hasStoredItems(p));
		n.m_128379_("Eligible", eligible(p));
		n.m_128379_("Enabled", active(p));
		n.m_128379_("Automatic", s.automatic());
		n.m_128405_("Action", s.action);
		n.m_128405_("Duration", s.duration);
		n.m_128356_("Start", s.start);
		n.m_128405_("HourPhase", s.hourPhase);
		n.m_128356_("HourStart", s.hourStart);
		n.m_128405_("Target", s.target == null
				? -1
				: p.m_284548_().m_8791_(s.target) == null ? -1
						: p.m_284548_().m_8791_(s.target).m_19879_());
		n.m_128405_("HourDuration", s.hourDuration);
		n.m_128405_("HourLoops", s.hourLoops);
		n.m_128347_("CX", s.hourCenter.f_82479_);
		n.m_128347_("CY", s.hourCenter.f_82480_);
		n.m_128347_("CZ", s.hourCenter.f_82481_);
		n.m_128347_("AX", s.hourAxis.f_82479_);
		n.m_128347_("AY", s.hourAxis.f_82480_);
		n.m_128347_("AZ", s.hourAxis.f_82481_);
		n.m_128347_("X", s.hour.f_82479_);
		n.m_128347_("Y", s.hour.f_82480_);
		n.m_128347_("Z", s.hour.f_82481_);
		n.m_128347_("DX", s.direction.f_82479_);
		n.m_128347_("DY", s.direction.f_82480_);
		n.m_128347_("DZ", s.direction.f_82481_);
		n.m_128405_("Combo", s.combo);
		n.m_128405_("Stacks", s.echoes.stacks());
		n.m_128405_("Pending", s.echoes.pending());
		n.m_128365_("Echoes", s.volley.snapshot());
		ClockmakerTimeStopRuntime.snapshot(p, n);
		// Send to the player and to anyone in the same level within 128 blocks
		for (ServerPlayer viewer : p.m_284548_().m_6907_())
			if (viewer == p || viewer.m_20280_(p) < 16384)
				LibraryNetwork.sendToPlayer(viewer, new ClockmakerSnapshot(n));
	}

	private ClockmakerRuntime() {
	}
}
