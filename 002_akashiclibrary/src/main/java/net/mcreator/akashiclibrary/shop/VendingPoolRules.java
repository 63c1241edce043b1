/*
 * Maps pool ids 0 to 4 to display names and narrows the unlocked draw candidates to one pool. It
 * does this using the item-kind bitmask from the supplied function and the bit constants of
 * VendingProfessionRules. Pool 0 keeps every candidate, and the profession pool defers to
 * VendingProfessionRules.accepts.
 */
package net.mcreator.akashiclibrary.shop;

import java.util.Collection;
import java.util.List;
import java.util.function.ToIntFunction;

/** Draw pool selector; 0 is the legacy pool over all items. */
public final class VendingPoolRules {
    public static final int LEGACY = 0, BOW = 1, GUN = 2, MELEE = 3, PROFESSION = 4;

    /**
     * valid admits 0 to 4, while selectable leaves out LEGACY, so pool 0 can be stored and read
     * but not newly chosen.
     */
    public static boolean valid(int id) { return id >= LEGACY && id <= PROFESSION; }
    public static boolean selectable(int id) { return id >= BOW && id <= PROFESSION; }

    public static String name(int id) {
        return switch (id) {
            case BOW -> "활";
            case GUN -> "총기";
            case MELEE -> "근거리 무기";
            case PROFESSION -> "내 직업 전용";
            default -> "이전 전체 뽑기";
        };
    }

    /**
     * Returns an empty list for an out-of-range pool or profession; kinds is called once per
     * candidate key.
     */
    public static List<String> filter(Collection<String> unlocked, int pool, int profession,
                                      ToIntFunction<String> kinds) {
        if (!valid(pool) || !VendingProfessionRules.valid(profession)) return List.of();
        return VendingDrawRules.candidates(unlocked).stream().filter(key -> {
            int mask = kinds.applyAsInt(key);
            return switch (pool) {
                case LEGACY -> true;
                case BOW -> (mask & VendingProfessionRules.BOW) != 0;
                case GUN -> (mask & VendingProfessionRules.GUN) != 0;
                case MELEE -> (mask & VendingProfessionRules.MELEE) != 0;
                // Unlike VendingProfessionRules.accepts, profession 0 admits nothing here, so the
                // profession pool with profession 0 yields an empty list.
                case PROFESSION -> profession > 0
                        && VendingProfessionRules.accepts(profession, mask);
                default -> false;
            };
        }).toList();
    }

    /** Pools can be chosen only outside parts draws and while no draw is pending. */
    public static boolean canSelect(boolean parts, boolean pending, int pool) {
        return !parts && !pending && selectable(pool);
    }

    /** Parts draws always reroll; normal draws only in the legacy or profession pool. */
    public static boolean rerollAllowed(boolean parts, int pool) {
        return parts || pool == LEGACY || pool == PROFESSION;
    }

    private VendingPoolRules() {}
}
