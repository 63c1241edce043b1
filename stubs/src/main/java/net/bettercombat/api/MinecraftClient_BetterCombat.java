// Stand-in for Better Combat in this project: what Better Combat adds to the Minecraft client (an attack in wind-up can be called off).
package net.bettercombat.api;

public interface MinecraftClient_BetterCombat {
    int getComboCount();

    boolean hasTargetsInReach();

    void cancelUpswing();
}
