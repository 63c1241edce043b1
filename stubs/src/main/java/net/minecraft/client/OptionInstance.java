// Stand-in for Minecraft 1.20.1 in this project: one option value (net.minecraft.client.OptionInstance).
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    /**
     * No setter here, unlike the game.
     */
    public T m_231551_() {
        return value;
    }
}
