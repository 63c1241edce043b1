/*
 * Makes archer-mode arrows pass through entities, hitting each entity once, up to MAX_TARGETS.
 * spawned tags a qualifying arrow with the SHOT flag and the ArcherPiercingArrow piercing bit. hit
 * wraps the native entity hit, skips UUIDs already recorded, and adds each new UUID to the
 * per-arrow State and the persistent HITS list. It then restores the velocity and rotation taken
 * before the hit. State is rebuilt from HITS on first access, so reloaded arrows still remember
 * whom they struck.
 */
package net.mcreator.akashiclibrary.archer;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class ArcherPiercing {
	public static final String SHOT = "akashic_archer_piercing";
	public static final String HITS = "akashic_archer_pierced";
	/**
	 * When a new target arrives after this many are recorded, the arrow is removed with m_146870_.
	 * Loading also reads at most this many entries.
	 */
	public static final int MAX_TARGETS = 128;
	/**
	 * Entity-type namespaces whose arrows get piercing even when no ArcherAmmo release is running.
	 */
	private static final Set<String> BOW_MODS = Set.of("minecraft", "simplybows", "too_many_bows", "celestisynth");

	/**
	 * hits is the in-memory UUID set, loaded ensures HITS is read only once, and depth counts hit
	 * calls currently inside their native handler.
	 */
	public static final class State {
		private final Set<UUID> hits = new HashSet<>();
		private boolean loaded;
		private int depth;
	}

	private ArcherPiercing() {
	}

	public static boolean marked(Entity entity) {
		// The cast assumes every AbstractArrow implements ArcherPiercingArrow; otherwise it throws
		// ClassCastException.
		return entity instanceof AbstractArrow && (((ArcherPiercingArrow) entity).akashic$isPiercing()
				|| entity.getPersistentData().m_128471_(SHOT));
	}

	private static State state(AbstractArrow arrow) {
		State state = ((ArcherPiercingArrow) arrow).akashic$piercingState();
		if (!state.loaded) {
			state.loaded = true;
			ListTag saved = arrow.getPersistentData().m_128437_(HITS, 11);
			for (int i = 0; i < Math.min(MAX_TARGETS, saved.size()); i++) {
				int[] data = saved.m_128767_(i);
				// Only four-int entries are converted to UUIDs; entries of any other length are
				// skipped.
				if (data.length == 4)
					state.hits.add(NbtUtils.m_129233_(saved.get(i)));
			}
		}
		return state;
	}

	public static boolean alreadyHit(AbstractArrow arrow, Entity target) {
		return marked(arrow) && state(arrow).hits.contains(target.m_20148_());
	}

	public static boolean keepFlying(Entity entity) {
		// True only while a marked arrow is inside its own native hit.
		return marked(entity) && state((AbstractArrow) entity).depth > 0;
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void spawned(EntityJoinLevelEvent event) {
		if (event.getLevel().m_5776_() || event.isCanceled() || !(event.getEntity() instanceof AbstractArrow arrow))
			return;
		// Also runs for arrows loaded from disk, restoring the piercing bit from persistent data.
		if (arrow.getPersistentData().m_128471_(SHOT))
			((ArcherPiercingArrow) arrow).akashic$setPiercing(true);
		if (event.loadedFromDisk() || arrow instanceof ThrownTrident || !(arrow.m_19749_() instanceof Player player)
				|| !ArcherMode.active(player))
			return;
		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(arrow.m_6095_());
		// Example: an owner in archer mode fires a "minecraft" namespace arrow, which qualifies
		// even outside a release; a namespace missing from BOW_MODS qualifies only while
		// ArcherAmmo.firing is true for that owner.
		if (!ArcherAmmo.firing(player) && (id == null || !BOW_MODS.contains(id.m_135827_())))
			return;
		arrow.getPersistentData().m_128379_(SHOT, true);
		((ArcherPiercingArrow) arrow).akashic$setPiercing(true);
		arrow.m_36767_((byte) 127);
	}

	public static void hit(AbstractArrow arrow, EntityHitResult hit, Runnable nativeHit) {
		if (!marked(arrow)) {
			nativeHit.run();
			return;
		}
		State state = state(arrow);
		// A hit that arrives during native handling skips the deduplication and goes straight
		// through.
		if (state.depth > 0) {
			nativeHit.run();
			return;
		}
		// A repeated target swallows the hit completely, and the native handler does not run.
		if (state.hits.contains(hit.m_82443_().m_20148_()))
			return;
		if (state.hits.size() >= MAX_TARGETS) {
			arrow.m_146870_();
			return;
		}
		// Motion and rotation are captured before the native hit, which may change them.
		Vec3 velocity = arrow.m_20184_();
		float yaw = arrow.m_146908_();
		float pitch = arrow.m_146909_();
		state.depth++;
		try {
			nativeHit.run();
		} finally {
			state.depth--;
			state.hits.add(hit.m_82443_().m_20148_());
			ListTag saved = arrow.getPersistentData().m_128437_(HITS, 11);
			saved.add(NbtUtils.m_129226_(hit.m_82443_().m_20148_()));
			arrow.getPersistentData().m_128365_(HITS, saved);
			// Motion and rotation are restored only when the arrow was not removed during the hit.
			if (!arrow.m_213877_()) {
				arrow.m_20256_(velocity);
				arrow.m_146922_(yaw);
				arrow.m_146926_(pitch);
			}
		}
	}
}
