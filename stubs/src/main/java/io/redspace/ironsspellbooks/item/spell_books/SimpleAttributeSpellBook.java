// Stand-in for Iron's Spells 'n Spellbooks in this project: a spellbook that grants fixed attribute modifiers while worn.
package io.redspace.ironsspellbooks.item.spell_books;

import java.util.UUID;

import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.item.SpellBook;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public class SimpleAttributeSpellBook extends SpellBook {
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public SimpleAttributeSpellBook(int spellSlots, SpellRarity rarity, Multimap<Attribute, AttributeModifier> defaultModifiers, Properties properties) {
        super(spellSlots, rarity, properties);
        this.defaultModifiers = defaultModifiers;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        return defaultModifiers;
    }
}
