package net.mcreator.akashiclibrary.client.alchemist;

import com.github.alexmodguy.alexscaves.client.ClientProxy;
import com.github.alexmodguy.alexscaves.client.particle.MushroomCloudParticle;

import net.minecraft.client.multiplayer.ClientLevel;

/**
 * Alex's Caves 버섯구름 파티클을 그대로 쓰되, 틱 중에 바뀐 전역 핵 섬광 상태는
 * 틱 이전 값으로 되돌리는 클라이언트 파티클이다.
 */
public final class AlchemistCloudParticle extends MushroomCloudParticle {
    public AlchemistCloudParticle(
            final ClientLevel level, final double x, final double y, final double z, final float scale) {
        super(level, x, y, z, scale, false);
    }

    /**
     * Restores renderNukeFlashFor after each tick, even if the tick throws, so this cloud never
     * changes the shared flash state.
     */
    @Override
    public void m_5989_() {
        int existing = ClientProxy.renderNukeFlashFor;
        try {
            super.m_5989_();
        } finally {
            ClientProxy.renderNukeFlashFor = existing;
        }
    }
}
