/*
 * Runs the key-driven parry on the server. press creates a ParryWindow per player on first use and
 * opens it. The HIGH-priority attack handler and blockStatus then filter a hit by config, amount,
 * damage type and a frontal check. Next they absorb it if the exchange was already parried, and
 * otherwise try to spend the live window. Both paths end in succeed, which starts protection,
 * marks GuardContext and fires the recovery, recoil, stagger, sparks, sound and message. Windows
 * live in a weak map that is locked on every access and dropped at logout.
 */
package net.mcreator.akashiclibrary.combat;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.integration.epic.DodgeDamageContext;
import net.mcreator.akashiclibrary.integration.epic.GuardContext;
import net.mcreator.akashiclibrary.integration.epic.GuardDamageRules;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The player's own parry, on the parry key (default V; StandaloneParryRequest). A press opens a
 * short window; a guardable hit from the front (within 60 degrees of the look) inside it is
 * cancelled with the parry effects: the clash, the attacker thrown back and staggered, sparks,
 * and with Parry Heart ON a stack and a counter. A press that catches nothing locks the key for
 * the retry cooldown. Parry Heart widens the window to 0.5 s. Scripted boss hits that never pass
 * through hurt() ask blockStatus instead. Off for creative and spectator players.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class StandaloneParry {
	public static final ForgeConfigSpec SPEC;
	public static final ForgeConfigSpec.BooleanValue ENABLED;
	public static final ForgeConfigSpec.IntValue FAILURE_COOLDOWN;
	private static final ForgeConfigSpec.IntValue WINDOW;
	/**
	 * Windows are keyed per player. Only press creates one, so a player who never pressed is
	 * skipped by both hit paths.
	 */
	private static final Map<ServerPlayer, ParryWindow> WINDOWS = new WeakHashMap<>();

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		// The three settings are built into SPEC, which only takes effect once registered as a
		// config.
		ENABLED = builder.comment("Parry key and the parry windows of class guards (Reaper, Archmage). Off = plain guard only.")
				.define("enabled", true);
		WINDOW = builder.comment("Parry window in ticks after a press (20 = 1 s). Parry Heart raises it to at least 10.")
				.defineInRange("windowTicks", 5, 1, 40);
		FAILURE_COOLDOWN = builder.comment("Ticks after a window that caught nothing before the next press can open one.")
				.defineInRange("failureCooldownTicks", 20, 0, 200);
		SPEC = builder.build();
	}

	private StandaloneParry() {
	}

	/**
	 * With the default 5 and Parry Heart ON the window becomes max(5,
	 * ParryHeartRules.WINDOW_TICKS). A configured value above that is kept.
	 */
	public static int windowTicks(Player player) {
		int base = WINDOW.get();
		return ParryHeart.active(player) ? Math.max(base, ParryHeartRules.WINDOW_TICKS) : base;
	}

	private static long now(ServerPlayer player) {
		// Every player's window reads the same clock through f_8924_.m_129783_(), not the level
		// the player is in.
		return player.f_8924_.m_129783_().m_46467_();
	}

	private static boolean available(ServerPlayer player) {
		return ENABLED.get() && player.m_6084_() && !player.m_7500_() && !player.m_5833_();
	}

	private static ParryWindow window(ServerPlayer player) {
		synchronized (WINDOWS) {
			return WINDOWS.computeIfAbsent(player, p -> new ParryWindow());
		}
	}

	/** The parry key was pressed. */
	public static void press(ServerPlayer player) {
		if (available(player))
			window(player).press(now(player), windowTicks(player), FAILURE_COOLDOWN.get());
	}

	/**
	 * Compares only the horizontal parts of the look and of the direction to the source, and
	 * passes when their cosine is at least 0.5. Facing along +X, a source at (1, 1) gives about
	 * 0.707 and passes, while one at (0, 1) gives 0 and fails.
	 */
	private static boolean frontal(ServerPlayer player, Vec3 from) {
		if (from == null)
			return false;
		Vec3 direction = from.m_82546_(player.m_20182_());
		Vec3 look = player.m_20252_(1.0F);
		double length = Math.hypot(look.f_82479_, look.f_82481_) * Math.hypot(direction.f_82479_, direction.f_82481_);
		return Double.isFinite(length) && length > 1.0E-8
				&& (look.f_82479_ * direction.f_82479_ + look.f_82481_ * direction.f_82481_) / length >= 0.5D;
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void attack(LivingAttackEvent event) {
		// Runs at HIGH priority and leaves alone events already canceled, players who are not
		// available, and NaN, infinite or non-positive amounts.
		if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player) || !available(player)
				|| !StandaloneParryRules.validDamage(event.getAmount()))
			return;
		DamageSource source = event.getSource();
		// The player's own damage is never parried.
		if (source.m_7639_() == player)
			return;
		ParryWindow window;
		synchronized (WINDOWS) {
			window = WINDOWS.get(player);
		}
		if (window == null)
			return;
		// The damage type's registry id as a string, or null when it has no key. canParry treats
		// null as guardable when there is an origin.
		String type = source.m_269150_().m_203543_().map(key -> key.m_135782_().toString()).orElse(null);
		if (!StandaloneParryRules.canParry(type, source.m_7639_() != null || source.m_7640_() != null || GuardContext.origin() != null,
				DodgeDamageContext.effectTick(), DodgeDamageContext.directAttack(), DodgeDamageContext.majaContact()))
			return;
		Entity origin = GuardDamageRules.origin(source);
		// The source position wins; failing that the origin's position; and with neither, frontal
		// returns false.
		Vec3 from = source.m_7270_() != null ? source.m_7270_() : origin != null ? origin.m_20182_() : null;
		if (!frontal(player, from))
			return;
		// Later hits of an exchange already parried are absorbed without a second parry.
		if (GuardContext.wasBlocked(player) || window.protectedFromAttack(now(player))) {
			GuardContext.blocked(player);
			event.setCanceled(true);
			return;
		}
		// Outside a live window the hit proceeds normally. block's internal expire may start the
		// retry cooldown here.
		if (!window.block(now(player)))
			return;
		event.setCanceled(true);
		// The event is passed so onGuard can fall back to its source for the origin.
		succeed(player, window, event, origin, null);
	}

	/**
	 * A scripted hit about to strike the player from contact. True when the player parries it (or
	 * it falls in the protection after a parry); the caller then deals no damage.
	 */
	public static boolean blockStatus(ServerPlayer player, Entity attacker, Entity direct, Vec3 contact) {
		// Goes through the same checks as attack except the damage-type and amount filters, and it
		// cancels nothing itself. The return value tells the caller whether to skip the damage.
		if (!available(player))
			return false;
		ParryWindow window;
		synchronized (WINDOWS) {
			window = WINDOWS.get(player);
		}
		if (window == null)
			return false;
		// The attacker is preferred, and the direct entity stands in when there is none.
		Entity origin = attacker != null ? attacker : direct;
		Vec3 from = contact;
		// A contact point inside the player gives no direction, so the attacker's position decides.
		if (from == null || Math.hypot(from.f_82479_ - player.m_20185_(), from.f_82481_ - player.m_20189_()) < 0.5D)
			from = origin != null ? origin.m_20182_() : from;
		if (!frontal(player, from))
			return false;
		if (GuardContext.wasBlocked(player) || window.protectedFromAttack(now(player))) {
			GuardContext.blocked(player);
			return true;
		}
		if (!window.block(now(player)))
			return false;
		// The raw contact is passed, not the substituted position, so the sparks still burst at
		// the contact point when there is one.
		succeed(player, window, null, origin, contact);
		return true;
	}

	private static void succeed(ServerPlayer player, ParryWindow window, LivingAttackEvent event, Entity origin, Vec3 contact) {
		// Protection and the GuardContext mark come first, so further hits of the same exchange
		// find them set and are absorbed.
		window.protectAfterSuccess(now(player));
		GuardContext.blocked(player);
		// The event is null when called from blockStatus, and then the origin alone decides the
		// counter.
		ParryRecovery.onGuard(player, event, true, true, true, origin);
		ParryRecoil.apply(player, origin);
		ParryStagger.start(player, origin);
		ParryImpact.emit(player, origin, contact);
		player.m_284548_().m_5594_(null, player.m_20183_(), ParrySounds.clash(), SoundSource.PLAYERS, 0.8F, 1.0F);
		player.m_5661_(Component.m_237113_("패링!"), true);
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		synchronized (WINDOWS) {
			// Removing the entry at logout drops the window and any cooldown, so they do not wait
			// for the weak key to clear.
			WINDOWS.remove(event.getEntity());
		}
	}
}
