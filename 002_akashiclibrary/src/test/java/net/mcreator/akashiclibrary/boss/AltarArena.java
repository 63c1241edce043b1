/*
 * Sets up and drives altar boss fights. Constructing it starts a host, lays a floor, places the
 * altar two blocks along +x from the player and makes the player hard to kill or push. summon pays
 * the offering and summons through BossAltarSummoning's own rules. fight then advances ticks,
 * summing all damage taken while healing it back. The last two helpers count a boss's support
 * nodes and check its part hitboxes.
 */
package net.mcreator.akashiclibrary.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.boss.altar.BossAltarKind;
import net.mcreator.akashiclibrary.boss.altar.BossAltarRegistry;
import net.mcreator.akashiclibrary.boss.altar.BossAltarSummoning;
import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.mcreator.akashiclibrary.boss.support.BossSupportEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.StandInHost;

/**
 * Test fixture for the altar bosses: a bedrock floor with an altar two blocks from the player, the
 * offering in hand, and a summon through the altar's own rules. The test resources put the
 * level's plains into each boss's altar biome tag.
 */
public final class AltarArena {
	/**
	 * Field initializers run in order, so level and player come from the host started on this
	 * line.
	 */
	public final StandInHost host = StandInHost.start();
	public final ServerLevel level = host.level();
	public final ServerPlayer player = host.player();
	public final BlockPos altar;
	/** How much damage the player has taken, in total, since the summon. */
	public float damage;

	public AltarArena() {
		// The level's plains, registered as a loaded world would have them, so biome tags apply.
		Registry<Biome> biomes = level.m_9598_().m_175515_(Registries.f_256952_);
		// Plains is registered only when its key is missing, so a later construction leaves the
		// existing entry alone.
		if (!biomes.m_7804_(new ResourceLocation("plains")))
			Registry.m_122965_(biomes, new ResourceLocation("plains"), new Biome(0.8F));
		BlockPos feet = player.m_20183_();
		// -16 to 16 on both axes gives a 33 by 33 floor one block under the player's feet.
		for (int x = -16; x <= 16; x++)
			for (int z = -16; z <= 16; z++)
				level.m_7731_(feet.m_7918_(x, -1, z), Blocks.f_50752_.m_49966_(), 3);
		// The altar is on the player's own level, two blocks along +x.
		altar = feet.m_7918_(2, 0, 0);
		// A sturdy player, so that a whole fight of boss hits leaves them standing where they are
		// (the stand-in runs no AI to bring a boss after a player knocked away).
		player.m_21051_(Attributes.f_22276_).m_22100_(1000);
		player.m_21051_(Attributes.f_22278_).m_22100_(1);
		player.m_21153_(1000);
		// The altar block is placed last, on top of the new floor.
		level.m_7731_(altar, BossAltarRegistry.ALTAR.get().m_49966_(), 3);
	}

	/** Puts the offering in the player's inventory and summons the kind at the altar. */
	public <T extends Mob> T summon(BossAltarKind kind, Class<T> type) {
		// The stack holds exactly kind.count of the offering, the amount this kind asks for.
		player.m_150109_().m_36054_(new ItemStack(kind.offering.get(), kind.count));
		assertEquals(BossAltarSummoning.Result.SUMMONED, BossAltarSummoning.activate(level, altar, kind, player));
		// The 20-block search around the altar must find exactly one mob of the type, or the
		// summon did not produce a single boss.
		List<T> found = level.m_6443_(type, new AABB(altar).m_82400_(20), e -> true);
		assertEquals(1, found.size());
		return found.get(0);
	}

	/**
	 * Runs game ticks, keeping the player at full health and counting the damage taken, and
	 * returns what probe read after each tick.
	 */
	public <R> List<R> fight(int ticks, java.util.function.Supplier<R> probe) {
		List<R> seen = new ArrayList<>();
		for (int i = 0; i < ticks; i++) {
			// Health is read before each tick and restored to the maximum after it, so every tick
			// starts full and a long fight never kills the player.
			float before = player.m_21223_();
			host.tick(1);
			// Only losses count: a drop from 1000 to 940 adds 60, while a gain adds 0.
			damage += Math.max(0, before - player.m_21223_());
			player.m_21153_(player.m_21233_());
			// The probe runs after the heal, once per tick, so the list always has exactly ticks
			// entries.
			seen.add(probe.get());
		}
		return seen;
	}

	/** How many live support nodes of the kind this boss has raised. */
	public int supports(Mob boss, int kind) {
		// Searches 48 blocks around the boss's box and keeps only nodes that name this boss, match
		// the kind and are still alive.
		return level.m_6443_(BossSupportEntity.class, boss.m_20191_().m_82400_(48), n -> n.boss() == boss && n.kind() == kind && n.m_6084_()).size();
	}

	/** Asserts that each of the boss's parts stands on the matching posed box, moved to the boss's feet. */
	public static void assertPartsFollow(Entity boss, Entity[] parts, List<ModelHitboxes.Box> posed) {
		// Parts and posed boxes are paired by index; only minX, minY, maxZ and maxY are compared,
		// each shifted by the boss's position, so a boss at y 64 with a box minY of 0.5 needs a
		// part minY of 64.5.
		assertEquals(parts.length, posed.size());
		for (int i = 0; i < parts.length; i++) {
			ModelHitboxes.Box b = posed.get(i);
			AABB box = parts[i].m_20191_();
			assertEquals(boss.m_20185_() + b.minX(), box.f_82288_, 1e-6, b.name());
			assertEquals(boss.m_20186_() + b.minY(), box.f_82289_, 1e-6, b.name());
			assertEquals(boss.m_20189_() + b.maxZ(), box.f_82293_, 1e-6, b.name());
			assertEquals(boss.m_20186_() + b.maxY(), box.f_82292_, 1e-6, b.name());
		}
	}
}
