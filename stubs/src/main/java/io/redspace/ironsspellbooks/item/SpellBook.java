// Stand-in for Iron's Spells 'n Spellbooks in this project: a spellbook with a number of spell slots, worn in a curio slot.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.item.ISpellbook;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class SpellBook extends Item implements ISpellbook, ICurioItem {
    protected final int maxSpellSlots;
    protected final SpellRarity rarity;

    public SpellBook(int maxSpellSlots, SpellRarity rarity, Item.Properties properties) {
        super(properties);
        this.maxSpellSlots = maxSpellSlots;
        this.rarity = rarity;
    }

    public int getMaxSpellSlots() {
        return maxSpellSlots;
    }

    public SpellRarity getRarity() {
        return rarity;
    }

    /** Gives a book without a container an empty one with this book's slot count. */
    public void initializeSpellContainer(ItemStack stack) {
        if (stack == null || ISpellContainer.isSpellContainer(stack)) return;
        ISpellContainer.set(stack, new ISpellContainer.SpellContainer(maxSpellSlots, true, true));
    }
}
