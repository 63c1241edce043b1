// Stand-in for Minecraft 1.20.1 in this project: the fog set-up modes (net.minecraft.client.renderer.FogRenderer).
package net.minecraft.client.renderer;

public class FogRenderer {
    public enum FogMode {
        FOG_SKY,
        FOG_TERRAIN
    }
}
