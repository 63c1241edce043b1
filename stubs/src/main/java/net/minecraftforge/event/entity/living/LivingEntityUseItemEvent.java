// Stand-in for Forge 47 in this project: a living entity uses an item (here only its finish).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LivingEntityUseItemEvent extends LivingEvent {
    private final ItemStack item;

    public LivingEntityUseItemEvent(LivingEntity entity, ItemStack item) {
        super(entity);
        this.item = item;
    }

    /** A copy of the stack as it was before it was used up. */
    public ItemStack getItem() {
        return item;
    }

    /** Posted when the entity has finished using the item (eaten, drunk). */
    public static class Finish extends LivingEntityUseItemEvent {
        public Finish(LivingEntity entity, ItemStack item, int duration, ItemStack result) {
            // In this stub duration and result are dropped; Forge's Finish keeps them, with
            // getDuration and getResultStack.
            super(entity, item);
        }
    }
}
