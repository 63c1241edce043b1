/*
 * Keeps a player's library progress across death, cloning and respawn, and sends a stats sync on
 * respawn and login. On death it copies the progress keys into a snapshot stored inside the
 * PlayerPersisted compound. On clone it copies progress straight to the new player, and it also
 * carries over the PlayerPersisted compound that holds the snapshot. On respawn it restores the
 * snapshot, deletes it, and syncs. The death, clone and respawn handlers use LOWEST priority, so
 * they run after listeners registered at higher priorities.
 */
package net.mcreator.akashiclibrary.util;

import net.mcreator.akashiclibrary.network.LibraryRequestStatsSyncPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.shop.BossStageCompletion;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Keeps library progress across death, respawn and player cloning. */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryProgressPersistence {
	/**
	 * Key of the death snapshot inside the PlayerPersisted compound.
	 */
	private static final String SNAPSHOT = "akashic_library_death_progress";
	private LibraryProgressPersistence() {}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void dying(LivingDeathEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Legacy stats are migrated before the snapshot is taken, so the snapshot holds the
			// migrated keys.
			LibraryStatsHelper.migrateLegacyStats(player);
			saveSnapshot(player.getPersistentData());
		}
	}

	/**
	 * Builds a new compound holding only the progress keys and stores it under SNAPSHOT in
	 * PlayerPersisted, replacing any earlier snapshot while keeping the other entries of
	 * PlayerPersisted.
	 */
	private static void saveSnapshot(CompoundTag data) {
		CompoundTag snapshot = new CompoundTag();
		copyProgress(data, snapshot);
		CompoundTag persisted = data.m_128469_("PlayerPersisted").m_6426_();
		persisted.m_128365_(SNAPSHOT, snapshot);
		data.m_128365_("PlayerPersisted", persisted);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			CompoundTag data = player.getPersistentData();
			CompoundTag persisted = data.m_128469_("PlayerPersisted").m_6426_();
			// 10 is the compound tag type
			if (persisted.m_128425_(SNAPSHOT, 10)) {
				// Restoring goes through copyProgress, so boss stages are merged with the
				// respawned player's value; the snapshot is then deleted so a later respawn cannot
				// apply it again.
				copyProgress(persisted.m_128469_(SNAPSHOT), data);
				persisted.m_128473_(SNAPSHOT);
				data.m_128365_("PlayerPersisted", persisted);
			}
			// A sync is sent whether or not a snapshot was found.
			sync(player);
		}
	}

	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) sync(player);
	}

	private static void sync(ServerPlayer player) {
		PacketDistributor.sendToPlayer(player, LibraryRequestStatsSyncPayload.createSync(player));
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void clonePlayer(PlayerEvent.Clone event) {
		// Only server players are handled.
		if (!(event.getEntity() instanceof ServerPlayer)) return;
		// Progress is copied directly to the new player. The snapshot is also saved on the
		// original, and the original's PlayerPersisted compound then replaces the new player's, so
		// the respawn handler can restore from it.
		copyProgress(event.getOriginal().getPersistentData(), event.getEntity().getPersistentData());
		saveSnapshot(event.getOriginal().getPersistentData());
		event.getEntity().getPersistentData().m_128365_("PlayerPersisted", event.getOriginal().getPersistentData().m_128469_("PlayerPersisted").m_6426_());
	}

	/**
	 * Each accepted key overwrites the target's copy of that key, and keys in the target that the
	 * source lacks are left as they are.
	 */
	public static void copyProgress(CompoundTag original, CompoundTag replacement) {
		// Completed boss stages are merged with the target's value instead of overwritten.
		for (String key : original.m_128431_())
			if (key.equals("akashic_library_completed_boss_stages_v1")) replacement.m_128405_(key, BossStageCompletion.merge(original.m_128451_(key), replacement.m_128451_(key)));
			else if (isProgressKey(key)) replacement.m_128365_(key, original.m_128423_(key).m_6426_());
	}

	/**
	 * Any progress key left out of this list is not carried across death or cloning, so new
	 * persistent keys have to be added here.
	 */
	private static boolean isProgressKey(String key) {
		return key.equals("akashic_library_class_slots_v1")
			|| key.startsWith("akashic_library_collected_")
			|| key.startsWith("akashic_library_dynamic_stat_")
			|| key.startsWith("akashic_library_set_")
			|| key.equals("akashic_library_dynamic_stats_migrated")
			|| key.equals("akashic_library_allocatable_luk_v1")
			|| key.equals("akashic_library_mech_gun") || key.equals("akashic_library_gambler_weapon")
			|| key.equals("akashic_library_brawler_weapon") || key.equals("akashic_library_gambler_draw")
			|| key.equals("akashic_library_parry_heart_stacks") || key.equals("akashic_library_mech_weapon")
			|| key.equals("akashic_library_mech_modules") || key.equals("akashic_library_bulldozer_cargo")
			|| key.equals("akashic_library_archived_refunded_luk")
			|| key.equals("akashic_library_bonus_ap") || key.equals("akashic_food_journal_v1") || key.equals("akashic_advancement_rewards_v1") || key.equals("akashic_library_curio_buff_cooldowns") || key.equals("akashic_library_build_lock") || key.equals("akashic_library_emc_display_unlocked") || key.equals("akashic_library_vending_boss_stage") || key.equals("akashic_library_vending_history_version") || key.equals("akashic_library_completed_boss_stage") || key.equals("akashic_library_completed_boss_stages_v1") || key.equals("akashic_library_spent_ap");
	}
}
