/*
 * Runs Forge's drop hook, then calls LibraryBossWeaponDropsMixin's private static akashic$bonus by
 * reflection with the same arguments, and reads the sword that comes out. drop always starts from
 * a single fresh sword item entity, so the dying entity is the only difference between calls. The
 * wither's drop must carry enhancement level 30 and the skeleton's level 0.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.mcreator.akashiclibrary.enhancement.BossWeaponEnhancement;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The static handler LibraryBossWeaponDropsMixin puts at the return of ForgeHooks.onLivingDrops
 * (the stand-in weaves no mixins): a sword the wither (stage 6) drops comes out with the stage's
 * boss weapon bonus, while a wither skeleton, which is no boss, drops its sword unchanged.
 */
class LibraryBossWeaponDropsMixinTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** Forge's drop event, then the mixin's handler at its return; the dropped sword after both. */
	private static ItemStack drop(LivingEntity entity) throws ReflectiveOperationException {
		// A mutable list, since the hook and handler may change the drops; it holds one sword at
		// 0.5, 64, 0.5.
		Collection<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(host.level(), 0.5, 64, 0.5, new ItemStack(Items.f_42425_))));
		DamageSource source = host.level().m_269111_().m_269075_(host.player());
		// The hook's cancellation result becomes the callback's return value, as the handler would
		// see it at the return of onLivingDrops.
		boolean cancelled = ForgeHooks.onLivingDrops(entity, source, drops, 0, true);
		// The parameter list must match the handler's signature exactly, or getDeclaredMethod
		// throws NoSuchMethodException.
		Method handler = LibraryBossWeaponDropsMixin.class.getDeclaredMethod("akashic$bonus", LivingEntity.class, DamageSource.class,
				Collection.class, int.class, boolean.class, CallbackInfoReturnable.class);
		handler.setAccessible(true);
		// A null receiver works because the handler is static; the callback is built
		// non-cancellable.
		handler.invoke(null, entity, source, drops, 0, true, new CallbackInfoReturnable<>("onLivingDrops", false, cancelled));
		// Only the first drop's stack is read; an empty drops collection would make next() throw
		// NoSuchElementException.
		return drops.iterator().next().m_32055_();
	}

	@Test
	void aBossDropCarriesItsStageBonus() throws ReflectiveOperationException {
		WitherBoss wither = new WitherBoss(EntityType.f_20496_, host.level());
		assertEquals(30, BossWeaponEnhancement.level(drop(wither)));
		WitherSkeleton skeleton = new WitherSkeleton(EntityType.f_20497_, host.level());
		assertEquals(0, BossWeaponEnhancement.level(drop(skeleton)));
	}
}
