// Stand-in for the TaCZ gun mod in this project: a gun sound bound to an entity (sound is not played).
package com.tacz.guns.client.sound;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

public class GunSoundInstance extends AbstractSoundInstance {

    public GunSoundInstance(SoundEvent soundEvent, SoundSource source, float volume, float pitch, Entity entity,
                            int soundDistance, ResourceLocation registryName, boolean mono, boolean relative,
                            boolean looping) {
        // Volume, pitch, entity, distance, mono and relative are ignored in this stub, so volume
        // and pitch keep the base class defaults.
        super(soundEvent, source, RandomSource.m_216327_());
        this.f_119578_ = looping;
    }
}
