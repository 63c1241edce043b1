/*
 * Forces the FTB Library sidebar button check to report hidden while the Spellbook codex HUD is
 * open.
 */
package net.mcreator.akashiclibrary.mixin;

import com.specs.irons_spellbooks.client.SpecsSpellHudScreen;

import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hides the FTB Library sidebar buttons on the Spellbook codex HUD.
 */
@Pseudo
@Mixin(targets = "dev.ftb.mods.ftblibrary.FTBLibraryClient", remap = false)
public abstract class LibraryCodexFtbSidebarMixin {
    /**
     * With require = 1, a missing match counts as an error rather than being skipped silently.
     */
    @Inject(method = "areButtonsVisible", at = @At("HEAD"), cancellable = true, require = 1)
    private static void akashic$hideInCodex(Screen screen, CallbackInfoReturnable<Boolean> ci) {
        // Any other screen leaves the decision to the original check.
        if (screen instanceof SpecsSpellHudScreen) ci.setReturnValue(false);
    }
}
