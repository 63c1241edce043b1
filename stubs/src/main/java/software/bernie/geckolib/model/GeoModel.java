// Stand-in for GeckoLib in this project: where an animatable's model, texture and animations are, and the baked model read from the resources.
package software.bernie.geckolib.model;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.loading.json.raw.Model;
import software.bernie.geckolib.loading.object.BakedModelFactory;
import software.bernie.geckolib.loading.object.GeometryTree;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, BakedGeoModel> BAKED = new ConcurrentHashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The model at the location, read and baked once. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return BAKED.computeIfAbsent(location, loc -> {
            try (var reader = new InputStreamReader(Minecraft.m_91087_().m_91098_().m_215593_(loc).m_215507_(), StandardCharsets.UTF_8)) {
                Model raw = new Model(JsonParser.parseReader(reader).getAsJsonObject());
                return BakedModelFactory.DEFAULT_FACTORY.constructGeoModel(GeometryTree.fromModel(raw));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read geo model " + loc, e);
            }
        });
    }
}
