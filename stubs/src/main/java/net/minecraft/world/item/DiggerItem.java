// Stand-in for Minecraft 1.20.1 in this project: a digging tool (fast on the blocks of its tag).
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    private final TagKey<Block> blocks;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, TagKey<Block> blocks, Item.Properties properties) {
        super(tier, properties);
        this.blocks = blocks;
        this.modifiers = handModifiers(attackDamage + tier.m_6631_(), attackSpeed);
    }

    @Override
    float destroySpeed(ItemStack stack, BlockState state) {
        return blocks != null && state.m_204336_(blocks) ? tier().speed() : 1.0F;
    }

    @Override
    public boolean m_8096_(BlockState state) {
        // Ignores the tier here, so any tier harvests blocks that need a higher one; Forge also
        // checks the tier against the block.
        return blocks != null && state.m_204336_(blocks);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : ImmutableMultimap.of();
    }
}
