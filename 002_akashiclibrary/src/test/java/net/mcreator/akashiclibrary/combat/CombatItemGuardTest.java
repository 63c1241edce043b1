package net.mcreator.akashiclibrary.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.mcreator.akashiclibrary.astro.AstroRuntime;
import net.mcreator.akashiclibrary.spell.LibraryAstroModeSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * While astro combat is on, eating (an item astro combat itself leaves usable) is cancelled and a
 * right-click on a block with no menu uses neither item nor block; before the mode is on the same
 * click goes through.
 */
class CombatItemGuardTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void itemUseIsDeniedWhileAstroCombatIsOn() {
		ServerPlayer player = host.player();
		// Food: astro combat itself leaves it usable, the guard does not.
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42518_));
		assertFalse(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)));

		LibraryStatsHelper.setStatValue(player, "int", 50);
		LibraryStatsHelper.setStatValue(player, "luk", 50);
		MagicData magic = MagicData.getPlayerMagicData(player);
		magic.setMana(100);
		assertTrue(new LibraryAstroModeSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		assertTrue(AstroRuntime.active(player));

		assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)));
		BlockPos pos = new BlockPos(0, 63, 2);
		PlayerInteractEvent.RightClickBlock click = ForgeHooks.onRightClickBlock(player, InteractionHand.MAIN_HAND, pos,
				new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
		assertEquals(Event.Result.DENY, click.getUseItem());
		assertEquals(Event.Result.DENY, click.getUseBlock());
	}
}
