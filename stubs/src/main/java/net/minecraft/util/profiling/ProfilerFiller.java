// Stand-in for Minecraft 1.20.1 in this project: ProfilerFiller.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
