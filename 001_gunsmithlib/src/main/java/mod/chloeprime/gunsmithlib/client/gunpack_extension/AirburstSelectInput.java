/*
 * Handles the fire-select key on the client: on a gun with airburst fuses it cycles the stack's
 * picked fuse, sends the same pick to the server over the mod channel, and swallows the key so the
 * fire mode stays as it is.
 */
package mod.chloeprime.gunsmithlib.client.gunpack_extension;

import java.util.Optional;

import mod.chloeprime.gunsmithlib.GunsmithLib;
import mod.chloeprime.gunsmithlib.api.util.GunInfo;
import mod.chloeprime.gunsmithlib.api.util.Gunsmith;
import mod.chloeprime.gunsmithlib.common.gunpack_extension.gun.explosive.AirburstData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * The fire-select key on a gun with airburst fuses picks the next fuse instead of the next fire
 * mode.
 */
public final class AirburstSelectInput {
    private AirburstSelectInput() {
    }

    /**
     * When the held gun has airburst fuses, moves its pick to the next one, sends the pick to the
     * server, and runs {@code consumeInput}, which stops the key's usual fire-mode switch. Otherwise
     * does nothing.
     */
    public static void onFireSelectInput(Runnable consumeInput) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        ItemStack stack = player.m_21205_();
        Optional<GunInfo> gun = Gunsmith.getGunInfo(stack);
        if (gun.isEmpty()) {
            return;
        }
        int count = AirburstData.distances(gun.get()).length;
        if (count == 0) {
            return;
        }
        // Wraps to the first fuse after the last: with 3 fuses and index 2 stored, (2 + 1) % 3
        // picks 0.
        int index = (AirburstData.selectedIndex(stack) + 1) % count;
        // The local stack is updated first and then the same index is sent, so both copies agree
        // without waiting for the server.
        AirburstData.select(stack, index);
        GunsmithLib.CHANNEL.sendToServer(new AirburstData.Select(index));
        consumeInput.run();
    }
}
