// Stand-in for Minecraft 1.20.1 in this project: which coordinates of a teleport are relative.
package net.minecraft.world.entity;

public enum RelativeMovement {
	X, Y, Z, Y_ROT, X_ROT
}
