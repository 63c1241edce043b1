// Stand-in for the TaCZ gun mod in this project: the gun item renderer, which holds each gun's animation state machine (nothing is drawn).
package com.tacz.guns.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.client.animation.statemachine.LuaAnimationStateMachine;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class GunItemRendererWrapper extends BlockEntityWithoutLevelRenderer {
    private final Map<ResourceLocation, LuaAnimationStateMachine<GunAnimationStateContext>> machines = new HashMap<>();

    public GunItemRendererWrapper() {
        super(null, null);
    }

    /** The gun's state machine (one per gun id), or null for a stack that is not a gun. */
    @Nullable
    public LuaAnimationStateMachine<GunAnimationStateContext> getStateMachine(ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        ResourceLocation id = gun == null ? null : gun.getGunId(stack);
        return id == null ? null : machines.computeIfAbsent(id, k -> new LuaAnimationStateMachine<>());
    }

    public GunAnimationStateContext initContext(ItemStack stack, LocalPlayer player, float partialTicks) {
        GunAnimationStateContext context = new GunAnimationStateContext();
        updateContext(context, stack, player, partialTicks);
        return context;
    }

    public void updateContext(GunAnimationStateContext context, ItemStack stack, LocalPlayer player, float partialTicks) {
        context.setCurrentGunItem(stack);
    }

    /** Drawing: nothing happens here. */
    public void renderFirstPerson(LocalPlayer player, ItemStack stack, ItemDisplayContext display, PoseStack poseStack,
                                  MultiBufferSource buffer, int light, float partialTicks) {
    }
}
