/*
 * Forwards confirmed player deaths to BossPartyDeaths for the boss party rosters.
 */
package net.mcreator.akashiclibrary.combat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A player's death counts for the boss party rosters once it is confirmed: LOWEST priority runs
 * after every listener that might still cancel it (totems, revive mods), and cancelled deaths are
 * never delivered here.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class BossPartyDeathEvents {
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void death(LivingDeathEvent event) {
		// Only ServerPlayer deaths are forwarded; every other living entity and client-side player
		// is ignored.
		if (event.getEntity() instanceof ServerPlayer player)
			BossPartyDeaths.confirmedDeath(player);
	}

	private BossPartyDeathEvents() {
	}
}
