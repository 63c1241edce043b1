// Stand-in for Minecraft 1.20.1 in this project: the entities a level holds, by id, by UUID and all.
package net.minecraft.world.level.entity;

import java.util.UUID;

public interface LevelEntityGetter<T> {
    T m_142597_(int id);

    T m_142694_(UUID uuid);

    /** Every entity the level holds that is not removed. */
    Iterable<T> m_142273_();
}
