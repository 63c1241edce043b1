// Stand-in for Minecraft 1.20.1 in this project: PackMetadataSection (the "pack" section of pack.mcmeta: description and format).
package net.minecraft.server.packs.metadata.pack;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public class PackMetadataSection {
    /** The serializer of the "pack" section. */
    public static final MetadataSectionSerializer<PackMetadataSection> f_10366_ = () -> "pack";

    private final Component description;
    private final int packFormat;

    public PackMetadataSection(Component description, int packFormat) {
        this.description = description;
        this.packFormat = packFormat;
    }
}
