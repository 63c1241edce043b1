// Stand-in for Minecraft 1.20.1 in this project: how many particles are shown (net.minecraft.client.ParticleStatus).
package net.minecraft.client;

public enum ParticleStatus {
    ALL,
    DECREASED,
    MINIMAL
}
