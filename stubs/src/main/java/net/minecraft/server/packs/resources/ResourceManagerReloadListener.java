// Stand-in for Minecraft 1.20.1 in this project: ResourceManagerReloadListener (a reload listener that works on the resource manager at once).
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void m_6213_(ResourceManager manager);
}
