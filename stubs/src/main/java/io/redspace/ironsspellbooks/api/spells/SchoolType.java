// Stand-in for Iron's Spells 'n Spellbooks in this project: a school of magic with its power and resist attributes.
package io.redspace.ironsspellbooks.api.spells;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.Item;

public class SchoolType {
    final ResourceLocation id;
    final TagKey<Item> focus;
    final Component displayName;
    final Supplier<? extends Attribute> powerAttribute;
    final Supplier<? extends Attribute> resistanceAttribute;
    final Supplier<? extends SoundEvent> defaultCastSound;
    final ResourceKey<DamageType> damageType;
    final boolean needsLearning;
    final boolean allowLooting;

    public SchoolType(ResourceLocation id, TagKey<Item> focus, Component displayName, Supplier<? extends Attribute> powerAttribute,
            Supplier<? extends Attribute> resistanceAttribute, Supplier<? extends SoundEvent> defaultCastSound,
            ResourceKey<DamageType> damageType, boolean needsLearning, boolean allowLooting) {
        this.id = id;
        this.focus = focus;
        this.displayName = displayName;
        this.powerAttribute = powerAttribute;
        this.resistanceAttribute = resistanceAttribute;
        this.defaultCastSound = defaultCastSound;
        this.damageType = damageType;
        this.needsLearning = needsLearning;
        this.allowLooting = allowLooting;
    }

    public ResourceLocation getId() {
        return id;
    }

    public TagKey<Item> getFocus() {
        return focus;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public ResourceKey<DamageType> getDamageType() {
        return damageType;
    }

    public SoundEvent getCastSound() {
        return defaultCastSound.get();
    }

    public boolean requiresLearning() {
        return needsLearning;
    }

    public boolean allowsLooting() {
        return allowLooting;
    }

    /** The entity's school power attribute value, 1 when it has none. */
    public double getPowerFor(LivingEntity entity) {
        AttributeInstance instance = entity.m_21051_(powerAttribute.get());
        return instance == null ? 1.0D : instance.m_22135_();
    }

    /** The entity's school resist attribute value, 1 when it has none. */
    public double getResistanceFor(LivingEntity entity) {
        AttributeInstance instance = entity.m_21051_(resistanceAttribute.get());
        return instance == null ? 1.0D : instance.m_22135_();
    }
}
