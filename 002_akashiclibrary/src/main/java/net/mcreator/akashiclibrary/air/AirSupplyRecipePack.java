/*
 * Adds a built-in server data pack that replaces the two Create jetpack recipes with copies
 * bundled in this mod's jar. It is added only when create_jetpack and kubejs are both loaded. The
 * pack is placed at the top of the pack list, so its files take precedence over lower packs with
 * the same ids. Resources loads the recipe bytes once into memory and serves them for lookups and
 * directory listings under the create_jetpack namespace.
 */
package net.mcreator.akashiclibrary.air;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.mcreator.akashiclibrary.port.EmptyPackResources;
import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AirSupplyRecipePack {
   @SubscribeEvent
   public static void add(AddPackFindersEvent event) {
      // Client resource packs and setups without both mods get no pack at all.
      if (event.getPackType() != PackType.SERVER_DATA || !ModList.get().isLoaded("create_jetpack") || !ModList.get().isLoaded("kubejs")) {
         return;
      }

      // The metadata declares the running game's server data pack format, so the pack is not
      // flagged as incompatible.
      PackMetadataSection meta = new PackMetadataSection(Component.m_237113_("Early Create jetpack progression"), SharedConstants.m_183709_().m_264084_(PackType.SERVER_DATA));
      Pack pack = Pack.m_245429_("akashic_library/jetpack_progression", Component.m_237113_("Akashic Jetpack Progression"), true, (id) -> new Resources(id, meta), PackType.SERVER_DATA, Pack.Position.TOP, PackSource.f_10528_);
      // Pack creation can return null, in which case nothing is added to the repository.
      if (pack != null) {
         event.addRepositorySource((consumer) -> consumer.accept(pack));
      }

   }

   static final class Resources extends EmptyPackResources {
      /**
       * Maps each create_jetpack recipe id to the raw JSON bytes read from the classpath.
       */
      private final Map<ResourceLocation, byte[]> data = new HashMap<>();

      Resources(String id, PackMetadataSection meta) {
         super(id, meta);

         // Loads both recipes when the pack is built; a missing file throws IllegalStateException
         // and an I/O error is rethrown unchecked, so a broken jar fails loudly instead of
         // yielding a half-filled pack.
         for(String name : List.of("jetpack", "netherite_jetpack")) {
            String path = "recipes/" + name + ".json";

            try (InputStream in = AirSupplyRecipePack.class.getResourceAsStream("/data/create_jetpack/" + path)) {
               if (in == null) {
                  throw new IllegalStateException("Missing jetpack recipe " + name);
               }

               this.data.put(new ResourceLocation("create_jetpack", path), in.readAllBytes());
            } catch (IOException e) {
               throw new UncheckedIOException(e);
            }
         }

      }

      public Set<String> m_5698_(PackType type) {
         // Reports only the create_jetpack namespace, and only for server data.
         return type == PackType.SERVER_DATA ? Set.of("create_jetpack") : Set.of();
      }

      public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation id) {
         // Each call returns a fresh stream over the same bytes, so readers never share stream
         // position; unknown ids return null.
         return type == PackType.SERVER_DATA && this.data.containsKey(id) ? () -> new ByteArrayInputStream(this.data.get(id)) : null;
      }

      public void m_8031_(PackType type, String namespace, String prefix, PackResources.ResourceOutput output) {
         if (type == PackType.SERVER_DATA) {
            this.data.forEach((id, bytes) -> {
               // The slash stops partial-name matches: prefix recipes matches
               // recipes/jetpack.json, while prefix recipe matches nothing; an empty prefix lists
               // every entry in the namespace.
               if (id.m_135827_().equals(namespace) && (prefix.isEmpty() || id.m_135815_().startsWith(prefix + "/"))) {
                  output.accept(id, (IoSupplier)() -> new ByteArrayInputStream(bytes));
               }
            });
         }
      }
   }
}
