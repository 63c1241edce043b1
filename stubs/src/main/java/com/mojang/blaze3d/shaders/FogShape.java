// Stand-in for Minecraft 1.20.1 in this project: the fog shape (com.mojang.blaze3d.shaders.FogShape).
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE,
    CYLINDER
}
