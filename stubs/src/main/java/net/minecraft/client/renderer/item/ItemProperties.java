// Stand-in for Minecraft 1.20.1 in this project: item model properties registered per item (net.minecraft.client.renderer.item.ItemProperties).
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    private ItemProperties() {
    }

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        // Nothing reads these back, unlike Minecraft's getProperty.
        PROPERTIES.computeIfAbsent(item, key -> new HashMap<>()).put(name, property);
    }
}
