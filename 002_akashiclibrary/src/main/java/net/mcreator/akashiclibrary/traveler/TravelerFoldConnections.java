/*
 * Keeps at most two links in insertion order and bills them through a caller-supplied payment
 * test: 8 to open, then 8 per link for every 20 ticks. Ids come from one counter shared by all
 * instances.
 */
package net.mcreator.akashiclibrary.traveler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.IntPredicate;

/** Pure lifecycle and per-second mana accounting for bounded fold pairs. */
public final class TravelerFoldConnections<T> {
    public record Link<T>(long id, T value) {}
    private static final AtomicLong IDS = new AtomicLong();
    private static final class Live<T> {
        final Link<T> link;
        long nextCharge;
        Live(Link<T> link, long now) {
            this.link = link;
            nextCharge = now + 20;
        }
    }
    private final Map<Long, Live<T>> links = new LinkedHashMap<>();

    public int size() {
        return links.size();
    }

    public List<Link<T>> links() {
        return links.values().stream().map(l -> l.link).toList();
    }

    public Link<T> open(T value, long now, IntPredicate pay) {
        if (size() >= 2 || !pay.test(8))
            return null;
        Link<T> link = new Link<>(IDS.incrementAndGet(), value);
        links.put(link.id(), new Live<>(link, now));
        return link;
    }

    public boolean maintain(long now, IntPredicate pay) {
        long seconds = 0;
        for (Live<T> live : links.values())
            if (now >= live.nextCharge)
                seconds += 1 + (now - live.nextCharge) / 20;
        if (seconds == 0)
            return true;
        long cost = seconds * 8L;
        // A failed or overflowing payment drops every link rather than keeping some.
        if (cost > Integer.MAX_VALUE || !pay.test((int) cost)) {
            links.clear();
            return false;
        }
        for (Live<T> live : links.values())
            if (now >= live.nextCharge)
                live.nextCharge += (1 + (now - live.nextCharge) / 20) * 20;
        return true;
    }

    public boolean close(long id) {
        // Id 0 closes all links; the counter hands out ids starting at 1, so no link has id 0.
        if (id == 0) {
            boolean any = !links.isEmpty();
            links.clear();
            return any;
        }
        return links.remove(id) != null;
    }
}
