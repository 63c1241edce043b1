// Stand-in for Minecraft 1.20.1 in this project: a path inside the world folder.
package net.minecraft.world.level.storage;

public class LevelResource {
    /** The player data folder. */
    public static final LevelResource f_78176_ = new LevelResource("playerdata");
    /** The world folder itself. */
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    public String m_78187_() {
        return id;
    }

    @Override
    public String toString() {
        return "/" + id;
    }
}
