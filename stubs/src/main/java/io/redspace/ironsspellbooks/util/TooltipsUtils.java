// Stand-in for Iron's Spells 'n Spellbooks in this project: the tooltip lines of a spell item.
package io.redspace.ironsspellbooks.util;

import java.util.ArrayList;
import java.util.List;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public final class TooltipsUtils {
    private TooltipsUtils() {
    }

    /** The spell's name with its level, its mana cost when the source spends mana, then its own info lines. */
    public static List<MutableComponent> formatActiveSpellTooltip(ItemStack stack, SpellData spellData, CastSource castSource, LocalPlayer player) {
        AbstractSpell spell = spellData.getSpell();
        int level = spell.getLevelFor(spellData.getLevel(), player);
        List<MutableComponent> lines = new ArrayList<>();
        lines.add(spell.getDisplayName(player).m_130946_(" " + level));
        if (castSource.consumesMana()) lines.add(Component.m_237113_("Mana: " + spell.getManaCost(level)));
        lines.addAll(spell.getUniqueInfo(level, player));
        return lines;
    }
}
