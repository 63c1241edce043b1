/*
 * Tracks, for each caster, the tick at which a freeze ends, 160 ticks after the freeze call;
 * repeated freezes keep the later end.
 */
package net.mcreator.akashiclibrary.clockmaker;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ClockmakerStopLeases { private final Map<UUID, Long> ends = new HashMap<>();
    public void freeze(UUID caster, long now) { ends.merge(caster, now + 160L, Math::max); }
    public void release(UUID caster) { ends.remove(caster); }
    /**
     * Prunes ended entries, then returns the longest time left, or 0 when none remain.
     */
    public long remaining(long now) { ends.values().removeIf(end -> end <= now); return Math.max(0L, ends.values().stream().mapToLong(end -> end - now).max().orElse(0L)); } }
