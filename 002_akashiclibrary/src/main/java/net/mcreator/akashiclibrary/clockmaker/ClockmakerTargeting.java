/*
 * Wraps an EngineerAutoCombat policy and remembers one manually struck target. Switching modes
 * resets the policy and sets category 1 for automatic or 0 for manual. It then marks the manual
 * target again so the target survives the reset.
 */
package net.mcreator.akashiclibrary.clockmaker;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.mcreator.akashiclibrary.mech.arms.EngineerAutoCombat;

public final class ClockmakerTargeting { private final EngineerAutoCombat policy = new EngineerAutoCombat();
    private UUID manual; private boolean automatic;
    public ClockmakerTargeting() { policy.categories(0); }
    public boolean automatic() { return automatic; }
    public void automatic(boolean value) { automatic = value; policy.resetTargets(); policy.categories(value ? 1 : 0); if (manual != null) policy.struck(manual); }
    public void struck(UUID id) { manual = id; policy.resetTargets(); if (id != null) policy.struck(id); }
    public void clear() { manual = null; policy.resetTargets(); }
    public UUID select(List<EngineerAutoCombat.Candidate> candidates, UUID current) { HashSet<UUID> valid = new HashSet<>();
        // Only valid, unprotected candidates within 40 blocks (1600 squared) stay eligible. The
        // manual target is forgotten once it drops out, but policy.select still receives the full
        // list.
        for (EngineerAutoCombat.Candidate c : candidates) if (c.valid() && !c.protectedTarget() && c.distanceSquared() <= 1600.0) valid.add(c.id());
        policy.retain(valid); if (!valid.contains(manual)) manual = null; return policy.select(candidates, current); }
    public boolean manual(UUID id) { return id != null && id.equals(manual); } }
