/*
 * Calls LibraryCodexInvestmentMixin's private static akashic$investment by reflection with a
 * server-bound network context and an unlock payload for GUIDING_BOLT, then reads whether it
 * cancelled the callback. The same host player is tried twice, before and after its spirit stat is
 * set to 100, so the answer changes only through that stat.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.specs.irons_spellbooks.unlock.UnlockPayloads;

import java.lang.reflect.Method;

import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The static handler LibraryCodexInvestmentMixin puts at the head of the codex's unlock-next-tier
 * handler (the stand-in weaves no mixins): a holy spell's tier is refused to a player without the
 * priest build and goes ahead once the player is a priest (spirit 100).
 */
class LibraryCodexInvestmentMixinTest {
	/**
	 * A spell id in the irons_spellbooks namespace, used as the unlock target.
	 */
	private static final ResourceLocation GUIDING_BOLT = new ResourceLocation("irons_spellbooks", "guiding_bolt");
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** True where the handler cancels the unlock. */
	private static boolean refused(ServerPlayer sender) throws ReflectiveOperationException {
		Method handler = LibraryCodexInvestmentMixin.class.getDeclaredMethod("akashic$investment", NetworkEvent.Context.class,
				UnlockPayloads.UnlockNextTierPayload.class, CallbackInfo.class);
		handler.setAccessible(true);
		// Built cancellable; mixin's CallbackInfo throws if cancel is called on a non-cancellable
		// one.
		CallbackInfo callback = new CallbackInfo("lambda$handleUnlockNext$5", true);
		// The context carries no connection, only the sender the handler checks.
		handler.invoke(null, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, null, sender),
				new UnlockPayloads.UnlockNextTierPayload(GUIDING_BOLT), callback);
		return callback.isCancelled();
	}

	@Test
	void aHolyTierNeedsThePriestBuild() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		// Before any spirit is set the unlock is refused.
		assertTrue(refused(player));
		LibraryStatsHelper.setStatValue(player, "spirit", 100);
		assertFalse(refused(player));
	}
}
