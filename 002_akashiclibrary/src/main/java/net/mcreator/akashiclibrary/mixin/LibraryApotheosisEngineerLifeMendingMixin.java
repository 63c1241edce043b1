/*
 * Wraps the life mending handler so that a heal event the native pass left unchanged can still
 * repair items through a RegisteredMending session. This only happens for a ServerPlayer that
 * SteamMechRuntime marks eligible.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.mcreator.akashiclibrary.enchant.RegisteredMending;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHealEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;

@Pseudo @Mixin(targets = "dev.shadowsoffire.apotheosis.ench.enchantments.corrupted.LifeMendingEnchant", remap = false)
public abstract class LibraryApotheosisEngineerLifeMendingMixin {
    /**
     * Stub for the target's two-argument lifeMend, which the wrapper calls once per candidate
     * slot.
     */
    @Shadow(remap = false)
    private boolean lifeMend(LivingHealEvent event, ItemStack output) { throw new AssertionError(); }

    @WrapMethod(method = "lifeMend(Lnet/minecraftforge/event/entity/living/LivingHealEvent;)V")
    private void akashic$installedWeapons(LivingHealEvent event, Operation<Void> original) {
        // Captured before the original runs; an unchanged amount afterwards means nothing was
        // repaired, so a heal of 4.0 still at 4.0 lets the fallback run.
        float before = event.getAmount();
        original.call(event);
        // only when the native pass repaired nothing, try the mech's installed weapons
        if (event.isCanceled() || before <= 0.0F || !Float.isFinite(before) || event.getAmount() != before ||
                !(event.getEntity() instanceof ServerPlayer player) || !SteamMechRuntime.eligible(player)) return;
        RegisteredMending.Session mending = new RegisteredMending.Session(player);
        // finish() sits in a finally block so the session is closed even if a repair throws.
        try { mending.repairFirst(slot -> lifeMend(event, slot)); } finally { mending.finish(); }
    }
}
