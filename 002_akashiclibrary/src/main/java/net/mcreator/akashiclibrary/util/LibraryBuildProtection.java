/*
 * Sorts a stat spread into a numbered build lock, where 0 means none, and gives each lock a
 * display name. identify with fewer stats passes zeros on, and the six-stat form hands off to the
 * five-stat form when spirit is 0. Each cascade returns its first match, so the order of checks
 * decides the build. locked reads the lock stored in the player's persistent data and recomputes
 * stored 2, 9 or 10, writing back any change. permits adds the points to one stat as a test and
 * allows it only if the same lock still comes out.
 */
package net.mcreator.akashiclibrary.util;

import net.mcreator.akashiclibrary.archer.ArcherRules;
import net.mcreator.akashiclibrary.combat.ParryHeartRules;
import net.mcreator.akashiclibrary.gambler.GamblerRules;
import net.mcreator.akashiclibrary.profession.LibraryPlannedBuilds;
import net.mcreator.akashiclibrary.profession.LibraryTechBuilds;
import net.mcreator.akashiclibrary.spirit.SpiritRules;
import net.minecraft.world.entity.player.Player;

/**
 * 빌드 잠금 판정.
 */
public final class LibraryBuildProtection {
    /**
     * Persistent-data key of the player's stored lock number.
     */
    public static final String KEY = "akashic_library_build_lock";

    private LibraryBuildProtection() {
    }

    public static int identify(final long strength, final long dexterity, final long intelligence) {
        return identify(strength, dexterity, intelligence, 0L);
    }

    public static int identify(final long strength, final long dexterity, final long intelligence, final long luck) {
        return identify(strength, dexterity, intelligence, luck, 0L);
    }

    public static int identify(final long strength, final long dexterity, final long intelligence,
                               final long luck, final long technique) {
        // Any negative stat means no build.
        if (strength < 0 || dexterity < 0 || intelligence < 0 || luck < 0 || technique < 0) {
            return 0;
        }
        // The helper rules are checked first and in this order, so a spread that fits several
        // helpers gets the earliest one.
        final int technical = LibraryTechBuilds.identify(strength, dexterity, intelligence, luck, technique);
        if (technical != 0) {
            return technical;
        }
        if (ParryHeartRules.eligible(strength, dexterity, intelligence, luck, technique)) {
            return 22;
        }
        if (ArcherRules.eligible(strength, dexterity, intelligence, luck, technique)) {
            return 9;
        }
        if (LibraryPlannedBuilds.assassin(strength, dexterity, intelligence, luck, technique)) {
            return 16;
        }
        if (GamblerRules.eligible(strength, dexterity, intelligence, luck, technique)) {
            return 8;
        }
        long core = strength + dexterity + intelligence + luck + technique;
        // This check counts luck. Example: str 30, int 35 and luk 35 make a core of 100, with int
        // and luk each at 35%, which gives 7.
        if (core >= 100L && intelligence * 100L >= core * 35L && luck * 100L >= core * 35L) {
            return 7;
        }
        // 나머지 빌드는 행운을 뺀 합계를 기준으로 판정한다
        final long total = strength + dexterity + intelligence + technique;
        if (total < 100L) {
            return 0;
        }
        if (strength * 100L >= total * 70L) {
            return 1;
        }
        if (dexterity * 100L >= total * 70L) {
            return 5;
        }
        if (intelligence * 100L >= total * 70L) {
            return 4;
        }
        // Example: str 40, int 40 and dex 20 have both str and int at 35% or more, which gives 3,
        // provided no earlier check matched.
        if (strength * 100L >= total * 35L && intelligence * 100L >= total * 35L) {
            return 3;
        }
        if (dexterity * 100L >= total * 35L && intelligence * 100L >= total * 35L) {
            return 6;
        }
        return 0;
    }

