// Stand-in for the TaCZ gun mod in this project: a gun's property values worked out for one stack, by property name.
package com.tacz.guns.resource.modifier;

import com.tacz.guns.api.GunProperties;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class AttachmentCacheProperty {
    /** Inaccuracy in degrees by stance before attachments; aiming narrows it to a tenth. */
    private static final float BASE_INACCURACY = 1.5F;

    private final Map<String, Object> cache = new HashMap<>();

    /** Fills the cache from the gun's data; attachments are not modelled, so the data values stand. */
    public void eval(ItemStack stack, GunData gunData) {
        cache.clear();
        Map<InaccuracyType, Float> inaccuracy = new EnumMap<>(InaccuracyType.class);
        for (InaccuracyType type : InaccuracyType.values()) {
            inaccuracy.put(type, type == InaccuracyType.AIM ? BASE_INACCURACY / 10F : BASE_INACCURACY);
        }
        cache.put(GunProperties.INACCURACY, inaccuracy);
        cache.put(GunProperties.AMMO_SPEED, gunData.getBulletData().getSpeed());
    }

    @SuppressWarnings("unchecked")
    public <T> T getCache(String name) {
        return (T) cache.get(name);
    }
}
