// Stand-in for Forge 47 in this project: how an entity is placed in the level it travels to.
package net.minecraftforge.common.util;

/**
 * Empty here; Forge's interface has default placement methods.
 */
public interface ITeleporter {
}
