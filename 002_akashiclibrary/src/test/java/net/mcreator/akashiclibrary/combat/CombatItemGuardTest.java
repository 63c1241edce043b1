package net.mcreator.akashiclibrary.combat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.mcreator.akashiclibrary.astro.AstroRuntime;
import net.mcreator.akashiclibrary.spell.LibraryAstroModeSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * While astro combat is on, eating (an item astro combat itself leaves usable) through the use key
 * is cancelled and a use-key click on a block with no menu uses neither item nor block (a held
 * block is not placed); before the mode is on the same clicks eat and place the block.
 */
class CombatItemGuardTest {
	private static StandInHost host;
	/** A block to place; the stand-in block has no item of its own. */
	private static final BlockItem BRICKS = new BlockItem(Blocks.f_50225_, new Item.Properties());

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// Registered in the item registry under the test namespace before any test makes a stack
		// of it.
		Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation("akashic_test", "chiseled_stone_bricks"), BRICKS);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** The stack in the server player's hand (the host sends it to the client), then a click of the use key. */
	private static void use(ItemStack stack) {
		host.player().m_21008_(InteractionHand.MAIN_HAND, stack);
		// Clicks the use key once; the following tick lets the client act on the held stack and
		// the server see it.
		KeyMapping.m_90835_(host.client().f_91066_.f_92095_.getKey());
		host.tick(1);
	}

	@Test
	void itemUseIsDeniedWhileAstroCombatIsOn() {
		ServerPlayer player = host.player();
		// The player looks down at a block with no menu two blocks ahead (the host sends both to the client).
		BlockPos pos = new BlockPos(0, 63, 2);
		host.level().m_7731_(pos, Blocks.f_50225_.m_49966_(), 3);
		player.f_8906_.m_9774_(0.5, 64, 0.5, 0F, 45F);

		// Food: astro combat itself leaves it usable, the guard does not.
		use(new ItemStack(Items.f_42518_));
		// The food is in use, showing eating works before the mode is on.
		assertTrue(player.m_6117_());
		// The use key is up: the food is let go of.
		host.tick(1);
		assertFalse(player.m_6117_());
		use(new ItemStack(BRICKS));
		// Without the guard the held bricks are placed on the target's top face, one block above
		// it.
		assertFalse(host.level().m_8055_(pos.m_7494_()).m_60795_());
		// The placed block is cleared back to air so the guarded click can be checked against an
		// empty spot.
		host.level().m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 3);

		LibraryStatsHelper.setStatValue(player, "int", 50);
		LibraryStatsHelper.setStatValue(player, "luk", 50);
		MagicData magic = MagicData.getPlayerMagicData(player);
		magic.setMana(100);
		// Cast at level 1 from the spell-book source; it must succeed and turn astro combat on.
		assertTrue(new LibraryAstroModeSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		assertTrue(AstroRuntime.active(player));

		use(new ItemStack(Items.f_42518_));
		assertFalse(player.m_6117_());
		use(new ItemStack(BRICKS));
		// The spot above the target stays air, so neither the item nor the block was used.
		assertTrue(host.level().m_8055_(pos.m_7494_()).m_60795_());
	}
}
