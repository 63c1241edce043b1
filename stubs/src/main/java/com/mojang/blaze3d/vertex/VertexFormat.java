// Stand-in for Minecraft 1.20.1 in this project: a vertex layout, known by name only (com.mojang.blaze3d.vertex.VertexFormat).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Only two of Minecraft's draw modes exist here.
     */
    public enum Mode {
        TRIANGLE_FAN,
        QUADS
    }
}
