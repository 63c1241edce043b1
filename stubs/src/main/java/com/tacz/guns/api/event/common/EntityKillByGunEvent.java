// Stand-in for the TaCZ gun mod in this project: posted when a bullet's hit kills a living entity.
package com.tacz.guns.api.event.common;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public class EntityKillByGunEvent extends Event {
    private final Entity bullet;
    private final LivingEntity killedEntity;
    @Nullable
    private final LivingEntity attacker;
    private final ResourceLocation gunId;
    private final boolean isHeadShot;
    private final LogicalSide logicalSide;

    public EntityKillByGunEvent(Entity bullet, LivingEntity killedEntity, @Nullable LivingEntity attacker,
                                ResourceLocation gunId, boolean isHeadShot, LogicalSide side) {
        this.bullet = bullet;
        this.killedEntity = killedEntity;
        this.attacker = attacker;
        this.gunId = gunId;
        this.isHeadShot = isHeadShot;
        this.logicalSide = side;
    }

    public Entity getBullet() {
        return bullet;
    }

    public LivingEntity getKilledEntity() {
        return killedEntity;
    }

    @Nullable
    public LivingEntity getAttacker() {
        return attacker;
    }

    public ResourceLocation getGunId() {
        return gunId;
    }

    public boolean isHeadShot() {
        return isHeadShot;
    }

    public LogicalSide getLogicalSide() {
        return logicalSide;
    }
}
