// Stand-in for Forge 47 in this project: a server player that no one plays (machines, automation).
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Nothing is overridden here; Forge's fake player is invulnerable, does not tick and sends no
 * chat.
 */
public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile name) {
        super(level.m_7654_(), level, name);
    }
}
