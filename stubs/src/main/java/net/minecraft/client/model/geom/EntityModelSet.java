// Stand-in for Minecraft 1.20.1 in this project: bakes model layers into parts; every layer is the humanoid body (net.minecraft.client.model.geom.EntityModelSet).
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityModelSet {
    /**
     * Layer definitions load nothing here: each layer bakes to the player-shaped set of parts
     * (head, hat, body, arms, legs and the outer layers), with the vanilla pivots and boxes.
     */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        // The game throws for a layer that has no definition; here any layer yields these parts.
        boolean slim = layer.equals(ModelLayers.f_171166_);
        float arm = slim ? 3F : 4F;
        Map<String, ModelPart> parts = new HashMap<>();
        parts.put("head", part(-4, -8, -4, 8, 8, 8, 0, 0, 0));
        parts.put("hat", part(-4, -8, -4, 8, 8, 8, 0, 0, 0));
        parts.put("body", part(-4, 0, -2, 8, 12, 4, 0, 0, 0));
        parts.put("jacket", part(-4, 0, -2, 8, 12, 4, 0, 0, 0));
        parts.put("right_arm", part(-3, -2, -2, arm, 12, 4, -5, slim ? 2.5F : 2F, 0));
        parts.put("right_sleeve", part(-3, -2, -2, arm, 12, 4, -5, slim ? 2.5F : 2F, 0));
        parts.put("left_arm", part(-1, -2, -2, arm, 12, 4, 5, slim ? 2.5F : 2F, 0));
        parts.put("left_sleeve", part(-1, -2, -2, arm, 12, 4, 5, slim ? 2.5F : 2F, 0));
        parts.put("right_leg", part(-2, 0, -2, 4, 12, 4, -1.9F, 12, 0));
        parts.put("right_pants", part(-2, 0, -2, 4, 12, 4, -1.9F, 12, 0));
        parts.put("left_leg", part(-2, 0, -2, 4, 12, 4, 1.9F, 12, 0));
        parts.put("left_pants", part(-2, 0, -2, 4, 12, 4, 1.9F, 12, 0));
        return new ModelPart(List.of(), parts);
    }

    private static ModelPart part(float x, float y, float z, float sx, float sy, float sz, float px, float py, float pz) {
        // The boxes carry no texture offsets, unlike the game's baked cubes.
        ModelPart part = new ModelPart(List.of(new ModelPart.Cube(x, y, z, sx, sy, sz)), Map.of());
        part.m_104227_(px, py, pz);
        return part;
    }
}
