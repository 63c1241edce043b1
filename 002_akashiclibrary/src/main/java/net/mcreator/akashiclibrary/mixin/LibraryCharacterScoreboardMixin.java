/*
 * Changes the scoreboard name of players whose profile CharacterIdentity.alternate marks,
 * returning the string form of m_20148_ instead. This keeps their scores separate from those of
 * the other characters.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.character.CharacterIdentity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class LibraryCharacterScoreboardMixin {

    @Inject(method = "getScoreboardName", at = @At("HEAD"), cancellable = true)
    private void akashic$characterScores(CallbackInfoReturnable<String> callback) {
        Player self = (Player) (Object) this;
        // For players not marked alternate, the callback is left alone and the vanilla name is
        // used.
        if (CharacterIdentity.alternate(self.m_36316_())) {
            // Alternate characters keep their scores under their own UUID.
            callback.setReturnValue(self.m_20148_().toString());
        }
    }
}
