// Stand-in for Minecraft 1.20.1 in this project: the main or the off hand.
package net.minecraft.world;

public enum InteractionHand {
	MAIN_HAND, OFF_HAND
}
