// Stand-in for Minecraft 1.20.1 in this project: Resource (one file of a pack, opened on demand, with its metadata).
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.server.packs.PackResources;

public class Resource {
    private static final ResourceMetadata NO_METADATA = new ResourceMetadata() {
    };

    private final PackResources source;
    private final IoSupplier<InputStream> streamSupplier;
    private final IoSupplier<ResourceMetadata> metadataSupplier;

    public Resource(PackResources source, IoSupplier<InputStream> streamSupplier, IoSupplier<ResourceMetadata> metadataSupplier) {
        this.source = source;
        this.streamSupplier = streamSupplier;
        this.metadataSupplier = metadataSupplier;
    }

    /** A resource without metadata. */
    public Resource(PackResources source, IoSupplier<InputStream> streamSupplier) {
        this(source, streamSupplier, () -> NO_METADATA);
    }

    public PackResources m_247173_() {
        return source;
    }

    public InputStream m_215507_() throws IOException {
        return streamSupplier.m_247737_();
    }

    public BufferedReader m_215508_() throws IOException {
        return new BufferedReader(new InputStreamReader(m_215507_(), StandardCharsets.UTF_8));
    }

    /**
     * This stub runs the metadata supplier again on every call, unlike Minecraft's Resource, which
     * reads the metadata once and keeps it.
     */
    public ResourceMetadata m_215509_() throws IOException {
        return metadataSupplier.m_247737_();
    }
}
