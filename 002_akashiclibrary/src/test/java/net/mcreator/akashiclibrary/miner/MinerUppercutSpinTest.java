/*
 * Checks the right-button uppercut and the shift plus left air spin, measuring mana, motion and
 * hits. The hold helper presses the given mappings for four ticks so the client sends its button
 * mask, then releases them. The same spin input is tried on the ground, where it must cost
 * nothing, and then in the air. Because the travel hand-off is not woven in, the test calls
 * MinerRuntime.travel itself to see the player move.
 */
package net.mcreator.akashiclibrary.miner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.client.miner.MinerClient;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Right (MinerRequest 0, mask 2) is the uppercut: 8 mana, a launch of 0.65 and a hit on the mob in
 * front. Shift + left (mask 5) is the air spin: refused on the ground, in the air it costs 12 mana
 * and carries the player forward at a held height (the travel LibraryMinerTravelMixin hands over;
 * the stand-in weaves no mixins).
 */
class MinerUppercutSpinTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "str", 50);
		LibraryStatsHelper.setStatValue(host.player(), "luk", 50);
		MinerRuntime.state(host.player()).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
		// The doppelganger (on by default) is left off: its renderer reads ModelPart through an
		// accessor mixin that the stand-in does not weave.
		MinerRuntime.toggleShadow(host.player());
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static void hold(KeyMapping... keys) {
		// All keys are pressed together before the ticks start, so the client sends the combined
		// mask, such as 1 for left plus 4 for shift, giving 5.
		for (KeyMapping key : keys)
			key.m_7249_(true);
		host.tick(4);
		for (KeyMapping key : keys)
			key.m_7249_(false);
	}

	@Test
	void rightUppercutsAndShiftLeftSpinsOnlyInTheAir() {
		ServerPlayer player = host.player();
		var options = host.client().f_91066_;
		MagicData magic = MagicData.getPlayerMagicData(player);
		PacketDistributor.sendToServer(new MinerRequest(1, 0));
		host.tick(2);
		assertTrue(MinerClient.active(host.localPlayer()));
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		player.m_6853_(true);
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		// Max health and health are both raised to 1000 so the uppercut hurts the mob without
		// killing it, leaving a health comparison to check.
		mob.m_21051_(Attributes.f_22276_).m_22100_(1000.0D);
		mob.m_21153_(1000.0F);
		mob.m_6034_(0.5, 64, 2.5);
		host.level().m_7967_(mob);

		float mana = magic.getMana();
		hold(options.f_92095_);
		// The 0.5 tolerance leaves room for mana that changes on its own during the four held
		// ticks.
		assertEquals(mana - 8F, magic.getMana(), 0.5F);
		assertEquals(0.65D, player.m_20184_().f_82480_, 1.0E-9);
		// Fifteen ticks give the uppercut's hit time to land after the launch.
		host.tick(15);
		assertTrue(mob.m_21223_() < mob.m_21233_());
		assertEquals(1, MinerClient.state(host.localPlayer()).m_128451_("Upper"));

		mana = magic.getMana();
		hold(options.f_92090_, options.f_92096_);
		assertFalse(MinerRuntime.spinning(player));
		// The ground case must cost no mana and must not start spinning.
		assertEquals(mana, magic.getMana(), 0.5F);

		// Four idle ticks separate the refused ground attempt from the in-air attempt.
		host.tick(4);
		// The false here and the earlier true frame the air and ground cases that the class
		// comment describes.
		player.m_6853_(false);
		mana = magic.getMana();
		hold(options.f_92090_, options.f_92096_);
		assertEquals(mana - 12F, magic.getMana(), 0.5F);
		// The first 4 ticks wind up in place.
		host.tick(6);
		assertTrue(MinerRuntime.spinning(player));
		double z = player.m_20189_();
		// travel is called by hand where the woven mixin would call it; it returns true while
		// spinning and moves the player along positive z.
		assertTrue(MinerRuntime.travel(player));
		assertTrue(player.m_20189_() > z);
	}
}
