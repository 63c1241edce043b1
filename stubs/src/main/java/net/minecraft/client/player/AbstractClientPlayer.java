// Stand-in for Minecraft 1.20.1 in this project: a player as the client sees it, with its skin (net.minecraft.client.player.AbstractClientPlayer).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        // The player is placed at the origin with yaw 0 here; Minecraft uses the level's shared
        // spawn position and angle.
        super(level, BlockPos.f_121853_, 0F, profile);
    }

    /** The default skin for the profile: every stand-in player wears the default skin. */
    public ResourceLocation m_108560_() {
        return DefaultPlayerSkin.m_118627_(m_20148_());
    }

    public String m_108564_() {
        return DefaultPlayerSkin.m_118629_(m_20148_());
    }
}
