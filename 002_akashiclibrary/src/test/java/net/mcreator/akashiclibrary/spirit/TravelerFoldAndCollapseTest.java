/*
 * Shares one host and one traveler across four tests. Start lays a bedrock floor at y 63 around
 * and ahead of the player, puts a weapon in gear slot 2 and turns the mode on. The fold tests open
 * a link by tapping use, read its entry and exit from the client's Folds list, and close it
 * through the portal screen. They also turn the client's yaw back to 0 before finishing. Other
 * steps call projectileBefore and skipTick directly where mixins would, and time the collapse
 * against its 104 ticks.
 */
package net.mcreator.akashiclibrary.spirit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.boss.jack.CandyArrow;
import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.mcreator.akashiclibrary.client.spirit.TravelerFrozenClient;
import net.mcreator.akashiclibrary.client.spirit.TravelerPortalScreen;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.gui.Gui;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A traveler (spirit 50, int 50, weapon in the traveler's gear slot, mode on) on a bedrock floor:
 * a right tap folds space (refused with a hint when no floor lies ahead), walking into the entry
 * comes out at the exit, and the portal screen closes the link; both buttons collapse space
 * around the aimed enemy; hostile shots bend around the traveler. A shot's copy on the client
 * crosses an open fold as the shot does on the server.
 */
class TravelerFoldAndCollapseTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "spirit", 50);
		LibraryStatsHelper.setStatValue(host.player(), "int", 50);
		// The floor runs from x -3 to 3 and z -3 to 14 at y 63, under the player standing at 64;
		// it is the only floor a fold can land on.
		for (int x = -3; x <= 3; x++)
			for (int z = -3; z <= 14; z++)
				host.level().m_7731_(new BlockPos(x, 63, z), Blocks.f_50752_.m_49966_(), 3);
		host.player().m_7678_(0.5, 64, 0.5, 0F, 0F);
		// Index 2 of the gear array is the traveler's slot.
		SpiritRuntime.state(host.player()).gear[2].m_6836_(0, new ItemStack(Items.f_42425_));
		PacketDistributor.sendToServer(new SpiritRequest(1, 0));
		host.tick(3);
		assertTrue(SpiritClient.active());
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static Component overlay() throws ReflectiveOperationException {
		Field field = Gui.class.getDeclaredField("overlayMessage");
		field.setAccessible(true);
		return (Component) field.get(host.client().f_91065_);
	}

	private static float mana() {
		return MagicData.getPlayerMagicData(host.player()).getMana();
	}

	/**
	 * The client's copy of the open links from its spirit state; 10 is the compound tag type of
	 * the list's entries.
	 */
	private static ListTag folds() {
		return SpiritClient.state(host.localPlayer()).m_128437_("Folds", 10);
	}

	/**
	 * Holds use for four ticks, then releases and waits two so the fold request has reached the
	 * server and its snapshot has reached the client.
	 */
	private static void tapUse() {
		host.client().f_91066_.f_92095_.m_7249_(true);
		host.tick(4);
		host.client().f_91066_.f_92095_.m_7249_(false);
		host.tick(2);
	}

	/**
	 * Spawns a skeleton standing on the floor at the given x and z.
	 */
	private static WitherSkeleton mob(double x, double z) {
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(x, 64, z);
		host.level().m_7967_(mob);
		return mob;
	}

	@Test
	void aRightTapFoldsSpaceToWalkThroughAndTheScreenClosesIt() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		// Looking up at open sky: no floor within 32 blocks, so nothing opens.
		player.m_7678_(0.5, 64, 0.5, 0F, -30F);
		tapUse();
		assertEquals("32블록 안에 도착할 빈 공간과 바닥이 없습니다.", overlay().getString());
		// No link was opened either.
		assertEquals(0, folds().size());

		// Looking 10° down, the view meets the floor about 9 blocks ahead: the exit lands there.
		player.m_7678_(0.5, 64, 0.5, 0F, 10F);
		// The client's own view is turned away: the fold windows draw with raw OpenGL, which the
		// stand-in host has no context for.
		host.localPlayer().m_146922_(180F);
		float mana = mana();
		tapUse();
		// Exactly one link is open, and its exit is read from the client's copy.
		assertEquals(1, folds().size());
		double exitZ = folds().m_128728_(0).m_128459_("FoldExitZ");
		// From eyes about 1.62 above the floor top, a 10° downward view meets it at about 1.62 /
		// tan 10° ≈ 9.2 blocks, inside the 8.5 to 10 range.
		assertTrue(exitZ > 8.5 && exitZ < 10.0);
		// Opening the fold cost 8 mana, checked within 1.
		assertEquals(mana - 8, mana(), 1.0);

		// Once open (6 ticks), the traveler's own shot, handed to projectileBefore as
		// LibraryClockmakerServerFreezeMixin does (the stand-in weaves no mixins), crosses the entry
		// 1.2 ahead and flies on from the exit.
		host.tick(6);
		CandyArrow shot = new CandyArrow(LibraryContentEntityRegistry.CANDY_ARROW.get(), host.level());
		shot.m_5602_(player);
		shot.m_6034_(0.5, 65, 1.0);
		shot.m_20334_(0, 0, 1.0);
		TravelerRuntime.projectileBefore(shot);
		// After a single call the shot is already past the exit, so it crossed the fold within
		// that one step.
		assertTrue(shot.m_20189_() > exitZ);
		// Stepping through the entry comes out past the exit.
		player.m_6034_(0.5, 64, 2.5);
		host.tick(1);
		// The player comes out 0.4 beyond the exit z, within 0.01.
		assertEquals(exitZ + 0.4, player.m_20189_(), 0.01);
		// The open link costs 8 mana a second.
		float upkeep = mana();
		host.tick(20);
		// 8 a second over 20 ticks, with 2.5 of slack for regeneration and tick timing.
		assertEquals(upkeep - 8, mana(), 2.5);

		// The portal screen's close button on that link's row closes it.
		closeFirstLink();
		assertEquals(0, folds().size());
		// The client's yaw is set back to 0 so no later step starts turned away.
		host.localPlayer().m_146922_(0F);
	}

	/** Clicks the portal screen's close button on the first link's row, then closes the screen. */
	private static void closeFirstLink() {
		TravelerPortalScreen screen = new TravelerPortalScreen();
		host.client().m_91152_(screen);
		// The panel is at most 500 wide, with 12 on each side, centred across and at least 14 from
		// the top; the close button of the first row sits 40 in from the right edge and 54 down.
		int w = Math.min(500, screen.f_96543_ - 24), x = (screen.f_96543_ - w) / 2,
				y = Math.max(14, (screen.f_96544_ - 194) / 2);
		screen.m_6375_(x + w - 40, y + 54, 0);
		host.tick(2);
		screen.m_7379_();
		host.tick(2);
	}

	@Test
	void theClientCopyOfAShotCrossesTheFoldToo() {
		host.player().m_7678_(0.5, 64, 0.5, 0F, 10F);
		// Turned away from the fold windows, which draw with raw OpenGL.
		host.localPlayer().m_146922_(180F);
		tapUse();
		host.tick(6);
		CompoundTag fold = folds().m_128728_(0);
		// Both ends are read from the client's copy of the open link.
		double entryZ = fold.m_128459_("FoldEntryZ"), exitZ = fold.m_128459_("FoldExitZ");
		// A shot 0.55 short of the entry at 0.25 a tick: in the tick that brings its copy to the
		// client, the server and then the client each move it a step, leaving the copy short of
		// the entry.
		CandyArrow shot = new CandyArrow(LibraryContentEntityRegistry.CANDY_ARROW.get(), host.level());
		shot.m_6034_(0.5, 65, entryZ - 0.55);
		shot.m_20334_(0, 0, 0.25);
		host.level().m_7967_(shot);
		host.tick(1);
		// The client-side entity with the same id as the server shot.
		Entity copy = host.client().f_91073_.m_6815_(shot.m_19879_());
		assertTrue(copy.m_20189_() < entryZ);
		// What LibraryClockmakerClientFreezeMixin runs at the head of the copy's next client tick
		// (the stand-in weaves no mixins): its step crosses the entry and it flies on from the exit.
		SpiritClient.projectileBefore(copy);
		// One call moves the copy a step across the entry and out past the exit, matching what the
		// server does.
		assertTrue(copy.m_20189_() > exitZ);
		// The shot is removed and the link closed so the shared host holds no leftover shot or
		// fold.
		shot.m_146870_();
		closeFirstLink();
		assertEquals(0, folds().size());
		host.localPlayer().m_146922_(0F);
		// The 160-tick wait before the next fold runs out.
		host.tick(160);
	}

	@Test
	void bothButtonsCollapseSpaceAroundTheAimedEnemy() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton aimed = mob(0.5, 8.5), beside = mob(3.5, 10.5), away = mob(0.5, 16.5);
		// One tick lets the new mobs reach the client before their copies are read.
		host.tick(1);
		// The client's copy of the aimed mob, which the host tracks to the client.
		Entity copy = host.client().f_91073_.m_6815_(aimed.m_19879_());
		float mana = mana();
		host.client().f_91066_.f_92096_.m_7249_(true);
		host.client().f_91066_.f_92095_.m_7249_(true);
		// Three ticks with both keys held start the collapse on the mob in sight.
		host.tick(3);
		host.client().f_91066_.f_92096_.m_7249_(false);
		host.client().f_91066_.f_92095_.m_7249_(false);
		// Mobs within 6 blocks of the aimed one are held (their ticks skipped); 30 mana.
		assertTrue(TravelerRuntime.skipTick(aimed));
		assertTrue(TravelerRuntime.skipTick(beside));
		// beside is √(3² + 2²) ≈ 3.6 from the aimed mob, inside 6; away is 8 from it, outside.
		assertFalse(TravelerRuntime.skipTick(away));
		assertEquals(mana - 30, mana(), 1.0);
		// The snapshot has the client skip the copy's ticks too (LibraryClockmakerClientFreezeMixin).
		assertTrue(TravelerFrozenClient.skipTick(copy));

		// About halfway they are lifted; the ×8 blow falls at 78% of the 104 ticks.
		host.tick(52);
		// Lifted from 64 to above 66 after 3 + 52 = 55 ticks.
		assertTrue(aimed.m_20186_() > 66);
		host.tick(20);
		// At 75 ticks the blow, due at about 0.78 × 104 ≈ 81, has not fallen yet.
		assertEquals(aimed.m_21233_(), aimed.m_21223_());
		host.tick(15);
		// By 90 ticks the blow has hit the aimed and beside mobs but not the one outside the
		// radius.
		assertTrue(aimed.m_21223_() < aimed.m_21233_());
		assertTrue(beside.m_21223_() < beside.m_21233_());
		assertEquals(away.m_21233_(), away.m_21223_());
		host.tick(20);
		// At 110 ticks, past the 104, the aimed mob is no longer held.
		assertFalse(TravelerRuntime.holding(aimed));
		aimed.m_146870_();
		beside.m_146870_();
		away.m_146870_();
	}

	/**
	 * Spawns a shot at z 6.5 flying toward the player along z at 1.5 a tick.
	 */
	private static CandyArrow shot() {
		CandyArrow arrow = new CandyArrow(LibraryContentEntityRegistry.CANDY_ARROW.get(), host.level());
		arrow.m_6034_(0.5, 65, 6.5);
		arrow.m_20334_(0, 0, -1.5);
		host.level().m_7967_(arrow);
		return arrow;
	}

	@Test
	void hostileShotsBendAroundTheTraveler() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		// What LibraryClockmakerServerFreezeMixin runs at the head of each projectile's tick (the
		// stand-in weaves no mixins): the shot is turned aside before it reaches the traveler.
		CandyArrow early = shot();
		// At 1.5 a tick, six ticks would carry the shot from 6.5 past the player at 0.5;
		// projectileBefore runs first in each tick.
		for (int i = 0; i < 6; i++) {
			TravelerRuntime.projectileBefore(early);
			host.tick(1);
		}
		// The shot is still beyond z 2, so it was turned aside before reaching the traveler.
		assertTrue(early.m_20189_() > 2.0);
		// A shot that reaches the traveler anyway is turned by ProjectileImpactEvent and passes.
		CandyArrow late = shot();
		// With no projectileBefore calls, the shot reaches the traveler within these six ticks.
		host.tick(6);
		// The shot is not removed and the player is unhurt, so the impact was turned and the shot
		// went past.
		assertFalse(late.m_213877_());
		assertEquals(player.m_21233_(), player.m_21223_());
		early.m_146870_();
		late.m_146870_();
	}
}
