// Stand-in for Minecraft 1.20.1 in this project: FormattedCharSequence.
package net.minecraft.util;

public interface FormattedCharSequence {
}
