// Stand-in for the Irons Spellbooks codex addon (specs_irons_spellbooks) in this project: a codex page naming one spell in its NBT.
package com.specs.irons_spellbooks.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CodexPageItem extends Item {
    private static final String SPELL_ID = "SpellId";

    public CodexPageItem(Item.Properties properties) {
        super(properties);
    }

    /** The spell the page names, or null when it names none. */
    public static ResourceLocation getSpellId(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_(SPELL_ID) ? ResourceLocation.m_135820_(stack.m_41783_().m_128461_(SPELL_ID)) : null;
    }

    public static void setSpellId(ItemStack stack, ResourceLocation spell) {
        stack.m_41784_().m_128359_(SPELL_ID, spell.toString());
    }
}
