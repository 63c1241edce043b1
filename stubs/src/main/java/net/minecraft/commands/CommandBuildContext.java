// Stand-in for Minecraft 1.20.1 in this project: CommandBuildContext (what command arguments may look up while the tree is built).
package net.minecraft.commands;

public interface CommandBuildContext {
}
