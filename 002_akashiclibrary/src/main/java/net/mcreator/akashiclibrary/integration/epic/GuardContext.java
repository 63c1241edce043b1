/*
 * Keeps two pieces of shared state: a per-thread stack of damage sources for scripted hits, and
 * the game tick of each player's last block. open pushes a source, and the returned Scope removes
 * it, so try-with-resources unwinds nested scopes in order. origin reads the innermost scope.
 * blocked and wasBlocked compare the stored tick with the current one under a lock on the map.
 */
package net.mcreator.akashiclibrary.integration.epic;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

/**
 * The guard state of the exchange in progress. A scripted hit opens a scope with the source it is
 * about to deal, so guards can face the real attacker while the nested hurt runs; and once a guard
 * has blocked a player, every further hit on that player in the same server tick belongs to the
 * same exchange and is absorbed as well.
 */
public final class GuardContext {
	private static final ThreadLocal<Deque<DamageSource>> SCOPES = ThreadLocal.withInitial(ArrayDeque::new);
	private static final Map<ServerPlayer, Long> BLOCKED = new WeakHashMap<>();

	/** Closing a scope restores the one it was opened inside. */
	public static final class Scope implements AutoCloseable {
		private final DamageSource source;
		private boolean closed;

		private Scope(DamageSource source) {
			this.source = source;
		}

		@Override
		public void close() {
			if (closed)
				return;
			closed = true;
			// The closed flag makes a second close a no-op, so it cannot remove an equal source
			// pushed by another scope; removing the last occurrence still finds the right entry if
			// scopes close out of order.
			SCOPES.get().removeLastOccurrence(source);
		}
	}

	private GuardContext() {
	}

	public static Scope open(DamageSource source) {
		SCOPES.get().addLast(source);
		return new Scope(source);
	}

	/**
	 * The entity behind the innermost open scope: its attacker, else its direct entity; null
	 * outside any scope. Typed Object, as callers test it with instanceof.
	 */
	public static Object origin() {
		DamageSource source = SCOPES.get().peekLast();
		if (source == null)
			return null;
		return source.m_7639_() != null ? source.m_7639_() : source.m_7640_();
	}

	private static long now(ServerPlayer player) {
		// Uses the server's overworld game time, so players in every dimension are measured on one
		// clock.
		return player.f_8924_.m_129783_().m_46467_();
	}

	/** Marks the player's current exchange as blocked. */
	public static void blocked(ServerPlayer player) {
		synchronized (BLOCKED) {
			BLOCKED.put(player, now(player));
		}
	}

	public static boolean wasBlocked(ServerPlayer player) {
		synchronized (BLOCKED) {
			Long tick = BLOCKED.get(player);
			// Example: blocked at tick 1000, a hit at tick 1000 is absorbed and one at 1001 is
			// not; the stale entry stays until the next block overwrites it.
			return tick != null && tick == now(player);
		}
	}
}
