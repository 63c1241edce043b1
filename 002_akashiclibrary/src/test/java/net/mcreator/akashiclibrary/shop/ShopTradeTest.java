/*
 * Buys and sells one bone bundle by clicks on the market screen and compares the gold balance and
 * bone count with the prices the screen quoted, then checks that an unaffordable purchase changes
 * nothing and shows the failure message. Both tests share one host and one player.
 */
package net.mcreator.akashiclibrary.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;

import net.mcreator.akashiclibrary.client.shop.LibraryShopScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * In the market, "구매" buys one bundle at the buy price the screen was quoted and "판매" sells one
 * back at the quoted sell price; a purchase the balance cannot pay is refused and costs nothing.
 */
class ShopTradeTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = ShopFixture.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Sums the sizes of every bone stack in the player's inventory list, so a bundle split over
	 * several slots still counts in full.
	 */
	private static int bones(ServerPlayer player) {
		int n = 0;
		for (ItemStack s : player.m_150109_().f_35974_)
			if (s.m_150930_(Items.f_42500_))
				n += s.m_41613_();
		return n;
	}

	@Test
	void buyingAndSellingPayTheQuotedPrices() throws Exception {
		ServerPlayer player = host.player();
		LibraryShopEconomy.add(player, "gold", 1000);
		LibraryShopScreen screen = ShopFixture.openMarket(host);
		JsonObject bone = ShopFixture.quotedBone(screen);
		ShopFixture.click(screen, 480, 300, 100, 60);
		ShopFixture.click(screen, 480, 300, 320, 180);
		host.tick(1);
		assertEquals(1000 - bone.get("buy").getAsLong(), LibraryShopEconomy.balance(player, "gold"));
		// The listing's count of 4 means one purchase delivers four bones.
		assertEquals(4, bones(player));
		ShopFixture.click(screen, 480, 300, 420, 180);
		host.tick(1);
		assertEquals(1000 - bone.get("buy").getAsLong() + bone.get("sell").getAsLong(), LibraryShopEconomy.balance(player, "gold"));
		assertEquals(0, bones(player));
	}

	@Test
	void aPurchaseBeyondTheBalanceIsRefused() throws Exception {
		ServerPlayer player = host.player();
		// Adding the negative of the balance sets it to zero whatever the other test left behind.
		LibraryShopEconomy.add(player, "gold", -LibraryShopEconomy.balance(player, "gold"));
		LibraryShopScreen screen = ShopFixture.openMarket(host);
		ShopFixture.click(screen, 480, 300, 100, 60);
		ShopFixture.click(screen, 480, 300, 320, 180);
		host.tick(1);
		assertEquals(0, LibraryShopEconomy.balance(player, "gold"));
		// Neither gold nor bones move when the purchase is refused.
		assertEquals(0, bones(player));
		assertEquals("거래 실패: 보유 수량·잔액·거래 가능 여부를 확인하세요.", ShopFixture.<String>field(screen, "message"));
	}
}
