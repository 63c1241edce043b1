/*
 * Writes boss_rewards.json under the config directory with the wither skeleton listed as a boss.
 * The test then kills fresh mobs by building LivingDropsEvent objects by hand, passes them to
 * LibraryBossRewards.drop, and collects whatever is added. A pistol gun index is registered so the
 * gun pool is not empty. The two tests write opposite enabled flags, and LibraryBossRewards is
 * reset after each test with a server-stopped event.
 */
package net.mcreator.akashiclibrary.loot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A mob listed as a boss in boss_rewards.json drops reward items when the file enables rewards,
 * and nothing when it does not.
 */
class LibraryBossRewardsTest {
	private static StandInHost host;
	private static Path file;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// The same file is overwritten by each test and deleted after all of them.
		file = FMLPaths.CONFIGDIR.get().resolve("akashic_library/boss_rewards.json");
		// A gun pack's stage-1 pistol, so the gun pool has something to give.
		TimelessAPI.registerCommonGunIndex(new ResourceLocation("tacz", "glock_17"),
				new CommonGunIndex("pistol", new Gson().fromJson("{\"ammo_amount\": 17}", GunData.class)));
	}

	@AfterAll
	static void stop() throws Exception {
		Files.deleteIfExists(file);
		host.stop();
	}

	@AfterEach
	void forget() {
		LibraryBossRewards.reset(new ServerStoppedEvent(host.server()));
	}

	/**
	 * Rewrites the whole file on every call. The boss list stays the same and only the enabled
	 * flag changes.
	 */
	private static void settings(boolean enabled) throws Exception {
		Files.createDirectories(file.getParent());
		Files.writeString(file, "{\"enabled\": " + enabled + ", \"bosses\": {\"minecraft:wither_skeleton\": 1}}", StandardCharsets.UTF_8);
	}

	/** Kills a fresh listed mob n times and collects every reward dropped. */
	private static List<ItemEntity> kills(int n) {
		ServerPlayer player = host.player();
		List<ItemEntity> drops = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
			// Each mob is placed 2 blocks along x from the player, at the player's height.
			mob.m_7678_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_(), 0.0F, 0.0F);
			host.level().m_7967_(mob);
			// The damage source is the player. The event starts with an empty drop list, looting 0
			// and the recent-hit flag set, so anything in the list after drop was added by the
			// rewards.
			LivingDropsEvent event = new LivingDropsEvent(mob, host.level().m_269111_().m_269075_(player), new ArrayList<>(), 0, true);
			LibraryBossRewards.drop(event);
			// Drops are collected from every kill before the assertions look at them.
			drops.addAll(event.getDrops());
		}
		return drops;
	}

	@Test
	void anEnabledFileGivesBossDrops() throws Exception {
		settings(true);
		// Each of the four pools wins half the time, so 20 kills drop something all but surely.
		List<ItemEntity> drops = kills(20);
		assertTrue(!drops.isEmpty());
		assertTrue(drops.stream().noneMatch(drop -> drop.m_32055_().m_41619_()));
	}

	@Test
	void aDisabledFileGivesNone() throws Exception {
		settings(false);
		// The same 20 kills with rewards switched off must add nothing.
		assertTrue(kills(20).isEmpty());
	}
}
