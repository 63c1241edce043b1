/*
 * Checks the armour cap. A chestplate item whose chest modifier adds 10 armour is registered under
 * a test id and equipped on the player. After one tick the player's armour must read 8, not 10.
 */
package net.mcreator.akashiclibrary.balance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A chestplate of no progression stage giving 10 armour, worn by the player, gives them the capped 8
 * (ArmorProgressionEffects through Forge's attribute modifier event).
 */
class ArmorProgressionEffectsTest {
	private static StandInHost host;

	/** A heavy chestplate; the stand-in has no vanilla armour. */
	private static final ArmorItem PLATE = new ArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties()) {
		@Override
		public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
			// Only the chest slot gets the modifier and other slots get an empty map; the UUID
			// comes from the bytes of "heavy", so it is the same on every run.
			return slot == EquipmentSlot.CHEST ? ImmutableMultimap.of(Attributes.f_22284_,
					new AttributeModifier(UUID.nameUUIDFromBytes("heavy".getBytes()), "Armor modifier", 10, AttributeModifier.Operation.ADDITION)) : ImmutableMultimap.of();
		}
	};

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// Registration gives the item an id in the item registry before any stack of it is made.
		Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation("akashic_test", "heavy_chestplate"), PLATE);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void aStagelessChestplateIsCappedToEightArmour() {
		ServerPlayer player = host.player();
		// Zero before equipping shows that the 8 below comes only from the plate.
		assertEquals(0, player.m_21230_());
		player.m_8061_(EquipmentSlot.CHEST, new ItemStack(PLATE));
		// One tick lets the equipment change reach the attributes before they are read.
		host.tick(1);
		assertEquals(8, player.m_21230_());
	}
}
