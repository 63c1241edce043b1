package net.mcreator.akashiclibrary.mech.arms;

/** Drone mode is enabled when the engineer-drones.flag resource is on the classpath. */
public final class EngineerDroneMode {
    /**
     * Read once at class load. Adding or removing the resource later has no effect.
     */
    public static final boolean ENABLED =
            EngineerDroneMode.class.getResource("/engineer-drones.flag") != null;

    private EngineerDroneMode() {}
}
