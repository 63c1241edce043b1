/*
 * Reports Better Combat as loaded, mounts the juggernaut over a floor with a mob 2 blocks ahead,
 * and then calls the mixin's private static wrapper akashic$scope by reflection. A recording
 * Operation is passed where Better Combat's handler would be. Every call the wrapper makes to that
 * Operation is logged with its target ids, and each target is struck. The test then checks that
 * the first call came with no targets and that a later call, made during the following ticks,
 * named exactly the mob.
 */
package net.mcreator.akashiclibrary.juggernaut;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.network.Packets;
import net.mcreator.akashiclibrary.mixin.LibraryJuggernautCombatMixin;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With Better Combat present, the mounted juggernaut's first combo swing (Better Combat's attack
 * handler, as LibraryJuggernautCombatMixin wraps it; its static wrapper called here) runs the
 * native swing at once with no targets, then replays it against the mob ahead once the blade and
 * the ground wave reach it.
 */
class JuggernautComboTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		// Set before the host starts, so Better Combat counts as present from the start.
		System.setProperty(ModList.PROPERTY, "bettercombat");
		host = StandInHost.start();
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "str", 100);
		new LibraryJuggernautSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, MagicData.getPlayerMagicData(player));
		JuggernautRuntime.state(player).slots.m_6836_(0, new ItemStack(Items.f_42425_));
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theFirstSwingStrikesTheMobAheadThroughTheGround() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		// The floor that the ground wave runs along, at y 63 under the player's feet. It spans x
		// -6 to 6 and z -4 to 8, which covers the mob at z 2.5.
		for (int x = -6; x <= 6; x++)
			for (int z = -4; z <= 8; z++)
				host.level().m_7731_(new BlockPos(x, 63, z), Blocks.f_50080_.m_49966_(), 3);
		PacketDistributor.sendToServer(new JuggernautRequest(1));
		host.tick(1);
		assertTrue(JuggernautRuntime.active(player));
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, 2.5);
		host.level().m_7967_(mob);
		host.tick(30);

		List<int[]> swings = new ArrayList<>();
		// Logs the target id array of every call, both the immediate one and any later replay. It
		// also attacks each target with the player, so a replay shows up in the mob's health.
		Operation<Void> betterCombat = args -> {
			int[] targets = ((Packets.C2S_AttackRequest) args[1]).entityIds();
			swings.add(targets);
			for (int id : targets)
				player.m_5706_(host.level().m_6815_(id));
			return null;
		};
		// Looked up by its full parameter list because the method is private and static.
		// setAccessible allows the call from the test.
		Method scope = LibraryJuggernautCombatMixin.class.getDeclaredMethod("akashic$scope", ServerPlayer.class, Packets.C2S_AttackRequest.class, WeaponAttributes.class,
				WeaponAttributes.Attack.class, AttackHand.class, ServerLevel.class, boolean.class, ServerGamePacketListenerImpl.class, Operation.class);
		scope.setAccessible(true);
		// The animation name "akashic_library:juggernaut_" plus COMBO[0] is what marks this attack
		// as the first combo swing.
		WeaponAttributes.Attack attack = new WeaponAttributes.Attack(null, null, 1.0, 150, 0.5, "akashic_library:juggernaut_" + JuggernautCombat.COMBO[0], null, null);
		// The attack request carries an empty target array, so any target seen later must have
		// been added by the replay.
		scope.invoke(null, player, new Packets.C2S_AttackRequest(0, false, player.m_150109_().f_35977_, new int[0]), null, attack,
				new AttackHand(attack, 0, false, null, player.m_21205_()), host.level(), false, player.f_8906_, betterCombat);
		// Exactly one call has happened so far: the native swing, run at once with no targets.
		assertEquals(1, swings.size());
		assertArrayEquals(new int[0], swings.get(0));

		// Forty ticks give the blade and the ground wave time to reach the mob and trigger the
		// replay.
		host.tick(40);
		// Any recorded call whose only target is the mob's id passes, wherever it falls in the
		// list.
		assertTrue(swings.stream().anyMatch(targets -> targets.length == 1 && targets[0] == mob.m_19879_()));
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}
}
