// Stand-in for the TaCZ gun mod in this project: the gun sounds; sound is not played, so these do nothing.
package com.tacz.guns.client.sound;

import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.minecraft.world.entity.LivingEntity;

public final class SoundPlayManager {
    private SoundPlayManager() {
    }

    public static void playShootSound(LivingEntity entity, GunDisplayInstance display, GunData gunData) {
    }

    public static void playBoltSound(LivingEntity entity, GunDisplayInstance display) {
    }

    public static void playReloadSound(LivingEntity entity, GunDisplayInstance display, boolean noAmmo) {
    }
}
