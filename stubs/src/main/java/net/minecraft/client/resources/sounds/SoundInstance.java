// Stand-in for Minecraft 1.20.1 in this project: a sound to play: its event, source, place, volume and pitch (net.minecraft.client.resources.sounds.SoundInstance).
package net.minecraft.client.resources.sounds;


public interface SoundInstance {
    boolean m_7775_();
}
