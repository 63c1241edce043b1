/*
 * Invoker interface that exposes PlayerList's save method, so other code can save a given player
 * on demand.
 */
package net.mcreator.akashiclibrary.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(PlayerList.class)
public interface LibraryCharacterPlayerSaveAccess {

    @Invoker("save")
    void akashic$saveCharacter(ServerPlayer player);
}
