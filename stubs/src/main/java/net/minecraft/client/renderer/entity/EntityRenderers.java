// Stand-in for Minecraft 1.20.1 in this project: the entity renderer providers registered per entity type, and the renderers made from them (net.minecraft.client.renderer.entity.EntityRenderers).
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    private EntityRenderers() {
    }

    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<EntityType<?>, EntityRenderer<?>> m_174049_(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
        // Unlike Minecraft, a provider that throws is not wrapped in an error naming the entity
        // type.
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
        return renderers;
    }

    public static Map<String, EntityRenderer<? extends Player>> m_174051_(EntityRendererProvider.Context context) {
        Map<String, EntityRenderer<? extends Player>> skins = new HashMap<>();
        skins.put("default", new PlayerRenderer(context, false));
        skins.put("slim", new PlayerRenderer(context, true));
        return skins;
    }
}
