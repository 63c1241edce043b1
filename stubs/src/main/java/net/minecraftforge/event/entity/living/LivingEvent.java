// Stand-in for Forge 47 in this project: the base of the events about a living entity.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public class LivingEvent extends EntityEvent {
    private final LivingEntity livingEntity;

    public LivingEvent(LivingEntity entity) {
        super(entity);
        this.livingEntity = entity;
    }

    @Override
    public LivingEntity getEntity() {
        return livingEntity;
    }

    /** Posted at the start of each living entity's tick; cancelling skips that tick. */
    @Cancelable
    public static class LivingTickEvent extends LivingEvent {
        public LivingTickEvent(LivingEntity e) {
            super(e);
        }
    }

    /** Asks how visible the entity is to a looking entity, as a multiplier of the detection range. */
    public static class LivingVisibilityEvent extends LivingEvent {
        private double visibilityModifier;

        public LivingVisibilityEvent(LivingEntity livingEntity, Entity lookingEntity, double originalMultiplier) {
            super(livingEntity);
            // In this stub lookingEntity is dropped and the modifier has no getter; Forge has
            // getLookingEntity and getVisibilityModifier.
            this.visibilityModifier = originalMultiplier;
        }

        public void modifyVisibility(double mod) {
            visibilityModifier *= mod;
        }
    }
}
