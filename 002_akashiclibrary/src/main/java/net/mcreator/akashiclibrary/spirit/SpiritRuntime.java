/*
 * Runs the server side of a combat mode with three supported kinds (17 priest, 18 bard, 19
 * traveler), each using the melee weapon stored in its own one-slot container. A per-player State,
 * created lazily by state() from the player's persistent tag and written back by save(), holds the
 * weapon slots, the input controls, the current swing or performance, and the bard's marks and
 * volleys. Every server tick, tick() stops the mode when it is no longer valid, dispatches to the
 * kind's routine, and syncs a snapshot to clients. Hits go through damage(). While the mode is
 * active, the high-priority event handlers cancel ordinary attacks and interactions, so the mode's
 * own routines are the only way the player deals damage.
 */
package net.mcreator.akashiclibrary.spirit;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.bard.BardPerformanceState;
import net.mcreator.akashiclibrary.bard.BardPiercingNotes;
import net.mcreator.akashiclibrary.chef.ChefParties;
import net.mcreator.akashiclibrary.enchant.RegisteredWeaponAttributes;
import net.mcreator.akashiclibrary.enchant.RegisteredWeaponEffects;
import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRuntime;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.priest.PriestCombatRuntime;
import net.mcreator.akashiclibrary.priest.PriestSeraphRuntime;
import net.mcreator.akashiclibrary.spell.LibrarySpellRegistry;
import net.mcreator.akashiclibrary.spell.MageHotbarRuntime;
import net.mcreator.akashiclibrary.spell.OrdinaryMagicPower;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class SpiritRuntime {
	public static final String KEY = "akashic_spirit_equipment_v1";
	/**
	 * Weak keys let a player object that is gone drop its State, but logout() and clone() also
	 * remove entries explicitly.
	 */
	private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();
	/**
	 * Global counter written into each snapshot; it rises by one per sync across all players, so
	 * receivers can order snapshots.
	 */
	private static long sequence;

	private SpiritRuntime() {
	}

	/**
	 * Tick clock used for every cooldown and timer in this class; all delays such as toggle +6,
	 * pulse +20 and mark +200 are in these units.
	 */
	public static long now(ServerPlayer player) {
		return player.f_8924_.m_129783_().m_46467_();
	}

	public static int kind(Player player) {
		// A null player yields 0, which is not a supported kind, so eligible(null) is false.
		return player == null ? 0 : LibraryBuildProtection.current(player);
	}

	public static boolean eligible(Player player) {
		return SpiritRules.supported(kind(player));
	}

	/**
	 * Returns the cached State or builds one, and every other method reaches state through here.
	 */
	public static State state(ServerPlayer player) {
		State state = STATES.get(player);
		if (state != null)
			return state;
		state = new State();
		// The new State goes into the map before loading, so the save() listeners, which
		// themselves call state(), find this instance instead of building another.
		STATES.put(player, state);
		var data = player.getPersistentData().m_128469_(KEY);
		for (int i = 0; i < 3; i++) {
			state.gear[i].m_6836_(0, ItemStack.m_41712_(data.m_128469_("Weapon" + i)));
			// The listener is attached after the stored weapon is placed, so each later change to
			// any slot rewrites the whole saved tag.
			state.gear[i].m_19164_(inventory -> save(player));
		}
		// Clamps a stored melody to 0..2; a saved 5 becomes 2 and a saved -1 becomes 0.
		state.melody = Math.max(0, Math.min(2, data.m_128451_("Melody")));
		state.ultimateNext = data.m_128454_("UltimateNext");
		state.portalNext = data.m_128454_("PortalNext");
		if (BardMusic.available()) {
			state.music = ItemStack.m_41712_(data.m_128469_("BardMusic"));
			// A restored music item is marked as not playing, so playback never resumes on its own
			// when the state loads.
			if (!state.music.m_41619_())
				state.music.m_41784_().m_128379_("playing", false);
		}
		return state;
	}

	public static SimpleContainer equipment(ServerPlayer player) {
		State state = state(player);
		// While the mode is on, the kind locked in by toggle() picks the slot, so a change of
		// build mid-fight does not swap weapons; kind 18 reads gear[1], and any unsupported kind
		// falls back to gear[0].
		int id = state.enabled ? state.kind : kind(player);
		// Spirit kinds start at 17, one equipment slot per kind
		return state.gear[SpiritRules.supported(id) ? id - 17 : 0];
	}

	public static boolean hasItems(ServerPlayer player) {
		return Arrays.stream(state(player).gear).anyMatch(inventory -> !inventory.m_7983_());
	}

	/**
	 * Writes all three weapon slots, the optional music item, the melody and both cooldown
	 * deadlines into one compound under KEY, replacing the previous one.
	 */
	public static void save(ServerPlayer player) {
		State state = state(player);
		var gear = new CompoundTag();
		for (int i = 0; i < 3; i++)
			gear.m_128365_("Weapon" + i, state.gear[i].m_8020_(0).m_41739_(new CompoundTag()));
		if (!state.music.m_41619_())
			gear.m_128365_("BardMusic", state.music.m_41739_(new CompoundTag()));
		gear.m_128405_("Melody", state.melody);
		gear.m_128356_("UltimateNext", state.ultimateNext);
		gear.m_128356_("PortalNext", state.portalNext);
		player.getPersistentData().m_128365_(KEY, gear);
	}

	public static boolean active(Player player) {
		// True only if the mode is on, the locked kind still equals the player's current kind, and
		// the player passes the three status checks; every interaction handler and damage() depend
		// on this.
		return player instanceof ServerPlayer sp && state(sp).enabled && state(sp).kind == kind(player)
				&& player.m_6084_() && !player.m_5833_() && !player.m_5803_();
	}

	public static boolean accepts(ItemStack stack) {
		return GamblerWeapons.accepts(stack);
	}

	public static void open(ServerPlayer player) {
		// Parsed as menuCheck || (!eligible && !hasItems), so a player whose build no longer
		// qualifies can still open the screen to take out stored weapons.
		if (player.f_36096_ != player.f_36095_ || !eligible(player) && !hasItems(player))
			return;
		// Cancels held inputs and the current swing before the screen takes focus.
		suspend(player);
		NetworkHooks.openScreen(player,
				new SimpleMenuProvider((id, inventory, unused) -> new SpiritMenu(id, inventory),
						Component.m_237113_("정신 직업 · 무기 장착")));
	}

	public static boolean toggle(ServerPlayer player) {
		State state = state(player);
		long time = now(player);
		if (time < state.nextToggle)
			return false;
		// The 6-tick debounce is armed before any check, so even a refused attempt blocks retries:
		// a press at tick 100 ignores presses until 106.
		state.nextToggle = time + 6;
		if (state.enabled) {
			stop(player);
			return true;
		}
		if (!eligible(player) || !player.m_6084_() || player.m_5833_())
			return false;
		// Enabling requires an accepted weapon in the slot of the player's current kind, read
		// before state.kind is reassigned.
		if (!accepts(equipment(player).m_8020_(0))) {
			player.m_5661_(Component.m_237113_("G 장착창에 기준 근접 무기를 넣어주세요."), true);
			return false;
		}
		// Locks in the kind; equipment(), active() and sync() use this value until stop().
		state.kind = kind(player);
		state.enabled = true;
		state.controls.suspend();
		state.action = -1;
		state.combo = -1;
		player.m_5810_();
		if (state.kind == 17) {
			// Kind 17 also sets the priest-mode flag in persistent data and refreshes the hotbar;
			// stop() removes the flag.
			player.getPersistentData().m_128379_("akashic_priest_mode", true);
			MageHotbarRuntime.refresh(player);
		}
		RegisteredWeaponAttributes.refresh(player);
		sync(player);
		return true;
	}

	/**
	 * Full teardown, used for an explicit toggle-off and by tick, logout, death and dimension
	 * changes: ends every bard, traveler and priest subsystem, clears marks and volleys, then
	 * saves and syncs.
	 */
	public static void stop(ServerPlayer player) {
		State state = state(player);
		state.enabled = false;
		state.action = -1;
		state.controls.suspend();
		state.attacking = ItemStack.f_41583_;
		state.marks.clear();
		state.volleys.clear();
		BardBellRuntime.cancel(state);
		BardMusic.pause(player);
		TravelerRuntime.cancel(player);
		TravelerFoldRuntime.cancel(player);
		BardMelodies.remove(player.m_20148_());
		PriestCombatRuntime.stop(player);
		player.getPersistentData().m_128473_("akashic_priest_mode");
		MageHotbarRuntime.refresh(player);
		RegisteredWeaponAttributes.refresh(player);
		save(player);
		sync(player);
	}

	/**
	 * Lighter than stop(): the mode stays on, but pending inputs, the current swing and melody
	 * buffs are dropped.
	 */
	public static void suspend(ServerPlayer player) {
		State state = state(player);
		state.controls.suspend();
		state.action = -1;
		state.attacking = ItemStack.f_41583_;
		PriestCombatRuntime.stop(player);
		BardMelodies.remove(player.m_20148_());
	}

	public static void input(ServerPlayer player, int mask) {
		// The mask carries two button bits, so only 0..3 is accepted, and only while active.
		if (mask < 0 || mask > 3 || !active(player))
			return;
		// While the menu check fails or the second status check holds, input suspends instead of
		// registering, so clicks meant for a screen do not start attacks.
		if (player.f_36096_ != player.f_36095_ || player.m_6117_()) {
			suspend(player);
			return;
		}
		State state = state(player);
		state.controls.input(mask, now(player));
		if (state.kind == 17)
			PriestCombatRuntime.input(player, state.controls.mask(now(player)));
	}

	public static void melody(ServerPlayer player, int selection) {
		// Gated on the player's current kind rather than the locked one, so a bard can pick a
		// melody with the mode off.
		if (kind(player) != 18 || selection < 0 || selection > 2)
			return;
		State state = state(player);
		if (state.melody != selection) {
			// Changing melody removes existing melody buffs so allies only receive the new one on
			// the next pulse.
			BardMelodies.remove(player.m_20148_());
			state.melody = selection;
			save(player);
			sync(player);
		}
	}

	public static boolean pay(ServerPlayer player, float amount) {
		MagicData data = MagicData.getPlayerMagicData(player);
		// Rejects NaN, infinite or negative costs and any shortfall without touching mana; zero is
		// allowed and still sends a sync packet. With 9 mana, pay(10) returns false and leaves 9.
		if (!Float.isFinite(amount) || amount < 0 || data.getMana() < amount)
			return false;
		data.setMana(data.getMana() - amount);
		// The new mana value is pushed to the client at once so its display matches after each
		// charge.
		PacketDistributor.sendToPlayer(player, new SyncManaPacket(data));
		return true;
	}

	public static boolean ally(ServerPlayer player, LivingEntity target) {
		// Team membership is tested in both directions, and the player counts as their own ally.
		if (target == player || player.m_7307_(target) || target.m_7307_(player))
			return true;
		if (target instanceof Player p && ChefParties.same(player.m_20148_(), p.m_20148_()))
			return true;
		// Pets are judged by their owner: the player's own, a teammate's, or a same-party player's
		// pet is an ally.
		if (target instanceof OwnableEntity pet && (Object) pet.m_269323_() instanceof LivingEntity owner)
			return owner == player || player.m_7307_(owner)
					|| owner instanceof Player p && ChefParties.same(player.m_20148_(), p.m_20148_());
		return false;
	}

	public static boolean enemy(ServerPlayer player, LivingEntity target) {
		// A target must be alive, pass the second status check, not be an ally, not be protected
		// by engineer arms, and be accepted as an enemy by the alchemist rules; all must hold.
		return target.m_6084_() && !target.m_213877_() && !ally(player, target)
				&& !EngineerArmsRuntime.protectedTarget(player, target)
				&& AlchemistRuntime.enemy(player, target);
	}

	public static boolean sight(ServerPlayer player, Vec3 from, Vec3 to) {
		// The ray stops only at block collision shapes and ignores fluids, so targets seen through
		// water still count as visible.
		return player.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, player)).m_6662_() == HitResult.Type.MISS;
	}

	public static AbstractSpell spell(int id) {
		// Any id other than 18 or 19, including 17, maps to the priest mode spell.
		return id == 18 ? LibrarySpellRegistry.BARD_MODE.get()
				: id == 19 ? LibrarySpellRegistry.TRAVELER_MODE.get() : LibrarySpellRegistry.PRIEST_MODE.get();
	}

	/**
	 * Shared hit routine for all three kinds; returns true only if the target's health plus
	 * absorption actually dropped.
	 */
	public static boolean damage(ServerPlayer player, LivingEntity target, double factor) {
		if (!active(player) || !enemy(player, target) || !Double.isFinite(factor) || factor <= 0)
			return false;
		State state = state(player);
		SimpleContainer gear = equipment(player);
		ItemStack weapon = gear.m_8020_(0);
		if (weapon.m_41619_())
			return false;
		// The second scaling stat is dex for bard (18), int for traveler (19), and unused for
		// priest, whose weapon damage scales on spirit alone.
		String second = state.kind == 18 ? "dex" : state.kind == 19 ? "int" : "spirit";
		double speed = GamblerWeapons.attribute(player, weapon, Attributes.f_22283_);
		double base = state.kind == 17
				? FixerDamageScaling.weaponDamage(player, weapon, "spirit")
				: FixerDamageScaling.weaponDamage(player, weapon, "spirit", second);
		float before = target.m_21223_() + target.m_6103_();
		int immunity = target.f_19802_;
		// Clears the target's hit cooldown so several spirit hits in one tick (pulse, volley,
		// swing) can all land; the finally block restores the larger of the old and new values.
		target.f_19802_ = 0;
		try {
			if (state.kind == 17) {
				// The priest path performs a regular player attack at base × factor inside the
				// attack context, and attack() lets it through because hitting() is true there.
				GamblerAttackContext.run(player, gear, base * factor, speed, true,
						() -> FixerDamageScaling.run(player, factor,
								() -> player.m_5706_(target), "spirit"));
			} else {
				double stats = SpiritRules.multiplier(state.kind,
						LibraryStatsHelper.getEffectiveStatValue(player, "spirit"),
						LibraryStatsHelper.getEffectiveStatValue(player, second));
				double power = OrdinaryMagicPower.structuralPower(player, AttributeRegistry.SPELL_POWER.get())
						* player.m_21133_(AttributeRegistry.EVOCATION_SPELL_POWER.get());
				// Damage is (weapon base + enchantment bonus against the target's type) × factor ×
				// stat multiplier × spell power, capped at Float.MAX_VALUE. For example base 8,
				// bonus 0, factor 0.5, stats 1.2 and power 1.1 give 5.28.
				float amount = (float) Math.min(Float.MAX_VALUE, (base + EnchantmentHelper.m_44833_(weapon,
						target.m_6336_())) * factor * stats * power);
				if (!Float.isFinite(amount) || amount <= 0)
					return false;
				GamblerAttackContext.run(player, gear, amount, speed, false, () -> {
					SpellDamageSource source = state.kind == 19
							? new TravelerDamageSource(player, spell(state.kind))
							: spell(state.kind).getDamageSource(player);
					if (DamageSources.applyDamage(target, amount, source)) {
						EnchantmentHelper.m_44823_(target, player);
						EnchantmentHelper.m_44896_(player, target);
						// Post-hit effects run only when the damage applied; the burn time is the
						// level of this enchantment times 4, so level 2 gives 8.
						int fire = weapon.getEnchantmentLevel(Enchantments.f_44981_);
						if (fire > 0)
							target.m_20254_(fire * 4);
						RegisteredWeaponEffects.nativeHit(player, weapon, target, false);
						gear.m_6596_();
					}
				});
			}
		} finally {
			target.f_19802_ = Math.max(immunity, target.f_19802_);
			gear.m_6596_();
		}
		return target.m_21223_() + target.m_6103_() < before;
	}

	private static void priest(ServerPlayer player, State state, long time) {
		// Casting a spell or holding the bit-2 button cancels the swing and starts none this tick.
		if (MagicData.getPlayerMagicData(player).isCasting() || (state.controls.mask(time) & 2) != 0) {
			state.action = -1;
			return;
		}
		if (state.action >= 0) {
			// Compares stack identity, so swapping or replacing the weapon mid-swing aborts it
			// before it hits.
			if (state.attacking != equipment(player).m_8020_(0)) {
				state.action = -1;
				return;
			}
			// The hit lands at 48% of the swing, at least 1 tick in: a 20-tick swing hits at
			// round(9.6) = 10.
			if (!state.hit && time - state.start >= Math.max(1, Math.round(state.duration * 0.48f))) {
				state.hit = true;
				Vec3 eye = player.m_146892_();
				Vec3 look = player.m_20154_();
				for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class,
						player.m_20191_().m_82400_(4), candidate -> enemy(player, candidate))) {
					Vec3 offset = target.m_20191_().m_82399_().m_82546_(eye);
					// Targets must be within 4 blocks (squared distance 16) of the eye, in front
					// of the look direction (dot product of at least 0.15) unless the eye is
					// inside their box, and visible.
					if (target.m_20191_().m_272282_(eye) <= 16
							&& (offset.m_82556_() < 0.01 || offset.m_82541_().m_82526_(look) >= 0.15)
							&& sight(player, eye, target.m_20191_().m_82399_()))
						damage(player, target, state.combo == 2 ? 1.3 : 1.0);
				}
				player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12316_,
						SoundSource.PLAYERS, 0.7f, 0.7f);
			}
			if (time - state.start >= state.duration)
				state.action = -1;
		}
		// A new swing needs no running action, the attack cooldown over, and a left press consumed
		// by takeLeft.
		if (state.action < 0 && time >= state.nextAttack && state.controls.takeLeft(time)) {
			int ticks = SpiritRules.interval(GamblerWeapons.attribute(player, equipment(player).m_8020_(0),
					Attributes.f_22283_));
			// Integer.MAX_VALUE from interval() means the weapon's attack speed allows no swing,
			// so nothing starts.
			if (ticks == Integer.MAX_VALUE)
				return;
			// The combo cycles 0, 1, 2, 0; it starts at -1, so the first swing after enabling is
			// step 0.
			state.combo = (state.combo + 1) % 3;
			state.action = state.combo;
			state.start = time;
			state.duration = ticks;
			state.nextAttack = time + ticks;
			state.hit = false;
			state.attacking = equipment(player).m_8020_(0);
		}
	}

	private static void bard(ServerPlayer player, State state, long time) {
		// Marks are dropped once expired, once their entity can no longer be found, or once it
		// stops being an enemy.
		state.marks.entrySet().removeIf(entry -> {
			Entity entity = entry.getValue().expiry > time ? player.m_284548_().m_8791_(entry.getKey()) : null;
			return !(entity instanceof LivingEntity living) || !enemy(player, living);
		});
		List<LivingEntity> near = player.m_9236_().m_6443_(LivingEntity.class,
				player.m_20191_().m_82400_(16.0),
				e -> e.m_6084_() && e.m_20191_().m_272282_(player.m_20182_()) <= 256);
		// Priority is both buttons (bell), then right (detonate marks), then left (pulse), so at
		// most one of them runs per tick.
		if (state.controls.both(time))
			BardBellRuntime.toggle(player, state, time);
		else if (state.controls.right(time)) {
			List<LivingEntity> chosen = near.stream()
					.filter(e -> enemy(player, e) && state.marks.containsKey(e.m_20148_())
							&& sight(player, player.m_146892_(), e.m_20191_().m_82399_()))
					.toList();
			// Detonation costs 10 mana once, however many marked enemies are chosen, and only when
			// at least one is visible.
			if (!chosen.isEmpty() && pay(player, 10)) {
				state.action = 3;
				state.start = time;
				state.duration = 26;
				for (LivingEntity target : chosen) {
					Mark mark = state.marks.remove(target.m_20148_());
					Vec3 origin = target.m_20191_().m_82399_();
					// Each detonated mark deals 0.5 × its stack count, so a 12-stack mark deals 6
					// × base, and then spawns a piercing-notes volley from that spot.
					damage(player, target, 0.5 * mark.count());
					state.volleys.add(new BardVolley(target.m_20148_(), origin, time, mark.count(),
							new BardPiercingNotes(target.m_20148_(),
									new BardPiercingNotes.Point(origin.f_82479_, origin.f_82480_, origin.f_82481_),
									6, 0.4, 0.18)));
				}
				player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12210_.m_203334_(),
						SoundSource.PLAYERS, 1.1f, 1.2f);
			}
		} else if (state.controls.left(time) && time >= state.nextPulse) {
			// The 20-tick pulse cooldown is set before payment, so a failed 2-mana charge still
			// waits a full second and ends melody buffs.
			state.nextPulse = time + 20;
			if (pay(player, 2)) {
				state.action = 0;
				state.start = time;
				state.duration = 20;
				state.pulse = time;
				for (LivingEntity target : near) {
					if (!sight(player, player.m_146892_(), target.m_20191_().m_82399_()))
						continue;
					if (ally(player, target)) {
						BardMelodies.offer(player, target, state.melody, time);
					} else if (enemy(player, target)) {
						damage(player, target, SpiritRules.bardPulseDamage());
						if (target.m_6084_()) {
							Mark old = state.marks.get(target.m_20148_());
							// Marks stack by one per pulse up to 12, and each pulse resets the
							// expiry to 200 ticks ahead.
							state.marks.put(target.m_20148_(),
									new Mark(Math.min(12, old == null ? 1 : old.count() + 1), time + 200));
						}
					}
				}
				if (!BardMusic.playing(player))
					player.m_284548_().m_5594_(null, player.m_20183_(),
							SoundEvents.f_12214_.m_203334_(), SoundSource.PLAYERS,
							0.55f, 1f + (time / 20 % 4) * 0.12f);
			} else {
				BardMelodies.remove(player.m_20148_());
			}
		}
		BardBellRuntime.tick(player, state, time);
		// Melody buffs last only while left is held.
		if (!state.controls.left(time))
			BardMelodies.remove(player.m_20148_());
		Iterator<BardVolley> it = state.volleys.iterator();
		while (it.hasNext()) {
			BardVolley volley = it.next();
			ArrayList<BardPiercingNotes.Target> targets = new ArrayList<>();
			for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class,
					new AABB(volley.origin, volley.origin).m_82400_(6), candidate -> enemy(player, candidate))) {
				AABB b = target.m_20191_();
				targets.add(new BardPiercingNotes.Target(target.m_20148_(), BardPerformanceState.Relation.ENEMY,
						new BardPiercingNotes.Bounds(b.f_82288_, b.f_82289_, b.f_82290_, b.f_82291_, b.f_82292_,
								b.f_82293_)));
			}
			// The volley's notes advance by elapsed ticks against enemies within 6 blocks of its
			// origin, and each hit deals 0.15 × the stacks it started with if visible from the
			// origin.
			for (BardPiercingNotes.Hit hit : volley.notes.advance(time - volley.start, targets))
				if (player.m_284548_().m_8791_(hit.target()) instanceof LivingEntity target
						&& sight(player, volley.origin, target.m_20191_().m_82399_()))
					damage(player, target, 0.15 * volley.stacks);
			// Volleys expire after 24 ticks, two before the 26-tick detonation action ends.
			if (time - volley.start >= 24)
				it.remove();
		}
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent event) {
		// Runs once per tick, at the end phase and for server players only.
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player))
			return;
		State state = state(player);
		long time = now(player);
		BardMusic.tick(player);
		// Turns the mode off if the player stopped qualifying (kind change, status checks) or the
		// weapon in the locked slot is no longer accepted.
		if (state.enabled && (!active(player) || !accepts(equipment(player).m_8020_(0)))) {
			stop(player);
			return;
		}
		if (!state.enabled) {
			// While off, the state is still synced once every 20 ticks so clients know
			// availability and eligibility.
			if (player.f_19797_ % 20 == 0)
				sync(player);
			return;
		}
		// Suspends but still runs the kind's routine below, which then sees no pending inputs.
		if (player.f_36096_ != player.f_36095_ || player.m_6117_())
			suspend(player);
		if (state.kind == 17)
			priest(player, state, time);
		else if (state.kind == 18)
			bard(player, state, time);
		else
			TravelerRuntime.tick(player, state, time);
		// Common expiry for any action whose duration has passed, so routines that set action
		// without clearing it still end on time.
		if (state.action >= 0 && time - state.start >= state.duration)
			state.action = -1;
		if (player.f_19797_ % 2 == 0)
			sync(player);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void attack(AttackEntityEvent e) {
		// Ordinary melee is cancelled while active unless it comes from damage() inside the attack
		// context.
		if (active(e.getEntity()) && !GamblerAttackContext.hitting(e.getEntity()))
			e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void mine(PlayerInteractEvent.LeftClickBlock e) {
		if (active(e.getEntity()))
			e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void block(PlayerInteractEvent.RightClickBlock e) {
		if (active(e.getEntity())) {
			e.setCanceled(true);
			e.setCancellationResult(InteractionResult.FAIL);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void item(PlayerInteractEvent.RightClickItem e) {
		if (active(e.getEntity())) {
			e.setCanceled(true);
			e.setCancellationResult(InteractionResult.FAIL);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void entity(PlayerInteractEvent.EntityInteract e) {
		if (active(e.getEntity()))
			e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void entityAt(PlayerInteractEvent.EntityInteractSpecific e) {
		if (active(e.getEntity()))
			e.setCanceled(true);
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
		if (e.getEntity() instanceof ServerPlayer player) {
			// stop() runs before the State is removed because stop() saves through state().
			stop(player);
			STATES.remove(player);
		}
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent e) {
		if (e.getEntity() instanceof ServerPlayer player)
			stop(player);
	}

	@SubscribeEvent
	public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
		if (e.getEntity() instanceof ServerPlayer player)
			stop(player);
	}

	@SubscribeEvent
	public static void clone(PlayerEvent.Clone e) {
		// Saves the original first so its persistent tag holds the live state before being copied.
		if (e.getOriginal() instanceof ServerPlayer player)
			save(player);
		// The new player gets a copy of the tag, and both map entries are removed so the next
		// state() call reloads from it.
		e.getEntity().getPersistentData().m_128365_(KEY,
				e.getOriginal().getPersistentData().m_128469_(KEY).m_6426_());
		STATES.remove(e.getOriginal());
		STATES.remove(e.getEntity());
	}

	@SubscribeEvent
	public static void serverStop(ServerStoppedEvent e) {
		// Clears every static per-player table so nothing carries over to the next server run in
		// the same process.
		STATES.clear();
		BardMelodies.clear();
		TravelerRuntime.clear();
		TravelerFoldRuntime.clearAll();
		PriestSeraphRuntime.clear();
	}

	public static void sync(ServerPlayer player) {
		sync(player, false);
	}
	public static void syncMusicOpen(ServerPlayer player) {
		sync(player, false, true);
	}

	private static void sync(ServerPlayer player, boolean picker) {
		sync(player, picker, false);
	}
	/**
	 * Builds one snapshot tag of the whole mode state, plus the tags added by the other
	 * subsystems, and sends it out.
	 */
	private static void sync(ServerPlayer player, boolean picker, boolean musicOpen) {
		State state = state(player);
		CompoundTag tag = new CompoundTag();
		tag.m_128362_("Player", player.m_20148_());
		tag.m_128405_("Entity", player.m_19879_());
		tag.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
		tag.m_128356_("Sequence", ++sequence);
		tag.m_128356_("Now", now(player));
		BardMusic.snapshot(player, tag);
		tag.m_128379_("MusicOpen", musicOpen);
		tag.m_128405_("Buffs", BardMelodies.buffs(player));
		// Sends the locked kind while the mode is on and the current build kind otherwise,
		// matching equipment().
		tag.m_128405_("Kind", state.enabled ? state.kind : kind(player));
		tag.m_128379_("Available", eligible(player) || hasItems(player));
		tag.m_128379_("Eligible", eligible(player));
		tag.m_128379_("Enabled", active(player));
		tag.m_128405_("Melody", state.melody);
		tag.m_128379_("Picker", picker);
		tag.m_128405_("Action", state.action);
		tag.m_128405_("Duration", state.duration);
		tag.m_128356_("Start", state.start);
		tag.m_128356_("Pulse", state.pulse);
		tag.m_128379_("Guard", state.kind == 17 && PriestCombatRuntime.guarding(player));
		// Cooldowns are sent as remaining ticks, never negative, so receivers need no shared
		// clock.
		tag.m_128356_("UltimateRemaining", Math.max(0, state.ultimateNext - now(player)));
		tag.m_128356_("PortalRemaining", Math.max(0, state.portalNext - now(player)));
		tag.m_128356_("Burst", state.burstTick);
		vec(tag, "Burst", state.burst);
		TravelerFoldRuntime.snapshot(player, tag);
		BardBellRuntime.snapshot(state, tag, now(player));
		ListTag marks = new ListTag();
		for (var entry : state.marks.entrySet())
			if (player.m_284548_().m_8791_(entry.getKey()) instanceof LivingEntity target) {
				CompoundTag mark = new CompoundTag();
				mark.m_128405_("Entity", target.m_19879_());
				mark.m_128405_("Count", entry.getValue().count());
				marks.add(mark);
			}
		tag.m_128365_("Marks", marks);
		ListTag notes = new ListTag();
		for (BardVolley volley : state.volleys) {
			CompoundTag note = new CompoundTag();
			vec(note, "Origin", volley.origin);
			note.m_128356_("Start", volley.start);
			notes.add(note);
		}
		tag.m_128365_("Notes", notes);
		TravelerRuntime.snapshot(player, tag);
		PriestSeraphRuntime.snapshot(player, tag);
		// Screen syncs go only to the owner; regular syncs also reach players within 96 blocks
		for (ServerPlayer viewer : player.m_284548_().m_6907_())
			if (viewer == player || !picker && !musicOpen && viewer.m_20280_(player) < 96 * 96)
				LibraryNetwork.sendToPlayer(viewer, new SpiritSnapshot(tag));
	}

	/**
	 * Mutable per-player mode state, read and written only through the static methods here and the
	 * bard and traveler runtimes.
	 */
	public static final class State {
		public final SimpleContainer[] gear = {new SimpleContainer(1), new SimpleContainer(1),
				new SimpleContainer(1)};
		public final SpiritControls controls = new SpiritControls();
		public int kind;
		public int action = -1;
		public int duration = 20;
		public int combo = -1;
		public int melody;
		public boolean enabled;
		public boolean hit;
		/**
		 * Starts at -100 so time - start is already large at the first tick and no stale action or
		 * pulse appears active.
		 */
		public long start = -100;
		/**
		 * Earliest tick at which the priest can start the next swing, set to start + interval.
		 */
		public long nextAttack;
		public long nextToggle;
		public long nextPulse;
		public long ultimateNext;
		public long portalNext;
		public long pulse = -100;
		public final Map<UUID, Mark> marks = new HashMap<>();
		public final List<BardVolley> volleys = new ArrayList<>();
		public BardBellRuntime.Cast bell;
		public Vec3 burst = Vec3.f_82478_;
		public long burstTick = -100;
		public ItemStack music = ItemStack.f_41583_;
		public long musicEditingUntil;
		/**
		 * Stack captured at swing start; priest() compares it by identity to detect a weapon
		 * change.
		 */
		ItemStack attacking = ItemStack.f_41583_;
	}

	/**
	 * count is the stack number (1..12 as set by bard), and expiry is the tick after which the
	 * mark is pruned.
	 */
	public record Mark(int count, long expiry) {}

	/**
	 * stacks is the mark count at detonation and scales every note hit at 0.15 per stack.
	 */
	public record BardVolley(UUID source, Vec3 origin, long start, int stacks, BardPiercingNotes notes) {}

	/**
	 * Writes three double entries with X, Y and Z appended to key, so "Burst" becomes BurstX,
	 * BurstY and BurstZ, which do not clash with the long stored under "Burst" itself.
	 */
	public static void vec(CompoundTag tag, String key, Vec3 vec) {
		tag.m_128347_(key + "X", vec.f_82479_);
		tag.m_128347_(key + "Y", vec.f_82480_);
		tag.m_128347_(key + "Z", vec.f_82481_);
	}
}
