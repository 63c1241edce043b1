package net.mcreator.akashiclibrary.spirit;

import immersive_melodies.network.Network;
import immersive_melodies.network.s2c.MelodyListMessage;

import net.minecraft.server.level.ServerPlayer;

/** Immersive Melodies 클래스 참조를 분리해 모드가 없을 때 로드되지 않게 한다. */
final class BardMusicNative {
    /**
     * Reached only after BardMusic.allowed(), which requires the mod to be loaded.
     */
    static void sendCatalog(ServerPlayer p) { Network.sendToPlayer(new MelodyListMessage(p), p); }
    private BardMusicNative() {}
}
