/*
 * Walks an angler through gear setup, the fish book, the harpoon and the school in one ordered
 * test. The inventory is filled first, and the G payload opens AnglerMenu. Two items are moved
 * into the gear menu, and the fish book registers one fish from its input slot and one from the
 * inventory. Back in the gear menu, button 0 turns the mode on. Live key mappings then throw the
 * harpoon and start the school at a sturdy target. Each phase relies on the last: the registered
 * fish, the active mode and the mark the harpoon leaves.
 */
package net.mcreator.akashiclibrary.angler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.client.angler.AnglerClient;
import net.mcreator.akashiclibrary.gambler.GamblerInputPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.Options;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An angler (tech 50, luk 50) presses G (GamblerInputPayload 0), shift-clicks a rod and a sword in
 * and opens the fish book (button 1): a raw cod goes in through the input slot (button 1), a
 * salmon from the inventory (button 2), while cooked cod is refused. Back in the gear menu button
 * 0 turns the mode on. A tap of the use key throws the harpoon into the enemy ahead, and pressing
 * both keys sends the school of registered fish at it for 30 mana.
 */
class FishBookHarpoonTest {
	/**
	 * One host per class, so everything the test adds stays on the same player.
	 */
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
		LibraryStatsHelper.setStatValue(host.player(), "luk", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Sends a menu button click from the client, then gives the server two ticks before the caller
	 * looks at the result.
	 */
	private static void button(int containerId, int id) {
		host.client().f_91072_.m_105208_(containerId, id);
		host.tick(2);
	}

	@Test
	void theFishBookFillsAndTheHarpoonLeadsTheSchool() {
		ServerPlayer player = host.player();
		// Inventory slots 0 to 3 are filled: the rod and sword for the gear menu, the fish from
		// the inventory in slot 2, and the refused stack in slot 3.
		player.m_150109_().m_6836_(0, new ItemStack(Items.f_42523_));
		player.m_150109_().m_6836_(1, new ItemStack(Items.f_42425_));
		player.m_150109_().m_6836_(2, new ItemStack(Items.f_42527_));
		player.m_150109_().m_6836_(3, new ItemStack(Items.f_42530_));
		PacketDistributor.sendToServer(new GamblerInputPayload(0));
		host.tick(1);
		AnglerMenu gear = assertInstanceOf(AnglerMenu.class, player.f_36096_);
		// Hotbar slots 0 and 1 are menu slots 29 and 30.
		gear.m_7648_(player, 29);
		gear.m_7648_(player, 30);

		button(gear.f_38840_, 1);
		AnglerFishMenu book = assertInstanceOf(AnglerFishMenu.class, player.f_36096_);
		// The book's input slot refuses the stack that is also placed in inventory slot 3.
		assertFalse(book.f_38839_.get(0).m_5857_(new ItemStack(Items.f_42530_)));
		// The fish set straight into the input slot is what button 1 registers, and button 2 then
		// takes a fish from the inventory.
		book.f_38839_.get(0).m_5852_(new ItemStack(Items.f_42526_));
		button(book.f_38840_, 1);
		button(book.f_38840_, 2);
		// Two registered fish show that both paths worked. Slot 2 is emptied because its fish was
		// used, while slot 3 keeps its refused stack.
		assertEquals(2, AnglerRuntime.state(player).collection.fish().size());
		assertTrue(player.m_150109_().m_8020_(2).m_41619_());
		assertFalse(player.m_150109_().m_8020_(3).m_41619_());
		// The client snapshot must report the same count of two.
		assertEquals(2, AnglerClient.state(host.localPlayer()).m_128451_("FishCount"));

		button(book.f_38840_, 0);
		gear = assertInstanceOf(AnglerMenu.class, player.f_36096_);
		// Back in the gear menu, button 0 turns the mode on now that both gear slots are filled.
		button(gear.f_38840_, 0);
		assertTrue(AnglerRuntime.active(player));
		host.client().f_91080_.m_7379_();
		host.tick(1);

		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		// Raising the maximum and current health to 400 keeps the target alive through both the
		// harpoon and the school, so the later drop can still be seen.
		target.m_21051_(Attributes.f_22276_).m_22100_(400);
		target.m_21153_(400);
		target.m_6034_(0.5, 64, 8.5);
		host.level().m_7967_(target);
		MagicData magic = MagicData.getPlayerMagicData(player);
		Options keys = host.client().f_91066_;
		// Holding use for only three ticks counts as a tap and starts the throw windup.
		keys.f_92095_.m_7249_(true);
		host.tick(3);
		keys.f_92095_.m_7249_(false);
		assertNotNull(AnglerRuntime.state(player).throwWindup);
		// Thirty ticks cover the windup and the flight. The hook must then hold the target, and
		// the mark must store its UUID.
		host.tick(30);
		assertEquals(target, AnglerRuntime.state(player).hook.target());
		assertEquals(target.m_20148_(), AnglerRuntime.state(player).mark);
		assertTrue(target.m_21223_() < 400);

		// Mana is read just before the chord, so only the school's cost of 30 is measured.
		float mana = magic.getMana();
		keys.f_92096_.m_7249_(true);
		keys.f_92095_.m_7249_(true);
		host.tick(2);
		keys.f_92096_.m_7249_(false);
		keys.f_92095_.m_7249_(false);
		assertNotNull(AnglerRuntime.state(player).school);
		// Two ticks of mana regeneration are allowed for.
		assertEquals(mana - 30, magic.getMana(), 0.5);
		float health = target.m_21223_();
		// Fourteen ticks let the school reach the target and lower its health below the value read
		// at the chord.
		host.tick(14);
		assertTrue(target.m_21223_() < health);
	}
}
