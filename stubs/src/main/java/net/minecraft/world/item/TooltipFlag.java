// Stand-in for Minecraft 1.20.1 in this project: tooltip detail flags.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** Whether advanced tooltips (F3+H) are on. */
    boolean m_7050_();
}
