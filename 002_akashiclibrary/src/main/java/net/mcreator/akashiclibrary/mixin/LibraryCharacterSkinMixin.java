/*
 * Makes client skin lookups use the account profile. The profile passed to registerSkins and
 * getInsecureSkinInformation is replaced at their head by CharacterIdentity.accountProfile.
 */
package net.mcreator.akashiclibrary.mixin;

import com.mojang.authlib.GameProfile;

import net.mcreator.akashiclibrary.character.CharacterIdentity;
import net.minecraft.client.resources.SkinManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(SkinManager.class)
public abstract class LibraryCharacterSkinMixin {

    /**
     * argsOnly with HEAD swaps the argument before either method reads it, so all skin lookups are
     * made for the account profile instead of the given one.
     */
    @ModifyVariable(
            method = {"registerSkins", "getInsecureSkinInformation"},
            at = @At("HEAD"),
            argsOnly = true)
    private GameProfile akashic$accountSkin(GameProfile profile) {
        return CharacterIdentity.accountProfile(profile);
    }
}
