/*
 * The leap's tick is stored under KEY in the player's persistent data. The fall handler consumes
 * it by cancelling one LivingFallEvent. The END-phase tick handler drops it once the player stands
 * on the ground more than GRACE_TICKS after the leap.
 */
package net.mcreator.akashiclibrary.spell;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * After a leap, the next landing deals no fall damage. The protection is spent by that landing;
 * if the player is back on the ground without a fall (a short hop), it lapses after 10 ticks.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryLeapFallProtection {
	public static final String KEY = "akashic_leap_fall_protection";
	/**
	 * A mark set at tick 100 is cleared by standing on the ground at tick 111, because 11 is more
	 * than 10. Standing at tick 110 keeps it.
	 */
	private static final int GRACE_TICKS = 10;

	private LibraryLeapFallProtection() {
	}

	/** Stores the tick of the leap; a second leap before landing renews it. */
	public static void arm(Player player) {
		player.getPersistentData().m_128405_(KEY, player.f_19797_);
	}

	@SubscribeEvent
	public static void fall(LivingFallEvent event) {
		if (event.getEntity() instanceof Player player && player.getPersistentData().m_128441_(KEY)) {
			player.getPersistentData().m_128473_(KEY);
			// The key is removed before the event is cancelled, so each leap covers only one fall.
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent event) {
		// Only the END phase is handled, so the check runs once per tick, after the player's
		// movement.
		if (event.phase != TickEvent.Phase.END)
			return;
		Player player = event.player;
		if (player.getPersistentData().m_128441_(KEY) && player.m_20096_()
				&& player.f_19797_ - player.getPersistentData().m_128451_(KEY) > GRACE_TICKS)
			player.getPersistentData().m_128473_(KEY);
	}
}
