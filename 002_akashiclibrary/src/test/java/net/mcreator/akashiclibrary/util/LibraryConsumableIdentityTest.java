/*
 * Makes a collection key with LibraryCollectionVariants and reads it back with
 * LibraryItemIdentity, so the two classes must agree on the key format; each assertion shows the
 * key as its failure message.
 */
package net.mcreator.akashiclibrary.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The collection key of an untagged enchanted book turns back into that book. */
class LibraryConsumableIdentityTest {
	@Test
	void anUntaggedBookRoundTrips() {
		String key = LibraryCollectionVariants.identity(new ItemStack(Items.f_42690_));
		assertTrue(key.startsWith("enchanted_book|"), key);
		assertTrue(LibraryItemIdentity.stack(key).m_150930_(Items.f_42690_), key);
	}
}
