// Stand-in for the TaCZ gun mod in this project: a gun's bullet settings.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

public class BulletData {
    @SerializedName("damage")
    private float damageAmount = 5F;
    @SerializedName("speed")
    private float speed = 200F;
    @SerializedName("bullet_amount")
    private int bulletAmount = 1;
    @SerializedName("tracer_count_interval")
    private int tracerCountInterval = -1;
    @SerializedName("armor_ignore")
    private float armorIgnore = 0F;
    @SerializedName("head_shot_multiplier")
    private float headshotMultiplier = 1F;
    @SerializedName("explosion")
    @Nullable
    private ExplosionData explosionData;

    public float getDamageAmount() {
        return damageAmount;
    }

    /** Blocks per second. */
    public float getSpeed() {
        return speed;
    }

    public int getBulletAmount() {
        return bulletAmount;
    }

    public boolean hasTracerAmmo() {
        return tracerCountInterval >= 0;
    }

    public int getTracerCountInterval() {
        return tracerCountInterval;
    }

    /** The share of armor the bullet ignores, 0 to 1. */
    public float getArmorIgnore() {
        return armorIgnore;
    }

    public float getHeadshotMultiplier() {
        return headshotMultiplier;
    }

    @Nullable
    public ExplosionData getExplosionData() {
        return explosionData;
    }
}
