/*
 * Keeps a player's library stat allocations, bonus points and spent points as integers in the
 * player's persistent data, with one key per stat id. Every stat read or write first runs two
 * one-time migrations, in a fixed order: legacy variables are copied into per-stat keys, and then
 * any allocated luck is archived and reset to zero. Available points are the registered items plus
 * bonus points plus food rewards, minus what the configured stats already hold, and addPoints
 * checks this budget before it writes.
 */
package net.mcreator.akashiclibrary.util;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.mcreator.akashiclibrary.advancement.AdvancementRewards;
import net.mcreator.akashiclibrary.food.FoodJournal;
import net.mcreator.akashiclibrary.network.AkashicLibraryModVariables;
import net.mcreator.akashiclibrary.set.LibrarySetConfigManager;
import net.mcreator.akashiclibrary.set.LibrarySetDefinition;
import net.mcreator.akashiclibrary.stat.LibraryStatConfigManager;
import net.mcreator.akashiclibrary.stat.LibraryStatDefinition;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public final class LibraryStatsHelper {

    private static final String BONUS_AP_KEY = "akashic_library_bonus_ap";
    private static final String SPENT_AP_KEY       = "akashic_library_spent_ap";
    private static final String DYNAMIC_STAT_PREFIX = "akashic_library_dynamic_stat_";
    private static final String MIGRATED_KEY = "akashic_library_dynamic_stats_migrated";

    private LibraryStatsHelper() {}

//총 사용되었던 능력 포인트를 반환합니다
    public static int getSpentPoints(Player player) {
        return player.getPersistentData().m_128451_(SPENT_AP_KEY);
    }
//총 사용되었던 능력 포인트를 직접 설정합니다
    public static void setSpentPoints(Player player, int count) {
        // Negative counts are stored as 0, so adding a negative amount can lower the total but
        // never takes it below zero.
        player.getPersistentData().m_128405_(SPENT_AP_KEY, Math.max(0, count));
    }
//사용된 포인트를 amount만큼 추가합니다
    public static void addSpentPoints(Player player, int amount) {
        setSpentPoints(player, getSpentPoints(player) + amount);
    }

    public static int getBonusPoints(Player player) {
        return player.getPersistentData().m_128451_(BONUS_AP_KEY);
    }

    public static void setBonusPoints(Player player, int points) {
        // Bonus points count toward the budget in getAvailablePoints, and like spent points they
        // are floored at 0.
        player.getPersistentData().m_128405_(BONUS_AP_KEY, Math.max(0, points));
    }

    public static void addBonusPoints(Player player, int amount) {
        setBonusPoints(player, getBonusPoints(player) + amount);
    }

    /**
     * These ids are the same strings that lowercasing the Stat enum names produces, so both routes
     * reach the same key.
     */
    public static int getStrength(Player player) { return getStatValue(player, "str"); }
    public static int getDexterity(Player player) { return getStatValue(player, "dex"); }
    public static int getIntelligence(Player player) { return getStatValue(player, "int"); }
    public static int getTech(Player player) { return getStatValue(player, "tech"); }
    public static int getSpirit(Player player) { return getStatValue(player, "spirit"); }
    public static int getLuck(Player player) { return getStatValue(player, "luk"); }

    private static String getDynamicKey(String statId) {
        // Any character other than a letter, digit, underscore, dot or hyphen becomes an
        // underscore, so "my stat" is stored under the prefix plus "my_stat".
        return DYNAMIC_STAT_PREFIX + statId.replaceAll("[^a-zA-Z0-9_.-]", "_");
    }

    public static void migrateLegacyStats(Player player) {
        // This runs once per player, because the flag is set after the copy and later calls skip
        // it. Only str, dex, int and luk are copied from the legacy variables.
        if (player != null && !player.getPersistentData().m_128471_(MIGRATED_KEY)) {
            AkashicLibraryModVariables.PlayerVariables vars = AkashicLibraryModVariables.get(player);
            player.getPersistentData().m_128405_(getDynamicKey("str"), (int) vars.Library_STR);
            player.getPersistentData().m_128405_(getDynamicKey("dex"), (int) vars.Library_DEX);
            player.getPersistentData().m_128405_(getDynamicKey("int"), (int) vars.Library_INT);
            player.getPersistentData().m_128405_(getDynamicKey("luk"), (int) vars.Library_LUK);
            player.getPersistentData().m_128379_(MIGRATED_KEY, true);
            return;
        }
    }

    private static void migrateAllocatableLuck(Player player) {
        CompoundTag data = player.getPersistentData();
        // Luck allocated before this flag existed is moved to an archive key and the stat is set
        // to 0, once per player. Because getStatValue runs the legacy copy first, a legacy
        // Library_LUK of 5 is copied to the luk key, archived as 5, and then zeroed.
        if (data.m_128471_("akashic_library_allocatable_luk_v1")) {
            return;
        }
        int old = Math.max(0, data.m_128451_(getDynamicKey("luk")));
        if (old > 0) {
            data.m_128405_("akashic_library_archived_refunded_luk", old);
        }
        data.m_128405_(getDynamicKey("luk"), 0);
        data.m_128379_("akashic_library_allocatable_luk_v1", true);
    }

    public static int getStatValue(Player player, String statId) {
        if (player == null || statId == null) return 0;
        // Both migrations run before any read, so the first read of a stat already sees migrated
        // data; a negative stored value reads as 0.
        migrateLegacyStats(player);
        migrateAllocatableLuck(player);
        return Math.max(0, player.getPersistentData().m_128451_(getDynamicKey(statId)));
    }

    public static int getEffectiveStatValue(Player player, String statId) {
        long total = (long) getStatValue(player, statId) + AdvancementRewards.stat(player, statId);
        // Only luck gets set bonuses: the finite custom bonus_luck effects of each unlocked set
        // are summed, floored at 0 and truncated. For example, base 3, rewards 2 and bonuses 0.5 +
        // 1.0 give 3 + 2 + 1 = 6, and the total is capped at Integer.MAX_VALUE.
        if (player != null && "luk".equals(statId)) {
            double bonus = 0.0;
            for (LibrarySetDefinition set : LibrarySetConfigManager.getAllSets()) {
                if (!LibrarySetBonusHelper.isSetUnlocked(player, set.getInternalId())) continue;
                for (var effect : set.getEffects()) {
                    if (effect.getSourceType() == LibrarySetDefinition.EffectSourceType.CUSTOM
                            && effect.getEffectId().equals("akashic_library:bonus_luck")
                            && Double.isFinite(effect.getValue())) {
                        bonus += effect.getValue();
                    }
                }
            }
            total += (long) Math.min(Integer.MAX_VALUE, Math.max(0.0, bonus));
        }
        return (int) Math.min(Integer.MAX_VALUE, total);
    }

    public static void setStatValue(Player player, String statId, int value) {
        if (player == null || statId == null) return;
        migrateLegacyStats(player);
        migrateAllocatableLuck(player);
        player.getPersistentData().m_128405_(getDynamicKey(statId), Math.max(0, value));
    }

    public static Map<String, Integer> getAllStatValues(Player player) {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (LibraryStatDefinition stat : LibraryStatConfigManager.getAll()) {
            map.put(stat.getInternalId(), getStatValue(player, stat.getInternalId()));
        }
        return map;
    }

    public static int getAvailablePoints(Player player) {
        long invested = 0L;
        // Only stats in the current config count as invested, so a stored value for a stat that is
        // no longer configured is not subtracted.
        for (LibraryStatDefinition stat : LibraryStatConfigManager.getAll()) {
            invested += getStatValue(player, stat.getInternalId());
        }
        // Widening the first operand keeps the whole sum in long; the result is then clamped to
        // 0..Integer.MAX_VALUE. For example, 10 items + 2 bonus + 3 food − 12 invested = 3.
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0L,
                (long) LibraryCollectionHelper.getRegisteredItemCount(player)
                        + getBonusPoints(player) + FoodJournal.rewardPoints(player) - invested));
    }

    public static boolean addPoint(Player player, Stat stat) {
        if (stat == null) return false;
        // The root locale makes STR become "str" whatever the server's default locale is.
        return addPoint(player, stat.name().toLowerCase(Locale.ROOT));
    }

    public static boolean addPoint(Player player, String statId) {
        return addPoints(player, statId, 1);
    }

    public static boolean addPoints(Player player, String statId, int amount) {
        // Rejects a null player, amounts that are zero or below or over budget, results past
        // Integer.MAX_VALUE, and stat ids missing from the config; the build-protection check runs
        // only after all of these pass.
        if (player == null || amount <= 0 || amount > getAvailablePoints(player)
                || (long) getStatValue(player, statId) + amount > Integer.MAX_VALUE
                || LibraryStatConfigManager.get(statId) == null) return false;
        if (!LibraryBuildProtection.permits(player, statId, amount)) return false;
        setStatValue(player, statId, getStatValue(player, statId) + amount);
        return true;
    }

    public enum Stat {
        STR, DEX, INT, LUK, TECH, SPIRIT;

        /**
         * Names match case-insensitively, and a null or unknown name returns null instead of
         * throwing.
         */
        public static Stat fromNetworkName(String value) {
            try {
                return Stat.valueOf(value.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException | NullPointerException ignored) {
                return null;
            }
        }
    }
}
