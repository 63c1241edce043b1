/*
 * Checks the two wraps EnhancementWeaponUseMixin places around ItemStack calls by rebuilding each
 * one here. hitInside pushes the player and weapon onto EnhancementAttackContext, hurts the target
 * by 4 and pops the context, so the hit's damage is scaled by that weapon's enhancement. The
 * blade's overridden hurt method runs through the local hurtAndBreak, which skips the durability
 * loss when preserveDurability says so. nativeHit is then called with true and then false, and the
 * weapon's damage value is compared after each.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.enchant.RegisteredWeaponEffects;
import net.mcreator.akashiclibrary.enhancement.BossWeaponEnhancement;
import net.mcreator.akashiclibrary.enhancement.EnhancementAttackContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What EnhancementWeaponUseMixin wraps around ItemStack's calls (the stand-in weaves no mixins):
 * a hit made inside hurtEnemy's context is scaled by that weapon's bound enhancement, one made
 * outside is not; and a native hit with durability kept skips hurtAndBreak, one without does not.
 */
class EnhancementWeaponUseMixinTest {
	private static StandInHost host;
	/**
	 * Shared by the setup and the test, so the weapon passed to nativeHit runs the overridden
	 * method below.
	 */
	private static Item blade;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		blade = new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()) {
			@Override
			public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
				// Calls the local copy of the durability wrap instead of damaging the stack
				// directly, so nativeHit's true or false decides whether durability is lost.
				hurtAndBreak(stack, attacker);
				return true;
			}
		};
		ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft:iron_sword"), blade);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** The mixin's hurtAndBreak wrap. */
	private static void hurtAndBreak(ItemStack stack, LivingEntity entity) {
		// When durability is kept, the stack is not touched at all; otherwise it loses exactly 1.
		if (!RegisteredWeaponEffects.preserveDurability(stack))
			stack.m_41622_(1, entity, broken -> {
			});
	}

	/** The mixin's hurtEnemy wrap, with the hit itself in place of the weapon's call. */
	private static float hitInside(Player player, ItemStack weapon, WitherSkeleton target) {
		float before = target.m_21223_();
		// The push comes before the try, so pop runs only once the push has succeeded, and finally
		// clears the context even if the hurt call throws.
		EnhancementAttackContext.push(player, weapon);
		try {
			target.m_6469_(player.m_269291_().m_269075_(player), 4F);
		} finally {
			EnhancementAttackContext.pop();
		}
		// The return value is health lost, read as before minus after, so 4 means the hit went
		// through unscaled.
		return before - target.m_21223_();
	}

	private static WitherSkeleton mob() {
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, 2.5);
		host.level().m_7967_(mob);
		return mob;
	}

	@Test
	void theContextScalesHitsAndTheEffectOnlyHitKeepsDurability() {
		ServerPlayer player = host.player();
		// Reward level 2 gives an enhancement level of 10, as the assertion on the line below
		// shows.
		ItemStack weapon = BossWeaponEnhancement.reward(new ItemStack(blade), 2);
		assertEquals(10, BossWeaponEnhancement.level(weapon));

		assertTrue(hitInside(player, weapon, mob()) > 4F);
		// The empty stack carries no enhancement, so the 4-point hit stays at 4 within 1e-4.
		assertEquals(4F, hitInside(player, ItemStack.f_41583_, mob()), 1e-4);

		// The true call must come first: the damage value only grows, so the 0 and then 1 sequence
		// checks both cases on one stack.
		RegisteredWeaponEffects.nativeHit(player, weapon, mob(), true);
		assertEquals(0, weapon.m_41773_());
		RegisteredWeaponEffects.nativeHit(player, weapon, mob(), false);
		assertEquals(1, weapon.m_41773_());
	}
}
