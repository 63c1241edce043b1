/*
 * Shows that the fixer's mode spell starts combat only once the loadout holds a weapon. After
 * that, a `FixerRequest` 1 runs a melee form on the mob in front of the player. A
 * `LivingAttackEvent` listener records, for this player's hits, the damage that
 * `GamblerScopeHooks` reads and settles. Client sync is checked through `FixerClient` one tick
 * after the mode turns on.
 */
package net.mcreator.akashiclibrary.fixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.mixin.GamblerScopeHooks;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.spell.LibraryFixerModeSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The fixer's mode spell turns combat on only with a loadout weapon; once on, a left click
 * (FixerRequest 1) runs a melee form that hits the mob in front with the damage the form computed
 * (what the woven attack reads and settles on, LibraryGamblerWeaponMixin). The client's snapshot
 * shows the mode on.
 */
class FixerComboTest {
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
	void theSpellArmsTheLoadoutAndALeftClickStrikes() {
		ServerPlayer player = host.player();
		// Dexterity 50 and tech 50 of 100 is the fixer build.
		LibraryStatsHelper.setStatValue(player, "dex", 50);
		LibraryStatsHelper.setStatValue(player, "tech", 50);
		MagicData magic = MagicData.getPlayerMagicData(player);
		LibraryFixerModeSpell spell = new LibraryFixerModeSpell();

		// With an empty loadout the cast is refused by the runtime.
		spell.attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic);
		// With no weapon in the loadout the runtime never turns the mode on, whatever the cast
		// returns.
		assertFalse(FixerRuntime.active(player));

		// The stone sword goes into melee slot 0, the one the spell looks for.
		FixerRuntime.state(player).loadout.slots[0].m_6836_(0, new ItemStack(Items.f_42425_));
		// Twenty ticks pass before the second cast is tried.
		host.tick(20);
		assertTrue(spell.attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		assertTrue(FixerRuntime.active(player));
		// One tick lets the server's snapshot reach the client.
		host.tick(1);
		assertTrue(FixerClient.active(host.localPlayer()));

		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		// The mob stands 2 blocks straight ahead of the player, at yaw 0.
		mob.m_6034_(0.5, 64, 2.5);
		host.level().m_7967_(mob);
		List<Float> dealt = new ArrayList<>();
		// The listener is registered after setup, so only the strike's own hits are counted.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingAttackEvent.class, e -> {
			if (e.getSource().m_7639_() == player)
				dealt.add(GamblerScopeHooks.settled(e.getEntity(), e.getSource(), (float) GamblerScopeHooks.read(player, Attributes.f_22281_)));
		});
		PacketDistributor.sendToServer(new FixerRequest(1, 0, 0));
		// Thirty ticks let the form reach its hit.
		host.tick(30);
		assertTrue(mob.m_21223_() < mob.m_21233_());
		// The sword form: (stone sword 5 + dex 50 x 0.14 + tech 50 x 0.10) x 1.5.
		assertEquals(List.of(25.5F), dealt);
	}
}
