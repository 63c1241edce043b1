// Stand-in for Minecraft 1.20.1 in this project: ResourceManager (the resources of the enabled packs).
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}
