/*
 * A single test on a fresh host builds the juggernaut state by hand, sends request 1 to mount, and
 * then sends request 3 twice for the wave. A bone is placed in the hand before the mount, which
 * shows that the stored weapon from slot 0 takes the hand while the bone moves into stored slot 1.
 * Mana is set to 1000 so that a cost of any size shows up as a drop.
 */
package net.mcreator.akashiclibrary.juggernaut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.mcreator.akashiclibrary.client.juggernaut.JuggernautClient;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * F (JuggernautRequest 1) after the juggernaut spell swaps the stored weapon into the hand under
 * a fresh token; Shift+left (request 3) then spends mana on the sword wave and a second press in
 * the cooldown is refused; the wave then hits the mob in front.
 */
class JuggernautMountTest {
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
	void fMountsTheWeaponAndTheWaveKeepsItsCooldown() {
		ServerPlayer player = host.player();
		// Strength 100 of 100 is the juggernaut build.
		LibraryStatsHelper.setStatValue(player, "str", 100);
		MagicData magic = MagicData.getPlayerMagicData(player);
		new LibraryJuggernautSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic);
		ItemStack bone = new ItemStack(Items.f_42500_);
		// The bone is the held item before mounting. Afterwards stored slot 1 is expected to hold
		// that same stack.
		player.m_150109_().m_6836_(player.m_150109_().f_35977_, bone);
		JuggernautRuntime.state(player).slots.m_6836_(0, new ItemStack(Items.f_42425_));

		PacketDistributor.sendToServer(new JuggernautRequest(1));
		host.tick(1);
		assertTrue(JuggernautRuntime.active(player));
		assertTrue(JuggernautClient.active());
		assertEquals(Items.f_42425_, player.m_21205_().m_41720_());
		assertEquals(bone, JuggernautRuntime.state(player).slots.m_8020_(1));

		// Places the player at (0.5, 64, 0.5) and the mob 4 blocks ahead along z.
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, 4.5);
		host.level().m_7967_(mob);
		magic.setMana(1000F);
		PacketDistributor.sendToServer(new JuggernautRequest(3));
		host.tick(1);
		float after = magic.getMana();
		// Any drop at all proves the first wave was paid for. The exact cost is not checked.
		assertTrue(after < 1000F);
		// The second request, one tick later, falls inside the cooldown, so mana must stay exactly
		// at its value after the first.
		PacketDistributor.sendToServer(new JuggernautRequest(3));
		host.tick(1);
		assertEquals(after, magic.getMana());
		// The wave launches 10 ticks after the press and flies into the mob.
		host.tick(30);
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}
}
