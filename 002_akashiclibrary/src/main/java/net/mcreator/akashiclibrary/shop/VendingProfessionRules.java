/*
 * Defines the five item-kind bits, the 23 profession ids with their names and descriptions, and
 * which kinds each profession accepts. accepts tests a profession's mask against an item's kinds,
 * and filter applies it to the draw candidates of the unlocked keys.
 */
package net.mcreator.akashiclibrary.shop;

import java.util.Collection;
import java.util.List;
import java.util.function.ToIntFunction;

/**
 * Profession pools 1-22; 0 accepts every item.
 */
public final class VendingProfessionRules {
    /**
     * Each constant is a distinct bit, so all five together make 31, the mask given to profession
     * 0.
     */
    public static final int MELEE = 1, BOW = 2, GUN = 4, MAGIC = 8, SHIELD = 16;
    /**
     * Profession ids run from 0 to 22, and NAMES must hold exactly COUNT entries in id order.
     */
    public static final int COUNT = 23;
    private static final String[] NAMES = {
            "전체 장비", "저거너트", "버서커", "스펠블레이드", "아크메이지", "건슬링거", "인챈터",
            "아스트로 매지션", "갬블러", "아처", "오르빗 앵커", "엔지니어", "배틀셰프", "해결사",
            "알케미스트", "앵글러", "어쌔신", "프리스트", "음유시인", "차원술사", "사신", "시계공", "마이너"};

    public static boolean valid(int id) { return id >= 0 && id < COUNT; }
    /**
     * Out-of-range ids get a fixed fallback name instead of an array index exception.
     */
    public static String name(int id) { return valid(id) ? NAMES[id] : "잘못된 직업"; }

    /**
     * For example, Enchanter id 6 gets 2|4|8 = 14; ids 17 to 22 fall to the default 0.
     */
    public static int mask(int id) {
        return switch (id) {
            case 0 -> 31;
            case 1, 2, 8, 12, 14, 15, 16 -> MELEE;
            case 3 -> MELEE | MAGIC;                 // Spellblade
            case 4, 7 -> MAGIC;                      // Arcmage & Astro
            case 5 -> GUN;                           // Gunslinger
            case 6 -> BOW | GUN | MAGIC;             // Enchanter
            case 9 -> BOW;                           // Archer
            case 10 -> MELEE | SHIELD;               // Orbit anchor
            case 11, 13 -> MELEE | GUN;
            default -> 0;
        };
    }

    public static String description(int id) {
        return switch (id) {
            case 0 -> "해금된 전체 장비";
            case 1, 2, 8, 12, 14, 15, 16 -> "근접 장착 무기";
            case 3 -> "근접무기 · 마법서 · 잉크";
            case 4, 7 -> "마법서 · 잉크";
            case 5 -> "총기";
            case 6 -> "활 · 총기 · 마법서 · 잉크";
            case 9 -> "활 · 쇠뇌";
            case 10 -> "근접무기 · 방패";
            case 11, 13 -> "근접무기 · 총기";
            default -> "";
        };
    }

    /**
     * Profession 0 accepts every kinds value, including 0. Any other id needs at least one shared
     * bit: accepts(6, 4) is true since 14 & 4 = 4, and ids with mask 0 accept nothing.
     */
    public static boolean accepts(int id, int kinds) {
        return valid(id) && (id == 0 || (mask(id) & kinds) != 0);
    }

    public static List<String> filter(Collection<String> unlocked, int id, ToIntFunction<String> kinds) {
        if (!valid(id)) return List.of();
        return VendingDrawRules.candidates(unlocked).stream().filter(key -> accepts(id, kinds.applyAsInt(key))).toList();
    }

    /** Professions can be chosen only outside parts draws and while no draw is pending. */
    public static boolean canSelect(boolean parts, boolean pending, int id) {
        return !parts && !pending && valid(id);
    }

    private VendingProfessionRules() {}
}
