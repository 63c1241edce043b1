// Stand-in for Minecraft 1.20.1 in this project: the default skins, picked from the player id (net.minecraft.client.resources.DefaultPlayerSkin).
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

/**
 * Gives Steve or Alex by the id hash's low bit; Minecraft 1.20.1 picks from more default skins.
 */
public final class DefaultPlayerSkin {
    private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/player/wide/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("textures/entity/player/slim/alex.png");

    private DefaultPlayerSkin() {
    }

    private static boolean slim(UUID id) {
        return (id.hashCode() & 1) == 1;
    }

    public static ResourceLocation m_118627_(UUID id) {
        return slim(id) ? ALEX : STEVE;
    }

    public static String m_118629_(UUID id) {
        return slim(id) ? "slim" : "default";
    }
}
