/*
 * Round-trips keys through LibraryItemIdentity.stack and key with no host running. It registers
 * one gun index with TimelessAPI first so that the tacz:ak47 key can resolve.
 */
package net.mcreator.akashiclibrary.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/**
 * Typed keys name what lives in a stack's NBT and rebuild the same stack; plain items use their
 * id; unknown or unloaded keys give the empty stack, and the empty stack gives "".
 */
class LibraryItemIdentityTest {
	@Test
	void keysAndStacksRoundTrip() {
		// Only ak47 is registered, so the not_loaded key in the next test has no index to find.
		TimelessAPI.registerCommonGunIndex(new ResourceLocation("tacz", "ak47"), new CommonGunIndex("rifle", new GunData()));

		// A key turned into a stack and back must give the identical string.
		assertEquals("tacz_gun|tacz:ak47", LibraryItemIdentity.key(LibraryItemIdentity.stack("tacz_gun|tacz:ak47")));
		// The attachment key round-trips without any registration in this test.
		assertEquals("tacz_attachment|tacz:scope_8x", LibraryItemIdentity.key(LibraryItemIdentity.stack("tacz_attachment|tacz:scope_8x")));
		ItemStack bone = new ItemStack(Items.f_42500_);
		assertEquals("minecraft:bone", LibraryItemIdentity.key(bone));
		assertTrue(LibraryItemIdentity.stack("minecraft:bone").m_150930_(Items.f_42500_));
	}

	@Test
	void unknownKeysGiveTheEmptyStack() {
		assertTrue(LibraryItemIdentity.stack("tacz_gun|tacz:not_loaded").m_41619_());
		assertTrue(LibraryItemIdentity.stack("nope:missing").m_41619_());
		// A scroll key with an extra trailing segment must also give the empty stack.
		assertTrue(LibraryItemIdentity.stack("irons_scroll|irons_spellbooks:fireball|x").m_41619_());
		assertEquals("", LibraryItemIdentity.key(ItemStack.f_41583_));
	}
}
