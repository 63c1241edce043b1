/*
 * Backs the script-facing EntityStates view with one entity fixed at construction. Every getter
 * reads that entity at call time and converts Minecraft vectors to JOML through
 * LinearAlgebraTypes, so the view follows the entity's later changes.
 */
package mod.chloeprime.gunsmithlib.common.impl.scripting_v2.content;

import cn.chloeprime.commons.math.LinearAlgebraTypes;

import mod.chloeprime.gunsmithlib.api.common.scripting_v2.content.EntityStates;

import net.minecraft.world.entity.Entity;

import org.joml.Vector3d;

public class EntityStatesImpl implements EntityStates {
    private final Entity entity;

    public EntityStatesImpl(Entity entity) {
        this.entity = entity;
    }

    @Override
    public Vector3d get_position() {
        return LinearAlgebraTypes.moj2joml(entity.m_20182_());
    }

    @Override
    public Vector3d get_velocity() {
        return LinearAlgebraTypes.moj2joml(entity.m_20184_());
    }

    @Override
    public boolean is_removed() {
        return entity.m_213877_();
    }
}
