/*
 * Wraps LivingEntity.hurt on the server. When LibrarySpellbladeRuntime.convert accepts the source,
 * the amount is recomputed by meleeAmount. The source is then replaced by a new MAGIC_MELEE
 * DamageSource with the player as both entities, and the original hurt runs with the new pair.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.mcreator.akashiclibrary.spell.LibrarySpellbladeRuntime;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LivingEntity.class)
public abstract class LibrarySpellbladeDamageMixin {
	@WrapMethod(method = "hurt")
	private boolean akashic$spellblade(DamageSource source, float amount, Operation<Boolean> original) {
		LivingEntity target = (LivingEntity)(Object) this;
		// Client-side levels, where m_5776_ is true, skip conversion entirely.
		if (target.m_9236_().m_5776_()) return original.call(source, amount);
		if (LibrarySpellbladeRuntime.convert(source)) {
			// The cast relies on convert returning true only when m_7639_ is a ServerPlayer.
			ServerPlayer player = (ServerPlayer) source.m_7639_();
			amount = LibrarySpellbladeRuntime.meleeAmount(target, player, amount);
			// The damage type is looked up by the MAGIC_MELEE key from the level's registry access
			// on each converted hit.
			source = new DamageSource(target.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(LibrarySpellbladeRuntime.MAGIC_MELEE), player, player);
		}
		return original.call(source, amount);
	}
}
