/*
 * Reads Fixer loadout stacks out of the client-side state tag, and forwards held-weapon drawing to
 * FixerMesh together with the player's current animation progress.
 */
package net.mcreator.akashiclibrary.client.fixer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** Resolves stacks from the Fixer loadout held in the client state. */
public final class FixerEquippedView {
    public static ItemStack stack(AbstractClientPlayer p, int slot) {
        CompoundTag n = FixerClient.state(p);
        // With no state or a negative slot this returns the empty stack. Otherwise the stack is
        // parsed from the compound Loadout/slot<n>, so slot 2 reads key slot2.
        return n != null && slot >= 0 ? ItemStack.m_41712_(n.m_128469_("Loadout").m_128469_("slot" + slot))
                : ItemStack.f_41583_;
    }

    public static void render(AbstractClientPlayer player, PoseStack pose, MultiBufferSource buffers, int light,
                              int form, boolean off, int variant) {
        FixerMesh.render(pose, buffers, form, off, FixerClient.progress(player, Minecraft.m_91087_().m_91296_()),
                variant);
    }

    private FixerEquippedView() {}
}
