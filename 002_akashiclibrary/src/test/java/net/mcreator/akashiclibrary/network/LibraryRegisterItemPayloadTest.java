/*
 * Checks the item registration request from client to server. A stack is placed in the player's
 * inventory, a LibraryRegisterItemPayload naming an item id is sent, and after two ticks three
 * things are read: the server-side collection, the stack count and the client's
 * LibraryClientCollection. Both tests share one host and one player, so they use different slots
 * (0 and 1) and different items to keep their inventory state apart.
 */
package net.mcreator.akashiclibrary.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.client.library.LibraryClientCollection;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryCollectionHelper;
import net.mcreator.akashiclibrary.util.LibraryCollectionLock;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The codex button sends library_register_item: the server takes one matching stack from the
 * inventory, records the item and tells the client; a locked stack is never taken.
 */
class LibraryRegisterItemPayloadTest {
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
	void registeringConsumesOneStackAndSyncsTheCodex() {
		// Slot 0 gets a stack of 3 of the item that the assertions below expect to be registered.
		host.player().m_150109_().m_6836_(0, new ItemStack(Items.f_42500_, 3));

		PacketDistributor.sendToServer(new LibraryRegisterItemPayload("minecraft:bone"));
		host.tick(2);

		assertTrue(LibraryCollectionHelper.isRegistered(host.player(), Items.f_42500_));
		// The count drops from 3 to 2, so registering removes a single item and the rest of the
		// stack stays in slot 0.
		assertEquals(2, host.player().m_150109_().m_8020_(0).m_41613_());
		// This client-side check passes only if the server's sync also reached the client within
		// the same two ticks.
		assertTrue(LibraryClientCollection.isRegistered("minecraft:bone"));
	}

	@Test
	void aLockedStackIsRefused() {
		ItemStack locked = new ItemStack(Items.f_42412_, 4);
		// Setting LibraryCollectionLock.TAG to true marks the stack. It still sits in the
		// inventory, so only the tag keeps it from being taken.
		locked.m_41784_().m_128379_(LibraryCollectionLock.TAG, true);
		host.player().m_150109_().m_6836_(1, locked);

		PacketDistributor.sendToServer(new LibraryRegisterItemPayload("minecraft:arrow"));
		host.tick(2);

		assertFalse(LibraryCollectionHelper.isRegistered(host.player(), Items.f_42412_));
		// The count is still 4, so nothing was removed from the locked stack, and the item was not
		// recorded either.
		assertEquals(4, host.player().m_150109_().m_8020_(1).m_41613_());
	}
}
