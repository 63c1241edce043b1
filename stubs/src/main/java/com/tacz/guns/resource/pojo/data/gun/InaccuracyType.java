// Stand-in for the TaCZ gun mod in this project: the shooter stances that have their own inaccuracy.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

import net.minecraft.world.entity.LivingEntity;

public enum InaccuracyType {
    @SerializedName("stand") STAND,
    @SerializedName("move") MOVE,
    @SerializedName("sneak") SNEAK,
    @SerializedName("lie") LIE,
    @SerializedName("aim") AIM;

    /** Sneaking first, then moving (any horizontal motion), else standing. */
    public static InaccuracyType getInaccuracyType(LivingEntity entity) {
        // Only SNEAK, MOVE or STAND come back here; TaCZ itself also gives AIM while aiming.
        if (entity.m_6047_()) {
            return SNEAK;
        }
        var motion = entity.m_20184_();
        if (motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_ > 1.0E-4) {
            return MOVE;
        }
        return STAND;
    }
}
