// Stand-in for Minecraft 1.20.1 in this project: the sound manager: keeps the sounds playing and ticks the tickable ones; nothing is heard (net.minecraft.client.sounds.SoundManager).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        if (!playing.contains(sound)) {
            playing.add(sound);
        }
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    /**
     * One client tick (the stand-in host calls it): tickable sounds update and leave once stopped;
     * a one-shot sound ends after its tick.
     */
    public void m_120389_(boolean paused) {
        if (paused) {
            return;
        }
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) {
                    playing.remove(sound);
                }
            } else if (!sound.m_7775_()) {
                playing.remove(sound);
            }
        }
    }
}
