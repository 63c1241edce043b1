/*
 * Runs a per-player melee mode on the server: it turns key input into timed attacks, pays for
 * special moves with mana, and deals damage through the equipped weapon. Each player's State is
 * created lazily and kept in a weak map. State holds the weapon slot, the current action, pending
 * projectiles and blasts, and an optional shadow that replays the player's poses and strikes from
 * an offset. Every END-phase player tick does the same work in order: it checks whether the mode
 * may continue, advances or starts an action, feeds the shadow queues and moves the shots. It then
 * broadcasts an NBT snapshot to nearby players. Forge handlers cancel ordinary interaction while
 * the mode is active, and they stop or reset state on logout, death, dimension change and respawn
 * cloning.
 */
package net.mcreator.akashiclibrary.miner;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.combat.miner.MinerAirSpinSpec;
import net.mcreator.akashiclibrary.combat.miner.MinerChargedSlamSpec;
import net.mcreator.akashiclibrary.combat.miner.MinerUppercutState;
import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRuntime;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class MinerRuntime {
	public static final String KEY = "akashic_miner_v1";
	/**
	 * Keyed by the player object, so an entry can vanish once the player is no longer referenced;
	 * logout also removes it explicitly, and clone removes both the old and new player so the next
	 * state() reloads from persistent data.
	 */
	private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();
	/**
	 * Counter shared by all players, incremented on every sync and stamped into each snapshot as
	 * Sequence.
	 */
	private static long sequence;

	public static final class State {
		public final SimpleContainer equipment = new SimpleContainer(1);
		public boolean enabled;
		private boolean shadow = true;
		final MinerControls controls = new MinerControls();
		final MinerUppercutState uppers = new MinerUppercutState();
		final MinerUppercutState spins = new MinerUppercutState();
		final MinerShadowPresence presence = new MinerShadowPresence();
		final MinerEchoQueue<CompoundTag> history = new MinerEchoQueue<>();
		final MinerEchoQueue<Strike> echoes = new MinerEchoQueue<>();
		final List<Shot> shots = new ArrayList<>();
		final List<Blast> blasts = new ArrayList<>();
		CompoundTag ghost;
		Vec3 previous = Vec3.f_82478_;
		Vec3 direction = new Vec3(0, 0, 1);
		/**
		 * Action kinds as used by tick(): -1 idle, 0 basic swing, 1 upper, 2 air spin, 3 charging,
		 * 4 slam.
		 */
		int action = -1;
		int duration = 20;
		/**
		 * Index of the last spin turn that struck; -1 means none yet, so turn 0 can fire.
		 */
		int turn = -1;
		long start;
		long nextAttack;
		long nextToggle;
		/**
		 * Tick of the latest accepted input packet; tick() suspends when it is more than 6 ticks
		 * old, so the client must keep sending input.
		 */
		long lastInput = -100L;
		/**
		 * Game tick before which the slam is refused; it is persisted so the cooldown survives
		 * relogging.
		 */
		long slamNext;
		boolean paused = true;
		boolean hit;
		double speed = 1.0D;
		double charge;
		/**
		 * Y position at action start, which travel() steers the player back toward during a spin.
		 */
		double height;
		float yaw;
		Strike attack;

		public boolean busy() {
			return enabled;
		}

		public boolean shadow() {
			return shadow;
		}
	}

	/**
	 * Snapshot of one attack: kind, where and which way it was aimed, a copy of the weapon, final
	 * damage, the skill factor and the weapon's speed value, and whether a slam was fully charged.
	 */
	private record Strike(int kind, Vec3 origin, Vec3 look, float yaw, ItemStack weapon, double amount, double factor, double speed, boolean full) {
	}

	private static final class Shot {
		Vec3 pos;
		Vec3 previous;
		Vec3 velocity;
		final Strike hit;
		final boolean ghost;
		/**
		 * Ticks this shot has moved; shots() removes it at 30, so at 1.1 blocks per tick it
		 * travels about 33 blocks at most.
		 */
		int age;
		/**
		 * UUIDs already damaged by this shot, so a target overlapping the shot on several ticks is
		 * hit only once.
		 */
		final Set<UUID> victims = new HashSet<>();

		Shot(Vec3 pos, Vec3 velocity, Strike hit, boolean ghost) {
			this.pos = pos;
			this.previous = pos;
			this.velocity = velocity;
			this.hit = hit;
			this.ghost = ghost;
		}
	}

	private record Blast(Vec3 pos, float yaw, long start, boolean ghost) {
	}

	public static long now(ServerPlayer player) {
		return player.f_8924_.m_129783_().m_46467_();
	}

	public static boolean eligible(Player player) {
		return player != null && LibraryBuildProtection.current(player) == 22;
	}

	/**
	 * Lazily builds the state from persistent data. A missing Shadow key defaults to true. The
	 * container listener is attached after the weapon is loaded, so the load itself does not
	 * trigger a save, and afterwards every slot change is written back.
	 */
	public static State state(ServerPlayer player) {
		State existing = STATES.get(player);
		if (existing != null)
			return existing;
		State fresh = new State();
		STATES.put(player, fresh);
		CompoundTag data = player.getPersistentData().m_128469_(KEY);
		fresh.equipment.m_6836_(0, ItemStack.m_41712_(data.m_128469_("Weapon")));
		// True when the key is absent, otherwise the stored value.
		fresh.shadow = !data.m_128441_("Shadow") || data.m_128471_("Shadow");
		fresh.slamNext = data.m_128454_("SlamNext");
		fresh.equipment.m_19164_(container -> save(player));
		return fresh;
	}

	public static void save(ServerPlayer player) {
		State data = state(player);
		CompoundTag tag = new CompoundTag();
		tag.m_128365_("Weapon", data.equipment.m_8020_(0).m_41739_(new CompoundTag()));
		tag.m_128379_("Shadow", data.shadow);
		tag.m_128356_("SlamNext", data.slamNext);
		player.getPersistentData().m_128365_(KEY, tag);
	}

	public static boolean hasStoredItems(ServerPlayer player) {
		return !state(player).equipment.m_7983_();
	}

	public static boolean active(Player player) {
		// Active means enabled, still eligible, alive, and not a spectator or sleeping; non-server
		// players are never active.
		return player instanceof ServerPlayer server && state(server).enabled
				&& eligible(player) && player.m_6084_() && !player.m_5833_() && !player.m_5803_();
	}

	private static boolean ready(ServerPlayer player) {
		// Ready adds that no other menu is open, no item is being used and the player is not
		// riding anything.
		return active(player) && player.f_36096_ == player.f_36095_ && !player.m_6117_() && !player.m_20159_();
	}

	public static void open(ServerPlayer player) {
		// Only opens when no other container is open; suspending first drops any action and shadow
		// so nothing runs while the weapon can be swapped.
		if (player.f_36096_ != player.f_36095_ || (!eligible(player) && !hasStoredItems(player)))
			return;
		suspend(player);
		NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inv, unused) -> new MinerMenu(id, inv, state(player).equipment),
				Component.m_237113_("마이너 · 무기 / 도플갱어")));
	}

	public static boolean toggle(ServerPlayer player) {
		State data = state(player);
		long now = now(player);
		if (now < data.nextToggle)
			return false;
		// Six-tick debounce shared by enabling and disabling, so a held key does not flip the mode
		// every tick.
		data.nextToggle = now + 6L;
		if (data.enabled) {
			stop(player);
			return true;
		}
		if (!eligible(player) || !player.m_6084_() || player.m_5833_())
			return false;
		if (!GamblerWeapons.accepts(data.equipment.m_8020_(0))) {
			player.m_5661_(Component.m_237113_("G 메뉴에 기준 근접 무기를 장착하세요."), true);
			return false;
		}
		data.enabled = true;
		if (data.shadow)
			data.presence.observe(now, true);
		// Resetting previous keeps the first tick from treating the old position as a teleport.
		data.previous = player.m_20182_();
		data.lastInput = -100L;
		data.paused = true;
		data.controls.reset();
		data.uppers.observeGround(player.m_20096_());
		data.spins.observeGround(player.m_20096_());
		player.m_5810_();
		sync(player);
		return true;
	}

	public static void toggleShadow(ServerPlayer player) {
		State data = state(player);
		if (!eligible(player) && !hasStoredItems(player))
			return;
		data.shadow = !data.shadow;
		clearGhost(data);
		if (data.shadow)
			data.presence.observe(now(player), true);
		save(player);
		sync(player);
	}

	private static void clearGhost(State data) {
		data.presence.clear();
		data.history.clear();
		data.echoes.clear();
		data.ghost = null;
		// Only ghost shots and blasts are removed; the player's own ones keep flying.
		data.shots.removeIf(shot -> shot.ghost);
		data.blasts.removeIf(Blast::ghost);
	}

	/**
	 * Returns to idle and waits for fresh input without disabling; projectiles are left for stop()
	 * or the teleport check to clear.
	 */
	public static void suspend(ServerPlayer player) {
		State data = state(player);
		data.controls.reset();
		data.action = -1;
		data.attack = null;
		data.lastInput = -100L;
		data.paused = true;
		clearGhost(data);
	}

	public static void stop(ServerPlayer player) {
		State data = state(player);
		data.enabled = false;
		suspend(player);
		data.shots.clear();
		data.blasts.clear();
		save(player);
		sync(player);
	}

	/**
	 * Keys are a 3-bit mask from 0 to 7. When the player is not ready, 0 is fed instead, so the
	 * controls see every key released while the input still counts as fresh.
	 */
	public static void input(ServerPlayer player, int keys) {
		if (keys < 0 || keys > 7 || !active(player))
			return;
		State data = state(player);
		data.controls.input(ready(player) ? keys : 0, now(player));
		data.lastInput = now(player);
		data.paused = false;
	}

	/**
	 * Checks mana before deducting and shows the cost on failure; on success it sends the new mana
	 * value back to the player.
	 */
	private static boolean pay(ServerPlayer player, int cost) {
		MagicData magic = MagicData.getPlayerMagicData(player);
		if (magic.getMana() < cost) {
			player.m_5661_(Component.m_237113_("마나가 부족합니다: " + cost), true);
			return false;
		}
		magic.setMana(magic.getMana() - cost);
		PacketDistributor.sendToPlayer(player, new SyncManaPacket(magic));
		return true;
	}

	public static boolean enemy(ServerPlayer player, LivingEntity target) {
		return target.m_6084_() && !EngineerArmsRuntime.protectedTarget(player, target)
				&& AlchemistRuntime.enemy(player, target);
	}

	/**
	 * Copies the weapon so later slot changes do not alter a queued strike. For example, stats 2.0
	 * and a stat multiplier of 1.5 give a skill factor of 3.0 and amount = weapon damage × 3.0.
	 */
	private static Strike capture(ServerPlayer player, State data, int kind, double stats, boolean full) {
		ItemStack weapon = data.equipment.m_8020_(0).m_41777_();
		double skill = stats * MinerRules.statMultiplier(LibraryStatsHelper.getEffectiveStatValue(player, "str"), LibraryStatsHelper.getEffectiveStatValue(player, "luk"));
		return new Strike(kind, player.m_20182_(), player.m_20154_(), data.yaw, weapon, FixerDamageScaling.weaponDamage(player, weapon) * skill, skill, data.speed, full);
	}

	/**
	 * Keeps damage, weapon and charge but moves the strike, used for the live hit and for the
	 * shadow's offset copy.
	 */
	private static Strike placed(Strike source, Vec3 origin, Vec3 look, float yaw) {
		return new Strike(source.kind, origin, look, yaw, source.weapon, source.amount, source.factor, source.speed, source.full);
	}

	/**
	 * Ghost hits use a throwaway container around the weapon copy, so wear from them never touches
	 * the real slot.
	 */
	private static void damage(ServerPlayer player, State data, Strike strike, LivingEntity target, boolean ghost) {
		if (!active(player) || !enemy(player, target) || strike.weapon.m_41619_())
			return;
		SimpleContainer source = ghost ? new SimpleContainer(strike.weapon.m_41777_()) : data.equipment;
		// Hurt-immunity is cleared so fast repeated strikes land, then restored to the larger of
		// the old and new values, which keeps this hit's own immunity.
		int immunity = target.f_19802_;
		target.f_19802_ = 0;
		try {
			GamblerAttackContext.run(player, source, strike.amount, strike.speed, true, () ->
					FixerDamageScaling.run(player, strike.factor, () -> player.m_5706_(target)));
		} finally {
			target.f_19802_ = Math.max(immunity, target.f_19802_);
			source.m_6596_();
		}
	}

	/**
	 * A fixed point behind and to one side of the player, rotated by yaw; with yaw 0 it is (-0.85,
	 * 0, -0.65).
	 */
	private static Vec3 shadowOffset(float yaw) {
		return new Vec3(-0.85D, 0.0D, -0.65D).m_82524_(-(float) Math.toRadians(yaw));
	}

	public static boolean spinning(ServerPlayer player) {
		State data = STATES.get(player);
		return data != null && active(player) && ready(player) && !data.paused && now(player) - data.lastInput <= 6L
				&& data.action == 2 && MinerAirSpinSpec.holdsHeight(now(player) - data.start);
	}

	/**
	 * Horizontal unit vector for a yaw; yaw 0 gives (0, 0, 1), and yaw 90 gives (-1, 0, 0).
	 */
	private static Vec3 forward(float yaw) {
		return new Vec3(-Math.sin(Math.toRadians(yaw)), 0.0D, Math.cos(Math.toRadians(yaw)));
	}

	/**
	 * Rotates the spec's local impact point by the strike yaw and adds it to the strike origin.
	 */
	private static Vec3 impact(Strike strike) {
		Vector3f local = MinerChargedSlamSpec.impact();
		Vec3 delta = new Vec3(local.x, local.y, local.z).m_82524_(-(float) Math.toRadians(strike.yaw));
		return strike.origin.m_82549_(delta);
	}

	private static void execute(ServerPlayer player, State data, Strike strike, boolean ghost) {
		// Strikes more than 64 blocks (4096 squared) from the player are dropped, which covers
		// echoes queued before a large move.
		if (!active(player) || (strike.origin.m_82557_(player.m_20182_()) > 4096.0D))
			return;
		// A partly charged slam fires five shots from just above the impact point, each moving 1.1
		// blocks per tick in a spec direction turned by yaw.
		if (strike.kind == 4 && !strike.full) {
			Vec3 origin = impact(strike).m_82520_(0.0D, 0.65D, 0.0D);
			for (int i = 0; i < 5; i++) {
				Vec3 direction = new Vec3(MinerChargedSlamSpec.direction(i)).m_82524_(-(float) Math.toRadians(strike.yaw));
				data.shots.add(new Shot(origin, direction.m_82490_(1.1D), strike, ghost));
			}
		} else {
			// Radius is 6 for the slam, 4.5 for the spin and 4.8 otherwise. The box query is
			// followed by a squared-distance test, so the real reach is a sphere.
			double range = strike.kind == 4 ? 6.0D : strike.kind == 2 ? 4.5D : 4.8D;
			Vec3 origin = strike.kind == 4 ? impact(strike) : strike.origin.m_82520_(0.0D, 1.25D, 0.0D);
			AABB reach = new AABB(origin.m_82492_(range, range, range), origin.m_82520_(range, range, range));
			for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, reach, candidate -> enemy(player, candidate))) {
				if (target.m_20191_().m_272282_(origin) > range * range)
					continue;
				Vec3 closest = target.m_20191_().m_82399_().m_82546_(origin);
				// The slam only hits targets reaching above the impact point; other strikes skip targets behind the look direction
				boolean valid = strike.kind == 4 ? target.m_20191_().f_82292_ >= origin.f_82480_ - 0.15D
						: strike.kind == 2 || closest.m_82556_() <= 0.25D || closest.m_82541_().m_82526_(strike.look) >= 0.1D;
				if (!valid)
					continue;
				// Any solid block between the origin and the target's centre blocks the hit.
				if (player.m_9236_().m_45547_(new ClipContext(origin, target.m_20191_().m_82399_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).m_6662_() != HitResult.Type.MISS)
					continue;
				damage(player, data, strike, target, ghost);
				// The upper launches surviving targets upward and marks their motion to be resent.
				if (strike.kind == 1 && target.m_6084_()) {
					target.m_5997_(0.0D, 0.35D, 0.0D);
					target.f_19864_ = true;
				}
			}
			if (strike.kind == 4)
				data.blasts.add(new Blast(strike.origin, strike.yaw, now(player), ghost));
		}
		// Ghost strikes play more quietly, and slams use their own sound and a lower pitch.
		player.m_284548_().m_6263_(null, strike.origin.f_82479_, strike.origin.f_82480_, strike.origin.f_82481_,
				strike.kind == 4 ? SoundEvents.f_11913_ : SoundEvents.f_12317_,
				SoundSource.PLAYERS, ghost ? 0.35F : 0.65F, strike.kind == 4 ? 0.65F : 0.85F);
	}

	private static void strike(ServerPlayer player, State data) {
		// Uses the current position and the yaw locked at action start rather than the live look
		// vector, so the strike stays horizontal.
		Strike current = placed(data.attack, player.m_20182_(), forward(data.yaw), data.yaw);
		execute(player, data, current, false);
		// The shadow's copy is queued in the echo queue and later replayed by tick() as a ghost
		// strike.
		if (data.shadow)
			data.echoes.record(now(player), placed(current, current.origin.m_82549_(shadowOffset(current.yaw)), current.look, current.yaw));
	}

	private static void begin(ServerPlayer player, State data, int kind, int duration, double stats) {
		data.action = kind;
		data.duration = duration;
		data.start = now(player);
		data.hit = false;
		data.turn = -1;
		data.yaw = player.m_146908_();
		data.direction = forward(data.yaw);
		data.height = player.m_20186_();
		data.attack = capture(player, data, kind, stats, false);
		// The next action cannot start until this one's duration has passed.
		data.nextAttack = data.start + duration;
	}

	private static void shots(ServerPlayer player, State data) {
		var iterator = data.shots.iterator();
		while (iterator.hasNext()) {
			Shot shot = iterator.next();
			// The old position is kept so sync() can send both ends of this tick's segment.
			shot.previous = shot.pos;
			Vec3 next = shot.pos.m_82549_(shot.velocity);
			shot.age++;
			BlockHitResult block = player.m_9236_().m_45547_(new ClipContext(shot.pos, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
			// The segment is cut at the block it hits, and the shot is removed after this step.
			if (block.m_6662_() != HitResult.Type.MISS)
				next = block.m_82450_();
			// The swept box and the half-block inflation of target boxes make the shot hit
			// anything within about that distance of its path.
			AABB path = new AABB(shot.pos, next).m_82400_(0.75D);
			for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, path, candidate -> enemy(player, candidate))) {
				AABB box = target.m_20191_().m_82400_(0.5D);
				if (box.m_82390_(shot.pos) || !box.m_82371_(shot.pos, next).isEmpty()) {
					if (shot.victims.add(target.m_20148_()))
						damage(player, data, shot.hit, target, shot.ghost);
				}
			}
			shot.pos = next;
			if (shot.age >= 30 || block.m_6662_() != HitResult.Type.MISS)
				iterator.remove();
		}
		// Blasts are only visual rows for sync and expire after 24 ticks.
		data.blasts.removeIf(blast -> now(player) - blast.start > 24L);
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player))
			return;
		State data = state(player);
		long now = now(player);
		// Stops when the player loses eligibility or the slot no longer holds an accepted weapon,
		// for example after editing the menu.
		if (data.enabled && (!active(player) || !GamblerWeapons.accepts(data.equipment.m_8020_(0)))) {
			stop(player);
			return;
		}
		if (!data.enabled) {
			// While disabled, a snapshot still goes out once per 20 ticks so clients keep the
			// availability flags.
			if (player.f_19797_ % 20 == 0)
				sync(player);
			return;
		}
		boolean moving = player.m_20182_().m_82557_(data.previous) > 0.0001D;
		// A jump of more than 16 blocks (256 squared) in one tick is treated as a teleport: the
		// action is dropped and all projectiles are cleared.
		if (player.m_20182_().m_82557_(data.previous) > 256.0D) {
			suspend(player);
			data.shots.clear();
			data.blasts.clear();
		}
		data.previous = player.m_20182_();
		data.uppers.observeGround(player.m_20096_());
		data.spins.observeGround(player.m_20096_());
		data.speed = GamblerWeapons.attribute(player, data.equipment.m_8020_(0), Attributes.f_22283_);
		boolean inputReady = ready(player) && !data.paused && now - data.lastInput <= 6L;
		if (!inputReady) {
			// Suspends only when something is pending, so an idle, paused state is not reset every
			// tick.
			if (!data.paused || data.action >= 0 || data.ghost != null)
				suspend(player);
		} else {
			if (data.action == 3) {
				// Charge grows linearly over 60 ticks and caps at 1; for example, 30 ticks gives
				// 0.5.
				data.charge = Math.min(1.0D, (now - data.start) / 60.0D);
				// Releasing the chord ends charging. A full charge becomes an area slam with stats
				// 8; anything less uses stats 2 and splits into shots. Failing to pay just adds a
				// 6-tick delay.
				if (!data.controls.both()) {
					if (pay(player, 30)) {
						data.action = 4;
						data.start = now;
						data.duration = 20;
						data.hit = false;
						data.yaw = player.m_146908_();
						data.attack = capture(player, data, 4, data.charge >= 1.0D ? 8.0D : 2.0D, data.charge >= 1.0D);
						// The cooldown is 300 ticks and is saved right away.
						data.slamNext = now + 300L;
						save(player);
					} else {
						data.action = -1;
						data.nextAttack = now + 6L;
					}
				}
			} else if (data.action >= 0) {
				long age = now - data.start;
				if (data.action == 2) {
					// A turn fires only when its index rises above the last one fired and stays
					// below 7, so turns 0 to 6 strike at most once each.
					int turn = (int) Math.floor(MinerAirSpinSpec.turns(age));
					if (MinerAirSpinSpec.spinning(age) && turn > data.turn && turn < 7) {
						data.turn = turn;
						strike(player, data);
					}
					if (MinerAirSpinSpec.holdsHeight(age))
						player.f_19789_ = 0.0F;
				} else {
					// The single hit lands at tick 8 for a slam, otherwise at half the duration
					// for the upper or 59% for the basic swing, never before tick 1. For example,
					// a basic swing of 20 ticks hits at round(11.8) = 12.
					if (!data.hit && age >= Math.max(1L, data.action == 4 ? 8L : Math.round(data.duration * (data.action == 1 ? 0.50D : 0.59D)))) {
						data.hit = true;
						strike(player, data);
					}
				}
				if (age >= data.duration) {
					data.action = -1;
					data.attack = null;
				}
			}

			// Checks are tried in priority order: chord, then spin, then upper, then basic. A
			// consumed spin or upper press that fails its conditions starts nothing.
			if (data.action < 0 && now >= data.nextAttack) {
				if (data.controls.chord()) {
					if (now >= data.slamNext) {
						data.action = 3;
						data.start = now;
						data.duration = 60;
						data.charge = 0.0D;
						data.yaw = player.m_146908_();
					} else
						player.m_5661_(Component.m_237113_("모아찍기: " + ((data.slamNext - now + 19L) / 20L) + "초 후 사용 가능"), true);
				} else if (data.controls.spin(now)) {
					// The spin needs the player airborne and out of water and lava, a remaining
					// spin charge and 12 mana; it then zeroes the player's velocity.
					if (!player.m_20096_() && !player.m_20072_() && !player.m_20077_()
							&& data.spins.remaining() > 0 && pay(player, 12)) {
						data.spins.tryConsume();
						begin(player, data, 2, 49, 0.80D);
						player.m_20256_(Vec3.f_82478_);
						player.f_19864_ = true;
					}
				} else if (data.controls.upper(now)) {
					if (data.uppers.remaining() > 0 && pay(player, 8)) {
						data.uppers.tryConsume();
						// Upper duration is the weapon interval clamped between 10 and 30 ticks,
						// and the player is launched upward at 0.65.
						begin(player, data, 1, Math.max(10, Math.min(30, MinerRules.interval(data.speed))), 1.0D);
						player.m_20334_(player.m_20184_().f_82479_, 0.65D, player.m_20184_().f_82481_);
						player.f_19864_ = true;
					}
				} else if (data.controls.basic(now) && data.speed > 0.0D)
					begin(player, data, 0, Math.max(3, MinerRules.interval(data.speed)), 1.0D);
			}

			if (data.shadow) {
				// Moving or acting counts as presence for the shadow's visibility.
				data.presence.observe(now, moving || data.action >= 0);
				CompoundTag row = pose(player, data);
				// The recorded frame's position is replaced by the offset point, so the ghost
				// poses beside the player rather than inside them.
				vector(row, "", player.m_20182_().m_82549_(shadowOffset(row.m_128457_("Yaw"))));
				data.history.record(now, row);
				// The ghost becomes the last frame the queue releases this tick; earlier ones are
				// skipped.
				for (CompoundTag frame : data.history.take(now))
					data.ghost = frame;
				for (Strike strike : data.echoes.take(now))
					execute(player, data, strike, true);
			}
		}
		shots(player, data);
		sync(player);
	}

	/**
	 * Returns true only when it moved the player itself, during the part of a spin that holds
	 * height and under the same freshness checks as tick().
	 */
	public static boolean travel(Player player) {
		if (!(player instanceof ServerPlayer server) || !active(player))
			return false;
		State data = state(server);
		long age = now(server) - data.start;
		if (!ready(server) || data.paused || now(server) - data.lastInput > 6L || data.action != 2 || !MinerAirSpinSpec.holdsHeight(age))
			return false;
		// Moves by the spec's distance for this one tick, and the vertical change toward the
		// stored height is clamped to ±0.4 per tick.
		double distance = MinerAirSpinSpec.forwardDistance(age + 1L) - MinerAirSpinSpec.forwardDistance(age);
		player.m_20256_(Vec3.f_82478_);
		player.m_6478_(MoverType.SELF, data.direction.m_82490_(distance)
				.m_82520_(0.0D, Math.max(-0.4D, Math.min(0.4D, data.height - player.m_20186_())), 0.0D));
		player.f_19789_ = 0.0F;
		return true;
	}

	/**
	 * While active, only attacks made while GamblerAttackContext reports hitting get through;
	 * damage() issues its attack inside GamblerAttackContext.run.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void hit(AttackEntityEvent event) {
		if (active(event.getEntity()) && !GamblerAttackContext.hitting(event.getEntity()))
			event.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void mine(PlayerInteractEvent.LeftClickBlock event) {
		if (active(event.getEntity()))
			event.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void block(PlayerInteractEvent.RightClickBlock event) {
		if (active(event.getEntity())) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void item(PlayerInteractEvent.RightClickItem event) {
		if (active(event.getEntity())) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void entity(PlayerInteractEvent.EntityInteract event) {
		if (active(event.getEntity())) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void specific(PlayerInteractEvent.EntityInteractSpecific event) {
		if (active(event.getEntity())) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
		}
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer server) {
			stop(server);
			STATES.remove(server);
		}
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent event) {
		if (event.getEntity() instanceof ServerPlayer server && state(server).enabled)
			stop(server);
	}

	@SubscribeEvent
	public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer server)
			stop(server);
	}

	@SubscribeEvent
	public static void clone(PlayerEvent.Clone event) {
		// Saves first so the copied tag holds the latest values. Both map entries are then removed
		// so the new player rebuilds its state from that copy.
		if (event.getOriginal() instanceof ServerPlayer old)
			save(old);
		event.getEntity().getPersistentData().m_128365_(KEY,
				event.getOriginal().getPersistentData().m_128469_(KEY).m_6426_());
		STATES.remove(event.getOriginal());
		STATES.remove(event.getEntity());
	}

	private static CompoundTag pose(ServerPlayer player, State data) {
		CompoundTag row = new CompoundTag();
		row.m_128405_("Action", data.action);
		row.m_128405_("Duration", data.duration);
		row.m_128356_("Age", Math.max(0L, now(player) - data.start));
		row.m_128347_("Charge", data.charge);
		// When idle the body yaw is used; during an action it uses the yaw locked at the start.
		row.m_128350_("Yaw", data.action < 0 ? player.f_20883_ : data.yaw);
		row.m_128350_("Head", player.m_6080_());
		row.m_128350_("Pitch", player.m_146909_());
		row.m_128379_("Ground", player.m_20096_());
		row.m_128350_("Walk", player.f_267362_.m_267756_());
		row.m_128350_("WalkSpeed", player.f_267362_.m_267731_());
		vector(row, "", player.m_20185_(), player.m_20186_(), player.m_20189_());
		row.m_128347_("Height", data.height);
		return row;
	}

	public static void sync(ServerPlayer player) {
		State data = state(player);
		CompoundTag tag = new CompoundTag();
		tag.m_128362_("Player", player.m_20148_());
		tag.m_128405_("Entity", player.m_19879_());
		tag.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
		tag.m_128356_("Sequence", ++sequence);
		tag.m_128356_("Now", now(player));
		// Available lets the menu stay reachable while a weapon is stored even after eligibility
		// is lost.
		tag.m_128379_("Available", eligible(player) || hasStoredItems(player));
		tag.m_128379_("Eligible", eligible(player));
		tag.m_128379_("Enabled", active(player));
		tag.m_128379_("Shadow", data.shadow);
		tag.m_128365_("Pose", pose(player, data));
		// The ghost is sent only while presence reports it visible at this tick.
		if (data.ghost != null && data.presence.visible(now(player)))
			tag.m_128365_("Ghost", data.ghost.m_6426_());
		tag.m_128405_("Upper", data.uppers.remaining());
		tag.m_128405_("Spins", data.spins.remaining());
		tag.m_128356_("Cooldown", Math.max(0L, data.slamNext - now(player)));
		ListTag shots = new ListTag();
		for (Shot shot : data.shots) {
			CompoundTag row = new CompoundTag();
			vector(row, "", shot.pos);
			vector(row, "P", shot.previous);
			// Only the direction is sent; speed is fixed at creation.
			vector(row, "D", shot.velocity.m_82541_());
			row.m_128405_("Age", shot.age);
			row.m_128379_("Ghost", shot.ghost);
			shots.add(row);
		}
		tag.m_128365_("Shots", shots);
		ListTag blasts = new ListTag();
		for (Blast blast : data.blasts) {
			CompoundTag row = new CompoundTag();
			vector(row, "", blast.pos);
			row.m_128405_("Age", (int) (now(player) - blast.start));
			row.m_128350_("Yaw", blast.yaw);
			row.m_128379_("Ghost", blast.ghost);
			blasts.add(row);
		}
		tag.m_128365_("Blasts", blasts);
		for (ServerPlayer viewer : player.m_284548_().m_6907_()) {
			// Sent to the owner and to players in the same level within 128 blocks (16384
			// squared).
			if (viewer == player || viewer.m_20280_(player) < 16384.0D)
				LibraryNetwork.sendToPlayer(viewer, new MinerSnapshot(tag));
		}
	}

	private static void vector(CompoundTag tag, String prefix, Vec3 value) {
		vector(tag, prefix, value.f_82479_, value.f_82480_, value.f_82481_);
	}

	/**
	 * The prefix keeps position, previous position and direction apart inside one shot row.
	 */
	private static void vector(CompoundTag tag, String prefix, double x, double y, double z) {
		tag.m_128347_(prefix + "X", x);
		tag.m_128347_(prefix + "Y", y);
		tag.m_128347_(prefix + "Z", z);
	}

	private MinerRuntime() {
	}
}
