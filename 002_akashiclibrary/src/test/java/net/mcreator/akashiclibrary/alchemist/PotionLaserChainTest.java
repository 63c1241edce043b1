/*
 * Checks the alchemist's two held-key skills against one wither skeleton six blocks ahead. Setup
 * fills the weapon slot and equips the seared potion built by AlchemistMenusTest.potion. The first
 * phase holds the use mapping alone to channel the laser, then releases it and checks the
 * cooldown. The second phase holds both mappings for two ticks to start the chain ritual, checks
 * its 30 mana cost, and records the attack speed seen during each attack event. The phases share
 * the live keys and the target's health, so they run in order.
 */
package net.mcreator.akashiclibrary.alchemist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.chef.ChefBuffs;
import net.mcreator.akashiclibrary.client.alchemist.AlchemistClient;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.mixin.GamblerScopeHooks;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.Options;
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
 * An active alchemist holds the use key: the potion laser burns the enemy ahead and puts the
 * selected potion's harmful effect on it, and letting go ends the beam into its 100-tick cooldown.
 * Pressing both keys together starts the chain reaction ritual for 30 mana, whose first pulse hits
 * the enemy after the 30-tick cast, its weapon's attack speed read as the player's
 * (LibraryGamblerAttributeMixin).
 */
class PotionLaserChainTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
		LibraryStatsHelper.setStatValue(host.player(), "int", 50);
		AlchemistRuntime.State state = AlchemistRuntime.state(host.player());
		state.equipment.m_6836_(0, new ItemStack(Items.f_42425_));
		// The effect on this potion is the one the laser must apply, checked below with
		// ChefBuffs.SEARED.
		state.potions.equipped.m_6836_(0, AlchemistMenusTest.potion("akashic_library:chef_seared"));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void holdingUseBurnsWithTheLaserAndTheChordStartsTheRitual() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		// A z of 6.5 puts the target six blocks along the player's line of sight at yaw 0.
		target.m_6034_(0.5, 64, 6.5);
		host.level().m_7967_(target);
		PacketDistributor.sendToServer(new AlchemistRequest(2));
		// Two ticks let the mode reach the client, which sends laser requests only while it sees
		// itself as active.
		host.tick(2);
		assertTrue(AlchemistClient.active());
		Options keys = host.client().f_91066_;

		keys.f_92095_.m_7249_(true);
		// The first pulse lands on the tick the request arrives; the next would come 5 ticks later.
		host.tick(5);
		// After five ticks of holding, the server must report the channel as held, the target must
		// be hurt, and the seared effect must be on it.
		assertTrue(AlchemistRuntime.state(player).laserChannel.holding);
		assertTrue(target.m_21223_() < target.m_21233_());
		assertNotNull(target.m_21124_(ChefBuffs.SEARED.get()));
		keys.f_92095_.m_7249_(false);
		host.tick(2);
		assertFalse(AlchemistRuntime.state(player).laserChannel.holding);
		// After the release, nextUse must lie past the current game time, which shows that the
		// cooldown has started.
		assertTrue(AlchemistRuntime.state(player).potions.nextUse > host.level().m_46467_());

		MagicData magic = MagicData.getPlayerMagicData(player);
		// Mana and the target's health are both read before the chord, so the ritual's cost and
		// its first pulse are measured from here.
		float mana = magic.getMana();
		float health = target.m_21223_();
		keys.f_92096_.m_7249_(true);
		keys.f_92095_.m_7249_(true);
		host.tick(2);
		keys.f_92096_.m_7249_(false);
		keys.f_92095_.m_7249_(false);
		// The ritual object must exist right after the two-tick chord.
		assertNotNull(AlchemistRuntime.state(player).chain);
		// Two ticks of mana regeneration are allowed for.
		assertEquals(mana - 30, magic.getMana(), 0.5);
		List<Double> speeds = new ArrayList<>();
		// Each LivingAttackEvent records the player's attack speed as GamblerScopeHooks reads it
		// at that moment. This shows what the pulse's attack sees, not what it is between attacks.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingAttackEvent.class,
				e -> speeds.add(GamblerScopeHooks.value(player.m_21051_(Attributes.f_22283_))));
		host.tick(20);
		// The chord began about two ticks earlier, so after 20 more ticks only about 22 of the 30
		// cast ticks have passed and no pulse has landed. The next 12 ticks bring the total to
		// about 34, past the cast.
		assertEquals(health, target.m_21223_());
		host.tick(12);
		assertTrue(target.m_21223_() < health);
		// Exactly one attack event must fire, and its speed must equal GamblerWeapons.attribute
		// for the sword in equipment slot 0.
		assertEquals(List.of(GamblerWeapons.attribute(player, AlchemistRuntime.state(player).equipment.m_8020_(0), Attributes.f_22283_)), speeds);
	}
}
