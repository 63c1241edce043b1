// Stand-in for the TaCZ gun mod in this project: posted around a bullet hurting an entity (Pre may change or cancel the damage).
package com.tacz.guns.api.event.common;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public class EntityHurtByGunEvent extends Event {
    protected final Entity bullet;
    @Nullable
    protected final Entity hurtEntity;
    @Nullable
    protected final LivingEntity attacker;
    protected final ResourceLocation gunId;
    protected float baseAmount;
    protected final boolean isHeadShot;
    protected float headshotMultiplier;
    protected final LogicalSide logicalSide;

    protected EntityHurtByGunEvent(Entity bullet, @Nullable Entity hurtEntity, @Nullable LivingEntity attacker,
                                   ResourceLocation gunId, float baseAmount, boolean isHeadShot,
                                   float headshotMultiplier, LogicalSide side) {
        this.bullet = bullet;
        this.hurtEntity = hurtEntity;
        this.attacker = attacker;
        this.gunId = gunId;
        this.baseAmount = baseAmount;
        this.isHeadShot = isHeadShot;
        this.headshotMultiplier = headshotMultiplier;
        this.logicalSide = side;
    }

    public Entity getBullet() {
        return bullet;
    }

    @Nullable
    public Entity getHurtEntity() {
        return hurtEntity;
    }

    @Nullable
    public LivingEntity getAttacker() {
        return attacker;
    }

    public ResourceLocation getGunId() {
        return gunId;
    }

    public float getBaseAmount() {
        return baseAmount;
    }

    public boolean isHeadShot() {
        return isHeadShot;
    }

    public float getHeadshotMultiplier() {
        return headshotMultiplier;
    }

    /** The damage dealt: the base amount, times the headshot multiplier on a headshot. */
    public float getAmount() {
        return isHeadShot ? baseAmount * headshotMultiplier : baseAmount;
    }

    public LogicalSide getLogicalSide() {
        return logicalSide;
    }

    /** Before the damage is dealt: listeners may change the amounts or cancel the hit. */
    @Cancelable
    public static class Pre extends EntityHurtByGunEvent {
        public Pre(Entity bullet, @Nullable Entity hurtEntity, @Nullable LivingEntity attacker, ResourceLocation gunId,
                   float baseAmount, boolean isHeadShot, float headshotMultiplier, LogicalSide side) {
            super(bullet, hurtEntity, attacker, gunId, baseAmount, isHeadShot, headshotMultiplier, side);
        }

        public void setBaseAmount(float baseAmount) {
            this.baseAmount = baseAmount;
        }

        public void setHeadshotMultiplier(float headshotMultiplier) {
            this.headshotMultiplier = headshotMultiplier;
        }
    }

    /** After the damage was dealt. */
    public static class Post extends EntityHurtByGunEvent {
        public Post(Entity bullet, @Nullable Entity hurtEntity, @Nullable LivingEntity attacker, ResourceLocation gunId,
                    float baseAmount, boolean isHeadShot, float headshotMultiplier, LogicalSide side) {
            super(bullet, hurtEntity, attacker, gunId, baseAmount, isHeadShot, headshotMultiplier, side);
        }
    }
}
