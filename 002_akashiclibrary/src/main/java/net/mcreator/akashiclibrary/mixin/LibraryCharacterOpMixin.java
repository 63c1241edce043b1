/*
 * Keeps operator status per account rather than per character. The profile given to isOp, op and
 * deop is swapped for its account profile. After op or deop, every online player whose profile
 * belongs to the same account gets m_11289_ and then the command-tree call m_82095_.
 */
package net.mcreator.akashiclibrary.mixin;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.mcreator.akashiclibrary.character.CharacterIdentity;
import net.mcreator.akashiclibrary.character.CharacterSlots;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerList.class)
public abstract class LibraryCharacterOpMixin {

    /**
     * argsOnly with HEAD replaces the profile argument before the method body reads it, so every
     * op lookup and change uses the account profile.
     */
    @ModifyVariable(method = {"isOp", "op", "deop"}, at = @At("HEAD"), argsOnly = true)
    private GameProfile akashic$accountOp(GameProfile profile) {
        return CharacterSlots.accountProfile(profile);
    }

    @Inject(method = {"op", "deop"}, at = @At("TAIL"))
    private void akashic$refreshCharacters(GameProfile profile, CallbackInfo callback) {
        PlayerList list = (PlayerList) (Object) this;
        // Matching by account UUID means every online character of that account is refreshed, not
        // only the one named in the command.
        UUID account = CharacterIdentity.account(profile);
        for (ServerPlayer player : list.m_11314_()) {
            if (account.equals(CharacterIdentity.account(player.m_36316_()))) {
                // m_11289_ runs before the command-tree call for each matching player.
                list.m_11289_(player);
                list.m_7873_().m_129892_().m_82095_(player);
            }
        }
    }
}
