// Stand-in for Minecraft 1.20.1 in this project: vanilla brewing, held as a table of potion mixes (a
// potion and an ingredient make another potion): the awkward, mundane and thick bases, the swiftness,
// slowness, healing, harming, regeneration and night vision potions, and their redstone (longer),
// glowstone (stronger) and fermented spider eye (turned) forms. A stack names its potion in its
// "Potion" tag (PotionUtils gives the potion's effects).
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Only a subset of vanilla's potion mixes, and no container mixes: vanilla also turns potions into
 * splash potions with gunpowder and splash into lingering potions with dragon's breath.
 */
public final class PotionBrewing {
    /** Input potion, ingredient item, output potion (all in the minecraft namespace). */
    private static final String[][] MIXES = {
            {"water", "nether_wart", "awkward"},
            {"water", "redstone", "mundane"},
            {"water", "glowstone_dust", "thick"},
            {"awkward", "sugar", "swiftness"},
            {"awkward", "glistering_melon_slice", "healing"},
            {"awkward", "ghast_tear", "regeneration"},
            {"awkward", "golden_carrot", "night_vision"},
            {"swiftness", "redstone", "long_swiftness"},
            {"swiftness", "glowstone_dust", "strong_swiftness"},
            {"swiftness", "fermented_spider_eye", "slowness"},
            {"long_swiftness", "fermented_spider_eye", "long_slowness"},
            {"slowness", "redstone", "long_slowness"},
            {"slowness", "glowstone_dust", "strong_slowness"},
            {"healing", "glowstone_dust", "strong_healing"},
            {"healing", "fermented_spider_eye", "harming"},
            {"strong_healing", "fermented_spider_eye", "strong_harming"},
            {"harming", "glowstone_dust", "strong_harming"},
            {"regeneration", "redstone", "long_regeneration"},
            {"regeneration", "glowstone_dust", "strong_regeneration"},
            {"night_vision", "redstone", "long_night_vision"}};

    private PotionBrewing() {
    }

    /** Whether the item is the ingredient of any mix. */
    public static boolean m_43506_(ItemStack ingredient) {
        // Only ingredients from the table count, so gunpowder and dragon's breath are not
        // ingredients here, unlike vanilla.
        for (String[] mix : MIXES) {
            if (is(ingredient, mix[1])) return true;
        }
        return false;
    }

    /** The potion that the ingredient makes of the potion, in the same bottle; else the potion as it was. */
    public static ItemStack m_43529_(ItemStack ingredient, ItemStack potion) {
        ResourceLocation from = PotionUtils.potion(potion);
        for (String[] mix : MIXES) {
            if (new ResourceLocation(mix[0]).equals(from) && is(ingredient, mix[1])) {
                // Copies the whole stack, other tags included; vanilla builds a fresh stack of the
                // same item that holds only the new potion.
                ItemStack out = potion.m_41777_();
                out.m_41784_().m_128359_("Potion", new ResourceLocation(mix[2]).toString());
                return out;
            }
        }
        return potion;
    }

    private static boolean is(ItemStack stack, String item) {
        return !stack.m_41619_() && new ResourceLocation(item).equals(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
    }
}
