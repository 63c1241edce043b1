// Stand-in for Forge 47 in this project: asked before a mob changes the world (breaks or places blocks, explodes); DENY stops it, ALLOW permits it whatever the mobGriefing rule says.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityMobGriefingEvent extends EntityEvent {
    public EntityMobGriefingEvent(Entity entity) {
        super(entity);
    }
}
