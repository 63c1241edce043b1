// Stand-in for Minecraft 1.20.1 in this project: GameProfileArgument.
package net.minecraft.commands.arguments;

/**
 * Empty, unlike Minecraft's, which parses player names and selectors into game profiles.
 */
public class GameProfileArgument {
}
