// Stand-in for Minecraft 1.20.1 in this project: the render camera: its entity, position, rotation and the fluid it is in (net.minecraft.client.Camera).
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();
    private float xRot;
    private float yRot;

    /** The stand-in host places the camera at its entity's eyes before each frame. */
    public void setup(Entity entity, float partialTick) {
        // There is no third-person case here, unlike Minecraft: the camera stays at the entity's
        // eyes.
        this.entity = entity;
        if (entity != null) {
            this.position = entity.m_20299_(partialTick);
            this.xRot = entity.m_5686_(partialTick);
            this.yRot = entity.m_5675_(partialTick);
            this.rotation.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0F);
        }
    }

    public Entity m_90592_() {
        return entity;
    }

    public Vec3 m_90583_() {
        return position;
    }

    public Quaternionf m_253121_() {
        return rotation;
    }

    /** The fluid at the camera's block: lava, water, or none. */
    public FogType m_167685_() {
        // Minecraft also checks the fluid's height and powder snow; this stub does not.
        if (entity == null) {
            return FogType.NONE;
        }
        FluidState fluid = entity.m_9236_().m_6425_(BlockPos.m_274446_(position));
        if (fluid.m_205070_(FluidTags.f_13132_)) {
            return FogType.LAVA;
        }
        if (fluid.m_205070_(FluidTags.f_13131_)) {
            return FogType.WATER;
        }
        return FogType.NONE;
    }
}
