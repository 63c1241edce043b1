// Stand-in for Minecraft 1.20.1 in this project: IntProvider (an integer drawn from a source of randomness).
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public abstract class IntProvider {
    public abstract int m_214085_(RandomSource random);
}
