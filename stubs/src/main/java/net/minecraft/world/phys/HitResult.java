// Stand-in for Minecraft 1.20.1 in this project: the result of a ray trace.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    /** Where the trace stopped. */
    public Vec3 m_82450_() {
        return location;
    }

    public abstract HitResult.Type m_6662_();

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
