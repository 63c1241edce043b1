// Stand-in for Minecraft 1.20.1 in this project: a sound that updates itself each tick until it stops (net.minecraft.client.resources.sounds.TickableSoundInstance).
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean m_7801_();

    void m_7788_();
}
