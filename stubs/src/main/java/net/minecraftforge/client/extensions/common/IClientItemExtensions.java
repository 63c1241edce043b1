// Stand-in for Forge 47 in this project: an item's client-side extensions (its custom renderer) (net.minecraftforge.client.extensions.common.IClientItemExtensions).
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** The extensions the item gives from initializeClient, asked once per item. */
    static IClientItemExtensions of(Item item) {
        // Forge calls initializeClient when the item is built, while this stub calls it on the
        // first lookup and then caches the answer.
        return Cache.BY_ITEM.computeIfAbsent(item, key -> {
            IClientItemExtensions[] given = {DEFAULT};
            key.initializeClient(extensions -> given[0] = extensions);
            return given[0];
        });
    }

    static IClientItemExtensions of(ItemStack stack) {
        return of(stack.m_41720_());
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }

    final class Cache {
        static final Map<Item, IClientItemExtensions> BY_ITEM = new ConcurrentHashMap<>();

        private Cache() {
        }
    }
}
