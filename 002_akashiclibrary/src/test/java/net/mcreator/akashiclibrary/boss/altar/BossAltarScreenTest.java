package net.mcreator.akashiclibrary.boss.altar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.mcreator.akashiclibrary.boss.BossContent;
import net.mcreator.akashiclibrary.boss.devourer.DevourerEntity;
import net.mcreator.akashiclibrary.client.boss.BossAltarScreen;
import net.mcreator.akashiclibrary.shop.VendingBossProgress;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A use-key click on the boss altar opens its screen; a click on the devourer's row summons it,
 * and the screen closes with the server's menu.
 */
class BossAltarScreenTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		BossContent.register();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void aSummonClosesTheAltarScreen() {
		ServerPlayer player = host.player();
		player.getPersistentData().m_128405_(VendingBossProgress.KEY, 13);
		BlockPos altar = new BlockPos(3, 64, 3);
		host.level().m_7731_(altar, BossAltarRegistry.ALTAR.get().m_49966_(), 3);
		// The server puts the player two blocks from the altar, looking at it.
		player.f_8906_.m_9774_(3.5, 64, 1.5, 0F, (float) Math.toDegrees(Math.atan2(player.m_20192_() - 0.5, 2)));
		host.tick(1);
		KeyMapping.m_90835_(host.client().f_91066_.f_92095_.getKey());
		host.tick(1);
		BossAltarScreen screen = assertInstanceOf(BossAltarScreen.class, host.client().f_91080_);

		// The devourer's row (its button at 6, 20 + 21 × ordinal in the 300 × 234 image).
		int row = 20 + 21 * BossAltarKind.DEVOURER.ordinal();
		screen.m_6375_((screen.f_96543_ - 300) / 2 + 16, (screen.f_96544_ - 234) / 2 + row + 9, 0);
		host.tick(1);
		assertEquals(1, host.level().m_6443_(DevourerEntity.class, new AABB(altar).m_82400_(16), e -> true).size());
		assertNull(host.client().f_91080_);
		assertSame(host.localPlayer().f_36095_, host.localPlayer().f_36096_);
	}
}
