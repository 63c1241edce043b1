/*
 * Draws the pumpkin claymore, pumpkin bow and spellbook item meshes through the shared reaper draw
 * helper, choosing a layout by item and display context. For the bow, it searches the level's
 * players for the one using this exact stack to work out the draw amount. Any stack that is
 * neither the claymore nor the bow gets the book layout.
 */
package net.mcreator.akashiclibrary.client.boss;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.function.Consumer;

import net.mcreator.akashiclibrary.boss.jack.GhostWitchMesh;
import net.mcreator.akashiclibrary.boss.jack.HalloweenItemMeshLayout;
import net.mcreator.akashiclibrary.boss.jack.JackItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Draws the claymore, bow and spellbook meshes for their item stacks. */
public final class HalloweenItemRenderer extends BlockEntityWithoutLevelRenderer {
    private HalloweenItemRenderer() {
        // Takes the client's block entity render dispatcher and entity model set, so construction
        // needs the client instance in place. The install extension defers it until a renderer is
        // first requested.
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }
    /** Supplies a lazily created shared renderer to the item's client extensions. */
    public static void install(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {private HalloweenItemRenderer renderer; @Override public BlockEntityWithoutLevelRenderer getCustomRenderer(){if(renderer==null)renderer=new HalloweenItemRenderer();return renderer;}});
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext display, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        // GUI and fixed frames use the centred layouts, either third-person hand uses the
        // third-person layouts, and every other context uses the non-centred ones.
        boolean centered = display == ItemDisplayContext.GUI || display == ItemDisplayContext.FIXED, third = display == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND || display == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        double pull = 0;
        Player p = null; ClientLevel level = Minecraft.m_91087_().f_91073_;
        // The player is matched by stack identity (==) rather than equality, so only the exact
        // stack being used picks up a pull.
        if (level != null) for (AbstractClientPlayer candidate : level.m_6907_()) if (candidate.m_6117_() && candidate.m_21211_() == stack) { p = candidate; break; }
        // Pull is the ticks used divided by 20, capped at 1, so 10 ticks into a draw gives 0.5.
        // With no using player it stays 0.
        if (p != null) pull = Math.min(1, (stack.m_41779_() - p.m_21212_()) / 20.0);
        List<GhostWitchMesh.Face> faces = stack.m_150930_(JackItems.PUMPKIN_CLAYMORE.get()) ? third ? HalloweenItemMeshLayout.thirdSword() : HalloweenItemMeshLayout.sword(centered) :
                stack.m_150930_(JackItems.PUMPKIN_BOW.get()) ? third ? HalloweenItemMeshLayout.thirdBow(pull, p != null) : HalloweenItemMeshLayout.bow(pull, centered) : HalloweenItemMeshLayout.book(centered);
        JackReaperRenderer.draw(faces, pose, buffers, light); pose.m_85849_();
    }
}
