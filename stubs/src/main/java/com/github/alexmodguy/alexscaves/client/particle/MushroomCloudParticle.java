// Stand-in for Alex's Caves in this project: the mushroom cloud particle; it grows over its life, and the first tick of a complete cloud flashes the screen (drawing does nothing here).
package com.github.alexmodguy.alexscaves.client.particle;

import com.github.alexmodguy.alexscaves.client.ClientProxy;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;

public class MushroomCloudParticle extends Particle {
    /** Ticks the flash lasts. */
    public static final int FLASH_TICKS = 20;

    protected final float scale;
    protected final boolean incomplete;

    public MushroomCloudParticle(ClientLevel level, double x, double y, double z, float scale, boolean incomplete) {
        super(level, x, y, z);
        this.scale = scale;
        this.incomplete = incomplete;
        this.f_107225_ = (int) (100 * Math.max(1.0F, scale));
        this.f_107226_ = 0.0F;
    }

    /** How far the cloud has grown, 0..1. */
    public float progress() {
        return Math.min(1.0F, f_107224_ / (float) f_107225_);
    }

    @Override
    public void m_5989_() {
        if (f_107224_ == 0 && !incomplete) ClientProxy.renderNukeFlashFor = FLASH_TICKS;
        super.m_5989_();
    }
}
