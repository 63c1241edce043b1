/*
 * Makes command arguments that name players resolve to account profiles rather than character
 * profiles. After getGameProfiles returns, every profile is mapped through
 * CharacterSlots.accountProfile, so commands operate on the account.
 */
package net.mcreator.akashiclibrary.mixin;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;

import net.mcreator.akashiclibrary.character.CharacterSlots;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.GameProfileArgument;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GameProfileArgument.class)
public abstract class LibraryCharacterAdminProfileMixin {

    @Inject(method = "getGameProfiles", at = @At("RETURN"), cancellable = true)
    private static void akashic$accounts(CommandContext<CommandSourceStack> context, String name,
            CallbackInfoReturnable<Collection<GameProfile>> callback) {
        Collection<GameProfile> original = callback.getReturnValue();
        // The result is replaced by an unmodifiable list with one entry per original profile, in
        // the same order. No deduplication happens, so two profiles that map to the same account
        // both stay in the list.
        callback.setReturnValue(original.stream().map(CharacterSlots::accountProfile).toList());
    }
}
