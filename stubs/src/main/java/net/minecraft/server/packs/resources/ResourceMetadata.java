// Stand-in for Minecraft 1.20.1 in this project: ResourceMetadata (the .mcmeta sections of one resource).
package net.minecraft.server.packs.resources;

public interface ResourceMetadata {
}
