/*
 * Plain data holder for fragment settings. The field initializers are the values used when a key
 * is absent, and createFragile reads the getters once per call, before any script modification.
 */
package mod.chloeprime.gunsmithlib.common.gunpack_extension.gun.explosive;

import com.google.gson.annotations.SerializedName;

/**
 * How an explosive bullet breaks into fragments. Read from gunpack JSON or from a script's Lua
 * table, with these key names.
 */
public class GunExplosiveFragData {
    /**
     * How many fragments fly out.
     */
    @SerializedName("count")
    private int count = 16;

    /**
     * Damage of each fragment hit.
     */
    @SerializedName("damage")
    private float damage = 4F;

    /**
     * Fragment speed, in blocks per second.
     */
    @SerializedName("speed")
    private float speed = 60F;

    public int getCount() {
        return count;
    }

    public float getDamage() {
        return damage;
    }

    /**
     * Still in blocks per second here; FragSystem divides by 20 when it sets the velocity.
     */
    public float getSpeed() {
        return speed;
    }
}
