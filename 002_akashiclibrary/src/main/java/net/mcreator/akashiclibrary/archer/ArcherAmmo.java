/*
 * Lets archer-mode players fire bows with nothing selected and marks those shots so their arrows
 * cannot be picked up. release wraps the native bow release and stores the shooting player in a
 * thread-local slot until the release ends. While that slot holds an arrow's owner, spawned gives
 * the arrow the FREE_SHOT flag and sets its pickup to DISALLOWED. The flag is kept in persistent
 * data, so it still applies after a reload.
 */
package net.mcreator.akashiclibrary.archer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class ArcherAmmo {
	public static final String FREE_SHOT = "akashic_archer_free_arrow";
	/**
	 * Holds the player whose qualifying release is running on this thread, and is empty at any
	 * other time.
	 */
	private static final ThreadLocal<Player> FIRING = new ThreadLocal<>();

	private ArcherAmmo() {
	}

	public static boolean enabled(Player player, ItemStack bow) {
		return ArcherWeapons.bow(bow) && ArcherMode.active(player);
	}

	/** Supplies an arrow when nothing is selected for an archer-mode bow. */
	public static ItemStack projectile(Player player, ItemStack bow, ItemStack selected) {
		if (!enabled(player, bow))
			return selected;
		// Only when the selected stack reports m_41619_ is a fresh arrow stack made; any other
		// selection is returned through m_41777_.
		return selected.m_41619_() ? new ItemStack(Items.f_42412_) : selected.m_41777_();
	}

	/** Marks only arrows created inside this release. */
	public static void release(ItemStack bow, LivingEntity shooter, Runnable nativeRelease) {
		// The outer value is restored afterwards, so nested releases do not wipe an enclosing one.
		// A shooter that does not qualify clears the slot, so its arrows are never marked.
		Player previous = FIRING.get();
		if (shooter instanceof Player player && enabled(player, bow))
			FIRING.set(player);
		else
			FIRING.remove();
		try {
			nativeRelease.run();
		} finally {
			if (previous == null)
				FIRING.remove();
			else
				FIRING.set(previous);
		}
	}

	public static boolean firing(Player player) {
		// Compares by identity; when the slot is empty, this is true only for a null argument.
		return FIRING.get() == player;
	}

	public static boolean free(AbstractArrow arrow) {
		return arrow.getPersistentData().m_128471_(FREE_SHOT);
	}

	/**
	 * LOWEST priority lets other handlers run first, and arrows they cancel are skipped.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void spawned(EntityJoinLevelEvent event) {
		if (event.getLevel().m_5776_() || event.isCanceled() || !(event.getEntity() instanceof AbstractArrow arrow)
				|| arrow instanceof ThrownTrident)
			return;
		if (!event.loadedFromDisk() && FIRING.get() != null && arrow.m_19749_() == FIRING.get())
			arrow.getPersistentData().m_128379_(FREE_SHOT, true);
		// Also runs for arrows loaded from disk, so a saved free arrow stays unpickable.
		if (free(arrow))
			arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
	}
}
