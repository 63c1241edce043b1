// Stand-in for Minecraft 1.20.1 in this project: the camera view volume; with no projection set up, every box is in view (net.minecraft.client.renderer.culling.Frustum).
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    public boolean m_113029_(AABB box) {
        return true;
    }
}
