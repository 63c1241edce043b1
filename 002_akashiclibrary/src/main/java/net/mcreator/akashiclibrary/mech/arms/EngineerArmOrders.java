/*
 * Holds the arms' single current order and why the previous one ended. issue validates a command
 * against its target and the server Context before replacing the order. tick re-checks a live
 * order against the owner, the dimension and the target filter, and clear falls back to WAIT. Each
 * real change bumps revision, so callers can spot a new order by comparing revisions.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;

/** Order state for the support arms. */
public final class EngineerArmOrders {
    public sealed interface Target permits EntityTarget, BlockTarget {}
    public record EntityTarget(UUID id) implements Target {
        public EntityTarget { Objects.requireNonNull(id); }
    }
    public record BlockTarget(int x, int y, int z) implements Target {}
    public record Context(boolean ownerAvailable, String dimension, Predicate<Target> allowedTarget) {
        public Context { Objects.requireNonNull(dimension); Objects.requireNonNull(allowedTarget); }
    }
    public record Order(EngineerArmCommand command, Target target, String dimension, long revision) {}

    public enum EndReason { NONE, REQUESTED, OWNER_UNAVAILABLE, DIMENSION_CHANGED, INVALID_TARGET }

    /**
     * Starts idle: WAIT, no target, an empty dimension and revision 0.
     */
    private Order order = new Order(EngineerArmCommand.WAIT, null, "", 0);
    private EndReason reason = EndReason.NONE;

    public Order current() { return order; }
    public EndReason endReason() { return reason; }

    /** Replacement and retargeting are atomic; unavailable targets leave the current order intact. */
    public boolean issue(EngineerArmCommand command, Target target, Context server) {
        Objects.requireNonNull(command); Objects.requireNonNull(server);
        // MOVE is never accepted here, while WAIT is accepted even when the owner is unavailable.
        if (command == EngineerArmCommand.MOVE) return false;
        if (command == EngineerArmCommand.WAIT) { clear(EndReason.REQUESTED); return true; }
        if (!server.ownerAvailable()) return false;
        // ATTACK needs an entity target and WORK a block target; GUARD discards any target given.
        if (command == EngineerArmCommand.ATTACK && !(target instanceof EntityTarget)) return false;
        if (command == EngineerArmCommand.WORK && !(target instanceof BlockTarget)) return false;
        if (command == EngineerArmCommand.GUARD) target = null;
        if (target != null && !server.allowedTarget().test(target)) return false;
        // Re-issuing the same command, target and dimension succeeds without bumping revision or
        // clearing reason.
        if (order.command() == command && Objects.equals(order.target(), target)
                && order.dimension().equals(server.dimension())) return true;
        order = new Order(command, target, server.dimension(), order.revision() + 1);
        reason = EndReason.NONE;
        return true;
    }

    public void tick(Context server) {
        // An idle order is never re-checked. Checks run in the order owner, dimension, target, so
        // only the first failure is recorded as the reason.
        if (order.command() == EngineerArmCommand.WAIT) return;
        if (!server.ownerAvailable()) clear(EndReason.OWNER_UNAVAILABLE);
        else if (!order.dimension().equals(server.dimension())) clear(EndReason.DIMENSION_CHANGED);
        else if (order.target() != null && !server.allowedTarget().test(order.target()))
            clear(EndReason.INVALID_TARGET);
    }

    public void clear(EndReason why) {
        // Revision advances only when a non-WAIT order is dropped, but reason is overwritten on
        // every call, and a null reason throws.
        if (order.command() != EngineerArmCommand.WAIT)
            order = new Order(EngineerArmCommand.WAIT, null, "", order.revision() + 1);
        reason = Objects.requireNonNull(why);
    }
}
