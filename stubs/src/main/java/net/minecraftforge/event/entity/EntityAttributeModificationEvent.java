// Stand-in for Forge 47 in this project: lets mods add attributes to existing entity types (mod bus).
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> entityAttributes;
    /**
     * Copied but never exposed here; Forge lists these types through getTypes().
     */
    private final List<EntityType<? extends LivingEntity>> entityTypes;

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> mapIn, List<EntityType<? extends LivingEntity>> types) {
        this.entityAttributes = mapIn;
        this.entityTypes = new ArrayList<>(types);
    }

    private AttributeSupplier.Builder builder(EntityType<? extends LivingEntity> entityType) {
        return entityAttributes.computeIfAbsent(entityType, type -> new AttributeSupplier.Builder(DefaultAttributes.m_22297_(type)));
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute, double value) {
        builder(entityType).m_22268_(attribute, value);
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        builder(entityType).m_22266_(attribute);
    }

    public boolean has(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        AttributeSupplier.Builder b = entityAttributes.get(entityType);
        return (b != null && b.hasAttribute(attribute)) || DefaultAttributes.m_22297_(entityType).m_22258_(attribute);
    }
}
