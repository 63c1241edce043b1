/*
 * Hooks the Better Combat client network handler that plays attack animations for players. It
 * tells ParrySkeletalAnimation an attack started and starts a JuggernautPose with the animation
 * name, length and upswing. Only then does it play the original animation. With @Pseudo and
 * require = 0, the game still loads when Better Combat or this call site is absent.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.bettercombat.client.animation.PlayerAttackAnimatable;
import net.bettercombat.logic.AnimatedHand;
import net.mcreator.akashiclibrary.client.ParrySkeletalAnimation;
import net.mcreator.akashiclibrary.client.juggernaut.JuggernautPose;
import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(targets = "net.bettercombat.client.ClientNetwork", remap = false)
public abstract class LibraryParryRemoteAttackMixin {
    @WrapOperation(method = "lambda$initializeHandlers$0", at = @At(value = "INVOKE", target = "Lnet/bettercombat/client/animation/PlayerAttackAnimatable;playAttackAnimation(Ljava/lang/String;Lnet/bettercombat/logic/AnimatedHand;FF)V"), require = 0)
    private static void akashic$releaseParry(PlayerAttackAnimatable target, String name, AnimatedHand hand, float length, float upswing, Operation<Void> original) {
        // Targets that are not client players skip both hooks but still have their animation
        // played.
        if (target instanceof AbstractClientPlayer player)
            ParrySkeletalAnimation.attackStarted(player);
        // The pose receives the same name, length and upswing as the attack animation, so both
        // share one timing.
        if (target instanceof AbstractClientPlayer player)
            JuggernautPose.start(player, name, length, upswing);
        // The original animation always plays, after both hooks have run.
        original.call(target, name, hand, length, upswing);
    }
}
