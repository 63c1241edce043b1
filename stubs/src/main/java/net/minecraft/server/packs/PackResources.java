// Stand-in for Minecraft 1.20.1 in this project: PackResources (the files of one pack).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    /** A file at the pack's root, or null. */
    IoSupplier<InputStream> m_8017_(String... path);

    /** A resource of the pack, or null. */
    IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation id);

    /** Every resource of the namespace under the path prefix. */
    void m_8031_(PackType type, String namespace, String prefix, ResourceOutput output);

    Set<String> m_5698_(PackType type);

    /** A section of the pack's metadata (pack.mcmeta), or null. */
    <T> T m_5550_(MetadataSectionSerializer<T> serializer) throws IOException;

    String m_5542_();

    @Override
    void close();

    @FunctionalInterface
    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }
}
