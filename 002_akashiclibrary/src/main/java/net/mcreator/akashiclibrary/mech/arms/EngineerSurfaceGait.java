/*
 * Animates the travel arms' feet on surfaces so they step in alternating pairs instead of snapping
 * to each new contact. advance runs each tick with the current contacts and keeps the held foot
 * positions. When a pair's contact drifts too far, that pair swings from its held point to the new
 * contact over five ticks, along an arc off the surface. seed, a tick gap or time moving backward
 * resets the held feet to the contacts.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

public final class EngineerSurfaceGait {
    public record Foot(int arm, Vec3 point, Vec3 normal, float grasp) {}

    /**
     * Displayed foot per arm; from and to hold the start and target of the current swing.
     */
    private final Map<Integer, Foot> feet = new HashMap<>();
    private final Map<Integer, Foot> from = new HashMap<>();
    private final Map<Integer, Foot> to = new HashMap<>();
    private long started;
    /**
     * Long.MIN_VALUE marks that nothing has been seeded yet.
     */
    private long last = Long.MIN_VALUE;
    private boolean swinging;
    private boolean frontBack;
    /**
     * Which of the two groups, 0 or 1, may swing next.
     */
    private int pair;

    // Pairs are front/back halves when mantling, otherwise diagonal pairs
    private boolean group(int arm, int pair) { return frontBack ? pair == 0 ? arm >= 6 : arm < 6 : pair == 0 ? arm == 4 || arm == 7 : arm == 5 || arm == 6; }

    public void seed(long tick, List<Foot> contacts) {
        reset();
        for (Foot f : contacts) feet.put(f.arm(), f);
        last = tick;
    }

    public List<Foot> advance(long tick, List<Foot> contacts) { return advance(tick, contacts, false); }

    public List<Foot> advance(long tick, List<Foot> contacts, boolean mantle) {
        // Switching between mantle and diagonal pairing cancels any swing in progress.
        if (mantle != frontBack) { frontBack = mantle; swinging = false; pair = 0; }
        // With fewer than two contacts there is no gait: state is cleared and the raw contacts
        // pass through.
        if (contacts.size() < 2) { reset(); return contacts; }
        // With no history, a backward tick or more than 3 ticks since the last call, the gait
        // restarts from the raw contacts; for example, last 10 and tick 14 trigger a reset.
        if (last == Long.MIN_VALUE || tick < last || tick - last > 3) { reset(); frontBack = mantle; for (Foot f : contacts) feet.put(f.arm(), f); last = tick; return snapshot(); }
        // A repeat call in the same tick returns the same feet without advancing.
        if (tick == last) return snapshot();
        last = tick;
        Map<Integer, Foot> live = new HashMap<>();
        for (Foot f : contacts) live.put(f.arm(), f);
        // Arms that lost contact are dropped, and new arms appear at their contact at once.
        feet.keySet().retainAll(live.keySet());
        for (Foot f : contacts) feet.putIfAbsent(f.arm(), f);
        if (swinging) {
            // Progress over 5 ticks with smoothstep easing; for example, 2 ticks in gives t 0.4
            // and smooth 0.352.
            double t = Math.min(1, (tick - started) / 5.0);
            double smooth = t * t * (3 - 2 * t);
            for (var entry : to.entrySet()) {
                int arm = entry.getKey();
                if (!live.containsKey(arm)) continue;
                Foot a = from.get(arm), b = entry.getValue();
                // Lifts along the target normal by sin(pi*t)*0.34, peaking mid-swing.
                Vec3 point = a.point().m_165921_(b.point(), smooth).m_82549_(b.normal().m_82490_(Math.sin(t * Math.PI) * 0.34));
                // Grasp stays 0 until t reaches 0.65 and reaches 1 at t 1; for example, t 0.8
                // gives about 0.43.
                float grasp = (float) Math.max(0, Math.min(1, (t - 0.65) / 0.35));
                feet.put(arm, new Foot(arm, point, b.normal(), grasp));
            }
            // A finished swing hands the turn to the other pair.
            if (t >= 1) { swinging = false; pair = 1 - pair; }
        }
        // Checks the current pair, then the other, and starts a swing for the first pair that
        // needs one.
        if (!swinging) for (int attempt = 0; attempt < 2; attempt++) {
            boolean needs = false;
            // A foot needs to move when its contact is over 0.42 from the held point, or when the
            // normals differ by more than about 37 degrees (dot product below 0.80).
            for (Foot f : contacts) if (group(f.arm(), pair) && (f.point().m_82554_(feet.get(f.arm()).point()) > 0.42
                    || f.normal().m_82526_(feet.get(f.arm()).normal()) < 0.80)) needs = true;
            if (needs) {
                from.clear(); to.clear();
                for (Foot f : contacts) if (group(f.arm(), pair)) { from.put(f.arm(), feet.get(f.arm())); to.put(f.arm(), f); }
                swinging = true; started = tick; break;
            }
            pair = 1 - pair;
        }
        return snapshot();
    }

    /**
     * Sorted by arm index so callers get a stable order.
     */
    private List<Foot> snapshot() { return feet.values().stream().sorted(Comparator.comparingInt(Foot::arm)).toList(); }

    /**
     * frontBack is kept, so advance can compare it with the next mantle flag.
     */
    public void reset() { feet.clear(); from.clear(); to.clear(); last = Long.MIN_VALUE; swinging = false; pair = 0; }

    }
