/*
 * Wraps canUltimine in another mod's main class so that, for players where
 * EngineerArmsRuntime.dailyDrill holds, the original check runs inside EngineerDrillContext.using.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerDrillContext;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

@Pseudo
@Mixin(targets = "dev.ftb.mods.ftbultimine.FTBUltimine", remap = false)
public abstract class LibraryEngineerUltimineToolMixin {
	@WrapMethod(method = "canUltimine", remap = false)
	private boolean akashic$drillTool(Player player, Operation<Boolean> original) {
		// For such players the answer is whatever using returns for the wrapped call. For every
		// other player the original runs directly, with no context set up.
		return EngineerArmsRuntime.dailyDrill(player)
				? EngineerDrillContext.using(player, () -> original.call(player))
				: original.call(player);
	}
}
