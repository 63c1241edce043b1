/*
 * Wraps several ItemStack methods so other code can tell which player and which exact stack are
 * acting while the original method runs. Hit, use, use-tick and release calls push the player and
 * stack onto EnhancementAttackContext and pop them in a finally block, so the entry is removed
 * even when the wrapped call throws. The use paths also run inside LibraryBowWeaponOrigin.using.
 * Durability loss is skipped as a whole for stacks that a registered weapon effect preserves.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.function.Consumer;

import net.mcreator.akashiclibrary.enchant.RegisteredWeaponEffects;
import net.mcreator.akashiclibrary.enhancement.EnhancementAttackContext;
import net.mcreator.akashiclibrary.integration.bows.LibraryBowWeaponOrigin;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;

/* The exact stack is pushed as the attack context for the duration of each wrapped vanilla call. */
@Mixin(ItemStack.class)
public abstract class EnhancementWeaponUseMixin {
	@WrapMethod(method = "hurtAndBreak")
	private <T extends LivingEntity> void akashic$effectDurability(int damage, T entity, Consumer<T> broken, Operation<Void> original) {
		// When durability is preserved, neither the damage nor the break callback runs, so the
		// stack cannot break through this call.
		if (!RegisteredWeaponEffects.preserveDurability((ItemStack) (Object) this))
			original.call(damage, entity, broken);
	}

	@WrapMethod(method = "hurtEnemy")
	private void akashic$onHit(LivingEntity target, Player player, Operation<Void> original) {
		EnhancementAttackContext.push(player, (ItemStack) (Object) this);
		try {
			original.call(target, player);
		} finally {
			EnhancementAttackContext.pop();
		}
	}

	@WrapMethod(method = "use")
	private InteractionResultHolder<ItemStack> akashic$use(Level world, Player player, InteractionHand hand, Operation<InteractionResultHolder<ItemStack>> original) {
		EnhancementAttackContext.push(player, (ItemStack) (Object) this);
		try {
			// The original call is passed in as a supplier, so LibraryBowWeaponOrigin runs it
			// inside its own scope, and whatever it hands back is what use returns.
			return LibraryBowWeaponOrigin.using(player, (ItemStack) (Object) this, () -> original.call(world, player, hand));
		} finally {
			EnhancementAttackContext.pop();
		}
	}

	@WrapMethod(method = "onUseTick")
	private void akashic$channel(Level world, LivingEntity entity, int remaining, Operation<Void> original) {
		// Only players get a context entry and the bow origin scope; any other living entity runs
		// the original call with neither.
		if (entity instanceof Player player) {
			EnhancementAttackContext.push(player, (ItemStack) (Object) this);
			try {
				LibraryBowWeaponOrigin.using(player, (ItemStack) (Object) this, () -> {
					original.call(world, entity, remaining);
					return null;
				});
			} finally {
				EnhancementAttackContext.pop();
			}
		} else {
			original.call(world, entity, remaining);
		}
	}

	@WrapMethod(method = "releaseUsing")
	private void akashic$release(Level world, LivingEntity entity, int remaining, Operation<Void> original) {
		if (entity instanceof Player player) {
			EnhancementAttackContext.push(player, (ItemStack) (Object) this);
			try {
				LibraryBowWeaponOrigin.using(player, (ItemStack) (Object) this, () -> {
					original.call(world, entity, remaining);
					return null;
				});
			} finally {
				EnhancementAttackContext.pop();
			}
		} else {
			original.call(world, entity, remaining);
		}
	}
}
