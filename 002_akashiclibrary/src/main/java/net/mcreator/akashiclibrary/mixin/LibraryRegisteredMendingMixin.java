/*
 * Wraps ExperienceOrb.repairPlayerItems so that a top-level call for a server player opens a
 * RegisteredMending.Session stored on the orb. While the session is open, every item pick made by
 * getRandomItemWith in that method passes through the session, which may substitute another entry.
 * The session is cleared and finished whether the method returns or throws.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Map;
import java.util.function.Predicate;

import net.mcreator.akashiclibrary.enchant.RegisteredMending;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ExperienceOrb.class)
public abstract class LibraryRegisteredMendingMixin {
	/**
	 * Non-null only during a wrapped call; its presence also marks a call as in progress.
	 */
	@Unique private RegisteredMending.Session akashic$mending;

	@WrapMethod(method = "repairPlayerItems")
	private int akashic$repair(Player player, int amount, Operation<Integer> original) {
		// Non-server players run unchanged. So does a call made while a session is already open,
		// which joins the existing session instead of starting another.
		if (!(player instanceof ServerPlayer server) || akashic$mending != null) return original.call(player, amount);
		RegisteredMending.Session session = new RegisteredMending.Session(server);
		akashic$mending = session;
		// The field is cleared before finish runs. A repairPlayerItems call reached from finish
		// would therefore open a fresh session rather than join this one.
		try { return original.call(player, amount); } finally { akashic$mending = null; session.finish(); }
	}

	@WrapOperation(method = "repairPlayerItems", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/enchantment/EnchantmentHelper;getRandomItemWith(Lnet/minecraft/world/item/enchantment/Enchantment;Lnet/minecraft/world/entity/LivingEntity;Ljava/util/function/Predicate;)Ljava/util/Map$Entry;"))
	private Map.Entry<EquipmentSlot, ItemStack> akashic$candidates(Enchantment enchantment, LivingEntity entity, Predicate<ItemStack> filter, Operation<Map.Entry<EquipmentSlot, ItemStack>> original) {
		Map.Entry<EquipmentSlot, ItemStack> selected = original.call(enchantment, entity, filter);
		// Outside a session the vanilla pick is returned. Inside one, choose receives the
		// enchantment, the filter and that pick, which can be null when no item matched.
		return akashic$mending == null ? selected : akashic$mending.choose(enchantment, filter, selected);
	}
}
