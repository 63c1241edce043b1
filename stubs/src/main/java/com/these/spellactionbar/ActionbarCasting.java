// Stand-in for Spell Actionbar in this project: casting the spell in an action bar slot.
package com.these.spellactionbar;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class ActionbarCasting {
    public static final String EQUIPMENT_SLOT = "spell_actionbar";

    private ActionbarCasting() {
    }

    /** Casts the slot's spell: the book's locked spell there, else the spell of the scroll placed there. */
    public static boolean castFromSlot(ServerPlayer player, int slot) {
        SpellData spell = SpellbookSlotCounts.lockedSpellAt(player, slot);
        if (spell == null) {
            ItemStack stack = SpellActionbarCapabilities.get(player).getSlot(0, slot);
            if (!ScrollUtils.isScroll(stack) || !ISpellContainer.isSpellContainer(stack)) return false;
            spell = ISpellContainer.get(stack).getSpellAtIndex(0);
        }
        if (spell.equals(SpellData.EMPTY)) return false;
        return spell.getSpell().attemptInitiateCast(spell.getLevel(), player.m_9236_(), player, CastSource.SPELLBOOK, MagicData.getPlayerMagicData(player), EQUIPMENT_SLOT);
    }
}
