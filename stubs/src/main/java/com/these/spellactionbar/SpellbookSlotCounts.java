// Stand-in for Spell Actionbar in this project: the action bar slots follow the spellbook worn in the curio spellbook slot.
package com.these.spellactionbar;

import io.redspace.ironsspellbooks.api.item.ISpellbook;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

public final class SpellbookSlotCounts {
    private SpellbookSlotCounts() {
    }

    /** The worn spellbook's container, or null without one. */
    private static ISpellContainer book(Player player) {
        for (SlotResult result : CuriosApi.getCuriosInventory(player).resolve().map(h -> h.findCurios(s -> s.m_41720_() instanceof ISpellbook)).orElse(java.util.List.of())) {
            if (result.slotContext().identifier().equals("spellbook")) {
                ItemStack stack = result.stack();
                return ISpellContainer.get(stack);
            }
        }
        return null;
    }

    /** As many slots as the worn spellbook has; none without a book. */
    public static int visibleCount(Player player) {
        ISpellContainer container = book(player);
        return container == null ? 0 : container.getMaxSpellCount();
    }

    /** Whether the book holds a locked spell in the slot. */
    public static boolean isLocked(Player player, int slot) {
        SpellData spell = lockedSpellAt(player, slot);
        return spell != null;
    }

    /** The locked spell in the book's slot, or null. */
    public static SpellData lockedSpellAt(Player player, int slot) {
        ISpellContainer container = book(player);
        if (container == null) return null;
        SpellData data = container.getSpellAtIndex(slot);
        return data != null && !data.equals(SpellData.EMPTY) && data.isLocked() ? data : null;
    }
}
