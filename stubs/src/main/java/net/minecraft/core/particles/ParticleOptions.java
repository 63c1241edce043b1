// Stand-in for Minecraft 1.20.1 in this project: ParticleOptions (a particle to spawn, with its settings).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
