// Stand-in for Minecraft 1.20.1 in this project: the vertex layouts the code names (com.mojang.blaze3d.vertex.DefaultVertexFormat).
package com.mojang.blaze3d.vertex;

/**
 * Formats carry a name, not Minecraft's vertex elements.
 */
public final class DefaultVertexFormat {
    /** Position and colour. */
    public static final VertexFormat f_85815_ = new VertexFormat("position_color");
    /** Position and texture. */
    public static final VertexFormat f_85817_ = new VertexFormat("position_tex");
    /** Position, texture and colour. */
    public static final VertexFormat f_85819_ = new VertexFormat("position_tex_color");

    private DefaultVertexFormat() {
    }
}
