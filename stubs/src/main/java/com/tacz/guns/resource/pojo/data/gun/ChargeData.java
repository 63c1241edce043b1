// Stand-in for the TaCZ gun mod in this project: a fire mode's charge settings.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

public class ChargeData {
    @SerializedName("max_charge")
    private float maxCharge = 1F;
    @SerializedName("increase_per_tick")
    private float increasePerTick = 0.05F;
    @SerializedName("fire_threshold")
    private float fireThreshold = 1F;
    @SerializedName("charge_during_cooldown")
    private boolean chargeDuringCooldown = false;

    public float getMaxCharge() {
        return maxCharge;
    }

    public float getIncreasePerTick() {
        return increasePerTick;
    }

    public float getFireThreshold() {
        return fireThreshold;
    }

    public boolean isChargeDuringCooldown() {
        return chargeDuringCooldown;
    }
}
