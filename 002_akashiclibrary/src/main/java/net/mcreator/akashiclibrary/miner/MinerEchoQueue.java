/*
 * Delays values by MinerRules.DELAY ticks: record stamps each value with a due time, and take
 * drains every value whose time has come.
 */
package net.mcreator.akashiclibrary.miner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class MinerEchoQueue<T> {
    private final ArrayDeque<Pending<T>> queue = new ArrayDeque<>();

    public void record(long now, T value) {
        queue.addLast(new Pending<>(now + MinerRules.DELAY, value));
    }

    public List<T> take(long now) {
        List<T> out = new ArrayList<>();
        // Stops at the first entry that is not yet due, so results are in due order only if record
        // gets non-decreasing times.
        while (!queue.isEmpty() && queue.peekFirst().due <= now) {
            out.add(queue.removeFirst().value);
        }
        return out;
    }

    public void clear() {
        queue.clear();
    }

    public int size() {
        return queue.size();
    }

    private record Pending<T>(long due, T value) {}
}
