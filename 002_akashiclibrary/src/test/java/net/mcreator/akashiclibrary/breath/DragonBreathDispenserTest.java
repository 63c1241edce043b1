/*
 * Places a dispenser facing east, puts the head block on its east side with a block above it, and
 * sets a stored breath flag of 1 in the head's block entity data. It then calls
 * DragonHeadBreath.dispense directly with a stack of two bottles. The fallback it passes fails the
 * test, so the dispense has to take the head path. The expected outcome is one bottle left, the
 * flag back at 0, and the breath item in the dispenser's first slot.
 */
package net.mcreator.akashiclibrary.breath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockSourceImpl;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The dispense method LibraryDragonBreathDispenserMixin gives a dispenser of glass bottles: facing
 * a powered dragon head with breath stored, it takes one breath, uses up one bottle and puts the
 * Dragon's Breath into the dispenser.
 */
class DragonBreathDispenserTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		// One host serves every test in the class; it is started once here and stopped once in
		// stop.
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	@SuppressWarnings("unchecked")
	void aDispenserFacingABreathingHeadBottlesOneBreath() throws ReflectiveOperationException {
		ServerLevel level = host.level();
		BlockPos at = new BlockPos(5, 64, 5);
		DispenserBlock dispenser = new DispenserBlock(BlockBehaviour.Properties.m_284310_());
		level.m_7731_(at, dispenser.m_49966_().m_61124_(DispenserBlock.f_52659_, Direction.EAST), 3);
		BlockPos head = at.m_121945_(Direction.EAST);
		level.m_7731_(head, Blocks.f_50320_.m_49966_(), 3);
		level.m_7731_(head.m_7494_(), Blocks.f_50330_.m_49966_(), 3);
		// A flag of 1 marks one stored breath, and the test expects the dispense to bring it to 0.
		level.m_7702_(head).getPersistentData().m_128405_("AkashicBreathReady", 1);

		ItemStack bottles = new ItemStack(Items.f_42590_, 2);
		// Passing the dispenser's own position makes it the source, so the head is the block one
		// step east of it.
		ItemStack left = DragonHeadBreath.dispense(new BlockSourceImpl(level, at), bottles, (source, stack) -> fail("no fallback"));

		assertEquals(1, left.m_41613_());
		assertEquals(0, level.m_7702_(head).getPersistentData().m_128451_("AkashicBreathReady"));
		// items is private in DispenserBlockEntity, so the slot can only be read through
		// reflection; renaming that field makes this lookup throw NoSuchFieldException.
		Field items = DispenserBlockEntity.class.getDeclaredField("items");
		items.setAccessible(true);
		assertTrue(((List<ItemStack>) items.get(level.m_7702_(at))).get(0).m_150930_(Items.f_42735_));
	}
}
