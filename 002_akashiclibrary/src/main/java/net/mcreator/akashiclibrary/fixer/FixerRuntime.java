/*
 * Runs a server-side combat mode for players: it keeps per-player `State` in a weak map, turns key
 * inputs from `cast` into timed `Action`s, and plays them out frame by frame in the player tick.
 * `cast` and the Forge event handlers change state, `advance` and `advanceFrame` walk each
 * action's frames and call `impact` for hits and `move` for dashes, and `sync` and `fx` broadcast
 * NBT snapshots to nearby players. While the mode is active, the event handlers cancel vanilla
 * attacks, mining, item use and foreign gun shots. Cooldowns and stance go into the player's
 * persistent data through `save`, and `state` reads them back when it first builds a player's
 * state.
 */
package net.mcreator.akashiclibrary.fixer;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.event.common.GunShootEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;
import com.tacz.guns.util.AttachmentDataUtils;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.mcreator.akashiclibrary.astro.AstroRuntime;
import net.mcreator.akashiclibrary.chef.ChefParties;
import net.mcreator.akashiclibrary.combat.AttackCadence;
import net.mcreator.akashiclibrary.gambler.CardProjectile;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.gunslinger.GunslingerReload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.profession.LibraryTechBuilds;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class FixerRuntime {
	public static final String EQUIPMENT = "akashic_library_fixer_weapon";
	/**
	 * Tag key under the player's persistent data that holds the four cooldowns and the stance; the
	 * loadout itself goes under a separate key.
	 */
	public static final String KEY = "akashic_fixer_v1";
	/**
	 * Weak keys let an entry drop once its player object is unreachable; login, logout and clone
	 * also remove entries so state is rebuilt from persistent data.
	 */
	private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();
	/**
	 * One counter serves both for session ids and for the `Sequence` number in each `sync`
	 * snapshot, so every value it hands out is larger than all earlier ones.
	 */
	private static final AtomicLong SEQUENCES = new AtomicLong();

	public static final class State {
		public boolean enabled;
		public boolean evaded;
		public boolean aiming;
		public long aimUntil;
		public int meter;
		public int combo;
		public int stance;
		/**
		 * Each new State takes a fresh number, and `stop` takes another, so a session value
		 * changes whenever the mode is turned off.
		 */
		public long session = SEQUENCES.incrementAndGet();
		public long nextAttack;
		public long nextDodge;
		public long nextHeavy;
		public long nextFury;
		public long toggle;
		public long notice;
		public long counterUntil;
		public long drawUntil;
		/**
		 * One reload holder per gun variant, indexed 0 and 1 like the loadout's gun variants.
		 */
		public final GunslingerReload[] stowedReload = new GunslingerReload[]{new GunslingerReload(), new GunslingerReload()};
		public FixerLoadout loadout;
		public final FixerGunMagazine.State magazine = new FixerGunMagazine.State();
		public SimpleContainer equipment;
		public final Set<Entity> projectiles = new HashSet<>();
		public Action action;

		/**
		 * Before checking, this removes each tracked projectile for which `m_213877_` is true, so
		 * only live projectiles keep the player busy.
		 */
		public boolean busy() {
			projectiles.removeIf(Entity::m_213877_);
			return action != null || magazine.busy() || !projectiles.isEmpty();
		}

		private String signature = "";
	}

	public static final class Action {
		public int form, gunVariant, rangaVariant, durandalVariant;
		public final long start;
		public long end;
		public final boolean fury;
		public final UUID target;
		public final Vec3 direction;
		public final float power;
		public double rate = 1.0;
		/**
		 * Per-stage switches and rate divisors for a fury action; the constructor enables all ten
		 * stages at rate 1.0.
		 */
		public boolean[] stages = new boolean[10];
		public double[] stageRates = new double[10];
		/**
		 * Maps ticks since `start` onto the base frame timeline. A normal action scales elapsed
		 * time by `rate`: start 100, rate 1.5 and now 104 give floor(4 × 1.5) = 6. A fury action
		 * walks the enabled stages, each lasting ceil(base / stageRate) ticks. A stage of 8 base
		 * ticks at rate 2 takes 4 ticks, so 5 elapsed ticks land 1 tick into the next enabled
		 * stage. Disabled stages take no time, and past the last stage the age stays at
		 * `furyDuration()`.
		 */
		public int age(long now) {
			if (!fury) return (int) Math.floor((now - start) * rate);
			long elapsed = now - start;
			for (int stage = 0; stage < stages.length; stage++) {
				if (!stages[stage]) continue;
				int duration = (int) Math.ceil(FixerForms.FURY_DURATIONS[stage] / stageRates[stage]);
				if (elapsed < duration) return FixerForms.furyStart(stage) + (int) Math.floor(elapsed * stageRates[stage]);
				elapsed -= duration;
			}
			return FixerForms.furyDuration();
		}

		/**
		 * Real length in ticks, built from the same per-stage ceil(base / rate) sums as `age`, so
		 * the action ends once `age` reaches the end of the base timeline.
		 */
		public int duration() {
			if (!fury) return AttackCadence.duration(FixerForms.DURATIONS[form], rate);
			int duration = 0;
			for (int stage = 0; stage < stages.length; stage++)
				if (stages[stage]) duration += (int) Math.ceil(FixerForms.FURY_DURATIONS[stage] / stageRates[stage]);
			return duration;
		}

		public final Set<String> gunEnchanted = new HashSet<>();
		public boolean credited;
		/**
		 * Index of the fury step whose form is applied; -1 means no step has started yet, and
		 * `impact` reads it as step 0.
		 */
		public int lastStep = -1;
		/**
		 * Highest base frame that `advance` has already run, so each frame runs once even when
		 * several pass in one tick.
		 */
		private int processedAge = -1;
		/**
		 * Contact keys already struck: the hit index for normal actions, and step × 10 + hit for
		 * fury steps.
		 */
		private final Set<Integer> processed = new HashSet<>();

		Action(int form, long start, boolean fury, LivingEntity target, Vec3 direction, float power, int gunVariant) {
			Arrays.fill(stages, true);
			Arrays.fill(stageRates, 1.0);
			this.gunVariant = gunVariant;
			this.form = form;
			this.start = start;
			this.fury = fury;
			// This end uses the unscaled length; `cast` replaces it with `duration()` once the
			// rate is known.
			this.end = start + (fury ? FixerForms.furyDuration() : FixerForms.DURATIONS[form]);
			this.target = target == null ? null : target.m_20148_();
			this.direction = direction;
			this.power = power;
		}
	}

	/**
	 * Builds state lazily on first use. Each loadout slot gets a listener that saves and syncs on
	 * every change. The four cooldowns and the stance come from the KEY tag, and the stance is
	 * clamped into 0..3, so a stored 7 becomes 3.
	 */
	public static State state(ServerPlayer p) {
		return STATES.computeIfAbsent(p, k -> {
			State s = new State();
			s.loadout = new FixerLoadout(p);
			s.equipment = s.loadout.slots[0];
			for (SimpleContainer slot : s.loadout.slots) slot.m_19164_(c -> { save(p); sync(p); });
			CompoundTag n = p.getPersistentData().m_128469_(KEY);
			s.nextAttack = n.m_128454_("Attack");
			s.nextDodge = n.m_128454_("Dodge");
			s.nextHeavy = n.m_128454_("Heavy");
			s.nextFury = n.m_128454_("Fury");
			s.stance = Math.max(0, Math.min(3, n.m_128451_("Stance")));
			return s;
		});
	}

	/**
	 * Writes the loadout and a fresh KEY tag. `state`, `clone` and `open` depend on these two keys
	 * staying the same.
	 */
	public static void save(ServerPlayer p) {
		State s = state(p);
		p.getPersistentData().m_128365_("akashic_library_fixer_loadout_v5", s.loadout.save());
		CompoundTag n = new CompoundTag();
		n.m_128356_("Attack", s.nextAttack);
		n.m_128356_("Dodge", s.nextDodge);
		n.m_128356_("Heavy", s.nextHeavy);
		n.m_128356_("Fury", s.nextFury);
		n.m_128405_("Stance", s.stance);
		p.getPersistentData().m_128365_(KEY, n);
	}

	/**
	 * Opens the equipment menu over the loadout's slot containers. It first cancels stowed
	 * reloads, restores the mounted gun and drops to stance 0, so the menu is built from the
	 * loadout after `FixerNativeGun.restore` has run.
	 */
	public static void open(ServerPlayer p) {
		State s = state(p);
		// Players who are no longer eligible can still open the menu while their loadout holds
		// items. Nothing opens if `p.f_36096_` differs from `p.f_36095_`.
		if ((!eligible(p) && s.loadout.isEmpty()) || p.f_36096_ != p.f_36095_) return;
		FixerStowedReload.cancel(p);
		FixerNativeGun.restore(p);
		s.stance = 0;
		save(p);
		sync(p);
		NetworkHooks.openScreen(p, new SimpleMenuProvider((id, inv, player) -> new FixerEquipmentMenu(id, inv, s.loadout.slots), Component.m_237113_("해결사 · 무기 장착")));
	}

	public static boolean eligible(Player p) {
		return p != null && LibraryTechBuilds.identify(p) == 13;
	}

	/**
	 * True only for an enabled, eligible player whose loadout has a ready weapon or who has a gun
	 * mounted, and who passes the five entity checks on `p`; most handlers gate on this.
	 */
	public static boolean active(Player p) {
		return p instanceof ServerPlayer s && state(s).enabled && eligible(p)
				&& (state(s).loadout.anyReady() || FixerNativeGun.mounted(s))
				&& p.m_6084_() && !p.m_5833_() && !p.m_20159_() && !p.m_5803_() && !p.m_21255_();
	}

	/**
	 * Counts an item as utility if AstroRuntime says so, or if it is not empty and its use
	 * animation is DRINK.
	 */
	public static boolean utility(ItemStack item) {
		return AstroRuntime.utility(item) || !item.m_41619_() && item.m_41780_() == UseAnim.DRINK;
	}

	/**
	 * A target must pass `CardProjectile.canTarget`, and another server player is excluded when
	 * `ChefParties` reports the same party.
	 */
	public static boolean enemy(ServerPlayer p, Entity entity) {
		return CardProjectile.canTarget(p, entity) && (!(entity instanceof ServerPlayer other) || !ChefParties.same(p.m_20148_(), other.m_20148_()));
	}

	/**
	 * Flips the mode on or off. A 10-tick debounce in `s.toggle` means a second toggle within 10
	 * ticks returns false.
	 */
	public static boolean toggle(ServerPlayer p) {
		State s = state(p);
		long now = p.m_9236_().m_46467_();
		if (!eligible(p) || !p.m_6084_() || p.m_5833_() || now < s.toggle) return false;
		s.toggle = now + 10;
		if (s.enabled) { stop(p); return true; }
		if (!s.loadout.anyReady()) { notice(p, "G 메뉴에서 근접 공통 무기·권총·범용 총기을 장착하세요."); return false; }
		s.enabled = true;
		s.action = null;
		s.combo = 0;
		s.meter = 0;
		s.drawUntil = 0;
		s.counterUntil = 0;
		p.m_5810_();
		// Gun stances remount their gun: stance 3 mounts slot argument 2 and stance 2 mounts 1. If
		// mounting fails, the player falls back to stance 0 instead of staying in a gun stance
		// with no gun.
		if (s.stance >= 2 && !FixerNativeGun.mount(p, s.stance == 3 ? 2 : 1)) s.stance = 0;
		notice(p, "해결사 ON · 1 근접 / 2 창 / 3 권총 / 4 범용 총기");
		sync(p);
		return true;
	}

	public static void stop(ServerPlayer p) {
		State s = state(p);
		FixerStowedReload.cancel(p);
		FixerNativeGun.restore(p);
		FixerGunMagazine.cancel(p);
		s.aiming = false;
		IGunOperator.fromLivingEntity(p).aim(false);
		s.session = SEQUENCES.incrementAndGet();
		s.enabled = false;
		s.action = null;
		s.combo = 0;
		s.meter = 0;
		s.drawUntil = 0;
		s.counterUntil = 0;
		save(p);
		sync(p);
	}

	/**
	 * Action-bar messages are limited to one per 10 ticks, and messages sent in between are
	 * dropped rather than queued.
	 */
	private static void notice(ServerPlayer p, String text) {
		State s = state(p);
		long now = p.m_9236_().m_46467_();
		if (now < s.notice) return;
		s.notice = now + 10;
		p.m_5661_(Component.m_237113_(text), true);
	}

	/**
	 * Refuses a NaN or infinite mana value as well as too little mana. On success it subtracts the
	 * cost and sends the new mana to the client right away.
	 */
	private static boolean pay(ServerPlayer p, int cost) {
		MagicData data = MagicData.getPlayerMagicData(p);
		float mana = data.getMana();
		if (!Float.isFinite(mana) || mana < cost) {
			notice(p, "마나가 부족합니다.");
			return false;
		}
		data.setMana(mana - cost);
		PacketDistributor.sendToPlayer(p, new SyncManaPacket(data));
		return true;
	}

	/**
	 * Casts a ray from the eye along the look vector for `reach` blocks and cuts it at the first
	 * block collider. Among enemies in the ray's box grown by .45, it tests each one's hitbox
	 * grown by .35 and keeps the one whose hit point is closest by squared distance; it returns
	 * null if none is hit.
	 */
	public static LivingEntity aim(ServerPlayer p, double reach) {
		Vec3 start = p.m_146892_();
		Vec3 end = start.m_82549_(p.m_20154_().m_82490_(reach));
		BlockHitResult wall = p.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
		if (wall.m_6662_() != HitResult.Type.MISS) end = wall.m_82450_();
		LivingEntity result = null;
		// Starting at the squared length of the cut ray means only hits short of a wall or the
		// reach limit can be kept.
		double nearest = start.m_82557_(end);
		for (LivingEntity e : p.m_9236_().m_6443_(LivingEntity.class, new AABB(start, end).m_82400_(.45), t -> enemy(p, t))) {
			var hit = e.m_20191_().m_82400_(.35).m_82371_(start, end);
			if (hit.isPresent() && start.m_82557_(hit.get()) < nearest) {
				result = e;
				nearest = start.m_82557_(hit.get());
			}
		}
		return result;
	}

	/**
	 * Flattens a vector onto the horizontal plane and normalizes it; a near-vertical vector
	 * (squared flat length under .001) falls back to +Z so callers never get a zero direction.
	 */
	private static Vec3 horizontal(Vec3 v) {
		Vec3 flat = new Vec3(v.f_82479_, 0, v.f_82481_);
		return flat.m_82556_() < .001 ? new Vec3(0, 0, 1) : flat.m_82541_();
	}

	/**
	 * Picks the form for a plain attack. Stance 1 always gives 4 and gun stances give 6. Otherwise
	 * an open counter window gives 3 and an open draw window gives 5, each only if ready. After
	 * that the MELEE list is rotated from `combo`.
	 */
	public static int choose(ServerPlayer p, LivingEntity target) {
		State s = state(p);
		if (s.stance == 1) return 4;
		if (s.stance >= 2) return 6;
		long now = p.m_9236_().m_46467_();
		if (now < s.counterUntil && ready(p, 3)) return 3;
		if (now < s.drawUntil && ready(p, 5)) return 5;
		// The rotation tries each MELEE entry once, starting at `combo` and wrapping. With 3
		// entries and combo 2, it tries indices 2, 0 and 1, stores the first ready index and
		// returns -1 if none is ready.
		for (int i = 0; i < FixerForms.MELEE.length; i++) {
			int index = (s.combo + i) % FixerForms.MELEE.length;
			int form = FixerForms.MELEE[index];
			if (ready(p, form)) {
				s.combo = index;
				return form;
			}
		}
		return -1;
	}

	public static int[] frames(Action a) {
		return a.form == 6 ? new int[]{0} : FixerForms.HITS[a.form];
	}

	public static String stanceName(int stance) { return stance == 1 ? "창" : stance == 2 ? "권총" : stance == 3 ? "범용 총기" : "근접"; }

	/**
	 * Input codes accepted by `cast`: 1 and 4 start attacks, 5, 6, 7 and 14 switch stance, and 13
	 * drops back to stance 0.
	 */
	public static boolean acceptsInput(int input) {
		return input == 1 || input == 4 || input == 5 || input == 6 || input == 7 || input == 14 || input == 13;
	}

	/**
	 * Entry point for player inputs. `forward` and `side` are movement signs in -1..1. Returns
	 * true when the input changed state, and false when a gate, cooldown, missing weapon or lack
	 * of mana rejects it.
	 */
	public static boolean cast(ServerPlayer p, int input, int forward, int side) {
		// Input 13 is handled before the active and menu checks, so stance can be reset even while
		// the mode is off, but only with no movement input.
		if (input == 13) {
			if (p == null || forward != 0 || side != 0) return false;
			FixerNativeGun.restore(p);
			state(p).stance = 0;
			save(p);
			sync(p);
			return true;
		}
		if (!acceptsInput(input) || !active(p) || p.f_36096_ != p.f_36095_ || p.m_6117_() || Math.abs(forward) > 1 || Math.abs(side) > 1) return false;
		State s = state(p);
		long now = p.m_9236_().m_46467_();
		FixerConfig.Values c = FixerConfig.get();
		// A finished action that has not been cleaned up yet gets its last frames run and is
		// cleared, so it does not block the busy check further down.
		if ((input == 1 || input == 4) && s.action != null && now >= s.action.end) advance(p, s, now);
		if (input >= 8 && input != 14) return false;
		if (input >= 5) {
			if (forward != 0 || side != 0) return false;
			FixerGunMagazine.cancel(p);
			s.action = null;
			s.aiming = false;
			IGunOperator.fromLivingEntity(p).aim(false);
			// Stance inputs map 5 → 0, 6 → 1, 7 → 2 and 14 → 3. Any pending magazine work, action
			// and aim are dropped first so nothing carries over into the new stance.
			int next = input == 5 ? 0 : input == 6 ? 1 : input == 7 ? 2 : 3;
			FixerNativeGun.restore(p);
			s.stance = next;
			// A gun stance that cannot mount its gun falls back to stance 0 and tells the player
			// to fill the slot.
			if (next >= 2 && !FixerNativeGun.mount(p, next == 3 ? 2 : 1)) {
				s.stance = 0;
				notice(p, "G 장착창에 해당 총을 넣어 주세요.");
			}
			save(p);
			sync(p);
			return true;
		}
		if (s.stance >= 2) return false;
		if (s.magazine.busy()) return false;
		if (input == 2 && s.stance >= 2) return false;
		// Heavy input counts as a heavy attack only in stance 0; in stance 1 it becomes a plain
		// attack, which `choose` turns into form 4.
		if (input == 4 && s.stance != 0) input = 1;
		// While an action runs, a new one is refused.
		if (s.action != null && now < s.action.end
				&& (input != 2 || s.action.fury || s.action.form == 9 || now < s.action.start + 6)) return false;
		if (input != 2 && now < s.nextAttack) return false;
		LivingEntity target = aim(p, c.rangedReach);
		int form;
		if (input == 2) {
			if (now < s.nextDodge || !p.m_20096_()) return false;
			form = 9;
		} else if (input == 4) {
			if (now < s.nextHeavy) return false;
			form = 8;
		} else {
			form = choose(p, target);
		}
		if (form != 9 && (form < 0 || !ready(p, form))) {
			notice(p, "해당 모드의 장착칸에 무기를 넣어 주세요.");
			return false;
		}
		int manaCost = FixerManaCost.forInput(input, c.dodgeMana, c.heavyMana);
		// The gun form never spends mana.
		if (form != 6 && manaCost > 0 && !pay(p, manaCost)) return false;
		Vec3 facing = horizontal(p.m_20154_());
		Vec3 direction = facing;
		if (input == 2) {
			if (forward == 0 && side == 0) forward = -1;
			direction = horizontal(facing.m_82490_(forward).m_82549_(facing.m_82537_(new Vec3(0, 1, 0)).m_82490_(side)));
			s.nextDodge = now + c.dodgeCooldown;
			s.evaded = false;
			s.drawUntil = now + 36;
		}
		if (input == 4) s.nextHeavy = now + c.heavyCooldown;
		if (input == 1) {
			// `choose` already stored the index it used, so this step makes the next press start
			// from the following MELEE entry. Attacking also closes the draw and counter windows.
			s.combo = (s.combo + 1) % FixerForms.MELEE.length;
			s.drawUntil = 0;
			s.counterUntil = 0;
		}
		s.action = new Action(form, now, false, target, direction, 1F, s.stance == 3 ? 1 : 0);
		// Variant 1 is used when its weapon is ready and either variant 0 is not ready or a coin
		// flip picks it.
		s.action.rangaVariant = s.loadout.ready(2, 1) && (!s.loadout.ready(2, 0) || p.m_217043_().m_188499_()) ? 1 : 0;
		s.action.durandalVariant = p.m_217043_().m_188499_() ? 1 : 0;
		if (form != 9) s.action.rate = formRate(p, form, variant(s.action));
		// The gun form uses its base duration as its rate.
		if (form == 6) s.action.rate = FixerForms.DURATIONS[form];
		// The end and the attack cooldown both use the rate-scaled length, so the next attack can
		// start only once this action has ended.
		s.action.end = now + s.action.duration();
		s.nextAttack = s.action.end;
		save(p);
		sync(p);
		if (form == 6) advance(p, s, now);
		return true;
	}

	/**
	 * Returns the gun to aim with, or an empty stack. This needs an active gun stance,
	 * `p.m_6117_()` false, and either no action or a non-fury form-6 action. Stance 3 reads gun
	 * variant 1 and stance 2 reads variant 0.
	 */
	public static ItemStack aimGun(ServerPlayer p) {
		State s = state(p);
		return active(p) && s.stance >= 2 && !p.m_6117_() && (s.action == null || !s.action.fury && s.action.form == 6)
				? s.loadout.container(6, s.stance == 3 ? 1 : 0, false).m_8020_(0) : ItemStack.f_41583_;
	}

	/**
	 * Builds a new attachment cache on every call from the aim gun's data; it returns null when
	 * the stack is not a gun or its gun id has no common index.
	 */
	public static AttachmentCacheProperty aimCache(ServerPlayer p) {
		ItemStack stack = aimGun(p);
		IGun gun = IGun.getIGunOrNull(stack);
		if (gun == null) return null;
		CommonGunIndex index = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null);
		if (index == null) return null;
		AttachmentCacheProperty cache = new AttachmentCacheProperty();
		cache.eval(stack, index.getGunData());
		return cache;
	}

	/**
	 * Form 9 needs no weapon, form 2 accepts either variant, and form 6 reads variant 1 only in
	 * stance 3; every other form checks variant 0.
	 */
	public static boolean ready(ServerPlayer p, int form) {
		State s = state(p);
		if (form == 9) return true;
		if (form == 2) return s.loadout.ready(form, 0) || s.loadout.ready(form, 1);
		return s.loadout.ready(form, form == 6 && s.stance == 3 ? 1 : 0);
	}

	public static int variant(Action a) {
		return a.form == 6 ? a.gunVariant : a.form == 2 ? a.rangaVariant : 0;
	}

	/**
	 * For form 1, even hit indices use the off-hand container: hits 0, 2 and 4 use it, and hits 1
	 * and 3 use the main one.
	 */
	public static SimpleContainer equipment(ServerPlayer p, Action a, int hit) {
		boolean off = a.form == 1 && hit % 2 == 0;
		return state(p).loadout.container(a.form, variant(a), off);
	}

	/**
	 * Guns get their speed as 20000 / shoot interval, with the interval clamped to at least 1. An
	 * interval of 100 gives 200, and an unknown gun id gives 0. Other weapons read attribute
	 * `f_22283_`. Both then go through `AttackCadence.rate` with 1.6.
	 */
	public static double speedRate(ServerPlayer p, ItemStack weapon) {
		IGun gun = IGun.getIGunOrNull(weapon);
		double speed;
		if (gun != null) {
			CommonGunIndex index = TimelessAPI.getCommonGunIndex(gun.getGunId(weapon)).orElse(null);
			speed = index == null ? 0 : 20000D / Math.max(1L, index.getGunData().getShootInterval(p, gun.getFireMode(weapon), weapon));
		} else speed = GamblerWeapons.attribute(p, weapon, Attributes.f_22283_);
		return AttackCadence.rate(speed, 1.6D);
	}

	/**
	 * The rate comes from the first item of the form's main container.
	 */
	public static double formRate(ServerPlayer p, int form, int variant) {
		return speedRate(p, state(p).loadout.container(form, variant, false).m_8020_(0));
	}

	/**
	 * Base damage is the gun's damage with attachments times its bullet count (at least 1), or the
	 * melee weapon damage from `FixerDamageScaling`. Dex and tech bonuses are added, then the form
	 * budget multiplier and, for fury, the fury multiplier apply. With base 6, dex 10 at 0.2 per
	 * point and multiplier 1.5, the result is (6 + 2) × 1.5 = 12.
	 */
	public static float power(ServerPlayer p, Action a, ItemStack weapon) {
		FixerConfig.Values c = FixerConfig.get();
		IGun gun = IGun.getIGunOrNull(weapon);
		double damage;
		if (gun != null) {
			CommonGunIndex index = TimelessAPI.getCommonGunIndex(gun.getGunId(weapon)).orElse(null);
			damage = index == null ? 0
					: AttachmentDataUtils.getDamageWithAttachment(weapon, index.getGunData())
							* Math.max(1, index.getBulletData().getBulletAmount());
		} else {
			damage = FixerDamageScaling.weaponDamage(p, weapon);
		}
		damage += c.dexterityDamage * LibraryStatsHelper.getEffectiveStatValue(p, "dex")
				+ c.techDamage * LibraryStatsHelper.getEffectiveStatValue(p, "tech");
		damage *= FixerDamageBudget.multiplier(c, a.form, variant(a));
		if (a.fury) damage *= c.furyMultiplier;
		// Clamping turns a negative result into 0 and caps an overflow at Float.MAX_VALUE before
		// the float cast.
		return (float) Math.max(0, Math.min(Float.MAX_VALUE, damage));
	}

	/**
	 * Line of sight counts block colliders only; fluids do not block.
	 */
	private static boolean visible(ServerPlayer p, Vec3 a, Vec3 b) {
		return p.m_9236_().m_45547_(new ClipContext(a, b, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)).m_6662_() == HitResult.Type.MISS;
	}

	/**
	 * Sets a horizontal velocity of length `speed` along `direction` and keeps the current
	 * vertical velocity. It returns early if `p.m_20096_()` is false or if `p.m_20159_()` or
	 * `p.m_21255_()` is true.
	 */
	private static void move(ServerPlayer p, Vec3 direction, double speed) {
		if (!p.m_20096_() || p.m_20159_() || p.m_21255_()) return;
		Vec3 delta = horizontal(direction).m_82490_(speed);
		// Two world checks gate the dash: one on the block one step ahead along the signs of the
		// delta, one on the player's box shifted by the delta. If either fails, the move is
		// dropped.
		if (!p.m_9236_().m_46805_(p.m_20183_().m_7918_((int) Math.signum(delta.f_82479_), 0, (int) Math.signum(delta.f_82481_)))
				|| !p.m_9236_().m_45756_(p, p.m_20191_().m_82386_(delta.f_82479_, 0, delta.f_82481_))) return;
		// The velocity is also sent through `p.f_8906_` as a motion packet, so the player's own
		// client applies the dash.
		p.m_20334_(delta.f_82479_, p.m_20184_().f_82480_, delta.f_82481_);
		p.f_19864_ = true;
		p.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(p));
	}

	static boolean hurt(ServerPlayer p, LivingEntity target, float amount, boolean ranged, int slot, double bonusScale) {
		// Clear the target's damage immunity for this strike, then keep the larger value.
		int immunity = target.f_19802_;
		target.f_19802_ = 0;
		try {
			SimpleContainer equipment = state(p).loadout.slots[slot];
			float before = target.m_21223_() + target.m_6103_();
			GamblerAttackContext.run(p, equipment, amount,
					GamblerWeapons.attribute(p, equipment.m_8020_(0), Attributes.f_22283_), true,
					() -> FixerDamageScaling.run(p, bonusScale, () -> p.m_5706_(target)));
			// Success means the sum of the two target values read before the attack has dropped,
			// so a canceled or fully absorbed hit reports false.
			return target.m_21223_() + target.m_6103_() < before;
		} finally {
			// Taking the larger value means the strike never shortens immunity the target already
			// had, while keeping any immunity the hit itself set.
			target.f_19802_ = Math.max(immunity, target.f_19802_);
		}
	}

	/**
	 * Resolves the stored target UUID in the player's level and returns null if the entity is
	 * gone, is not living or no longer passes `enemy`.
	 */
	private static LivingEntity locked(ServerPlayer p, Action a) {
		if (a.target == null) return null;
		Entity entity = p.m_284548_().m_8791_(a.target);
		return entity instanceof LivingEntity living && enemy(p, living) ? living : null;
	}

	/**
	 * Applies one contact of the current action. It returns at once if the action's weapon is no
	 * longer ready. Melee forms sweep nearby enemies, and the gun form delegates to
	 * `FixerGunCombat.fire`.
	 */
	private static void impact(ServerPlayer p, Action a, int hitIndex) {
		if (!state(p).loadout.ready(a.form, variant(a))) return;
		Vec3 from = p.m_146892_();
		Vec3 direction = p.m_20154_();
		// Fury hits only the locked target and aims from the eye at its box center instead of
		// along the look vector.
		LivingEntity locked = a.fury ? locked(p, a) : null;
		if (a.fury && locked != null) direction = locked.m_20191_().m_82399_().m_82546_(from).m_82541_();
		boolean gun = a.form == 6;
		int hits = 0;
		int step = a.fury ? Math.max(0, a.lastStep) : 0;
		// The contact count splits the action's power between hits through
		// `FixerDamageBudget.share`. Fury uses the hit count of its current step; other forms use
		// their frame count, with a minimum of 1.
		int contacts = a.fury ? FixerForms.FURY_HITS[step].length : Math.max(1, frames(a).length);
		float amount = (float) (power(p, a, equipment(p, a, hitIndex).m_8020_(0))
				* FixerDamageBudget.share(a.form, hitIndex, contacts));
		if (!gun) {
			double reach = FixerForms.meleeReach(a.form);
			// Minimum cosine between the facing and the direction to a target: −.1 lets form 8
			// reach slightly behind the side, .25 widens form 1, and .55 narrows the rest.
			double dot = a.form == 8 ? -.1 : a.form == 1 ? .25 : .55;
			for (LivingEntity target : p.m_9236_().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(reach), t -> enemy(p, t))) {
				if (a.fury && target != locked) continue;
				Vec3 center = target.m_20191_().m_82399_();
				Vec3 delta = center.m_82546_(from);
				if (delta.m_82556_() > reach * reach || direction.m_82526_(delta.m_82541_()) < dot || !visible(p, from, center)) continue;
				int at = FixerLoadout.slot(a.form, variant(a), a.form == 1 && hitIndex % 2 == 0);
				FixerClash.strike(p, a, target, amount, hitIndex, at);
				// A single contact stops after 12 struck targets.
				if (++hits >= 12) break;
			}
			fx(p, a.form == 8 ? 3 : 2, a.form, hitIndex, from.m_82549_(direction.m_82490_(1.4)), from.m_82549_(direction.m_82490_(3.0)));
			sound(p, a.form == 8 ? SoundEvents.f_11668_ : SoundEvents.f_12317_, a.form == 8 ? .35F : .7F, a.form == 8 ? .7F : 1.15F);
			return;
		}
		// The gun effect is sent only when `fire` reports a shot.
		if (FixerGunCombat.fire(p, a, hitIndex, direction, amount))
			fx(p, 1, a.form, hitIndex, a.gunVariant, from, from.m_82549_(direction.m_82490_(1.4)));
	}

	static void credit(ServerPlayer p, Action a) {
		if (a.fury || a.credited) return;
		a.credited = true;
	}

	/**
	 * Reads `state(p).action.form`, so it must only be called while an action is set.
	 */
	static void clashEffect(ServerPlayer p, LivingEntity attacker) {
		Vec3 from = p.m_146892_();
		Vec3 toward = attacker.m_20191_().m_82399_().m_82546_(from).m_82541_();
		fx(p, 5, state(p).action.form, from.m_82549_(toward.m_82490_(.9)), from.m_82549_(toward.m_82490_(1.5)));
		sound(p, SoundEvents.f_11668_, .3F, 1.8F);
		sound(p, SoundEvents.f_12346_, .55F, 1.3F);
	}

	/**
	 * Catches the action up to its current age and runs every frame not yet run, in order. The age
	 * is capped at the last base frame because frame tables are indexed on the base timeline.
	 */
	private static void advance(ServerPlayer p, State s, long now) {
		Action a = s.action;
		if (a == null) return;
		int until = Math.min((a.fury ? FixerForms.furyDuration() : FixerForms.DURATIONS[a.form]) - 1, a.age(now));
		// The loop stops as soon as a frame replaces or clears the action, for example when a fury
		// target is lost, so no later frames run on a stale action.
		for (int age = a.processedAge + 1; age <= until && s.action == a; age++) {
			a.processedAge = age;
			advanceFrame(p, s, now, age);
		}
		// The action is cleared only at `end`, which can come after the last base frame when the
		// rate is below 1.
		if (s.action == a && now >= a.end) {
			s.action = null;
			sync(p);
		}
	}

	/**
	 * Runs one base frame. Fury frames resolve their step, check the target and strike that step's
	 * contacts. Normal frames run movement for the form and strike each frame-table hit whose
	 * frame has been reached.
	 */
	private static void advanceFrame(ServerPlayer p, State s, long now, int age) {
		Action a = s.action;
		if (a == null) return;
		if (a.fury) {
			int scheduled = FixerForms.furyStep(age);
			if (!a.stages[scheduled]) return;
			LivingEntity target = locked(p, a);
			// Fury ends when the locked target is gone, farther than 14 blocks (squared distance
			// 196) or out of sight.
			if (target == null || p.m_20280_(target) > 196 || !visible(p, p.m_146892_(), target.m_20191_().m_82399_())) { s.action = null; sync(p); return; }
			int step = FixerForms.furyStep(age);
			int local = age - FixerForms.furyStart(step);
			// On entering a new step, the action takes that step's form and gun variant and syncs,
			// so clients switch animation.
			if (step != a.lastStep) { a.lastStep = step; a.form = FixerForms.FURY[step]; a.gunVariant = FixerForms.furyGun(step); sync(p); }
			// Melee steps close in on the target during their first two local frames while the
			// target is more than 2.7 blocks away.
			if (a.form != 6 && local < 2 && p.m_20270_(target) > 2.7) move(p, target.m_20182_().m_82546_(p.m_20182_()), FixerConfig.get().lungeSpeed);
			int[] contacts = FixerForms.FURY_HITS[step];
			// The key step × 10 + hit keeps each contact to one strike even though the condition
			// stays true on later frames; it assumes fewer than 10 hits per step.
			for (int hit = 0; hit < contacts.length; hit++) if (local >= contacts[hit] && a.processed.add(step * 10 + hit)) impact(p, a, hit);
			return;
		}
		// Form 9 only moves, for ages 0 to 3, and never strikes.
		if (a.form == 9) { if (age < 4) move(p, a.direction, FixerConfig.get().dodgeSpeed); return; }
		// Form 4 lunges over ages 2–5 and form 2 over ages 2–4 at 80% speed. Other forms except 6
		// and 8 take a small 0.12 step at age 2.
		if ((a.form == 4 && age >= 2 && age <= 5) || (a.form == 2 && age >= 2 && age <= 4))
			move(p, a.direction, FixerConfig.get().lungeSpeed * (a.form == 2 ? .8 : 1));
		else if (age == 2 && a.form != 6 && a.form != 8) move(p, a.direction, .12);
		int[] frames = frames(a);
		for (int n = 0; n < frames.length; n++) if (age >= frames[n] && a.processed.add(n)) impact(p, a, n);
	}

	/**
	 * Per-player upkeep at the END phase on the server. It runs loadout refill and gun helper
	 * ticks, updates aim, shuts down an inactive player, ticks the loadout weapons, saves,
	 * advances the action and syncs.
	 */
	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent e) {
		if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p)) return;
		State s = state(p);
		s.loadout.refillRecovery();
		FixerNativeGun.tick(p);
		FixerStowedReload.tick(p);
		// Advances a bolt that canFire started (and a running reload) on the player's tick, as its doc says.
		FixerGunMagazine.tick(p);
		// Aim is owned here only when no native gun is mounted; this is decided before the aim
		// timeout below, so an aim that just expired is still turned off this tick.
		boolean ownedAim = !FixerNativeGun.mounted(p) && (s.enabled || s.aiming);
		// Aim expires past `aimUntil`, when `p.f_36096_` differs from `p.f_36095_`, or when there
		// is no gun to aim.
		if (s.aiming && (p.m_9236_().m_46467_() > s.aimUntil || p.f_36096_ != p.f_36095_ || aimGun(p).m_41619_())) s.aiming = false;
		if (ownedAim) IGunOperator.fromLivingEntity(p).aim(s.aiming);
		// A player who is no longer active is stopped once. Eligible players still get a sync
		// every 100 ticks so clients keep the menu and eligibility flags current.
		if (!active(p)) {
			if (s.enabled || s.action != null) stop(p);
			if (p.f_19797_ % 100 == 0 && eligible(p)) sync(p);
			return;
		}
		long now = p.m_9236_().m_46467_();
		// Each of the three loadout slots has its weapon's `m_41666_` called inside
		// `GamblerAttackContext.run`, so slot items keep ticking while out of hand.
		for (int slot = 0; slot < 3; slot++) {
			SimpleContainer equipment = s.loadout.slots[slot];
			ItemStack weapon = equipment.m_8020_(0);
			if (!weapon.m_41619_()) GamblerAttackContext.run(p, equipment, GamblerWeapons.attribute(p, weapon, Attributes.f_22281_), 1.6, false,
					() -> weapon.m_41666_(p.m_9236_(), p, p.m_150109_().f_35977_, true));
		}
		if (p.f_19797_ % 20 == 0) save(p);
		// Actions advance only when `p.f_36096_` is `p.f_36095_` and `p.m_6117_()` is false;
		// otherwise the running action is dropped.
		if (p.f_36096_ == p.f_36095_ && !p.m_6117_()) advance(p, s, now);
		else if (s.action != null) { s.action = null; sync(p); }
		// The magazine's held flag clears once `heldUntil` has passed.
		if (now > s.magazine.heldUntil) s.magazine.held = false;
		if (p.f_19797_ % 20 == 0) sync(p);
	}

	/**
	 * At HIGHEST priority this cancels one attack during the first 5 ticks of a form-9 action,
	 * once per action, when the source entity passes `enemy`.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void evade(LivingAttackEvent e) {
		if (!(e.getEntity() instanceof ServerPlayer p) || !active(p)) return;
		State s = state(p);
		Action a = s.action;
		long now = p.m_9236_().m_46467_();
		// Damage sources with either of the two DamageTypeTags are never evaded.
		if (a == null || a.form != 9 || s.evaded || now - a.start >= 5
				|| e.getSource().m_269533_(DamageTypeTags.f_268738_) || e.getSource().m_269533_(DamageTypeTags.f_268415_)) return;
		Entity attacker = e.getSource().m_7639_();
		if (attacker == null || !enemy(p, attacker)) return;
		e.setCanceled(true);
		s.evaded = true;
		// A successful evade opens a 30-tick counter window, during which `choose` picks form 3.
		s.counterUntil = now + 30;
		fx(p, 4, 9, p.m_146892_(), p.m_146892_());
		sound(p, SoundEvents.f_11679_, .8F, 1.5F);
		sync(p);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void melee(AttackEntityEvent e) {
		// While active, vanilla attacks are canceled; only Fixer's own strikes go through.
		if (active(e.getEntity()) && !GamblerAttackContext.hitting(e.getEntity())) e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void mine(PlayerInteractEvent.LeftClickBlock e) {
		if (active(e.getEntity())) e.setCanceled(true);
	}

	/**
	 * Item use is canceled only in the gun stances.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void use(PlayerInteractEvent.RightClickItem e) {
		if (active(e.getEntity()) && state((ServerPlayer) e.getEntity()).stance >= 2) e.setCanceled(true);
	}

	/**
	 * In gun stances, item use on blocks is denied unless the player sneaks with a utility item.
	 * Block use is also denied when sneaking, or when the block state's `m_60750_` returns null.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void blockUse(PlayerInteractEvent.RightClickBlock e) {
		if (!active(e.getEntity()) || state((ServerPlayer) e.getEntity()).stance < 2) return;
		// Sneaking with a utility item or a drink keeps normal use.
		boolean utility = e.getEntity().m_6144_() && utility(e.getItemStack());
		if (utility) return;
		e.setUseItem(Event.Result.DENY);
		if (e.getEntity().m_6144_() || e.getLevel().m_8055_(e.getPos()).m_60750_(e.getLevel(), e.getPos()) == null)
			e.setUseBlock(Event.Result.DENY);
	}

	/**
	 * Entity interaction is canceled while active unless the player sneaks.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void entityUse(PlayerInteractEvent.EntityInteract e) {
		if (active(e.getEntity()) && !e.getEntity().m_6144_()) e.setCanceled(true);
	}

	/**
	 * While active, shots from any gun stack that `FixerNativeGun.owns` rejects are canceled, so
	 * only the mounted gun fires.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void gun(GunShootEvent e) {
		if (e.getShooter() instanceof Player p && active(p) && !FixerNativeGun.owns(p, e.getGunItemStack())) e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void gunFire(GunFireEvent e) {
		if (e.getShooter() instanceof Player p && active(p) && !FixerNativeGun.owns(p, e.getGunItemStack())) e.setCanceled(true);
	}

	/**
	 * Drops any state cached for this player object before restoring the gun; the `sync` that
	 * follows then rebuilds state from persistent data.
	 */
	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent e) {
		if (e.getEntity() instanceof ServerPlayer p) {
			STATES.remove(p);
			FixerNativeGun.restore(p);
			sync(p);
		}
	}

	/**
	 * `stop` saves before the entry is removed, so cooldowns and stance persist.
	 */
	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
		if (e.getEntity() instanceof ServerPlayer p) {
			stop(p);
			STATES.remove(p);
		}
	}

	@SubscribeEvent
	public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
		if (e.getEntity() instanceof ServerPlayer p) stop(p);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void death(LivingDeathEvent e) {
		if (e.getEntity() instanceof ServerPlayer p) stop(p);
	}

	/**
	 * The original saves first so its tags are current. Copies of both tags then go to the new
	 * entity, and both map entries are dropped so the new entity's state is read from the copied
	 * data.
	 */
	@SubscribeEvent
	public static void clone(PlayerEvent.Clone e) {
		if (e.getOriginal() instanceof ServerPlayer p) { FixerNativeGun.restore(p); save(p); }
		e.getEntity().getPersistentData().m_128365_("akashic_library_fixer_loadout_v5",
				e.getOriginal().getPersistentData().m_128469_("akashic_library_fixer_loadout_v5").m_6426_());
		e.getEntity().getPersistentData().m_128365_(KEY, e.getOriginal().getPersistentData().m_128469_(KEY).m_6426_());
		STATES.remove(e.getOriginal());
		STATES.remove(e.getEntity());
	}

	/**
	 * Sends a full snapshot of the mode to the player and to watchers.
	 */
	public static void sync(ServerPlayer p) {
		State s = state(p);
		CompoundTag n = base(p);
		// A rising sequence lets receivers tell newer snapshots from older ones.
		n.m_128356_("Sequence", SEQUENCES.incrementAndGet());
		n.m_128379_("Eligible", eligible(p));
		n.m_128379_("EquipmentAvailable", eligible(p) || !s.loadout.isEmpty());
		// `Enabled` reports `active`, not the raw flag, so clients see the mode off whenever any
		// active condition fails.
		n.m_128379_("Enabled", active(p));
		n.m_128405_("Meter", s.meter);
		n.m_128405_("Stance", s.stance);
		n.m_128356_("Dodge", s.nextDodge);
		n.m_128356_("Heavy", s.nextHeavy);
		n.m_128356_("Fury", s.nextFury);
		n.m_128379_("Counter", p.m_9236_().m_46467_() < s.counterUntil);
		Action a = s.action;
		n.m_128405_("Form", a == null ? -1 : a.form);
		n.m_128356_("Start", a == null ? 0 : a.start);
		n.m_128356_("End", a == null ? 0 : a.end);
		n.m_128379_("Finisher", a != null && a.fury);
		// Per-stage real lengths (0 for disabled stages) let clients rebuild the fury timeline the
		// same way `Action.age` does.
		if (a != null && a.fury) {
			int[] durations = new int[10];
			for (int i = 0; i < durations.length; i++) durations[i] = a.stages[i] ? (int) Math.ceil(FixerForms.FURY_DURATIONS[i] / a.stageRates[i]) : 0;
			n.m_128385_("StageDurations", durations);
		}
		n.m_128379_("Reloading", FixerGunMagazine.reloading(p));
		n.m_128405_("PistolRounds", FixerGunMagazine.rounds(s.loadout.slots[1].m_8020_(0)));
		n.m_128405_("ShotgunRounds", FixerGunMagazine.rounds(s.loadout.slots[2].m_8020_(0)));
		CompoundTag loadoutSnapshot = s.loadout.save();
		// Slots 1 and 2 in the snapshot are replaced with what `FixerNativeGun.equipped` reports.
		for (int slot = 1; slot <= 2; slot++)
			loadoutSnapshot.m_128365_("slot" + slot, FixerNativeGun.equipped(p, slot).m_41739_(new CompoundTag()));
		n.m_128365_("Loadout", loadoutSnapshot);
		n.m_128379_("NativeGun", FixerNativeGun.mounted(p));
		n.m_128347_("Rate", a == null ? 1 : a.rate);
		// Without an action, the gun variant follows the stance: 1 for stance 3, otherwise 0.
		n.m_128405_("GunVariant", a == null ? s.stance == 3 ? 1 : 0 : a.gunVariant);
		n.m_128405_("RangaVariant", a == null ? 0 : a.rangaVariant);
		n.m_128405_("DurandalVariant", a == null ? 0 : a.durandalVariant);
		n.m_128347_("DX", a == null ? 0 : a.direction.f_82479_);
		n.m_128347_("DZ", a == null ? 0 : a.direction.f_82481_);
		broadcast(p, n);
	}

	/**
	 * Identity fields shared by state snapshots and effect messages: UUID, entity id and dimension
	 * id.
	 */
	private static CompoundTag base(ServerPlayer p) {
		CompoundTag n = new CompoundTag();
		n.m_128362_("Player", p.m_20148_());
		n.m_128405_("Entity", p.m_19879_());
		n.m_128359_("Dimension", p.m_9236_().m_46472_().m_135782_().toString());
		return n;
	}

	/**
	 * Sends to the player and to every other player in the same level within 64 blocks (squared
	 * 4096).
	 */
	private static void broadcast(ServerPlayer p, CompoundTag n) {
		for (ServerPlayer observer : p.m_284548_().m_6907_())
			if (observer == p || observer.m_20280_(p) < 64 * 64)
				LibraryNetwork.sendToPlayer(observer, new FixerSnapshot(n));
	}

	private static void fx(ServerPlayer p, int type, int form, Vec3 a, Vec3 b) {
		fx(p, type, form, 0, a, b);
	}

	/**
	 * The shorter overloads fill in hit 0 and variant 0.
	 */
	private static void fx(ServerPlayer p, int type, int form, int hit, Vec3 a, Vec3 b) {
		fx(p, type, form, hit, 0, a, b);
	}

	private static void fx(ServerPlayer p, int type, int form, int hit, int variant, Vec3 a, Vec3 b) {
		CompoundTag n = base(p);
		n.m_128405_("GunVariant", variant);
		Action action = state(p).action;
		n.m_128405_("RangaVariant", action == null ? 0 : action.rangaVariant);
		n.m_128405_("DurandalVariant", action == null ? 0 : action.durandalVariant);
		n.m_128405_("Fx", type);
		n.m_128405_("Form", form);
		n.m_128405_("Hit", hit);
		n.m_128379_("Left", p.m_5737_() == HumanoidArm.LEFT);
		n.m_128356_("Time", p.m_9236_().m_46467_());
		n.m_128347_("X", a.f_82479_);
		n.m_128347_("Y", a.f_82480_);
		n.m_128347_("Z", a.f_82481_);
		n.m_128347_("TX", b.f_82479_);
		n.m_128347_("TY", b.f_82480_);
		n.m_128347_("TZ", b.f_82481_);
		broadcast(p, n);
	}

	/**
	 * Effect type 7 with form 6 at the eye; `reloadEffect` below uses type 6.
	 */
	public static void boltEffect(ServerPlayer p, int variant) {
		fx(p, 7, 6, 0, variant, p.m_146892_(), p.m_146892_());
	}

	public static void reloadEffect(ServerPlayer p, int variant) {
		fx(p, 6, 6, 0, variant, p.m_146892_(), p.m_146892_());
	}

	/**
	 * With a null player argument, the sound plays at the player's position for everyone nearby,
	 * including the player.
	 */
	private static void sound(ServerPlayer p, SoundEvent event, float volume, float pitch) {
		p.m_284548_().m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(), event, SoundSource.PLAYERS, volume, pitch);
	}

	private FixerRuntime() {
	}
}
