/*
 * Tests the link between a jetpack and a wireless air supply, using a host with Create marked as
 * loaded. A plain item registered under the jetpack id stands for the jetpack. A right-click links
 * it, and the test checks the machine identity stored on the stack. The tank is then worn, and two
 * 40-tick runs compare a speed below the threshold with one above it.
 */
package net.mcreator.akashiclibrary.air;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.equipment.armor.BacktankUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Right-clicking a wireless air supply with a jetpack links the jetpack to it; worn on the chest,
 * the linked jetpack is then refilled once a second from what the machine makes (half its speed
 * in air a second). Turning slower than 32 rpm the machine makes nothing and the tank stays empty.
 */
class AirSupplyJetpackTest {
	private static StandInHost host;
	private static Item jetpack;

	@BeforeAll
	static void start() {
		// Must be set before the host starts so that ModList reports Create as loaded.
		System.setProperty(ModList.PROPERTY, "create");
		host = StandInHost.start();
		jetpack = new Item(new Item.Properties());
		// Registered after start, under the id the air supply looks for.
		ForgeRegistries.ITEMS.register(new ResourceLocation("create_jetpack:jetpack"), jetpack);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void aLinkedJetpackIsRefilledByTheTurningMachine() {
		ServerLevel level = host.level();
		ServerPlayer player = host.player();
		BlockPos pos = new BlockPos(2, 64, 2);
		// Flag 3 both notifies neighbours and sends the change to clients, so the block entity
		// exists at pos once this returns.
		level.m_7731_(pos, AirSupplyRegistry.BLOCK.get().m_49966_(), 3);
		AirSupplyBlockEntity machine = (AirSupplyBlockEntity) level.m_7702_(pos);
		ItemStack tank = new ItemStack(jetpack);
		player.m_21008_(InteractionHand.MAIN_HAND, tank);
		// Calls the block's use method directly with a hit on the top face, as a right-click
		// would.
		level.m_8055_(pos).m_60734_().m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND,
				new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
		// The link is the machine's identity, stored as "Machine" inside the AirSupplyEvents.KEY
		// tag of the stack.
		assertEquals(machine.identity(), tank.m_41737_(AirSupplyEvents.KEY).m_128342_("Machine"));
		player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
		// The same stack moves into the chest slot, since refilling only applies to a worn
		// jetpack.
		player.m_8061_(EquipmentSlot.CHEST, tank);

		// 16 rpm is below 32, so two seconds of ticks leave the tank at 0.
		machine.setSpeed(16);
		host.tick(40);
		assertEquals(0F, BacktankUtil.getAir(tank));

		// At 64 rpm the machine makes half that, 32 air a second.
		machine.setSpeed(64);
		host.tick(40);
		// 32 air a second for one or two refills.
		float air = BacktankUtil.getAir(player.m_6844_(EquipmentSlot.CHEST));
		assertTrue(air == 32F || air == 64F, "air " + air);
	}
}
