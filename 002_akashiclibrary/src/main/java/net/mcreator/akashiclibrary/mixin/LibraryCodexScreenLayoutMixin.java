package net.mcreator.akashiclibrary.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adjusts the Spellbook codex layout so the Library help button fits with the main panel.
 */
@Mixin(targets = "com.specs.irons_spellbooks.client.SpecsSpellHudScreen", remap = false)
public abstract class LibraryCodexScreenLayoutMixin extends AbstractContainerScreen<AbstractContainerMenu> {
    /**
     * Whether the codex ships {@code CodexGuiFit}; without it the main panel is centred here instead.
     */
    @Unique
    private static final boolean akashic$hasGuiFit = akashic$detectGuiFit();

    /**
     * Passing false to Class.forName checks that the class exists without running its static
     * initialiser.
     */
    @Unique
    private static boolean akashic$detectGuiFit() {
        try {
            Class.forName("com.specs.irons_spellbooks.client.CodexGuiFit", false,
                    LibraryCodexScreenLayoutMixin.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    protected LibraryCodexScreenLayoutMixin(AbstractContainerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /**
     * require = 0 keeps this harmless when the codex has no CodexGuiFit call to modify.
     */
    @ModifyArg(method = {"init", "m_7856_"}, at = @At(value = "INVOKE",
            target = "Lcom/specs/irons_spellbooks/client/CodexGuiFit;update(IIII)V"), index = 2, require = 0)
    private int akashic$includeHelpButton(int contentWidth) {
        // Widens the fitted content by a 4px gap and the 14px help button.
        return contentWidth + 4 + 14;
    }

    /**
     * Runs just before rebuildContent so the new offset is in place when the content is built.
     */
    @Inject(method = {"init", "m_7856_"}, at = @At(value = "INVOKE",
            target = "Lcom/specs/irons_spellbooks/client/SpecsSpellHudScreen;rebuildContent()V"))
    private void akashic$centerMainPanel(CallbackInfo ci) {
        // When CodexGuiFit is present it handles placement, so this centring is skipped.
        if (akashic$hasGuiFit) return;
        // Half the difference, clamped at 0: 400 and 250 give 75, while 200 and 250 give 0, not
        // -25.
        f_97735_ = Math.max(0, (f_96543_ - f_97726_) / 2);
    }
}
