/*
 * Wraps Better Combat's server attack-request handler to gate and route juggernaut swings.
 * Juggernaut-stage animations are refused without an active runtime, as are requests made while
 * guarding or running the wave or slam skill, unless a ground replay is under way. Accepted
 * requests wrap the original handler in a consumer run through deferredCombatSwing.
 * JuggernautGroundCombat.dispatch gets the consumer first, and the consumer runs directly if
 * dispatch declines. Inside the handler, a prepared swing begins before the cooldown read, and
 * swing sounds are muted during replays. @Pseudo lets loading go on without the target class.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.function.Consumer;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.network.Packets;
import net.mcreator.akashiclibrary.juggernaut.JuggernautCombat;
import net.mcreator.akashiclibrary.juggernaut.JuggernautGroundCombat;
import net.mcreator.akashiclibrary.juggernaut.JuggernautGuard;
import net.mcreator.akashiclibrary.juggernaut.JuggernautRuntime;
import net.mcreator.akashiclibrary.juggernaut.JuggernautSlamSkill;
import net.mcreator.akashiclibrary.juggernaut.JuggernautWaveSkill;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautRuntime;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.bettercombat.network.ServerNetwork", remap = false)
public abstract class LibraryJuggernautCombatMixin {
	@WrapMethod(method = "lambda$initializeHandlers$5")
	private static void akashic$scope(ServerPlayer player, Packets.C2S_AttackRequest request, WeaponAttributes attributes, WeaponAttributes.Attack attack, AttackHand hand, ServerLevel level, boolean mounted,
			ServerGamePacketListenerImpl connection, Operation<Void> original) {
		// A stage of 0 or more marks a juggernaut animation; a negative stage passes this check.
		if (JuggernautCombat.stage(attack.animation()) >= 0 && !JuggernautRuntime.active(player))
			return;
		if (JuggernautGuard.holding(player) || JuggernautWaveSkill.busy(player) || JuggernautSlamSkill.busy(player)) {
			// During a ground replay, guarding or a busy skill does not block the request.
			if (!LibraryJuggernautRuntime.groundReplay(player))
				return;
		}
		// The request comes from the consumer's argument, so dispatch can run the handler with a
		// request of its own. mounted is forced to false while replaying; the other arguments pass
		// unchanged.
		Consumer<Packets.C2S_AttackRequest> nativeAttack = attackRequest -> LibraryJuggernautRuntime.deferredCombatSwing(() -> original.call(player, attackRequest, attributes, attack, hand, level,
				JuggernautGroundCombat.replaying() ? false : mounted, connection));
		// A false return means dispatch did not take the request, so the original handler runs
		// once with the incoming request.
		if (!JuggernautGroundCombat.dispatch(player, request, hand, nativeAttack))
			nativeAttack.accept(request);
	}

	@Inject(method = "lambda$initializeHandlers$5", at = @At(value = "INVOKE", target = "Lnet/bettercombat/logic/PlayerAttackHelper;getAttackCooldownTicksCapped(Lnet/minecraft/world/entity/player/Player;)F"), remap = false, cancellable = true)
	private static void akashic$pay(CallbackInfo ci, @Local(argsOnly = true) ServerPlayer player, @Local(argsOnly = true) WeaponAttributes.Attack attack) {
		// The prepared swing begins before the stage check, so it begins even when the check below
		// cancels the handler.
		LibraryJuggernautRuntime.beginPreparedCombatSwing(player);
		if (JuggernautCombat.stage(attack.animation()) >= 0 && !JuggernautRuntime.active(player))
			ci.cancel();
	}

	@WrapOperation(method = "lambda$initializeHandlers$5", at = @At(value = "INVOKE", target = "Lnet/bettercombat/utils/SoundHelper;playSound(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/Entity;Lnet/bettercombat/api/WeaponAttributes$Sound;)V"), remap = false)
	private static void akashic$oneSwingSound(ServerLevel level, Entity entity, WeaponAttributes.Sound sound, Operation<Void> original) {
		// While a replay runs, the swing sound is not played.
		if (!JuggernautGroundCombat.replaying())
			original.call(level, entity, sound);
	}
}
