package net.mcreator.akashiclibrary.mech.arms;

/** Release flag that clears once landed, no sooner than 12 ticks after it was last changed. */
public final class EngineerArmRelease {
    private boolean released;
    private long landedAfter;

    public boolean released() { return released; }
    public void set(boolean value, long now) {
        if (released == value) return;
        released = value;
        // Every change restarts the 12-tick window. A release at tick 100 can clear at tick 112 at
        // the earliest, and only once landed.
        landedAfter = now + 12;
    }

    public boolean tick(long now, boolean physicallyLanded) {
        if (released && now >= landedAfter && physicallyLanded) released = false;
        return released;
    }
}
