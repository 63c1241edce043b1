/*
 * Lets LibraryMobGuardPolicy decide, per entity type, whether an Umvuthana may block, overriding
 * the mask type's canBlock flag read inside hurt.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.mcreator.akashiclibrary.combat.LibraryMobGuardPolicy;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

// 在 EntityUmvuthana 的 hurt 中读取 MaskType.canBlock 时，交由 LibraryMobGuardPolicy
// 按实体注册名决定能否格挡。
@Pseudo
@Mixin(targets = "com.bobmowzie.mowziesmobs.server.entity.umvuthana.EntityUmvuthana", remap = false)
public abstract class LibraryUmvuthanaGuardMixin {

	/**
	 * Receives the canBlock value actually read; whatever this returns is used in its place.
	 */
	@ModifyExpressionValue(method = {"hurt", "m_6469_"}, at = @At(value = "FIELD", target = "Lcom/bobmowzie/mowziesmobs/server/entity/umvuthana/MaskType;canBlock:Z"), require = 1, remap = false)
	private boolean akashic$raptorCannotGuard(boolean original) {
		// The double cast compiles because the mixin class is not an Entity subtype; at runtime
		// this is the EntityUmvuthana.
		Entity entity = (Entity) (Object) this;
		// The registry key string of the entity type is passed together with the original flag, so
		// the policy can fall back to it.
		return LibraryMobGuardPolicy.canGuard(BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString(), original);
	}

}
