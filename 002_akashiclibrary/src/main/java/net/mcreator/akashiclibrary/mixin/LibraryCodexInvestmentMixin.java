/*
 * Intercepts two network handlers of the codex unlock system. The client sync handler is replaced
 * so that incoming unlock payloads go to LibraryCodexClientSync, and the server unlock-next
 * handler is gated by the library's magic catalogue and build-skill rules.
 */
package net.mcreator.akashiclibrary.mixin;

import com.specs.irons_spellbooks.unlock.UnlockNetworking;
import com.specs.irons_spellbooks.unlock.UnlockPayloads;

import net.mcreator.akashiclibrary.client.LibraryCodexClientSync;
import net.mcreator.akashiclibrary.profession.LibraryBuildSkills;
import net.mcreator.akashiclibrary.spell.LibraryMagicCatalogue;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(value = UnlockNetworking.class, remap = false)
public abstract class LibraryCodexInvestmentMixin {
    /**
     * Replaces the whole body, so the original sync logic never runs.
     */
    @Overwrite(remap = false)
    private static void lambda$handleSyncClient$3(UnlockPayloads.SyncUnlocksPayload message) {
        LibraryCodexClientSync.apply(message);
    }

    @Inject(method = "lambda$handleUnlockNext$5", at = @At("HEAD"), cancellable = true, remap = false)
    private static void akashic$investment(NetworkEvent.Context context, UnlockPayloads.UnlockNextTierPayload message, CallbackInfo ci) {
        ServerPlayer player = context.getSender();
        // With no sending player there is no one to check, so the request is dropped.
        if (player == null) {
            ci.cancel();
            return;
        }
        ResourceLocation id = message.spellId();
        // Both checks must pass. The catalogue refresh happens before the original unlock code
        // runs, and a failure cancels that code entirely.
        if (LibraryMagicCatalogue.allowed(player, id)
                && LibraryBuildSkills.allowed(player, id.toString())) LibraryMagicCatalogue.refresh(player);
        else ci.cancel();
    }
}
