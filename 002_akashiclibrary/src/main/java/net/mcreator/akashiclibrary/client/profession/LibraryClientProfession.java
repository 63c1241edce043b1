/*
 * Keeps the client's copy of the profession and cooldown, which set replaces and get and
 * getCooldown read back. set also writes the burst end tick and two ammo flags into the local
 * player's persistent data, and skips those writes when no local player exists yet.
 */
package net.mcreator.akashiclibrary.client.profession;

import net.mcreator.akashiclibrary.profession.LibraryProfessionSystem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class LibraryClientProfession {
    private static LibraryProfessionSystem.Profession profession = LibraryProfessionSystem.Profession.NONE;
    private static int cooldown;

    private LibraryClientProfession() {
    }

    public static LibraryProfessionSystem.Profession get() {
        return profession;
    }

    public static int getCooldown() {
        return cooldown;
    }

    public static void set(String id, int ticks, boolean infiniteAmmo, int burstTicks, boolean gunslingerAmmo) {
        profession = LibraryProfessionSystem.Profession.parse(id);
        // Negative tick counts are clamped to zero.
        cooldown = Math.max(0, ticks);
        LocalPlayer burstPlayer = Minecraft.m_91087_().f_91074_;
        if (burstPlayer != null)
            burstPlayer.getPersistentData().m_128405_("akashic_full_burst_until",
                    burstPlayer.f_19797_ + Math.max(0, burstTicks));
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null)
            player.getPersistentData().m_128379_("akashic_infinite_ammo", infiniteAmmo);
        if (player != null)
            player.getPersistentData().m_128379_("akashic_gunslinger_infinite_ammo", gunslingerAmmo);
    }
}
