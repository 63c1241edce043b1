// Stand-in for the TaCZ gun mod in this project: the gun item interface, with the gun state kept in the stack's NBT.
package com.tacz.guns.api.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.resource.pojo.data.gun.FeedType;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    String GUN_ID_TAG = "GunId";
    String FIRE_MODE_TAG = "GunFireMode";
    String AMMO_COUNT_TAG = "GunCurrentAmmoCount";
    String BARREL_TAG = "HasBulletInBarrel";
    String DUMMY_AMMO_TAG = "DummyAmmo";

    @Nullable
    static IGun getIGunOrNull(@Nullable ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return null;
        }
        return stack.m_41720_() instanceof IGun gun ? gun : null;
    }

    /** The fire mode of the gun in the entity's main hand; UNKNOWN when it holds no gun. */
    static FireMode getMainHandFireMode(LivingEntity entity) {
        ItemStack stack = entity.m_21205_();
        IGun gun = getIGunOrNull(stack);
        return gun == null ? FireMode.UNKNOWN : gun.getFireMode(stack);
    }

    @Nullable
    default ResourceLocation getGunId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(GUN_ID_TAG)) {
            return null;
        }
        return ResourceLocation.m_135820_(tag.m_128461_(GUN_ID_TAG));
    }

    default void setGunId(ItemStack stack, @Nullable ResourceLocation id) {
        if (id == null) {
            stack.m_41784_().m_128473_(GUN_ID_TAG);
        } else {
            stack.m_41784_().m_128359_(GUN_ID_TAG, id.toString());
        }
    }

    default FireMode getFireMode(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(FIRE_MODE_TAG)) {
            return FireMode.UNKNOWN;
        }
        try {
            return FireMode.valueOf(tag.m_128461_(FIRE_MODE_TAG));
        } catch (IllegalArgumentException e) {
            return FireMode.UNKNOWN;
        }
    }

    default void setFireMode(ItemStack stack, FireMode mode) {
        stack.m_41784_().m_128359_(FIRE_MODE_TAG, mode.name());
    }

    default int getCurrentAmmoCount(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(AMMO_COUNT_TAG);
    }

    default void setCurrentAmmoCount(ItemStack stack, int count) {
        stack.m_41784_().m_128405_(AMMO_COUNT_TAG, Math.max(0, count));
    }

    default boolean hasBulletInBarrel(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(BARREL_TAG);
    }

    default void setBulletInBarrel(ItemStack stack, boolean bullet) {
        stack.m_41784_().m_128379_(BARREL_TAG, bullet);
    }

    /** A stack flagged with dummy ammo reloads without real ammo items. */
    default boolean useDummyAmmo(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(DUMMY_AMMO_TAG);
    }

    /** Guns whose reload feeds straight from the inventory have no magazine to fill. */
    default boolean useInventoryAmmo(ItemStack stack) {
        ResourceLocation id = getGunId(stack);
        return id != null && TimelessAPI.getCommonGunIndex(id)
                .map(index -> index.getGunData().getReloadData().getType() == FeedType.INVENTORY)
                .orElse(false);
    }
}
