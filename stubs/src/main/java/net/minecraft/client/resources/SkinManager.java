// Stand-in for Minecraft 1.20.1 in this project: loads player skins; nothing is fetched (net.minecraft.client.resources.SkinManager).
package net.minecraft.client.resources;

public class SkinManager {
}
