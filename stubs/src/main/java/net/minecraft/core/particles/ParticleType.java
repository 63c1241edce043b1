// Stand-in for Minecraft 1.20.1 in this project: ParticleType (a kind of particle; nothing is drawn).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    public ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }
}
