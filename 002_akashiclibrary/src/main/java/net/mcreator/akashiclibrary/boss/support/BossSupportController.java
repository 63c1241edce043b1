/*
 * Gates and spawns a boss's support nodes. active and paused tell whether nodes may act. summon
 * counts the boss's live nodes within LEASH and caps the batch from LibraryMobCombatConfig. It
 * then places each node on a ring around the boss, with a staggered start passed through
 * configure. Nothing is spawned on the client side.
 */
package net.mcreator.akashiclibrary.boss.support;

import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Boss-side rules of the support nodes: when they may act, how far they may stray, and spawning. */
public final class BossSupportController {
	/** Nodes farther than this from their boss despawn. */
	public static final double LEASH = 48.0D;

	private BossSupportController() {}

	/** True while the boss is alive, in the world, has AI and has a live target. */
	public static boolean active(Mob boss) {
		return boss != null && boss.m_6084_() && !boss.m_213877_() && boss.m_5448_() != null && boss.m_5448_().m_6084_();
	}

	/**
	 * Returns the fixed LEASH of 48 blocks for every boss.
	 */
	public static double leash(Mob boss) {
		return LEASH;
	}

	/** A boss without AI (frozen by a command or a cutscene) pauses its nodes. */
	public static boolean paused(Mob boss) {
		return boss.m_21525_();
	}

	/**
	 * Spawns one batch of nodes of the given kind around the boss (support.batchSize of them, 2 by
	 * default), never more than support.maxNodes live nodes of that boss. Each node waits a little
	 * longer than the last before its first shot. Returns how many were spawned.
	 */
	public static int summon(Mob boss, int kind) {
		if (!active(boss) || boss.m_9236_().f_46443_)
			return 0;
		// Counts only live nodes within LEASH of the boss's box that belong to this boss, so other
		// bosses' nodes never count against the cap.
		int live = boss.m_9236_().m_6443_(BossSupportEntity.class, boss.m_20191_().m_82400_(LEASH), node -> node.boss() == boss && node.m_6084_()).size();
		// With the defaults, 4 live nodes give min(2, 0) = 0 and nothing spawns, and 3 live nodes
		// give 1. If more than maxNodes are live, the batch is negative and the loop does not run.
		int batch = Math.min(LibraryMobCombatConfig.support("batchSize", 2), LibraryMobCombatConfig.support("maxNodes", 4) - live);
		int spawned = 0;
		for (int i = 0; i < batch; i++) {
			BossSupportEntity node = LibraryContentEntityRegistry.BOSS_SUPPORT.get().m_20615_(boss.m_9236_());
			if (node == null)
				continue;
			node.configure(boss, kind, i * 10);
			// Nodes stand on a ring of radius 5 around the boss, evenly spaced per batch.
			double angle = Math.PI * 2 * (i + 0.5) / batch + boss.m_146908_() * Math.PI / 180;
			// Kinds 7 and 8 are placed 2.5 blocks above the boss; all others spawn level with it.
			Vec3 at = boss.m_20182_().m_82520_(Math.cos(angle) * 5, kind == 7 || kind == 8 ? 2.5 : 0, Math.sin(angle) * 5);
			node.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, boss.m_146908_(), 0);
			// A node counts only when its box is free and the level accepts it. Blocked spots are
			// skipped, so fewer than batch may spawn.
			if (boss.m_9236_().m_45756_(node, node.m_20191_()) && boss.m_9236_().m_7967_(node))
				spawned++;
		}
		return spawned;
	}
}
