// Stand-in for Minecraft 1.20.1 in this project: a sword (tier damage plus its own, as main-hand modifiers).
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class SwordItem extends TieredItem {
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
        this.modifiers = handModifiers(attackDamage + tier.m_6631_(), attackSpeed);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        // Only sweeping; Forge's sword also reports SWORD_DIG.
        return action == ToolActions.SWORD_SWEEP;
    }

    /** Swords wear by one per hit. */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The break callback does nothing here; vanilla broadcasts the main-hand break event.
        stack.m_41622_(1, attacker, entity -> {
        });
        return true;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : ImmutableMultimap.of();
    }
}
