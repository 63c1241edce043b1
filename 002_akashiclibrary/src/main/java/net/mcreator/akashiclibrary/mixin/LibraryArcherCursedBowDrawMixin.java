/*
 * Triples the targeted Cursed_bow's draw progress while a player is using it with archer ammo
 * enabled. It wraps each setUseTime call in the bow's inventory tick and compares the new value
 * against the stored use time. Only forward steps are scaled, and the result is capped at the
 * shadowed getMaxLoadTime.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.mcreator.akashiclibrary.archer.ArcherAmmo;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo @Mixin(targets = "com.github.L_Ender.cataclysm.items.Cursed_bow", remap = false)
public abstract class LibraryArcherCursedBowDrawMixin {
    @Shadow(remap = false) public static int getUseTime(ItemStack stack) { throw new AssertionError(); }
    @Shadow(remap = false) private static int getMaxLoadTime() { throw new AssertionError(); }

    /**
     * Both method names are listed so the hook matches whichever one the target class declares.
     */
    @WrapOperation(method = {
            "inventoryTick(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/Entity;IZ)V",
            "m_6883_(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/Entity;IZ)V"
    }, at = @At(value = "INVOKE", target = "Lcom/github/L_Ender/cataclysm/items/Cursed_bow;setUseTime(Lnet/minecraft/world/item/ItemStack;I)V"), remap = false)
    private void akashic$drawVisual(ItemStack stack, int value, Operation<Void> original, ItemStack input, Level level, Entity entity, int slot, boolean selected) {
        int previous = getUseTime(stack);
        // triple the draw progress while the player is using this bow with ammo enabled
        if (value > previous && entity instanceof Player player && player.m_21211_() == input && ArcherAmmo.enabled(player, input)) {
            // Example: previous 10 and value 11 give 13, and any result past getMaxLoadTime() is
            // capped. Drops such as a reset pass through unscaled.
            value = Math.min(getMaxLoadTime(), previous + (value - previous) * 3);
        }
        original.call(stack, value);
    }
}
