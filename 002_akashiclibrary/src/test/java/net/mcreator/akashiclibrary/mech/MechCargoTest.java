/*
 * Exercises the per-player cargo store through three routes: a drill break handed to
 * MechCargoCollector, BulldozerCargoMenu with its network request for taking items back, and the
 * bulldozer cutting blocks ahead of a tier-1 mech. Every check reads the store through bricks,
 * which builds a new BulldozerCargo from the player each time, so the counts reflect what is saved
 * on the player. The reset after each test clears that saved key and the inventory, so counts
 * start at zero.
 */
package net.mcreator.akashiclibrary.mech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.akashiclibrary.network.LibraryCargoRequestPayload;
import net.mcreator.akashiclibrary.network.LibraryMechDrillPayload;
import net.mcreator.akashiclibrary.network.LibraryMechModePayload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Drilled blocks go to the per-player cargo; the cargo menu takes and gives items; the bulldozer cuts terrain into cargo. */
class MechCargoTest {
	private static StandInHost host;
	/**
	 * Registered once in start and shared by every test; bricks filters cargo entries by this
	 * item.
	 */
	private static RegistryObject<Item> BRICKS;

	@BeforeAll
	static void start() {
		host = MechTestWorld.start();
		// The stand-in block has no item of its own; its drop needs one.
		DeferredRegister<Item> items = DeferredRegister.create(Registries.f_256913_, "minecraft");
		// The item is registered under the minecraft namespace for Blocks.f_50225_, the block
		// every test places, and the register events are posted right away so get works before the
		// first test runs.
		BRICKS = items.register("chiseled_stone_bricks", () -> new BlockItem(Blocks.f_50225_, new Item.Properties()));
		IEventBus bus = new EventBus("minecraft");
		items.register(bus);
		RegistryManager.postRegisterEvents(List.of(bus));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@AfterEach
	void reset() {
		ServerPlayer p = host.player();
		p.m_6915_();
		SteamMechRuntime.stop(p);
		// Cargo lives in the player's persistent data under BulldozerCargo.KEY, so removing the
		// key empties it for the next test.
		p.getPersistentData().m_128473_(BulldozerCargo.KEY);
		p.m_150109_().m_6211_();
	}

	private static long bricks(ServerPlayer p) {
		// The counts of all matching entries are added up as a long, so bricks still totals
		// correctly if the store splits one item over several entries.
		return new BulldozerCargo(p).entries().stream().filter(e -> e.stack().m_41720_() == BRICKS.get())
				.mapToLong(BulldozerCargo.Entry::count).sum();
	}

	@Test
	void aDrilledBlockGoesToCargo() {
		ServerPlayer p = host.player();
		MechTestWorld.transform(host, 1);
		// The drill (work mode) harvests the bricks, a pickaxe block.
		LibraryNetwork.sendToServer(new LibraryMechModePayload(true));
		host.tick(2);
		BlockPos pos = p.m_20183_().m_7918_(0, 1, 2);
		host.level().m_7731_(pos, Blocks.f_50225_.m_49966_(), 3);

		// The supplier performs the actual break and collectDrill wraps it; the air check plus a
		// count of 1 show the single drop went into cargo.
		assertTrue(MechCargoCollector.collectDrill(p, pos, () -> p.f_8941_.m_9280_(pos)));
		assertTrue(host.level().m_8055_(pos).m_60795_());
		assertEquals(1, bricks(p));
	}

	@Test
	void theCargoMenuTakesEverythingAndGivesItBack() {
		ServerPlayer p = host.player();
		MechTestWorld.transform(host, 1);
		p.m_150109_().m_6836_(0, new ItemStack(BRICKS.get(), 20));
		BulldozerCargoMenu.open(p);
		host.tick(2);
		BulldozerCargoMenu menu = (BulldozerCargoMenu) p.f_36096_;

		assertTrue(menu.m_6366_(p, 60), "insert all");
		assertEquals(20, bricks(p));
		assertTrue(p.m_150109_().m_8020_(0).m_41619_());
		// Two ticks let the client menu receive its page before an entry id is read from it.
		host.tick(2);

		BulldozerCargoMenu shown = (BulldozerCargoMenu) host.localPlayer().f_36096_;
		int id = shown.page().entries().get(0).id();
		// The request is built from the server menu's container id and from the page view and
		// entry id the client was shown.
		LibraryNetwork.sendToServer(new LibraryCargoRequestPayload(menu.f_38840_, 0, 0, "", List.of(), shown.page().view(), id, 1));
		host.tick(2);
		assertEquals(0, bricks(p));
		int back = 0;
		// The whole main inventory is summed because the twenty returned items need not land in
		// one slot.
		for (ItemStack stack : p.m_150109_().f_35974_)
			if (stack.m_41720_() == BRICKS.get()) back += stack.m_41613_();
		assertEquals(20, back, "everything is back in the inventory");
	}

	@Test
	void theBulldozerCutsTerrainAheadIntoCargo() {
		ServerPlayer p = host.player();
		BlockPos feet = p.m_20183_();
		host.level().m_7731_(feet.m_7495_(), Blocks.f_50225_.m_49966_(), 3);
		p.m_6853_(true);
		SteamMechEntity m = MechTestWorld.transform(host, 1);
		assertTrue(m.setBulldozer(p, true));
		// The bulldozer's level is the floor under the pilot: feet at height y give y - 1, where
		// the brick was placed before the transform.
		assertEquals(feet.m_123342_() - 1, m.bulldozerLevel());
		// Two bricks are stacked one block ahead in the pilot's facing direction, at feet and head
		// height, so a count of 2 proves both were cut into cargo.
		BlockPos ahead = feet.m_5484_(p.m_6350_(), 1);
		host.level().m_7731_(ahead, Blocks.f_50225_.m_49966_(), 3);
		host.level().m_7731_(ahead.m_7494_(), Blocks.f_50225_.m_49966_(), 3);

		LibraryNetwork.sendToServer(new LibraryMechDrillPayload(true));
		host.tick(5);

		assertTrue(host.level().m_8055_(ahead).m_60795_());
		assertTrue(host.level().m_8055_(ahead.m_7494_()).m_60795_());
		assertEquals(2, bricks(p));
	}
}
