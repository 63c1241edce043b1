/*
 * Removes blocked gem bonuses from Apotheosis gems, and so refuses sockets where a gem would give
 * no usable bonus.
 */
package net.mcreator.akashiclibrary.mixin;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.GemBonus;

import java.util.Optional;

import net.mcreator.akashiclibrary.integration.LibraryApotheosisDefense;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem", remap = false)
public abstract class LibraryApotheosisGemPolicyMixin {
    @Inject(method = "getBonus", at = @At("RETURN"), cancellable = true, remap = false)
    private void akashic$bonus(CallbackInfoReturnable<Optional<GemBonus>> callback) {
        // An Optional holding a bonus that LibraryApotheosisDefense rejects becomes empty, and an
        // empty one stays empty.
        callback.setReturnValue(callback.getReturnValue().filter(bonus -> !LibraryApotheosisDefense.bonus(bonus)));
    }

    @Inject(method = "isValidIn", at = @At("RETURN"), cancellable = true, remap = false)
    private void akashic$slot(ItemStack socketed, ItemStack gem, LootRarity rarity, CallbackInfoReturnable<Boolean> callback) {
        // Only a true result is overturned. The getBonus call here also passes through
        // akashic$bonus, so a gem whose only bonus for this category and rarity is blocked reads
        // as empty and the socket is refused.
        if (callback.getReturnValue() && ((Gem) (Object) this).getBonus(LootCategory.forItem(socketed), rarity).isEmpty()) {
            callback.setReturnValue(false);
        }
    }
}
