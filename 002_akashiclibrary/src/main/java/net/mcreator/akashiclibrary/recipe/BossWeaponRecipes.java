/*
 * Decides whether a crafted result's item key is blocked. Ids in the boss material policy are
 * never blocked, and the three harvest items always are. Any other id that VendingProgressionRules
 * lists above stage 1 is blocked, unless it is an irons_spellbooks id ending in "_ink".
 */
package net.mcreator.akashiclibrary.recipe;

import java.util.Set;

import net.mcreator.akashiclibrary.shop.VendingProgressionRules;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.world.item.ItemStack;

public final class BossWeaponRecipes {
    public static boolean blockedIdentity(String key) {
        if (BossMaterialCrafting.contains(key)) return false;
        if (Set.of("akashic_library:harvest_scythe", "akashic_library:harvest_lantern",
                "akashic_library:harvest_mask").contains(key)) return true;
        Integer stage = VendingProgressionRules.items().get(key);
        // Example: a stage-3 irons_spellbooks id ending in "_ink" passes, any other stage-3 id is
        // blocked, and stage-1 or unlisted ids pass.
        return stage != null && stage > 1
                && (!key.startsWith("irons_spellbooks:") || !key.endsWith("_ink"));
    }
    public static boolean blockedBowIdentity(String key, boolean bow) {
        // Bows are blocked unless the boss material policy lists them.
        return bow && !BossMaterialCrafting.contains(key);
    }
    public static boolean blocked(ItemStack result) {
        // Empty stacks are never blocked.
        return !result.m_41619_() && blockedIdentity(LibraryItemIdentity.key(result));
    }
    private BossWeaponRecipes() {}
}
