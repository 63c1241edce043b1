// Stand-in for Forge 47 in this project: lets listeners change the attribute modifiers an item stack gives in a slot.
package net.minecraftforge.event;

import java.util.Collection;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final EquipmentSlot slotType;
    private final Multimap<Attribute, AttributeModifier> originalModifiers;
    private Multimap<Attribute, AttributeModifier> modifiers;

    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slotType, Multimap<Attribute, AttributeModifier> modifiers) {
        this.stack = stack;
        this.slotType = slotType;
        this.originalModifiers = modifiers;
    }

    private Multimap<Attribute, AttributeModifier> mutable() {
        if (modifiers == null) modifiers = HashMultimap.create(originalModifiers);
        return modifiers;
    }

    public Multimap<Attribute, AttributeModifier> getModifiers() {
        // The returned map is writable here; Forge returns an unmodifiable view, so changes go
        // through addModifier and removeModifier.
        return modifiers == null ? originalModifiers : modifiers;
    }

    public Multimap<Attribute, AttributeModifier> getOriginalModifiers() {
        return originalModifiers;
    }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        return mutable().put(attribute, modifier);
    }

    public boolean removeModifier(Attribute attribute, AttributeModifier modifier) {
        return mutable().remove(attribute, modifier);
    }

    public void clearModifiers() {
        mutable().clear();
    }

    public EquipmentSlot getSlotType() {
        return slotType;
    }

    public ItemStack getItemStack() {
        return stack;
    }
}
