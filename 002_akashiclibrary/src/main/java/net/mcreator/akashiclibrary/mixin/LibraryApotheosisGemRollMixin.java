/*
 * Makes random gem rolls skip gems with no usable bonus by adding one more filter to those the
 * caller supplies.
 */
package net.mcreator.akashiclibrary.mixin;

import dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem;

import java.util.Arrays;
import java.util.function.Predicate;

import net.mcreator.akashiclibrary.integration.LibraryApotheosisDefense;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets = "dev.shadowsoffire.apotheosis.adventure.socket.gem.GemRegistry", remap = false)
public abstract class LibraryApotheosisGemRollMixin {
    @ModifyVariable(method = "createRandomGemStack", at = @At("HEAD"), argsOnly = true, remap = false)
    private static Predicate<Gem>[] akashic$useful(Predicate<Gem>[] filters) {
        // copyOf leaves the new last slot null, so it is filled on the next line before the array
        // is returned.
        Predicate<Gem>[] useful = Arrays.copyOf(filters, filters.length + 1);
        // anyMatch on an empty bonus list is false, so a gem without bonuses is excluded too.
        useful[filters.length] = gem -> gem.getBonuses().stream().anyMatch(bonus -> !LibraryApotheosisDefense.bonus(bonus));
        return useful;
    }
}
