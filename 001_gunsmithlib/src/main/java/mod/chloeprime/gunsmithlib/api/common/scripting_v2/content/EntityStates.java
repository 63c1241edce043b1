package mod.chloeprime.gunsmithlib.api.common.scripting_v2.content;

import org.joml.Vector3d;

/**
 * Read-only state of an entity, for scripts. Nothing here changes the entity.
 */
public interface EntityStates {
    /**
     * The entity's position now.
     */
    Vector3d get_position();

    /**
     * The entity's motion per tick.
     */
    Vector3d get_velocity();

    /**
     * True once the entity has left the world.
     */
    boolean is_removed();
}
