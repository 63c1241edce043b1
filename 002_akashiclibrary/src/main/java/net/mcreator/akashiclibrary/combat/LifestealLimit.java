/*
 * Caps how much a ServerPlayer's m_21223_ value can rise when the write comes from a listed
 * lifesteal source. writeHeal is the entry point: it passes other writes through unchanged, and
 * for lifesteal it reserves room in a per-server, per-player LifestealWindow and writes only the
 * capped target. The tick handler prunes expired windows, and the stop handler drops a server's
 * whole ledger.
 */
package net.mcreator.akashiclibrary.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Audited lifesteal cannot restore more than the configured fraction of maximum
 * health within a 20 server-tick window.
 * Only player-owned audited lifesteal goes through this limiter; potions,
 * regeneration, ordinary healing, and mob attack sources are untouched.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LifestealLimit {
	public static final ForgeConfigSpec SPEC;
	public static final ForgeConfigSpec.BooleanValue ENABLED;
	public static final ForgeConfigSpec.DoubleValue FRACTION;
	public static final ForgeConfigSpec.IntValue REVISION;
	public static final double DEFAULT_FRACTION = 0.15D;
	/**
	 * Weak keys let a ledger be collected along with its server, and stopped() removes it early.
	 * The inner map is keyed by player UUID, so a window is not tied to one player object.
	 */
	private static final Map<MinecraftServer, Map<UUID, LifestealWindow>> WINDOWS = new WeakHashMap<>();

	static {
		ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
		ENABLED = b.comment("Limit audited player lifesteal sources only. Potions, regeneration, ordinary healing and mobs are unchanged.")
				.define("enabled", true);
		FRACTION = b.comment("Maximum actual HP restored by all lifesteal sources combined in the last 20 server ticks.",
				"0.15 = 15% of current maximum health. Includes healing multipliers. Excess is discarded, never queued.",
				"20 ticks equal one second at 20 TPS; lag does not grant extra healing per real second.")
				.defineInRange("maxHealthFractionPerSecond", DEFAULT_FRACTION, 0.0D, 1.0D);
		REVISION = b.comment("Internal balance migration revision.").defineInRange("balanceRevision", 0, 0, Integer.MAX_VALUE);
		SPEC = b.build();
	}

	public static void writeHeal(LivingEntity entity, float requestedHealth, Consumer<Float> original) {
		// Five cases pass through unchanged: not a ServerPlayer, a write that does not raise
		// m_21223_, a GamblerAttackContext bypass, the limiter switched off, or a nearest caller
		// that is not a listed source. The stack walk is tested last, so it runs only when every
		// cheaper check has failed.
		if (!(entity instanceof ServerPlayer player) || requestedHealth <= player.m_21223_()
				|| GamblerAttackContext.uncappedLifesteal(player) || !ENABLED.get() || !LifestealSources.current()) {
			original.accept(requestedHealth);
			return;
		}
		// Windows are measured on the m_46467_ tick counter, not wall time.
		long now = player.f_8924_.m_129783_().m_46467_();
		Map<UUID, LifestealWindow> ledger = WINDOWS.computeIfAbsent(player.f_8924_, s -> new HashMap<>());
		LifestealWindow window = ledger.computeIfAbsent(player.m_20148_(), id -> new LifestealWindow());
		float before = player.m_21223_();
		float target = window.target(now, before, player.m_21233_(), requestedHealth,
				FRACTION.get());
		double reserved = window.reserve(now, (double) target - before);
		// A zero or negative reservation means the window has no room left, so the heal is dropped
		// rather than deferred.
		if (reserved <= 0.0D)
			return;
		// The finally block returns unused room even if the write throws. With 6 reserved and a
		// rise of 4, 2 goes back; if the write fails before changing anything, actual is 0 and all
		// 6 are refunded.
		try {
			original.accept(target);
		} finally {
			double actual = Math.max(0.0D, (double) player.m_21223_() - before);
			window.refund(now, Math.max(0.0D, reserved - actual));
		}
	}

	@SubscribeEvent
	public static void tick(TickEvent.ServerTickEvent event) {
		// Only the END phase is used, so pruning happens at most once per tick.
		if (event.phase != TickEvent.Phase.END)
			return;
		long now = event.getServer().m_129783_().m_46467_();
		// Prune expired ledgers every 200 ticks
		if (now % 200L != 0L)
			return;
		// Only this server's ledger is swept.
		Map<UUID, LifestealWindow> ledger = WINDOWS.get(event.getServer());
		if (ledger != null)
			ledger.values().removeIf(w -> w.expired(now));
	}

	@SubscribeEvent
	public static void stopped(ServerStoppedEvent event) {
		WINDOWS.remove(event.getServer());
	}

	private LifestealLimit() {
	}
}
