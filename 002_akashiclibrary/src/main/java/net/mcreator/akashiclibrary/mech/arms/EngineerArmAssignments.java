package net.mcreator.akashiclibrary.mech.arms;

import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

/** All four arms, with explicit all-arm and selected-slot command delivery. */
public final class EngineerArmAssignments {
	/**
	 * Arm i owns bit 1 << i, so ALL covers exactly arms 0..3.
	 */
	public static final int COUNT = 4, ALL = 0b1111; private final EngineerArmOrders[] arms = IntStream.range(0, COUNT).mapToObj(i -> new EngineerArmOrders()).toArray(EngineerArmOrders[]::new);
	private boolean movementEnabled; private String movementDimension = "";
	/** Explicit dimension-bound movement stance; independent of all other arm commands. */
	public boolean movementEnabled() { return movementEnabled; }
	/**
	 * 240 is 0b11110000, bits 4..7, which never overlap the arm bits in ALL.
	 */
	public int movementMask() { return movementEnabled ? 240 : 0; }
	public boolean setMovement(boolean enabled, EngineerArmOrders.Context server) {
		Objects.requireNonNull(server);
		// Enabling needs an available owner; disabling always succeeds and clears the bound
		// dimension.
		if (enabled && !server.ownerAvailable()) return false;
		movementEnabled = enabled; movementDimension = enabled ? server.dimension() : ""; return true;
	}
	/**
	 * A mask must select at least one arm and no bit outside ALL.
	 */
	public static boolean validMask(int mask) { return mask > 0 && (mask & ~ALL) == 0; }
	public EngineerArmOrders.Order current(int arm) { return arms[Objects.checkIndex(arm, COUNT)].current(); }
	public List<EngineerArmOrders.Order> snapshot() { return IntStream.range(0, COUNT).mapToObj(this::current).toList(); }
	public int mask(EngineerArmCommand command) { int mask = 0; for (int i = 0; i < COUNT; i++) if (current(i).command() == command) mask |= 1 << i; return mask; }
	/** Server-only continuous split: arm 3 works the given block while the other arms defend. */
	public void automatic(EngineerArmOrders.EntityTarget enemy, EngineerArmOrders.BlockTarget block, EngineerArmOrders.Context server) {
		// Arm 3 (0b1000) works only when a block is given; the rest attack the enemy or wait. With
		// no block all four arms get the second order.
		int work = block == null ? 0 : 0b1000; if (work != 0) issue(work, EngineerArmCommand.WORK, block, server); issue(ALL & ~work, enemy == null ? EngineerArmCommand.WAIT : EngineerArmCommand.ATTACK, enemy, server);
	}
	/** Empty masks and MOVE are invalid. The order is first validated on a scratch order; only if it is
	 *  accepted are the selected arms issued it, so a rejected order leaves every arm unchanged. */
	public boolean issue(int selected, EngineerArmCommand command, EngineerArmOrders.Target target, EngineerArmOrders.Context server) {
		if (!validMask(selected) || command == null || command == EngineerArmCommand.MOVE || server == null) return false;
		EngineerArmOrders validator = new EngineerArmOrders();
		if (!validator.issue(command, target, server)) return false;
		// The target already passed validation once, so every selected arm accepts it and the arms
		// cannot diverge.
		EngineerArmOrders.Context accepted = new EngineerArmOrders.Context(server.ownerAvailable(), server.dimension(), ignored -> true);
		for (int i = 0; i < COUNT; i++) if ((selected & (1 << i)) != 0) arms[i].issue(command, target, accepted);
		return true;
	}
	/** Server tick boundary for all orders; movement ends when the owner leaves or changes dimension. */
	public void tick(EngineerArmOrders.Context server) { for (EngineerArmOrders arm : arms) arm.tick(server); if (!server.ownerAvailable() || !movementDimension.equals(server.dimension())) setMovement(false, server); }
	/** Clear specific arms. */
	private void clearMask(int mask, EngineerArmOrders.EndReason reason) { for (int i = 0; i < COUNT; i++) if ((mask & (1 << i)) != 0) arms[i].clear(reason); }
	/**
	 * Movement is dropped together with the orders.
	 */
	public void clear(EngineerArmOrders.EndReason reason) { clearMask(ALL, reason); movementEnabled = false; movementDimension = ""; }
}
