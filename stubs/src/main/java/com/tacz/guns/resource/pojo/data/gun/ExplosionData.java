// Stand-in for the TaCZ gun mod in this project: a bullet's explosion settings.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

public class ExplosionData {
    @SerializedName("explode")
    private boolean explode = false;
    @SerializedName("radius")
    private float radius = 5F;
    @SerializedName("damage")
    private float damage = 5F;
    @SerializedName("knockback")
    private boolean knockback = false;
    @SerializedName("destroy_block")
    private boolean destroyBlock = false;

    public boolean isExplode() {
        return explode;
    }

    public float getRadius() {
        return radius;
    }

    public float getDamage() {
        return damage;
    }

    public boolean isKnockback() {
        return knockback;
    }

    public boolean isDestroyBlock() {
        return destroyBlock;
    }
}
