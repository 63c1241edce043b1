// Stand-in for Minecraft 1.20.1 in this project: the data of a world as the server keeps it.
package net.minecraft.world.level.storage;

import java.util.Random;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.level.levelgen.WorldOptions;

public class PrimaryLevelData implements WorldData {
    private final WorldOptions options;
    private EndDragonFight.Data endDragonFightData = EndDragonFight.Data.f_289709_;

    public PrimaryLevelData(WorldOptions options) {
        this.options = options;
    }

    /** A world with a random seed. */
    public PrimaryLevelData() {
        // The game's class has no constructor like this one, so a random seed here comes from this
        // stub alone.
        this(new WorldOptions(new Random().nextLong(), true, false));
    }

    @Override
    public WorldOptions m_246337_() {
        return options;
    }

    @Override
    public EndDragonFight.Data m_289217_() {
        return endDragonFightData;
    }

    @Override
    public void m_5915_(EndDragonFight.Data data) {
        this.endDragonFightData = data;
    }
}
