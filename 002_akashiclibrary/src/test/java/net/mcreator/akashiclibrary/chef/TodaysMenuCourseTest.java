/*
 * Writes a battle_chef.json that marks carrots as spicy, sets tech and str to 50 and puts three
 * foods in the first three inventory slots, all before the test runs. The test drives ChefScreen
 * with clicks at points measured from the panel; each click is followed by two ticks. Once the
 * menu is set and combat is on, holding the use key for three ticks cooks one dish, and the test
 * checks mana, the dish, the energized buff and attack speed. Pressing both keys then makes the
 * full course, whose seared effect and damage are checked on a wither skeleton four blocks ahead.
 */
package net.mcreator.akashiclibrary.chef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.akashiclibrary.client.chef.ChefClient;
import net.mcreator.akashiclibrary.client.chef.ChefScreen;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Gui;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A battle chef (tech 50, str 50) whose battle_chef.json files carrots as spicy opens today's menu
 * (ChefRequest 0) and clicks beef, carrot and cookie into its three slots (a second beef is
 * refused), switches combat on with the screen's button, taps right for a single cookie dish that
 * flies back to the chef as chef_energized (attack speed x1.1), then presses both keys for the
 * full course: its spicy part sears and burns the enemy ahead.
 */
class TodaysMenuCourseTest {
	private static StandInHost host;

	@BeforeAll
	static void start() throws IOException {
		host = StandInHost.start();
		Path config = FMLPaths.CONFIGDIR.get().resolve("akashic_library/battle_chef.json");
		Files.createDirectories(config.getParent());
		// The file is written before any chef request, so the spicy carrot rule is on disk by the
		// time the menu is cooked.
		Files.writeString(config, "{\"foods\": {\"minecraft:carrot\": {\"category\": \"spicy\"}}}");
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "tech", 50);
		LibraryStatsHelper.setStatValue(player, "str", 50);
		player.m_150109_().m_6836_(0, new ItemStack(Items.f_42579_));
		player.m_150109_().m_6836_(1, new ItemStack(Items.f_42619_));
		player.m_150109_().m_6836_(2, new ItemStack(Items.f_42518_));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static Component overlay() throws ReflectiveOperationException {
		Field field = Gui.class.getDeclaredField("overlayMessage");
		field.setAccessible(true);
		return (Component) field.get(host.client().f_91065_);
	}

	private static void click(ChefScreen screen, double x, double y) {
		screen.m_6375_(x, y, 0);
		host.tick(2);
	}

	/** Today's menu slot n, then food n of the inventory grid. */
	private static void register(ChefScreen screen, int slot, int food) {
		// The three menu slots share the panel width minus 12 pixels of margin on each side. For
		// example, a 204-wide panel gives slots 60 wide, so slot 1 is clicked at x + 73. Food
		// cells in the grid row at y + 153 are 24 pixels apart, and the +1 keeps each click inside
		// the left edge of its cell.
		int x = screen.panelX(), y = screen.panelY(), width = (screen.panelWidth() - 24) / 3;
		click(screen, x + 12 + slot * width + 1, y + 35);
		click(screen, x + 12 + food * 24 + 1, y + 153);
	}

	private static Item menu(ServerPlayer player, int slot) {
		return ChefRuntime.state(player).menu[slot].m_41720_();
	}

	@Test
	void theMenuIsFilledAndCookedAsADishAndAFullCourse() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		PacketDistributor.sendToServer(new ChefRequest(ChefRequest.OPEN, 0, 0));
		host.tick(2);
		ChefScreen screen = assertInstanceOf(ChefScreen.class, host.client().f_91080_);

		register(screen, 0, 0);
		register(screen, 1, 1);
		// Slot 2 is given food 0, the same item already in slot 0, which the screen refuses with
		// the overlay message checked next.
		register(screen, 2, 0);
		assertEquals("풀코스 메뉴에는 서로 다른 음식 3종을 골라 주세요.", overlay().getString());
		// The refused slot 2 is then given food 2, so the three slots end up holding three
		// different items.
		click(screen, screen.panelX() + 12 + 2 * 24 + 1, screen.panelY() + 153);
		assertEquals(Items.f_42579_, menu(player, 0));
		assertEquals(Items.f_42619_, menu(player, 1));
		assertEquals(Items.f_42518_, menu(player, 2));

		// The combat switch sits 89 pixels in from the panel's right edge and 8 pixels below its
		// top.
		click(screen, screen.panelX() + screen.panelWidth() - 89, screen.panelY() + 8);
		assertTrue(ChefRuntime.active(player));
		// The client's copy of the chef state also has to show Enabled, not only the server's
		// runtime.
		assertTrue(ChefClient.state().m_128471_("Enabled"));
		screen.m_7379_();
		host.tick(2);
		assertNull(host.client().f_91080_);

		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		target.m_6034_(0.5, 64, 4.5);
		host.level().m_7967_(target);
		MagicData magic = MagicData.getPlayerMagicData(player);
		// Attack speed is read before the dish so that the buff's factor of 1.1 can be checked
		// against it.
		double speed = player.m_21133_(Attributes.f_22283_);
		Options keys = host.client().f_91066_;
		float mana = magic.getMana();
		keys.f_92095_.m_7249_(true);
		host.tick(3);
		keys.f_92095_.m_7249_(false);
		// A dish costs 12 mana; three ticks of regeneration are allowed for.
		assertEquals(mana - 12, magic.getMana(), 1.0);
		// Fourteen ticks give the dish time to fly back to the chef; after that the state's dish
		// field still ends after the current game time.
		host.tick(14);
		assertTrue(ChefRuntime.state(player).dish > host.level().m_46467_());
		assertNotNull(player.m_21124_(ChefBuffs.ENERGIZED.get()));
		assertEquals(speed * 1.1, player.m_21133_(Attributes.f_22283_), 1.0E-6);
		// The cookie in the inventory was used up to fill the slot's portions.
		assertTrue(player.m_150109_().m_8020_(2).m_41619_());

		// Both keys are held together for two ticks to ask for the full course, and then both are
		// released.
		keys.f_92096_.m_7249_(true);
		keys.f_92095_.m_7249_(true);
		host.tick(2);
		keys.f_92096_.m_7249_(false);
		keys.f_92095_.m_7249_(false);
		assertEquals("풀코스 완성 · 화끈한 만찬", overlay().getString());
		assertTrue(ChefRuntime.hasPan(player));
		// Fourteen more ticks let the full course reach the target before its effect and health
		// are checked.
		host.tick(14);
		assertNotNull(target.m_21124_(ChefBuffs.SEARED.get()));
		assertTrue(target.m_21223_() < target.m_21233_());
	}
}
