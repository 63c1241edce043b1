// Stand-in for JEI in this project: the ingredient slots of a shown recipe.
package mezz.jei.api.gui.ingredient;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotsView {
    /** The item stacks each slot shows. */
    List<List<ItemStack>> getSlotItemStacks();
}
