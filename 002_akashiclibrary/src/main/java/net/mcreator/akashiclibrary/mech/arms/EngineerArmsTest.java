/*
 * Resource-flag gates: the feature turns on when marker files exist on the classpath, and carrier
 * and active decide whether a given mech or entity currently counts as carrying the engineer arms.
 */
package net.mcreator.akashiclibrary.mech.arms;

import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.minecraft.world.entity.Entity;

/** Resource-flag switches for the engineer arms. */
public final class EngineerArmsTest {
	public static final boolean PROTOTYPE =
			EngineerArmsTest.class.getResource("/engineer-arms-test.flag") != null;
	/**
	 * PROTOTYPE implies ENABLED, so the test flag alone switches the feature on.
	 */
	public static final boolean ENABLED =
			PROTOTYPE || EngineerArmsTest.class.getResource("/engineer-arms.flag") != null;

	public static boolean carrier(SteamMechEntity mech) {
		return ENABLED && mech != null && mech.m_6084_() && mech.isTransformation()
				&& !mech.bulldozerMode() && !mech.flightMode() && !mech.tankMode()
				&& !mech.submarineMode() && !mech.tunnelMode();
	}

	/**
	 * Resolves the entity's current form through SteamMechRuntime and applies carrier; any form
	 * that is not a SteamMechEntity is never active.
	 */
	public static boolean active(Entity entity) {
		return ENABLED && entity != null && entity.m_6084_()
				&& SteamMechRuntime.form(entity) instanceof SteamMechEntity mech && carrier(mech);
	}

	private EngineerArmsTest() {
	}
}
