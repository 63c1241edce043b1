// Stand-in for Iron's Spells 'n Spellbooks in this project: a coloured shockwave ring particle (nothing is drawn).
package io.redspace.ironsspellbooks.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

import org.joml.Vector3f;

public class ShockwaveParticleOptions implements ParticleOptions {
    /**
     * An unregistered type is made here, unlike the mod, whose type comes from its particle
     * registry.
     */
    public static final ParticleType<ShockwaveParticleOptions> TYPE = new ParticleType<>(true);

    private final Vector3f color;
    private final float scale;
    private final boolean isFullbright;

    public ShockwaveParticleOptions(Vector3f color, float scale, boolean isFullbright) {
        this.color = color;
        this.scale = scale;
        this.isFullbright = isFullbright;
    }

    public Vector3f color() {
        return color;
    }

    public float scale() {
        return scale;
    }

    public boolean isFullbright() {
        return isFullbright;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return TYPE;
    }
}
