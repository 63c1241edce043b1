/*
 * Turns per-tick attack and use button states into a one-tick fire signal, keeping the last button
 * bits for press detection and the tick from which a held attack may fire again.
 */
package net.mcreator.akashiclibrary.client.fixer;

public final class FixerInput {
    private int previous;
    private long next;

    public void clear() {
        previous = 0;
        next = 0;
    }

    public int updateGun(boolean attack, boolean aim, boolean sprinting) {
        return attack ? 1 : 0;
    }

    public int update(boolean attack, boolean using, long tick) {
        int current = (attack ? 1 : 0) | (using ? 2 : 0);
        int press = current & ~previous;
        previous = current;
        if (using) return 0;
        // A fresh press fires at once, and because next is set to tick + 1 a held attack also
        // fires on every following tick, while using blocks firing entirely.
        if (attack && ((press & 1) != 0 || tick >= next)) {
            next = tick + 1;
            return 1;
        }
        return 0;
    }
}
