// Stand-in for Minecraft 1.20.1 in this project: the End's dragon fight (only its saved data is kept here).
package net.minecraft.world.level.dimension.end;

public class EndDragonFight {
    /** The saved state of the fight: whether the dragon was killed before. */
    public record Data(boolean dragonKilled, boolean previouslyKilled) {
        /** A fight that never happened. */
        public static final EndDragonFight.Data f_289709_ = new EndDragonFight.Data(false, false);
    }
}
