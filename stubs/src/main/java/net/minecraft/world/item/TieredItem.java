// Stand-in for Minecraft 1.20.1 in this project: an item with a tool tier (its durability comes from the tier).
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class TieredItem extends Item {
    /** The ids under which a held tool adds its damage and speed. */
    static final UUID ATTACK_DAMAGE_ID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    static final UUID ATTACK_SPEED_ID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.maxDamage > 0 ? properties : properties.m_41503_(tier.uses()));
        this.tier = tier;
    }

    Tier tier() {
        return tier;
    }

    /** The main-hand damage and speed modifiers of a weapon or tool. */
    static Multimap<Attribute, AttributeModifier> handModifiers(double damage, double speed) {
        return ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(ATTACK_DAMAGE_ID, "Weapon modifier", damage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(ATTACK_SPEED_ID, "Weapon modifier", speed, AttributeModifier.Operation.ADDITION));
    }
}
