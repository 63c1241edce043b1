// Stand-in for Minecraft 1.20.1 in this project: ComponentContents (what a text component shows).
package net.minecraft.network.chat;

/**
 * text() has no Minecraft counterpart.
 */
public interface ComponentContents {
    /** The contents as plain text. */
    String text();
}
