// Stand-in for Minecraft 1.20.1 in this project: Pack (a pack the repository can enable: its id, title, metadata and how to open it).
package net.minecraft.server.packs.repository;

import java.io.IOException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

public class Pack {
    private final String id;
    private final Component title;
    private final boolean required;
    private final ResourcesSupplier resources;
    private final PackMetadataSection metadata;
    private final PackType type;
    private final Position position;
    private final PackSource source;

    private Pack(String id, Component title, boolean required, ResourcesSupplier resources, PackMetadataSection metadata, PackType type,
            Position position, PackSource source) {
        this.id = id;
        this.title = title;
        this.required = required;
        this.resources = resources;
        this.metadata = metadata;
        this.type = type;
        this.position = position;
        this.source = source;
    }

    /** Opens the pack once to read its "pack" metadata; null when the pack has none (or cannot be read). */
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources, PackType type, Position position,
            PackSource source) {
        try (PackResources opened = resources.m_247679_(id)) {
            PackMetadataSection metadata = opened.m_5550_(PackMetadataSection.f_10366_);
            return metadata == null ? null : new Pack(id, title, required, resources, metadata, type, position, source);
        } catch (IOException e) {
            return null;
        }
    }

    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources m_247679_(String id);
    }

    public enum Position {
        TOP, BOTTOM
    }
}
