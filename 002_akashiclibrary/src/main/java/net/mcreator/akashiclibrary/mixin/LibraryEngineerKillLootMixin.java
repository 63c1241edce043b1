/*
 * Puts two wrappers on dropAllDeathLoot. The outer one hands the whole method body to
 * EngineerKillLoot.death as a lambda. The inner one wraps the Forge drop hook called inside that
 * body, so if the body runs, the hook's result decides whether EngineerKillLoot.drops sees the
 * collected item entities.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Collection;

import net.mcreator.akashiclibrary.mech.arms.EngineerKillLoot;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Routes death loot and the drops that survive Forge's drop event through
 * EngineerKillLoot.
 */
@Mixin(LivingEntity.class)
public abstract class LibraryEngineerKillLootMixin {
	@WrapMethod(method = "dropAllDeathLoot")
	private void akashic$death(DamageSource source, Operation<Void> original) {
		// EngineerKillLoot.death decides whether and when original.call(source) runs, and the drop
		// hook call below only happens inside that body.
		EngineerKillLoot.death((LivingEntity) (Object) this, source,
				() -> original.call(source));
	}

	@WrapOperation(method = "dropAllDeathLoot", at = @At(value = "INVOKE",
			target = "Lnet/minecraftforge/common/ForgeHooks;onLivingDrops(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/damagesource/DamageSource;Ljava/util/Collection;IZ)Z",
			remap = false))
	private boolean akashic$collect(
			LivingEntity entity, DamageSource source,
			Collection<ItemEntity> drops, int looting, boolean recentlyHit,
			Operation<Boolean> original) {
		// The hook always runs with the caller's arguments. Only a false result, meaning not
		// cancelled, passes the drops collection to EngineerKillLoot.drops. The result is returned
		// unchanged either way, so the caller sees what the hook decided.
		boolean cancelled = original.call(entity, source, drops, looting, recentlyHit);
		if (!cancelled) EngineerKillLoot.drops(entity, drops);
		return cancelled;
	}
}
