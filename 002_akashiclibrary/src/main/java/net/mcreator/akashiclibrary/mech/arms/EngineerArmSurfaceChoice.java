/*
 * Chooses a support mode on each call and remembers it, checking ceiling first, then wall, then
 * ground.
 */
package net.mcreator.akashiclibrary.mech.arms;

/** Picks the surface to hold, favouring the one currently held. */
public final class EngineerArmSurfaceChoice {
    private EngineerArmMovement.Mode mode = EngineerArmMovement.Mode.NONE;

    public EngineerArmMovement.Mode choose(long tick, boolean ground, boolean wall, boolean ceiling,
                                    EngineerArmMovement.Input input, boolean lookUp) {
        // Takes a ceiling when it is already held, or on jump, on looking up, or on pushing
        // forward while on a wall.
        if (ceiling && (mode == EngineerArmMovement.Mode.CEILING || input.jump() || lookUp
                || mode == EngineerArmMovement.Mode.WALL && input.forward() > 0)) return mode = EngineerArmMovement.Mode.CEILING;
        // A held wall is kept unless ground exists and descend is pressed; a new wall is taken on
        // forward, on jump, or when there is no ground.
        if (wall && (mode == EngineerArmMovement.Mode.WALL && (!ground || !input.descend())
                || input.forward() > 0 || input.jump() || !ground)) return mode = EngineerArmMovement.Mode.WALL;
        return mode = ground ? EngineerArmMovement.Mode.GROUND : EngineerArmMovement.Mode.NONE;
    }

    public EngineerArmMovement.Mode mode() { return mode; }
    public void reset() { mode = EngineerArmMovement.Mode.NONE; }
}
