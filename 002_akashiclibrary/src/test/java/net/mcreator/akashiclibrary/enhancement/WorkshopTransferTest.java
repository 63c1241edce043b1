/*
 * Uses the workshop's transfer mode, driven by `LibraryShopActionPayload` requests, to move a
 * sword's bought enhancement level. Moving it onto a registered gun is refused, and moving it onto
 * a plain sword works. The boss-reward level stays on the source item and is not carried over. A
 * `CommonGunIndex` is registered for the test id so that a gun stack can be built at all.
 */
package net.mcreator.akashiclibrary.enhancement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import net.mcreator.akashiclibrary.network.LibraryShopActionPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.shop.LibraryMerchantPost;
import net.mcreator.akashiclibrary.shop.LibraryMerchantRegistry;
import net.mcreator.akashiclibrary.shop.LibraryMerchantSystem;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The workshop moves a sword's bought enhancement to another sword; the boss-bound level stays
 * on its own item, and a weapon of another kind (a gun) is refused.
 */
class WorkshopTransferTest {
	private static final BlockPos POST = new BlockPos(2, 64, 0);
	private static final ResourceLocation GUN = new ResourceLocation("akashic_test", "rifle");
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// Empty `GunData` is enough for `GunItemBuilder` to build a stack with this id.
		TimelessAPI.registerCommonGunIndex(GUN, new CommonGunIndex("rifle", new Gson().fromJson("{}", GunData.class)));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static void send(String action, String json) {
		// Slot argument 0 with a JSON body, as the workshop actions take it; two ticks let the
		// server handle the request.
		PacketDistributor.sendToServer(new LibraryShopActionPayload(action, 0, json));
		host.tick(2);
	}

	@Test
	void theEnhancementMovesToASwordButNotToAGun() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		host.level().m_7731_(POST, LibraryMerchantRegistry.POST.get().m_49966_(), 3);
		((LibraryMerchantPost) host.level().m_7702_(POST)).unlock(EnhancementPreview.MERCHANT_TYPE);
		ItemStack enhanced = BossWeaponEnhancement.reward(new ItemStack(Items.f_42425_), 2);
		for (int i = 0; i < 3; i++)
			enhanced = EnhancementData.upgraded(enhanced, 0);
		var inventory = player.m_150109_().f_35974_;
		inventory.set(0, enhanced);
		inventory.set(1, GunItemBuilder.create().setId(GUN).forceBuild());
		// Slots hold the enhanced sword, then the gun, then a plain sword, matching the indices in
		// the JSON bodies below.
		inventory.set(2, new ItemStack(Items.f_42425_));
		LibraryMerchantSystem.show(player, POST, true, EnhancementPreview.MERCHANT_TYPE);
		host.tick(2);

		send("WORKSHOP_OPEN", "transfer");
		// Onto the gun: refused, and the source keeps its level 3.
		send("WORKSHOP_APPLY", "{\"source\": 0, \"target\": 1}");
		assertEquals(3, EnhancementData.level(inventory.get(0)));
		assertEquals(0, EnhancementData.level(inventory.get(1)));

		send("WORKSHOP_APPLY", "{\"source\": 0, \"target\": 2}");
		assertEquals(0, EnhancementData.level(inventory.get(0)));
		assertEquals(3, EnhancementData.level(inventory.get(2)));
		// The boss-reward level of 10 is bound to its own item and stays on the source after the
		// transfer.
		assertEquals(10, BossWeaponEnhancement.level(inventory.get(0)));
		assertEquals(0, BossWeaponEnhancement.level(inventory.get(2)));
	}
}
