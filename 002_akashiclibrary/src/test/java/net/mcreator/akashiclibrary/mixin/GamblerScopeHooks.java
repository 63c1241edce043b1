/*
 * Runs the handlers of two Gambler mixins by reflection, the way the woven attack code would call
 * them. Each public method builds an Operation that stands in for the wrapped game call, passes it
 * with the real arguments, and returns either the handler's result or what the handler passed on
 * to the operation. Both instances are shared and hold no state, so callers may use them in any
 * order.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.lang.reflect.Method;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

/**
 * Calls the handlers of LibraryGamblerWeaponMixin and LibraryGamblerAttributeMixin as the woven
 * game calls them during an attack (the stand-in weaves no mixins).
 */
public final class GamblerScopeHooks {
	/**
	 * Anonymous subclasses give instances to invoke on; call() looks the handler up on the
	 * superclass because getClass() returns the anonymous class.
	 */
	private static final LibraryGamblerWeaponMixin PLAYER = new LibraryGamblerWeaponMixin() {
	};
	private static final LibraryGamblerAttributeMixin MAP = new LibraryGamblerAttributeMixin() {
	};

	private GamblerScopeHooks() {
	}

	/** The value Player.attack reads for the attribute. */
	public static double read(Player player, Attribute attribute) {
		// The operation reads the attribute from the player passed in args[0], so any change the
		// handler makes to its arguments is honoured.
		Operation<Double> original = args -> ((Player) args[0]).m_21133_((Attribute) args[1]);
		return (Double) call(PLAYER, "akashic$scopeAttribute", new Class<?>[] { Player.class, Attribute.class, Operation.class }, player, attribute, original);
	}

	/** The amount Player.attack hands to the target's hurt once it settled on amount. */
	public static float settled(Entity target, DamageSource source, float amount) {
		// NaN is returned if the handler never calls the operation, which tells a swallowed hit
		// apart from a real amount.
		float[] handed = { Float.NaN };
		Operation<Boolean> original = args -> {
			// args[2] is the amount in the (target, source, amount) order of the hurt call.
			handed[0] = (Float) args[2];
			return true;
		};
		call(PLAYER, "akashic$settledDamage", new Class<?>[] { Entity.class, DamageSource.class, float.class, Operation.class }, target, source, amount, original);
		return handed[0];
	}

	/** The value an entity's attribute map gives for the instance. */
	public static double value(AttributeInstance instance) {
		Operation<Double> original = args -> ((AttributeInstance) args[0]).m_22135_();
		return (Double) call(MAP, "akashic$scopeValue", new Class<?>[] { AttributeInstance.class, Operation.class }, instance, original);
	}

	private static Object call(Object mixin, String name, Class<?>[] types, Object... args) {
		try {
			Method handler = mixin.getClass().getSuperclass().getDeclaredMethod(name, types);
			handler.setAccessible(true);
			return handler.invoke(mixin, args);
		} catch (ReflectiveOperationException e) {
			// Both a missing handler and an exception thrown inside it are turned into an
			// AssertionError, which fails the calling test.
			throw new AssertionError(e);
		}
	}
}
