// Stand-in for Minecraft 1.20.1 in this project: finds block entity renderers; none are drawn (net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher).
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
