// Stand-in for Minecraft 1.20.1 in this project: a display transform: rotation and scale (net.minecraft.client.renderer.block.model.ItemTransform).
package net.minecraft.client.renderer.block.model;

import org.joml.Vector3f;

/**
 * Unlike Minecraft, holds no translation vector.
 */
public class ItemTransform {
    public static final ItemTransform f_111754_ = new ItemTransform(new Vector3f(), new Vector3f(1F, 1F, 1F));
    public final Vector3f f_111755_;
    public final Vector3f f_111757_;

    public ItemTransform(Vector3f rotation, Vector3f scale) {
        this.f_111755_ = rotation;
        this.f_111757_ = scale;
    }
}
