/*
 * Tests weapon enhancement at the smith post. The first test opens the enhancement screen, clicks
 * the sword cell and the apply button, and checks the level, the gold and shard cost, and the
 * ×1.04 damage. The second builds an upgraded sword with two materials worked in and checks that
 * the credit, the lifesteal value and the damage all survive. Damage is read by `hit`, which
 * stores the amount from a lowest-priority `LivingHurtEvent` listener in `hurt`.
 */
package net.mcreator.akashiclibrary.enhancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import net.mcreator.akashiclibrary.client.shop.LibraryEnhancementScreen;
import net.mcreator.akashiclibrary.shop.LibraryMerchantPost;
import net.mcreator.akashiclibrary.shop.LibraryMerchantRegistry;
import net.mcreator.akashiclibrary.shop.LibraryMerchantSystem;
import net.mcreator.akashiclibrary.shop.LibraryShopEconomy;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * At the smith (merchant type 6), choosing a sword on the enhancement screen and pressing the
 * button buys +1 for 2000 + 100 × 1² gold and one shard; the sword's hits then deal ×1.04, and
 * still do once materials are worked in, each keeping what the one before it gave.
 */
class WeaponSmithingTest {
	private static final BlockPos POST = new BlockPos(2, 64, 0);
	private static StandInHost host;
	/**
	 * Written by the listener registered in `start`; `hit` returns whatever it last held.
	 */
	private static float hurt;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// Lowest priority, so the recorded amount includes every change other listeners made,
		// including the enhancement bonus.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, (LivingHurtEvent event) -> hurt = event.getAmount());
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** Clicks at panel coordinates of the 640×320 panel the screen scales into its window. */
	private static void click(Screen screen, double x, double y) {
		// Fits the 640×320 panel within the window minus an 8-pixel margin and never scales above
		// 1. For a 480×272 window, min(472/640, 264/320) = 0.7375 gives a 472×236 panel at offset
		// (4, 18).
		float scale = Math.min(1.0f, Math.min((screen.f_96543_ - 8.0f) / 640, (screen.f_96544_ - 8.0f) / 320));
		screen.m_6375_((screen.f_96543_ - 640 * scale) / 2.0f + x * scale, (screen.f_96544_ - 320 * scale) / 2.0f + y * scale, 0);
		// Two ticks let the click's request reach the server and its reply come back.
		host.tick(2);
	}

	@Test
	void smithingALevelRaisesTheSwordsDamage() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		host.level().m_7731_(POST, LibraryMerchantRegistry.POST.get().m_49966_(), 3);
		((LibraryMerchantPost) host.level().m_7702_(POST)).unlock(EnhancementPreview.MERCHANT_TYPE);
		var inventory = player.m_150109_().f_35974_;
		inventory.set(0, new ItemStack(Items.f_42425_));
		inventory.set(1, new ItemStack(LibraryMerchantRegistry.ENHANCEMENT_SHARD.get(), 2));
		// 5000 gold covers the 2100 cost with some left over, so the balance check can see exactly
		// what was charged.
		LibraryShopEconomy.add(player, "gold", 5000);

		LibraryMerchantSystem.show(player, POST, true, EnhancementPreview.MERCHANT_TYPE);
		host.tick(2);
		Screen screen = Minecraft.m_91087_().f_91080_;
		assertInstanceOf(LibraryEnhancementScreen.class, screen);
		// The first equipment cell (the sword), then the apply button.
		click(screen, 31, 87);
		click(screen, 380, 300);

		ItemStack sword = inventory.get(0);
		assertEquals(1, EnhancementData.level(sword));
		// 2000 + 100 × 1² = 2100 for level 1, leaving 2900.
		assertEquals(5000 - 2100, LibraryShopEconomy.balance(player, "gold"));
		// The two shards drop to one.
		assertEquals(1, inventory.get(1).m_41613_());
		// A 10-point hit × 1.04 = 10.4.
		assertEquals(10.4F, hit(sword), 1e-4);
	}

	@Test
	void materialsWorkedIntoASmithedSwordKeepItsLevelAndEachOther() {
		// Starts from an upgraded sword with a credit of 500, which both materials must leave in
		// place.
		ItemStack sword = EnhancementData.upgraded(new ItemStack(Items.f_42425_), 500);
		// A ghast tear (lifesteal), then sugar (attack speed).
		sword = EnhancementData.preview(EnhancementData.preview(sword, "minecraft:ghast_tear"), "minecraft:sugar");
		assertEquals(500, EnhancementData.credit(sword));
		assertEquals(0.01, EnhancementData.snapshot(sword).m_128469_("values").m_128459_("LIFESTEAL"), 1e-9);
		// Still 10.4 after two materials, so neither one drops the damage bonus already on the
		// sword.
		assertEquals(10.4F, hit(sword), 1e-4);
	}

	/** The player hits a wither skeleton for 10 with the weapon in hand; gives the damage dealt. */
	private static float hit(ItemStack weapon) {
		ServerPlayer player = host.player();
		player.m_21008_(InteractionHand.MAIN_HAND, weapon);
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		target.m_6034_(0.5, 64, 2.5);
		host.level().m_7967_(target);
		target.m_6469_(player.m_269291_().m_269075_(player), 10F);
		return hurt;
	}
}
