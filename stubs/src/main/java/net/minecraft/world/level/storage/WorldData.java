// Stand-in for Minecraft 1.20.1 in this project: the data of a world (its generation options).
package net.minecraft.world.level.storage;

import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.level.levelgen.WorldOptions;

public interface WorldData {
    WorldOptions m_246337_();

    EndDragonFight.Data m_289217_();

    void m_5915_(EndDragonFight.Data data);
}
