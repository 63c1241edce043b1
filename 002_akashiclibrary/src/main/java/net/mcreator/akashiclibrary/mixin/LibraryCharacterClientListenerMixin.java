/*
 * Lets a client packet listener be retired when the client switches character. Once
 * akashic$retireCharacter sets the flag, the listener reports that it is not accepting messages,
 * and its tick, onDisconnect, setKeyPair and send calls return at their start. Login handling is
 * bracketed by CharacterSwitchClient.beforeJoin, called just after the thread check, and
 * afterJoin, called at the end.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.character.CharacterConnectionState;
import net.mcreator.akashiclibrary.client.character.CharacterSwitchClient;
import net.minecraft.client.multiplayer.ClientPacketListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientPacketListener.class)
public abstract class LibraryCharacterClientListenerMixin implements CharacterConnectionState {

    /**
     * Volatile so a retirement written on one thread is seen by reads on other threads. The flag
     * is never cleared, so retirement is permanent for this listener.
     */
    @Unique
    private volatile boolean akashic$retired;

    @Override
    public void akashic$retireCharacter() {
        akashic$retired = true;
    }

    @Inject(method = "isAcceptingMessages", at = @At("HEAD"), cancellable = true)
    private void akashic$rejectOld(CallbackInfoReturnable<Boolean> callback) {
        if (akashic$retired) {
            // Overrides the vanilla answer only when retired; otherwise the original method
            // decides.
            callback.setReturnValue(false);
        }
    }

    @Inject(method = {"tick", "onDisconnect", "setKeyPair", "send"}, at = @At("HEAD"), cancellable = true)
    private void akashic$ignoreOld(CallbackInfo callback) {
        if (akashic$retired) {
            // Cancelling at the head skips the whole method, so a retired listener neither ticks,
            // handles its own disconnect, sets a key pair nor sends packets.
            callback.cancel();
        }
    }

    /**
     * Injected after ensureRunningOnSameThread, which stops a call made off the client thread
     * after re-queuing the packet, so beforeJoin only ever runs on the client thread.
     */
    @Inject(method = "handleLogin", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread(Lnet/minecraft/network/protocol/Packet;Lnet/minecraft/network/PacketListener;Lnet/minecraft/util/thread/BlockableEventLoop;)V",
            shift = At.Shift.AFTER))
    private void akashic$freshLocalPlayer(CallbackInfo callback) {
        CharacterSwitchClient.beforeJoin((ClientPacketListener) (Object) this);
    }

    /**
     * At TAIL, so afterJoin sees the listener after all vanilla login handling is done.
     */
    @Inject(method = "handleLogin", at = @At("TAIL"))
    private void akashic$joined(CallbackInfo callback) {
        CharacterSwitchClient.afterJoin((ClientPacketListener) (Object) this);
    }
}
