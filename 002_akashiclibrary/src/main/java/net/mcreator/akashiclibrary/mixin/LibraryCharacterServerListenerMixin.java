/*
 * Controls a server game packet listener during character switches through a per-listener
 * CharacterTransitionGate. Retiring the listener stops message acceptance, ticking and disconnect
 * handling, and closes f_241681_. Locking inputs, which happens at construction when
 * CharacterLiveSwitch.changing reports this connection or later via akashic$lockCharacterInputs,
 * cancels world-action handlers after their thread check. Keep-alive, chat-ack, chat and
 * chat-command packets that arrive while actions are refused are deferred to the server executor
 * and handled only if actions are accepted by then.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.character.CharacterConnectionState;
import net.mcreator.akashiclibrary.character.CharacterLiveSwitch;
import net.mcreator.akashiclibrary.character.CharacterTransitionGate;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundChatAckPacket;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.network.protocol.game.ServerboundKeepAlivePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.FutureChain;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class LibraryCharacterServerListenerMixin implements CharacterConnectionState {

    /**
     * One gate per listener. Its acceptsMessages and acceptsActions answers drive every check
     * below.
     */
    @Unique
    private final CharacterTransitionGate akashic$gate = new CharacterTransitionGate();
    @Shadow @Final private FutureChain f_241681_;
    @Shadow @Final public Connection f_9742_;
    @Shadow @Final private MinecraftServer f_9745_;

    @Override
    public void akashic$retireCharacter() {
        akashic$gate.retire();
        // The gate is retired before f_241681_ is closed, so message checks already refuse during
        // the close.
        f_241681_.close();
    }

    @Override
    public void akashic$lockCharacterInputs(boolean locked) {
        akashic$gate.lockInputs(locked);
    }

    /**
     * At TAIL of the constructor, so f_9742_ is assigned before CharacterLiveSwitch.changing reads
     * it.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void akashic$holdNewInput(CallbackInfo callback) {
        if (CharacterLiveSwitch.changing(f_9742_)) {
            akashic$gate.lockInputs(true);
        }
    }

    @Inject(method = "isAcceptingMessages", at = @At("HEAD"), cancellable = true)
    private void akashic$rejectOld(CallbackInfoReturnable<Boolean> callback) {
        // Overrides vanilla only when the gate refuses messages; otherwise the original result
        // stands.
        if (!akashic$gate.acceptsMessages()) {
            callback.setReturnValue(false);
        }
    }

    @Inject(method = {"tick", "onDisconnect"}, at = @At("HEAD"), cancellable = true)
    private void akashic$ignoreOld(CallbackInfo callback) {
        if (!akashic$gate.acceptsMessages()) {
            callback.cancel();
        }
    }

    /**
     * Injected after the server-thread check, so the gate is only consulted on the server thread.
     * A call arriving off-thread is re-queued by that check before reaching this point.
     */
    @Inject(method = {
            "handleMovePlayer", "handleMoveVehicle", "handlePlayerAction",
            "handleUseItemOn", "handleUseItem", "handleInteract", "handleContainerClick",
            "handleSetCreativeModeSlot", "handleContainerButtonClick",
            "handlePlayerCommand", "handlePlayerInput", "handleAcceptTeleportPacket",
            "handleContainerClose", "handleSetCarriedItem", "handleClientCommand"
    }, at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread(Lnet/minecraft/network/protocol/Packet;Lnet/minecraft/network/PacketListener;Lnet/minecraft/server/level/ServerLevel;)V",
            shift = At.Shift.AFTER), cancellable = true)
    private void akashic$rejectStaleActions(CallbackInfo callback) {
        if (!akashic$gate.acceptsActions()) callback.cancel();
    }

    /**
     * If actions are accepted, the handler runs normally. Otherwise it is cancelled, and when
     * messages are refused as well, the packet is dropped. Otherwise the packet is queued on the
     * server and re-checked when the task runs. For example, a chat packet sent during a lock is
     * dispatched if the lock is released before the task runs, or discarded if it is still held.
     * On dispatch, the handler's HEAD injection calls this method again, sees actions accepted and
     * returns, so there is no endless loop.
     */
    @Unique
    private void akashic$orderAsync(Packet<?> packet, CallbackInfo callback) {
        if (akashic$gate.acceptsActions()) return;
        callback.cancel();
        if (!akashic$gate.acceptsMessages()) return;
        f_9745_.execute(() -> {
            if (akashic$gate.acceptsActions()) {
                ((Packet) packet).m_5797_((PacketListener) (Object) this);
            }
        });
    }

    @Inject(method = "handleKeepAlive", at = @At("HEAD"), cancellable = true)
    private void akashic$oldHeartbeat(ServerboundKeepAlivePacket packet, CallbackInfo callback) {
        // Keep-alive replies use the same deferral, so a heartbeat during a lock is delayed or
        // dropped rather than handled at once.
        akashic$orderAsync(packet, callback);
    }

    @Inject(method = "handleChatAck", at = @At("HEAD"), cancellable = true)
    private void akashic$oldChatAck(ServerboundChatAckPacket packet, CallbackInfo callback) {
        // Chat acknowledgements are ordered with chat packets through the same deferral.
        akashic$orderAsync(packet, callback);
    }

    @Inject(method = "handleChat", at = @At("HEAD"), cancellable = true)
    private void akashic$oldChat(ServerboundChatPacket packet, CallbackInfo callback) {
        // Chat messages sent during a lock wait on the server executor for the gate to reopen.
        akashic$orderAsync(packet, callback);
    }

    @Inject(method = "handleChatCommand", at = @At("HEAD"), cancellable = true)
    private void akashic$oldChatCommand(ServerboundChatCommandPacket packet, CallbackInfo callback) {
        // Chat commands are deferred like chat, so no command runs while actions are refused.
        akashic$orderAsync(packet, callback);
    }
}
