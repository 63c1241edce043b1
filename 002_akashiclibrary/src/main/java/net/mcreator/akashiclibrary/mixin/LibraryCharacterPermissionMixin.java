/*
 * Makes permission levels on the server depend on the account. The profile passed to
 * getProfilePermissions is replaced at its head by CharacterSlots.accountProfile, so every
 * character of an account gets the account's level.
 */
package net.mcreator.akashiclibrary.mixin;

import com.mojang.authlib.GameProfile;

import net.mcreator.akashiclibrary.character.CharacterSlots;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(MinecraftServer.class)
public abstract class LibraryCharacterPermissionMixin {

    @ModifyVariable(
            method = "getProfilePermissions",
            at = @At("HEAD"),
            argsOnly = true)
    private GameProfile akashic$accountPermissions(GameProfile profile) {
        return CharacterSlots.accountProfile(profile);
    }
}
