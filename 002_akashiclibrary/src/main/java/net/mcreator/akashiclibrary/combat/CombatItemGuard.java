/*
 * Stops a player's right-click interactions while any listed class runtime reports active. Fixer
 * counts only when its native gun is mounted. Item use, entity interaction and entity-specific
 * interaction are cancelled outright, while block clicks deny the item and deny the block only
 * when it offers no menu. All four handlers run at LOWEST priority, after other listeners have
 * acted.
 */
package net.mcreator.akashiclibrary.combat;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.mcreator.akashiclibrary.angler.AnglerRuntime;
import net.mcreator.akashiclibrary.assassin.AssassinRuntime;
import net.mcreator.akashiclibrary.astro.AstroRuntime;
import net.mcreator.akashiclibrary.chef.ChefRuntime;
import net.mcreator.akashiclibrary.fixer.FixerNativeGun;
import net.mcreator.akashiclibrary.fixer.FixerRuntime;
import net.mcreator.akashiclibrary.gambler.GamblerRuntime;
import net.mcreator.akashiclibrary.gunslinger.GunslingerRuntime;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Blocks ordinary item and entity interaction while a combat class runtime is active. */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class CombatItemGuard {
	/**
	 * Because && binds tighter than ||, Fixer needs both an active runtime and a mounted gun,
	 * while every other runtime counts on its own.
	 */
	public static boolean active(Player p) {
		return AssassinRuntime.active(p) || GunslingerRuntime.active(p) || FixerRuntime.active(p) && FixerNativeGun.mounted(p) || AstroRuntime.active(p) || ChefRuntime.active(p)
				|| AlchemistRuntime.active(p) || AnglerRuntime.active(p) || GamblerRuntime.active(p);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void block(PlayerInteractEvent.RightClickBlock e) {
		if (active(e.getEntity())) {
			e.setUseItem(Event.Result.DENY);
			// Blocks without a menu are not used either; blocks with one remain usable.
			if (e.getLevel().m_8055_(e.getPos()).m_60750_(e.getLevel(), e.getPos()) == null)
				e.setUseBlock(Event.Result.DENY);
		}
	}

	/**
	 * Cancelling the event stops the item's use entirely.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void item(PlayerInteractEvent.RightClickItem e) {
		if (active(e.getEntity()))
			e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void entity(PlayerInteractEvent.EntityInteract e) {
		// Cancelling blocks interaction with any entity, including trading and riding.
		if (active(e.getEntity()))
			e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void entityAt(PlayerInteractEvent.EntityInteractSpecific e) {
		if (active(e.getEntity()))
			e.setCanceled(true);
	}

	private CombatItemGuard() {
	}
}
