// Stand-in for Minecraft 1.20.1 in this project: AdvancementProgress (how far a player is with one advancement).
package net.minecraft.advancements;

public class AdvancementProgress {
    private boolean done;

    public boolean m_8193_() {
        // This is never set here, so it is always false; Minecraft reports done once every
        // requirement is met.
        return done;
    }
}
