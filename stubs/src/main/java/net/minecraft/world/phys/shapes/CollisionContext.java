// Stand-in for Minecraft 1.20.1 in this project: the context of a shape query (an entity or none).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    CollisionContext EMPTY = () -> null;

    /** The entity the query is made for, or null. */
    Entity entity();

    static CollisionContext m_82749_() {
        return EMPTY;
    }

    static CollisionContext m_82750_(Entity entity) {
        // Only the entity is kept here, while Minecraft's context also records descent, height and
        // the held item.
        return () -> entity;
    }
}
