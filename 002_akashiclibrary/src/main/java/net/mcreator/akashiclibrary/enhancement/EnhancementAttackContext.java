/*
 * Keeps a per-thread stack of (player, enhancement snapshot) entries while an attack call runs.
 * push snapshots the weapon, current searches from the newest entry for a matching player, and pop
 * removes the newest. Since the stack is thread-local, only damage code running on the pushing
 * thread sees the context.
 */
package net.mcreator.akashiclibrary.enhancement;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The weapon an attack is made with, held for the duration of the call that makes it. Callers push
 * before the attack and pop in a finally block; damage handlers read current() to scale the hit
 * by that weapon's enhancement. Contexts nest per thread, and the innermost one for the player
 * wins.
 */
public final class EnhancementAttackContext {
	/**
	 * ArrayDeque.push adds at the head and its iterator starts there, so current() meets the
	 * innermost context first.
	 */
	private static final ThreadLocal<Deque<Entry>> STACK = ThreadLocal.withInitial(ArrayDeque::new);

	private EnhancementAttackContext() {
	}

	/**
	 * The snapshot is taken now, so later changes to the stack do not alter the attack in
	 * progress. Only version 2 data is kept; anything else is stored empty.
	 */
	public static void push(Player player, ItemStack weapon) {
		CompoundTag snapshot = weapon == null ? new CompoundTag() : EnhancementData.snapshot(weapon);
		// A null weapon, or data of another version, is stored as an empty tag. The entry still
		// exists, so pop stays balanced, but readers checking version 2 see no enhancement.
		if (snapshot.m_128451_("version") != 2)
			snapshot = new CompoundTag();
		STACK.get().push(new Entry(player, snapshot));
	}

	/**
	 * Removes the innermost context. An unbalanced pop on an empty stack is ignored.
	 */
	public static void pop() {
		Deque<Entry> stack = STACK.get();
		if (!stack.isEmpty())
			stack.pop();
		// The thread's deque is dropped once empty, so idle threads keep no references to players.
		if (stack.isEmpty())
			STACK.remove();
	}

	/**
	 * A copy of the innermost snapshot pushed for this player, or an empty tag when none is open.
	 */
	public static CompoundTag current(Player player) {
		Iterator<Entry> entries = STACK.get().iterator();
		while (entries.hasNext()) {
			Entry entry = entries.next();
			// Matches by identity, not equals, and returns a copy so that callers cannot change
			// the stored snapshot.
			if (entry.player == player)
				return entry.snapshot.m_6426_();
		}
		return new CompoundTag();
	}

	private record Entry(Player player, CompoundTag snapshot) {
	}
}
