// Stand-in for Forge 47 in this project: every Forge registry by its key, and the firing of the registry events.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class RegistryManager {
    /** Vanilla's registration order for the registries that others refer to while they register. */
    private static final List<String> ORDER = List.of("sound_event", "fluid", "mob_effect", "attribute", "block", "enchantment",
            "entity_type", "item", "potion", "particle_type", "block_entity_type", "menu", "recipe_type", "recipe_serializer");
    private static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new ConcurrentHashMap<>();

    private RegistryManager() {
    }

    /**
     * The registry for the key, made on first use: it stands for the vanilla registry of that name
     * when there is one (every entry also goes there), else it is a registry of its own (a mod's).
     */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> get(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key.m_135782_(),
                k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) key, (Registry<V>) BuiltInRegistries.f_257047_.m_7745_(k)));
    }

    /** Posts a RegisterEvent for every registry on each mod bus: vanilla's order first, then the rest by name. */
    public static void postRegisterEvents(List<IEventBus> modBuses) {
        // Only registries already made through get receive events; Forge posts one for every
        // registry.
        List<ForgeRegistry<?>> ordered = new ArrayList<>(REGISTRIES.values());
        ordered.sort(Comparator.<ForgeRegistry<?>>comparingInt(r -> {
            ResourceLocation id = r.getRegistryKey().m_135782_();
            int i = "minecraft".equals(id.m_135827_()) ? ORDER.indexOf(id.m_135815_()) : -1;
            // Registries outside ORDER, vanilla ones too, share rank 14 and sort by full id; Forge
            // posts all vanilla registries before modded ones.
            return i < 0 ? ORDER.size() : i;
        }).thenComparing(r -> r.getRegistryKey().m_135782_().toString()));
        for (ForgeRegistry<?> registry : ordered) {
            for (IEventBus bus : modBuses) bus.post(new RegisterEvent(registry));
        }
    }
}
