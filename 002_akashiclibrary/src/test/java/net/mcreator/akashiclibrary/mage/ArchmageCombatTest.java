/*
 * A single test sets the intelligence stat to 100, fills mana to 100, puts a weapon in slot 0 of
 * MageEquipmentRuntime's equipment and sends MageEquipmentRequest packets to the server, ticking
 * the host after each. It checks that combat turns on and that a spell-power modifier, found by a
 * fixed UUID, carries 1% of weaponDamage for that weapon. It then sends held-left requests and
 * expects a mob 5 blocks ahead to lose health.
 */
package net.mcreator.akashiclibrary.mage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An archmage (intelligence build) with a reference weapon presses the combat key
 * (MageEquipmentRequest 1): combat turns on and spell power gains 1% of the weapon's damage;
 * holding left (request 0, mask 1) then fires the laser into the mob in front.
 */
class ArchmageCombatTest {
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
	void theCombatKeyTurnsOnAndTheLaserHitsTheMobInFront() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		LibraryStatsHelper.setStatValue(player, "int", 100);
		MagicData.getPlayerMagicData(player).setMana(100);
		ItemStack sword = new ItemStack(Items.f_42425_);
		MageEquipmentRuntime.state(player).equipment.m_6836_(0, sword);
		// The runtime must report the stored weapon as kind 4 before the combat key is tried.
		assertEquals(4, MageEquipmentRuntime.kind(player));

		PacketDistributor.sendToServer(new MageEquipmentRequest(1, 0));
		host.tick(1);
		assertTrue(MageEquipmentRuntime.active(player));
		// The modifier is looked up by its fixed UUID. A null result means no bonus was added.
		AttributeModifier power = player.m_21051_(AttributeRegistry.SPELL_POWER.get()).m_22111_(java.util.UUID.fromString("9dc17a1f-7f64-4bed-9cae-5aa224e04c9c"));
		assertNotNull(power);
		// For example, a weapon damage of 7 must give a modifier amount of 0.07, within 1e-9.
		assertEquals(MageEquipmentRuntime.weaponDamage(sword) * 0.01, power.m_22218_(), 1e-9);

		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, 5.5);
		host.level().m_7967_(mob);
		// Six requests two ticks apart keep the left button reported as held for 12 ticks, long
		// enough for the laser to reach the mob.
		for (int i = 0; i < 6; i++) {
			PacketDistributor.sendToServer(new MageEquipmentRequest(0, 1));
			host.tick(2);
		}
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}
}
