// Stand-in for Minecraft 1.20.1 in this project: one baked quad: its packed vertex data (net.minecraft.client.renderer.block.model.BakedQuad).
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
    private final int[] vertices;

    public BakedQuad(int[] vertices) {
        this.vertices = vertices;
    }

    public int[] m_111303_() {
        return vertices;
    }
}
