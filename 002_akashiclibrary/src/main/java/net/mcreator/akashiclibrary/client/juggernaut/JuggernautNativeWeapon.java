/*
 * Derives a blade orientation for a weapon model. Vertex positions from every quad, rotated and
 * scaled by the model's third-person right-hand transform, are fitted by JuggernautBladeAlignment,
 * with fixed orientations as fallbacks. Results are cached weakly per model, so the item stack
 * matters only on the first call for each model.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** 武器モデルの頂点から刃の向きを求め、モデルごとにキャッシュする。 */
public final class JuggernautNativeWeapon {

    private static final Map<BakedModel, Quaternionf> CACHE = new WeakHashMap<>();

    public static Quaternionf alignment(BakedModel model, ItemStack item) {
        return CACHE.computeIfAbsent(model, key -> {
            ItemTransform transform = key.m_7442_().m_269404_(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND);
            Vector3f r = transform.f_111755_;
            Quaternionf rotation = new Quaternionf().rotationXYZ((float) Math.toRadians(r.x),
                (float) Math.toRadians(r.y), (float) Math.toRadians(r.z));
            ArrayList<Vector3f> points = new ArrayList<>();
            if (!key.m_7521_()) {
                ArrayList<Direction> faces = new ArrayList<>();
                faces.add(null);
                faces.addAll(Arrays.asList(Direction.values()));
                for (Direction face : faces) {
                    // Quads for no side and for all six sides are read with a fixed seed, so the
                    // result is repeatable.
                    for (BakedQuad quad : key.m_213637_(null, face, RandomSource.m_216335_(0L))) {
                        int[] data = quad.m_111303_();
                        // Each quad packs four vertices of stride ints each, and the first three
                        // ints of each vertex are its position floats; non-finite positions are
                        // dropped.
                        int stride = data.length / 4;
                        if (stride < 3) continue;
                        for (int i = 0; i < 4; i++) {
                            int at = i * stride;
                            Vector3f p = new Vector3f(Float.intBitsToFloat(data[at]),
                                Float.intBitsToFloat(data[at + 1]), Float.intBitsToFloat(data[at + 2]));
                            if (p.isFinite()) points.add(rotation.transform(p.mul(transform.f_111757_)));
                        }
                    }
                }
            }
            // A fit needs at least four points.
            if (points.size() >= 4) return JuggernautBladeAlignment.fit(points);
            // 頂点が足りない場合は右手の表示変換から向きを決める。
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item.m_41720_());
            if (id != null && id.toString().equals("cataclysm:the_incinerator"))
                return JuggernautBladeAlignment.axes(rotation.transform(new Vector3f(0, 1, 0)),
                    rotation.transform(new Vector3f(1, 0, 0)));
            // Otherwise a fixed yaw is used: 180° when m_7521_ is true, and -90° when it is false.
            return new Quaternionf().rotationY((float) Math.toRadians(key.m_7521_() ? 180 : -90));
        });
    }


    private JuggernautNativeWeapon() {}
}