    /**
     * Lock 0 and any number not listed get "미정".
     */
    public static String name(final int lock) {
        return switch (lock) {
            case 1 -> "저거너트";
            case 2 -> "버서커";
            case 3 -> "스펠블레이드";
            case 4 -> "아크메이지";
            case 5 -> "건슬링거";
            case 6 -> "인챈터";
            case 7 -> "아스트로 매지션";
            case 8 -> "갬블러";
            case 9 -> "아처";
            case 10 -> "오르빗 앵커";
            case 11 -> "엔지니어";
            case 12 -> "배틀셰프";
            case 13 -> "해결사";
            case 14 -> "알케미스트";
            case 15 -> "앵글러";
            case 16 -> "어쌔신";
            case 17 -> "프리스트";
            case 18 -> "음유시인";
            case 19 -> "차원술사";
            case 20 -> "사신";
            case 21 -> "시계공";
            case 22 -> "마이너";
            default -> "미정";
        };
    }

    public static int identify(final long strength, final long dexterity, final long intelligence,
                               final long luck, final long technique, final long spirit) {
        if (spirit == 0) { // 정신 스탯이 없으면 5스탯 판정과 같다
            return identify(strength, dexterity, intelligence, luck, technique);
        }
        // From here on spirit is non-zero.
        if (strength < 0 || dexterity < 0 || intelligence < 0 || luck < 0 || technique < 0 || spirit < 0) {
            return 0;
        }
        // This total includes luck and spirit. Below 100 there is no build.
        long total = strength + dexterity + intelligence + luck + technique + spirit;
        if (total < 100L) {
            return 0;
        }

        int positive = SpiritRules.identify(
                strength, dexterity, intelligence, luck, technique, spirit);
        if (positive != 0) {
            return positive;
        }
        // The spirit pairs are tried in order: luck gives 20, then technique gives 21, then
        // strength gives 10.
        if (spirit * 100L >= total * 35L && luck * 100L >= total * 35) {
            return 20;
        }
        if (spirit * 100L >= total * 35L && technique * 100L >= total * 35L) {
            return 21;
        }
        if (spirit * 100L >= total * 35L && strength * 100L >= total * 35L) {
            return 10;
        }
        // A technique share of 70% wins before the pairs with technique at 35%.
        if (technique * 100L >= total * 70L) {
            return 11;
        }
        // With technique at 35% or more, the partner is picked in order: str gives 12, dex 13, int
        // 14, luk 15.
        if (technique * 100L >= total * 35L) {
            if (strength * 100L >= total * 35L) {
                return 12;
            }
            if (dexterity * 100L >= total * 35L) {
                return 13;
            }
            if (intelligence * 100L >= total * 35L) {
                return 14;
            }
            if (luck * 100L >= total * 35L) {
                return 15;
            }
        }
        if (strength * 100L >= total * 35L && luck * 100L >= total * 35) {
            return 22;
        }
        if (strength * 100L >= total * 35L && dexterity * 100L >= total * 35) {
            return 9;
        }
        if (dexterity * 100L >= total * 35 && luck * 100L >= total * 35L) {
            return 16;
        }
        if (luck * 100L >= total * 70L) {
            return 8;
        }
        if (intelligence * 100L >= total * 35L && luck * 100L >= total * 35L) {
            return 7;
        }

        // The last checks leave out luck, and they need their own total of at least 100 to match.
        final long coreTotal = strength + dexterity + intelligence + technique + spirit;
        if (coreTotal < 100L) {
            return 0;
        }
        if (strength * 100L >= coreTotal * 70L) {
            return 1;
        }
        if (dexterity * 100L >= coreTotal * 70L) {
            return 5;
        }
        if (intelligence * 100L >= coreTotal * 70L) {
            return 4;
        }
        if (strength * 100L >= coreTotal * 35L && intelligence * 100L >= coreTotal * 35L) {
            return 3;
        }
        if (dexterity * 100L >= coreTotal * 35L && intelligence * 100L >= coreTotal * 35L) {
            return 6;
        }
        return 0;
    }

    /**
     * Only stored locks 2, 9 and 10 are recomputed from the current five stats, spirit excluded.
     * Every other stored value is returned as it is.
     */
    public static int remappedLock(final int storedLock,
                                   final long strength, final long dexterity, final long intelligence,
                                   final long luck, final long technique) {
        return storedLock == 2 || storedLock == 9 || storedLock == 10
                ? identify(strength, dexterity, intelligence, luck, technique)
                : storedLock;
    }

