/*
 * Hooks a connection offers to retire its character and lock or unlock character inputs.
 */
package net.mcreator.akashiclibrary.character;

public interface CharacterConnectionState {
    void akashic$retireCharacter();
    default void akashic$lockCharacterInputs(boolean locked) {}
}
