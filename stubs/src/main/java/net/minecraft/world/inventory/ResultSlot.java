// Stand-in for Minecraft 1.20.1 in this project: a crafting result slot (taking the result uses up the grid).
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container result, int slot, int x, int y) {
        super(result, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return false;
    }

    @Override
    protected void onQuickCraft(ItemStack stack, int amount) {
        // The amount is ignored here; the game counts it toward the crafting statistic and awards
        // the used recipes.
        stack.m_41720_().m_7836_(stack, player.m_9236_(), player);
    }

    /** The crafted stack was taken: one of each grid stack is used up and remainders are left or given. */
    @Override
    public void m_142406_(Player taker, ItemStack stack) {
        stack.m_41720_().m_7836_(stack, taker.m_9236_(), taker);
        NonNullList<ItemStack> remaining;
        // The game looks the recipe up again for the remainders instead of using the remembered
        // one.
        if (f_40218_ instanceof ResultContainer result && result.m_7928_() instanceof CraftingRecipe recipe) {
            remaining = recipe.m_7457_(craftSlots);
        } else {
            remaining = NonNullList.m_122780_(craftSlots.m_6643_(), ItemStack.f_41583_);
            for (int i = 0; i < remaining.size(); i++) remaining.set(i, craftSlots.m_8020_(i).getCraftingRemainingItem());
        }
        for (int i = 0; i < remaining.size(); i++) {
            ItemStack inGrid = craftSlots.m_8020_(i);
            ItemStack rest = remaining.get(i);
            if (!inGrid.m_41619_()) {
                craftSlots.m_7407_(i, 1);
                inGrid = craftSlots.m_8020_(i);
            }
            if (rest.m_41619_()) continue;
            if (inGrid.m_41619_()) {
                craftSlots.m_6836_(i, rest);
            } else if (ItemStack.m_150942_(inGrid, rest)) {
                rest.m_41769_(inGrid.m_41613_());
                craftSlots.m_6836_(i, rest);
            } else if (!taker.m_150109_().m_36054_(rest)) {
                taker.m_36176_(rest, false);
            }
        }
    }
}
