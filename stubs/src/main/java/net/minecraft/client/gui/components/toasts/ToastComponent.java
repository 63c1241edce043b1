// Stand-in for Minecraft 1.20.1 in this project: the toast queue (net.minecraft.client.gui.components.toasts.ToastComponent).
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayDeque;
import java.util.Deque;

public class ToastComponent {
    private final Deque<Object> queued = new ArrayDeque<>();

    public void m_94919_() {
        queued.clear();
    }
}
