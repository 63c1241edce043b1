/*
 * Thin facade that maps priest mode onto SpiritRuntime. Eligibility is a build check, while
 * active, stop and toggle forward to SpiritRuntime.
 */
package net.mcreator.akashiclibrary.spell;

import net.mcreator.akashiclibrary.spirit.SpiritRuntime;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class LibraryPriestRuntime {
    public static final String KEY = "akashic_priest_mode";

    public static boolean eligible(Player p) {
        // Only a non-null player whose current build value equals 17 is eligible. active
        // additionally requires SpiritRuntime.active.
        return p != null && LibraryBuildProtection.current(p) == 17;
    }

    public static boolean active(Player p) {
        return eligible(p) && SpiritRuntime.active(p);
    }

    public static void stop(ServerPlayer p) {
        SpiritRuntime.stop(p);
    }

    public static boolean toggle(ServerPlayer p) {
        return SpiritRuntime.toggle(p);
    }

    private LibraryPriestRuntime() {}
}
