// Stand-in for Forge 47 in this project: a dying living entity is about to drop experience.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingExperienceDropEvent extends LivingEvent {
    private int droppedExperiencePoints;

    public LivingExperienceDropEvent(LivingEntity entity, Player attackingPlayer, int originalExperience) {
        super(entity);
        // Forge keeps attackingPlayer and originalExperience, with getters; this stub drops them.
        this.droppedExperiencePoints = originalExperience;
    }

    public int getDroppedExperience() {
        return droppedExperiencePoints;
    }

    public void setDroppedExperience(int droppedExperience) {
        this.droppedExperiencePoints = droppedExperience;
    }
}
