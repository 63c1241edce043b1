// Stand-in for Minecraft 1.20.1 in this project: a block's sound set (the sounds the project asks for).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    /** Wood. */
    public static final SoundType f_56736_ = new SoundType("wood");
    /** Stone. */
    public static final SoundType f_56742_ = new SoundType("stone");
    /** Metal. */
    public static final SoundType f_56743_ = new SoundType("metal");

    /**
     * Only place and hit sounds exist here; vanilla also has break, step and fall sounds, plus
     * volume and pitch.
     */
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;

    private SoundType(String material) {
        this.placeSound = event(material, "place");
        this.hitSound = event(material, "hit");
    }

    private static SoundEvent event(String material, String action) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + material + "." + action));
    }

    public SoundEvent m_56777_() {
        return placeSound;
    }

    public SoundEvent m_56778_() {
        return hitSound;
    }
}
