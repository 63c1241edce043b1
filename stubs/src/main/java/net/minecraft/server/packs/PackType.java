// Stand-in for Minecraft 1.20.1 in this project: PackType (resource packs or data packs).
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES, SERVER_DATA
}
