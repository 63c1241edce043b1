// Stand-in for the ChloePrime commons library in this project: conversions between JOML and Minecraft vectors.
package cn.chloeprime.commons.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public final class LinearAlgebraTypes {
    private LinearAlgebraTypes() {
    }

    public static Vec3 joml2moj(Vector3d v) {
        return new Vec3(v.x, v.y, v.z);
    }

    public static Vector3d moj2joml(Vec3 v) {
        return new Vector3d(v.f_82479_, v.f_82480_, v.f_82481_);
    }
}