    public static int locked(final Player player) {
        final int stored = player.getPersistentData().m_128451_(KEY);
        final int remapped = remappedLock(stored,
                LibraryStatsHelper.getStrength(player),
                LibraryStatsHelper.getDexterity(player),
                LibraryStatsHelper.getIntelligence(player),
                LibraryStatsHelper.getLuck(player),
                LibraryStatsHelper.getTech(player));
        // When the stored lock is 2, 9 or 10 and spirit is positive, the six-stat result replaces
        // the five-stat remap.
        final int lock = (stored == 2 || stored == 9 || stored == 10)
                && LibraryStatsHelper.getSpirit(player) > 0
                ? current(player)
                : remapped;
        // The result is written back only when it differs from the stored value and m_5776_() is
        // false.
        if (stored != lock && !player.m_9236_().m_5776_()) {
            player.getPersistentData().m_128405_(KEY, lock);
        }
        return lock;
    }

    public static int current(final Player player) {
        return identify(LibraryStatsHelper.getStrength(player),
                LibraryStatsHelper.getDexterity(player),
                LibraryStatsHelper.getIntelligence(player),
                LibraryStatsHelper.getLuck(player),
                LibraryStatsHelper.getTech(player),
                LibraryStatsHelper.getSpirit(player));
    }

    /**
     * A player with no lock may always spend. Otherwise the player's current stats are tested
     * against that lock.
     */
    public static boolean permits(final Player player, final String stat, final int remaining) {
        final int lock = locked(player);
        if (lock == 0) {
            return true;
        }
        return permits(lock, LibraryStatsHelper.getStrength(player),
                LibraryStatsHelper.getDexterity(player), LibraryStatsHelper.getIntelligence(player),
                LibraryStatsHelper.getLuck(player), LibraryStatsHelper.getTech(player),
                LibraryStatsHelper.getSpirit(player), stat, remaining);
    }

    public static boolean permits(final int lock, final long strength, final long dexterity,
                                  final long intelligence, final String stat, final int remaining) {
        // The shorter overloads fill the stats they lack with 0.
        return permits(lock, strength, dexterity, intelligence, 0L, stat, remaining);
    }

    public static boolean permits(final int lock, final long strength, final long dexterity,
                                  final long intelligence, final long luck, final String stat,
                                  final int remaining) {
        return permits(lock, strength, dexterity, intelligence, luck, 0L, stat, remaining);
    }

    public static boolean permits(final int lock, final long strength, final long dexterity,
                                  final long intelligence, final long luck, final long technique,
                                  final String stat, final int remaining) {
        return permits(lock, strength, dexterity, intelligence, luck, technique, 0L, stat, remaining);
    }

    public static boolean permits(final int lock, final long strength, final long dexterity,
                                  final long intelligence, final long luck, final long technique,
                                  final long spirit, final String stat, final int remaining) {
        if (lock == 0) {
            return true;
        }
        // Spending zero or fewer points is refused whenever a lock is set.
        if (remaining <= 0) {
            return false;
        }
        // The keys are str, dex, int, luk, tech and spirit. Any other key changes no stat, so the
        // test is only whether the current stats still give the lock.
        final long nextStrength = "str".equals(stat) ? strength + remaining : strength;
        final long nextDexterity = "dex".equals(stat) ? dexterity + remaining : dexterity;
        final long nextIntelligence = "int".equals(stat) ? intelligence + remaining : intelligence;
        final long nextLuck = "luk".equals(stat) ? luck + remaining : luck;
        final long nextTechnique = "tech".equals(stat) ? technique + remaining : technique;
        final long nextSpirit = "spirit".equals(stat) ? spirit + remaining : spirit;
        return identify(nextStrength, nextDexterity, nextIntelligence,
                nextLuck, nextTechnique, nextSpirit) == lock;
    }
}
