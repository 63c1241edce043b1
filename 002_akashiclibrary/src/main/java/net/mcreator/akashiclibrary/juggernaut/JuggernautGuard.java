/*
 * Server side of the Juggernaut guard. request takes client actions to start, renew or stop a
 * hold; each hold lives in a per-player State and expires on its own unless heartbeats keep
 * renewing it. While a front-facing hit is guarded, the attack handler may parry and cancel it,
 * and otherwise the damage handler halves it. Every change is sent as a JuggernautState packet to
 * the player and to those tracking them, and interaction events are blocked while the runtime is
 * active.
 */
package net.mcreator.akashiclibrary.juggernaut;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.combat.ParryImpact;
import net.mcreator.akashiclibrary.combat.ParryRecoil;
import net.mcreator.akashiclibrary.combat.ParryRecovery;
import net.mcreator.akashiclibrary.combat.ParrySounds;
import net.mcreator.akashiclibrary.combat.ParryStagger;
import net.mcreator.akashiclibrary.combat.StandaloneParryRules;
import net.mcreator.akashiclibrary.integration.epic.DodgeDamageContext;
import net.mcreator.akashiclibrary.integration.epic.GuardContext;
import net.mcreator.akashiclibrary.integration.epic.GuardDamageRules;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautRuntime;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class JuggernautGuard {
	/**
	 * Weak keys let a player's entry go once the player object is gone; logout also removes it.
	 */
	private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();

	private static final class State {
		final JuggernautGuardRules.Hold hold = new JuggernautGuardRules.Hold();
		/**
		 * Set to the held item's AkashicJuggernautHeld tag on press; the guard stays valid only
		 * while the main-hand item still carries that same value, so swapping items ends it.
		 */
		String token = "";
		long nextFeedback;
		/**
		 * True once a start has been broadcast, so stop sends the end packet only once per hold.
		 */
		boolean announced;
	}

	/**
	 * Every Hold timestamp comes from this one clock, so press, heartbeat and parry all compare
	 * against the same source.
	 */
	private static long now(ServerPlayer p) {
		return p.f_8924_.m_129783_().m_46467_();
	}

	private static boolean valid(ServerPlayer p) {
		return p.m_6084_() && !p.m_213877_() && !p.m_5833_() && !p.m_5803_() && !p.m_6117_() && p.f_8906_.m_6198_()
				&& p.f_36096_ == p.f_36095_ && JuggernautRuntime.active(p)
				&& JuggernautWeapons.marked(p.m_21205_())
				&& LibraryJuggernautRuntime.activeLevel(p) > 0;
	}

	private static boolean valid(ServerPlayer p, State s) {
		return valid(p) && s.token.equals(p.m_21205_().m_41783_().m_128461_("AkashicJuggernautHeld"));
	}

	public static boolean holding(ServerPlayer p) {
		State s = STATES.get(p);
		return s != null && valid(p, s) && s.hold.holding(now(p));
	}

	/**
	 * Action 5 stops, action 6 renews the lease, and any other value is treated as a press.
	 */
	public static void request(ServerPlayer p, int action) {
		if (action == 5) {
			stop(p);
			return;
		}
		State s = STATES.computeIfAbsent(p, key -> new State());
		if (action == 6) {
			if (valid(p, s))
				s.hold.heartbeat(now(p));
			else
				stop(p);
			return;
		}
		// A refused press sends an end effect only to the requesting player, so their client drops
		// any guard it showed.
		if (!valid(p) || JuggernautWaveSkill.busy(p) || JuggernautSlamSkill.busy(p)) {
			send(p, s, 0, p);
			return;
		}
		// A press while already holding changes nothing and sends nothing.
		if (!s.hold.press(now(p)))
			return;
		s.token = p.m_21205_().m_41783_().m_128461_("AkashicJuggernautHeld");
		s.announced = true;
		if (ModList.get().isLoaded("bettercombat"))
			JuggernautGroundCombat.cancelPending(p);
		p.m_36334_();
		send(p, s, 1, null);
	}

	public static void stop(ServerPlayer p) {
		State s = STATES.get(p);
		if (s == null)
			return;
		s.hold.release();
		if (!s.announced)
			return;
		s.announced = false;
		send(p, s, 0, null);
	}

	/**
	 * fx 0 ends the guard, 1 starts it, 2 reports reduced damage and 3 a parry; only is non-null
	 * to send to one player instead of the player and their trackers.
	 */
	private static void send(ServerPlayer p, State s, int fx, ServerPlayer only) {
		CompoundTag n = new CompoundTag();
		n.m_128362_("Player", p.m_20148_());
		n.m_128359_("Dimension", p.m_9236_().m_46472_().m_135782_().toString());
		n.m_128405_("GuardFx", fx);
		n.m_128379_("GuardHeld", fx != 0 && s.hold.holding(now(p)));
		// The elapsed hold time is re-based onto the player's own level clock, so the client can
		// use GuardStart against GuardTime.
		n.m_128356_("GuardStart", p.m_9236_().m_46467_() - Math.max(0, now(p) - s.hold.started()));
		n.m_128356_("GuardTime", p.m_9236_().m_46467_());
		JuggernautState packet = new JuggernautState(n);
		if (only != null)
			LibraryNetwork.sendToPlayer(only, packet);
		else {
			LibraryNetwork.sendToPlayer(p, packet);
			LibraryNetwork.sendToTracking(p, packet);
		}
	}

	/**
	 * A hit counts only if the guard is held, the parry rules accept the damage, an origin
	 * position can be found and that position lies in front of the player's view.
	 */
	private static boolean incoming(ServerPlayer p, DamageSource source) {
		if (source.m_7639_() == p || !holding(p))
			return false;
		String type = source.m_269150_().m_203543_().map(key -> key.m_135782_().toString()).orElse(null);
		if (!StandaloneParryRules.canParry(type, source.m_7639_() != null || source.m_7640_() != null || GuardContext.origin() != null,
				DodgeDamageContext.effectTick(), DodgeDamageContext.directAttack(), DodgeDamageContext.majaContact()))
			return false;
		Vec3 origin = source.m_7270_();
		if (origin == null && GuardDamageRules.origin(source) != null)
			origin = GuardDamageRules.origin(source).m_20182_();
		if (origin == null)
			return false;
		Vec3 direction = origin.m_82546_(p.m_20182_());
		Vec3 look = p.m_20252_(1);
		return JuggernautGuardRules.frontal(look.f_82479_, look.f_82481_, direction.f_82479_, direction.f_82481_);
	}

	/**
	 * Runs before the damage stage: a hit already blocked or inside the post-parry protection is
	 * cancelled without effects, a hit inside the parry window is cancelled with recoil, stagger
	 * and sound, and any other guarded hit goes on to hurt to be halved. STATES has an entry here
	 * because incoming requires holding.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void attack(LivingAttackEvent e) {
		if (e.isCanceled() || !(e.getEntity() instanceof ServerPlayer p) || !StandaloneParryRules.validDamage(e.getAmount())
				|| !incoming(p, e.getSource()))
			return;
		State s = STATES.get(p);
		if (GuardContext.wasBlocked(p) || s.hold.protectedAttack(now(p))) {
			GuardContext.blocked(p);
			e.setCanceled(true);
			return;
		}
		if (!s.hold.parry(now(p)))
			return;
		e.setCanceled(true);
		GuardContext.blocked(p);
		Entity origin = GuardDamageRules.origin(e.getSource());
		ParryRecovery.onGuard(p, e, true, true, true, origin);
		ParryRecoil.apply(p, origin);
		ParryStagger.start(p, origin);
		ParryImpact.emit(p, origin, null);
		p.m_284548_().m_5594_(null, p.m_20183_(), ParrySounds.clash(), SoundSource.PLAYERS, .8f, 1);
		send(p, s, 3, null);
	}

	/**
	 * Lowest priority scales the damage after other handlers; the feedback packet and sound are
	 * limited to one per 3 ticks.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void hurt(LivingDamageEvent e) {
		if (e.isCanceled() || !(e.getEntity() instanceof ServerPlayer p) || !StandaloneParryRules.validDamage(e.getAmount())
				|| !incoming(p, e.getSource()))
			return;
		e.setAmount(e.getAmount() * JuggernautGuardRules.DAMAGE_MULTIPLIER);
		State s = STATES.get(p);
		if (now(p) >= s.nextFeedback) {
			s.nextFeedback = now(p) + 3;
			send(p, s, 2, null);
			p.m_284548_().m_5594_(null, p.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, .65f, .75f);
		}
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent e) {
		if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p))
			return;
		State s = STATES.get(p);
		if (s != null && s.announced && (!valid(p, s) || !s.hold.holding(now(p))))
			stop(p);
	}

	/**
	 * An observer who starts tracking a holding player gets the start effect just for them.
	 */
	@SubscribeEvent
	public static void track(PlayerEvent.StartTracking e) {
		if (e.getEntity() instanceof ServerPlayer observer && e.getTarget() instanceof ServerPlayer p && holding(p))
			send(p, STATES.get(p), 1, observer);
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
		if (e.getEntity() instanceof ServerPlayer p) {
			stop(p);
			STATES.remove(p);
		}
	}

	/**
	 * Melee is cancelled while holding, except during a ground replay.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void melee(AttackEntityEvent e) {
		if (e.getEntity() instanceof ServerPlayer p && holding(p) && !LibraryJuggernautRuntime.groundReplay(p))
			e.setCanceled(true);
	}

	/**
	 * Unlike melee, interactions are blocked whenever the runtime is active, held guard or not.
	 */
	private static boolean combat(PlayerInteractEvent e) {
		return e.getEntity() instanceof ServerPlayer p && JuggernautRuntime.active(p);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void item(PlayerInteractEvent.RightClickItem e) {
		if (combat(e))
			e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void block(PlayerInteractEvent.RightClickBlock e) {
		if (combat(e)) {
			e.setUseItem(Event.Result.DENY);
			e.setUseBlock(Event.Result.DENY);
			e.setCanceled(true);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void entity(PlayerInteractEvent.EntityInteract e) {
		if (combat(e))
			e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void entityAt(PlayerInteractEvent.EntityInteractSpecific e) {
		if (combat(e))
			e.setCanceled(true);
	}

	private JuggernautGuard() {
	}
}
