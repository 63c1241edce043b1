// Stand-in for Minecraft 1.20.1 in this project: a ray trace that hit an entity.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    /** A hit at the entity's position. */
    public EntityHitResult(Entity entity) {
        this(entity, entity.m_20182_());
    }

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    public Entity m_82443_() {
        return entity;
    }

    @Override
    public HitResult.Type m_6662_() {
        return HitResult.Type.ENTITY;
    }
}
