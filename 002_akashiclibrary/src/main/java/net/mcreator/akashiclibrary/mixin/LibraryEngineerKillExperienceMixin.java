/*
 * Wraps the static Forge hook that yields the experience a kill drops and passes its result
 * through EngineerKillLoot.experience.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.mcreator.akashiclibrary.mech.arms.EngineerKillLoot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.ForgeEventFactory;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = ForgeEventFactory.class, remap = false)
public abstract class LibraryEngineerKillExperienceMixin {
	@WrapMethod(method = "getExperienceDrop", remap = false)
	private static int akashic$experience(
			LivingEntity entity, Player player, int amount,
			Operation<Integer> original) {
		// The original hook runs first with unchanged arguments. EngineerKillLoot.experience then
		// gets the entity and that result, and its return value becomes the dropped amount; player
		// is not passed on.
		return EngineerKillLoot.experience(entity,
				original.call(entity, player, amount));
	}
}
