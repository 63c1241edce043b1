/*
 * Checks the enchantment-bonus handler of LibraryFixerEnchantmentBudgetMixin by calling it
 * reflectively with a callback that carries the vanilla value. It is called once inside a
 * FixerDamageScaling.run scope opened for the host's player, and once after that scope has closed.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The static handler LibraryFixerEnchantmentBudgetMixin puts at the return of
 * EnchantmentHelper.getDamageBonus (the stand-in weaves no mixins): inside a class strike's damage
 * scope (FixerDamageScaling.run, as the fixer, assassin, reaper, spirit and clockmaker strikes open
 * it) the enchantment bonus takes the strike's scale; outside it is left as vanilla computed it.
 */
class LibraryFixerEnchantmentBudgetMixinTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Looks up the private static handler by name and signature, gives it a cancellable callback
	 * preset to the vanilla bonus, and returns whatever return value the callback holds
	 * afterwards, so a handler that sets nothing yields the vanilla value.
	 */
	private static float bonus(float vanilla) throws ReflectiveOperationException {
		Method handler = LibraryFixerEnchantmentBudgetMixin.class.getDeclaredMethod("fixer$budget", CallbackInfoReturnable.class);
		handler.setAccessible(true);
		CallbackInfoReturnable<Float> callback = new CallbackInfoReturnable<>("getDamageBonus", true, vanilla);
		handler.invoke(null, callback);
		return callback.getReturnValue();
	}

	@Test
	void theStrikeScaleAppliesOnlyInsideItsScope() throws ReflectiveOperationException {
		// A one-element array lets the lambda pass its result out, because locals captured by a
		// lambda must be effectively final.
		float[] inside = new float[1];
		FixerDamageScaling.run(host.player(), 0.4, () -> {
			try {
				inside[0] = bonus(2.5F);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		// A scale of 0.4 on a vanilla bonus of 2.5 gives 2.5 × 0.4 = 1.0; once run has returned
		// the scope is closed, so the same 2.5 passes through unchanged.
		assertEquals(1.0F, inside[0], 1e-6);
		assertEquals(2.5F, bonus(2.5F));
	}
}
