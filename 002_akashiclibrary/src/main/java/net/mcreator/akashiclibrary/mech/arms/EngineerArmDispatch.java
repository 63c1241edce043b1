/*
 * Turns a wheel slot and a gesture (0, 1 or 2) into arm orders on an EngineerArmAssignments.
 * applySelected targets an explicit arm mask, while apply chooses arms itself through the rotating
 * cursor next. The cursor persists between calls, so repeated presses spread over the arms. In
 * both paths MOVE only sets or toggles the movement stance and issues no order.
 */
package net.mcreator.akashiclibrary.mech.arms;

/** One deterministic policy for the five wheel slots. */
public final class EngineerArmDispatch {
	/**
	 * Round-robin cursor over arms 0..3, shared by the WAIT path and the single-arm path of apply.
	 */
	private int next;
	public boolean applySelected(EngineerArmAssignments orders, int slot, int gesture, int mask, EngineerArmOrders.Target target, EngineerArmOrders.Context context) {
		if (slot < 1 || slot > 5 || gesture < 0 || gesture > 2 || !EngineerArmAssignments.validMask(mask)
				|| context == null || !context.ownerAvailable()) return false;
		EngineerArmCommand command = EngineerArmCommand.fromSlot(slot);
		// Gesture 0 enables movement, gesture 2 toggles it, and gesture 1 disables it.
		if (command == EngineerArmCommand.MOVE) return orders.setMovement(gesture == 0 || gesture == 2 && !orders.movementEnabled(), context);
		// Gesture 2 addresses every arm; otherwise only the masked arms.
		int selected = gesture == 2 ? EngineerArmAssignments.ALL : mask;
		// Gesture 1 cancels, so the chosen arms are sent WAIT with no target.
		return gesture == 1 || command == EngineerArmCommand.WAIT
				? orders.issue(selected, EngineerArmCommand.WAIT, null, context)
				: orders.issue(selected, command, target, context);
	}
	public boolean apply(EngineerArmAssignments orders, int slot, int gesture, EngineerArmOrders.Target target, EngineerArmOrders.Context context) {
		if (slot < 1 || slot > 5 || gesture < 0 || gesture > 2 || !context.ownerAvailable()) return false;
		EngineerArmCommand command = EngineerArmCommand.fromSlot(slot);
		if (command == EngineerArmCommand.MOVE) return orders.setMovement(gesture == 0 || gesture == 2 && !orders.movementEnabled(), context);
		if (command == EngineerArmCommand.WAIT) {
			if (gesture != 0) return orders.issue(EngineerArmAssignments.ALL, EngineerArmCommand.WAIT, null, context);
			for (int i = 0; i < EngineerArmAssignments.COUNT; i++) {
				int arm = (next + i) % EngineerArmAssignments.COUNT;
				// Idles the first non-waiting arm found from the cursor and moves the cursor past
				// it; if every arm already waits, nothing is issued and true is returned.
				if (orders.current(arm).command() != EngineerArmCommand.WAIT) { next = (arm + 1) % EngineerArmAssignments.COUNT; return orders.issue(1 << arm, EngineerArmCommand.WAIT, null, context); }
			}
			return true;
		}
		if (gesture == 1) {
			// Cancels the highest-numbered arm holding this command; if none holds it, the call
			// still succeeds.
			for (int i = EngineerArmAssignments.COUNT - 1; i >= 0; i--) if (orders.current(i).command() == command) return orders.issue(1 << i, EngineerArmCommand.WAIT, null, context);
			return true;
		}
		if (gesture == 2) return orders.issue(EngineerArmAssignments.ALL, command, target, context);
		// Prefers the first waiting arm found from the cursor; if no arm waits, the arm at the
		// cursor is overridden, and the cursor advances only when the issue succeeds.
		int selected = next;
		for (int i = 0; i < EngineerArmAssignments.COUNT; i++) {
			int arm = (next + i) % EngineerArmAssignments.COUNT;
			if (orders.current(arm).command() == EngineerArmCommand.WAIT) { selected = arm; break; }
		}
		if (!orders.issue(1 << selected, command, target, context)) return false;
		next = (selected + 1) % EngineerArmAssignments.COUNT; return true;
	}
}
