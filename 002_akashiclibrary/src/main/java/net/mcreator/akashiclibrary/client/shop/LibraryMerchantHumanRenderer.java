/*
 * Builds a person-shaped merchant model from hand-placed cubes whose faces each sample a rectangle
 * of one shared texture. mesh assembles the named pieces a humanoid model expects: head, hat,
 * body, two arms and two legs. part wraps a LibraryMerchantSkinCube in a positioned ModelPart. The
 * constructor hands the mesh to LibraryMerchantModel with a 0.45 shadow radius. The appearance
 * index reaches every cube, and appearance 5 also changes the head's top face and adds a hat band.
 */
package net.mcreator.akashiclibrary.client.shop;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

public final class LibraryMerchantHumanRenderer extends MobRenderer<Villager, HumanoidModel<Villager>> {
    /**
     * Shared by every appearance and returned for every villager.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("akashic_library", "textures/entity/merchant_people_v2.png");

    public LibraryMerchantHumanRenderer(EntityRendererProvider.Context context, int appearance) {
        super(context, new LibraryMerchantModel(mesh(appearance)), 0.45f);
    }

    /**
     * Packs a texture rectangle as {minU, minV, width, height}; the four values are passed on to
     * the cube in this order.
     */
    private static float[] uv(float minU, float minV, float width, float height) {
        return new float[] {minU, minV, width, height};
    }

    /**
     * x, y, z and sx, sy, sz give the cube's corner and size, px, py, pz the part's pivot, and the
     * four rectangles its front, back, side and top faces.
     */
    private static ModelPart part(int appearance, float x, float y, float z, float sx, float sy, float sz,
                                  float px, float py, float pz, float[] faceUv, float[] backUv,
                                  float[] sideUv, float[] capUv) {
        // Each part holds exactly one cube and no children.
        ModelPart part = new ModelPart(List.of(new LibraryMerchantSkinCube(appearance, x, y, z, sx, sy, sz,
                faceUv, backUv, sideUv, capUv)), Map.of());
        part.m_104227_(px, py, pz);
        return part;
    }

    private static ModelPart mesh(int appearance) {
        Map<String, ModelPart> children = new HashMap<>();
        // For appearance 5 the head's top face samples the same area as the hat band below; other
        // appearances use a separate rectangle.
        float[] hatFace = appearance == 5 ? uv(31.0f, 6.4f, 6.0f, 4.5f) : uv(10.3f, 0.2f, 10.0f, 3.4f);
        children.put("head", part(appearance, -4, -8, -4, 8, 8, 8, 0, 0, 0,
                uv(10.3f, 3.6f, 10.0f, 9.4f), uv(30.0f, 6.0f, 9.0f, 6.8f),
                uv(0.3f, 6.0f, 9.7f, 6.8f), hatFace));
        // The hat entry is always created because a humanoid model looks up a "hat" child by name;
        // appearances other than 5 get an empty part.
        if (appearance == 5) {
            float[] band = uv(31.0f, 6.4f, 6.0f, 1.0f);
            // A thin slab (7.9 by 2.8, only 0.28 deep) starting at z -4.22, just in front of the
            // head's -4 face, with the band rectangle on its back, sides and top.
            children.put("hat", part(appearance, -3.95f, -8.08f, -4.22f, 7.9f, 2.8f, 0.28f, 0, 0, 0,
                    uv(10.3f, 0.15f, 10.0f, 4.65f), band, band, band));
        } else {
            children.put("hat", new ModelPart(List.of(), Map.of()));
        }
        children.put("body", part(appearance, -4, 0, -2, 8, 12, 4, 0, 0, 0,
                uv(10.3f, 13.1f, 9.9f, 9.8f), uv(49.0f, 13.2f, 9.9f, 9.7f),
                uv(30.3f, 14.0f, 8.9f, 8.8f), uv(11.0f, 13.1f, 8.0f, 1.0f)));
        // Arm pivots sit at x ±5 and y 2, leg pivots at x ±1.9 and y 12, so limbs swing about
        // shoulders and hips.
        children.put("right_arm", part(appearance, -3, -2, -2, 4, 12, 4, -5, 2, 0,
                uv(0.2f, 13.2f, 5.0f, 9.5f), uv(40.0f, 14.7f, 4.8f, 8.0f),
                uv(5.0f, 13.2f, 5.0f, 9.5f), uv(0.2f, 13.2f, 4.8f, 1.0f)));
        children.put("left_arm", part(appearance, -1, -2, -2, 4, 12, 4, 5, 2, 0,
                uv(20.5f, 13.2f, 5.0f, 9.5f), uv(40.0f, 14.7f, 4.8f, 8.0f),
                uv(25.0f, 13.2f, 4.8f, 9.5f), uv(21.0f, 13.2f, 4.0f, 1.0f)));
        children.put("right_leg", part(appearance, -2, 0, -2, 4, 12, 4, -1.9f, 12, 0,
                uv(5.6f, 23.0f, 9.5f, 8.8f), uv(44.5f, 23.0f, 6.5f, 8.8f),
                uv(6.0f, 23.0f, 4.0f, 8.8f), uv(6.0f, 31.0f, 4.0f, 1.0f)));
        children.put("left_leg", part(appearance, -2, 0, -2, 4, 12, 4, 1.9f, 12, 0,
                uv(15.3f, 23.0f, 9.5f, 8.8f), uv(51.0f, 23.0f, 7.5f, 8.8f),
                uv(21.0f, 23.0f, 4.0f, 8.8f), uv(21.0f, 31.0f, 4.0f, 1.0f)));
        // The root carries no cubes of its own, only the named children.
        return new ModelPart(List.of(), children);
    }

    @Override
    public ResourceLocation m_5478_(Villager entity) {
        return TEXTURE;
    }
}
