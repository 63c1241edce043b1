/*
 * Accessor interface that exposes ClientPacketListener's telemetryManager and callbackScreen
 * fields to code outside the class.
 */
package net.mcreator.akashiclibrary.mixin;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.telemetry.WorldSessionTelemetryManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientPacketListener.class)
public interface LibraryCharacterClientListenerAccess {

    /**
     * Getter for the listener's telemetryManager field.
     */
    @Accessor("telemetryManager")
    WorldSessionTelemetryManager akashic$telemetry();

    /**
     * Getter for the listener's callbackScreen field.
     */
    @Accessor("callbackScreen")
    Screen akashic$callbackScreen();
}
