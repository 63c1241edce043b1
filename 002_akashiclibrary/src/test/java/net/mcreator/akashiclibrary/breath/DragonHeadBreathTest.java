/*
 * Drives the head's breath ticker by hand and clicks the head the way a client would. run advances
 * the host one tick and then calls DragonHeadBreath.tick for the head, standing in for the block's
 * ticker. click puts a bottle in the player's main hand, registers one press of the client's use
 * key and ticks once so the click is handled. overlay reads the HUD's private overlay message
 * through reflection so that the refusal hint can be compared. The test runs the head unpowered
 * first, then powered, and checks both outcomes.
 */
package net.mcreator.akashiclibrary.breath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.Gui;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A powered dragon head stores one breath every 5 seconds (its ticker, which the skull mixin hands
 * to DragonHeadBreath.tick); a use-key click on it with a glass bottle fills the bottle. Clicking an
 * unpowered head is refused with the hint and keeps the bottle.
 */
class DragonHeadBreathTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * overlayMessage is private in Gui, so it is read through reflection from the client's HUD.
	 */
	private static Component overlay() throws ReflectiveOperationException {
		Field field = Gui.class.getDeclaredField("overlayMessage");
		field.setAccessible(true);
		return (Component) field.get(host.client().f_91065_);
	}

	/** A use-key click with a glass bottle in the server player's hand (the host sends it to the client). */
	private static void click(ServerPlayer player) {
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42590_));
		// Registering a key click counts one press without holding the key down, so each call
		// makes exactly one use attempt.
		KeyMapping.m_90835_(host.client().f_91066_.f_92095_.getKey());
		host.tick(1);
	}

	private static void run(ServerLevel level, BlockPos pos, int ticks) {
		for (int i = 0; i < ticks; i++) {
			host.tick(1);
			// The ticker is called after the host tick, with the block state and block entity
			// looked up fresh each time, so it always sees what the level currently holds.
			DragonHeadBreath.tick(level, pos, level.m_8055_(pos), level.m_7702_(pos));
		}
	}

	@Test
	void aPoweredHeadFillsAGlassBottle() throws ReflectiveOperationException {
		ServerLevel level = host.level();
		ServerPlayer player = host.player();
		BlockPos head = new BlockPos(3, 64, 3);
		level.m_7731_(head, Blocks.f_50320_.m_49966_(), 3);
		// The player looks at the head from two blocks away (the client's player follows).
		float pitch = (float) Math.toDegrees(Math.atan2(player.m_20192_() - 0.25, 2));
		player.f_8906_.m_9774_(3.5, 64, 1.5, 0F, pitch);

		// Unpowered: nothing is stored, the click is refused with the hint and the bottle stays.
		run(level, head, 120);
		click(player);
		assertTrue(player.m_21205_().m_150930_(Items.f_42590_));
		// The hint is compared character for character, so any change to its wording or its
		// separator fails here.
		assertEquals("드래곤 머리에 레드스톤 신호를 공급하세요 · 숨결은 5초마다 1병 생성", overlay().getString());

		// Powered for 5 seconds: one breath is ready and the bottle comes back as Dragon's Breath.
		level.m_7731_(head.m_7494_(), Blocks.f_50330_.m_49966_(), 3);
		// 101 ticks is one more than the 100 ticks in 5 seconds at 20 ticks a second.
		run(level, head, 101);
		click(player);
		assertTrue(player.m_21205_().m_150930_(Items.f_42735_));
		// Filling the bottle spends the one stored breath, so the flag reads 0 again.
		assertEquals(0, level.m_7702_(head).getPersistentData().m_128451_("AkashicBreathReady"));
	}
}
