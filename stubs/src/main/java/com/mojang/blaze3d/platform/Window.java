// Stand-in for Minecraft 1.20.1 in this project: the game window's size; no window is opened (com.mojang.blaze3d.platform.Window).
package com.mojang.blaze3d.platform;

public final class Window {
    private final int screenWidth;
    private final int screenHeight;
    private final int guiScale;

    /**
     * Sizes are fixed here; Minecraft's window updates them on resize.
     */
    public Window(int screenWidth, int screenHeight, int guiScale) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.guiScale = guiScale;
    }

    /** The native handle; there is no native window, so 0. */
    public long m_85439_() {
        return 0L;
    }

    public int m_85441_() {
        return screenWidth;
    }

    public int m_85442_() {
        return screenHeight;
    }

    public int m_85443_() {
        return screenWidth;
    }

    public int m_85444_() {
        return screenHeight;
    }

    public int m_85445_() {
        return (int) Math.ceil(screenWidth / (double) guiScale);
    }

    public int m_85446_() {
        return (int) Math.ceil(screenHeight / (double) guiScale);
    }
}
