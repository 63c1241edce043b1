// Stand-in for Minecraft 1.20.1 in this project: the hurt/white overlay coordinates (net.minecraft.client.renderer.texture.OverlayTexture).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** No overlay: u 0, v 10. */
    public static final int f_118083_ = m_118093_(0, 10);

    private OverlayTexture() {
    }

    public static int m_118093_(int u, int v) {
        return u | v << 16;
    }
}
