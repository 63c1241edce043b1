/*
 * Drives the gold ATM through its screen. The ATM block is placed at (2, 64, 2) with the player
 * standing beside it. open() uses the block's interaction, ticks once and expects a
 * LibraryAtmScreen as the client screen. The tests fill the amount box and click buttons through
 * ShopFixture, tick once, and compare the gold balance from LibraryShopEconomy with the cheque
 * total in the inventory. Both tests share one player, so the second starts from whatever balance
 * the first left.
 */
package net.mcreator.akashiclibrary.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import net.mcreator.akashiclibrary.client.shop.LibraryAtmScreen;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * At the gold ATM a withdrawal turns gold into a cheque of that amount and a deposit cashes the
 * cheques carried; a cheque larger than the balance is refused.
 */
class GoldAtmTest {
	private static StandInHost host;
	/**
	 * Shared by setup and open(): the block placed here is the one that gets used.
	 */
	private static final BlockPos ATM = new BlockPos(2, 64, 2);

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		host.level().m_7731_(ATM, LibraryMerchantRegistry.GOLD_ATM.get().m_49966_(), 3);
		// The player stands at (2.5, 64, 4.5), two blocks from the ATM's centre along z.
		host.player().m_6034_(2.5, 64, 4.5);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	private static LibraryAtmScreen open() {
		// Called as a main-hand use that hits the top face at the block's centre.
		LibraryMerchantRegistry.GOLD_ATM.get().m_6227_(host.level().m_8055_(ATM), host.level(), ATM, host.player(),
				InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(ATM), Direction.UP, ATM, false));
		// One tick lets the opened screen reach the client before it is read.
		host.tick(1);
		return assertInstanceOf(LibraryAtmScreen.class, host.client().f_91080_);
	}

	private static long cheques(ServerPlayer player) {
		long total = 0;
		for (ItemStack s : player.m_150109_().f_35974_)
			total += LibraryGoldChequeItem.amount(s);
		return total;
	}

	@Test
	void aWithdrawnChequeIsDepositedBack() throws Exception {
		ServerPlayer player = host.player();
		LibraryShopEconomy.add(player, "gold", 5000);
		// before is read after adding 5000, so the expected values are relative to whatever the
		// player already had.
		long before = LibraryShopEconomy.balance(player, "gold");
		LibraryAtmScreen screen = open();
		// The amount box, then "수표 발행".
		ShopFixture.<EditBox>field(screen, "amount").m_94144_("2500");
		// The click passes the size 300 by 190 with the point (40, 128); the deposit below uses
		// (180, 128) with the same size.
		ShopFixture.click(screen, 300, 190, 40, 128);
		host.tick(1);
		// A withdrawal of 2500 lowers the balance by exactly 2500 and puts exactly 2500 into
		// cheques.
		assertEquals(before - 2500, LibraryShopEconomy.balance(player, "gold"));
		assertEquals(2500, cheques(player));
		// "수표 전부 입금".
		ShopFixture.click(screen, 300, 190, 180, 128);
		host.tick(1);
		// The balance is back to before and no cheque is left, so every cheque carried was cashed.
		assertEquals(before, LibraryShopEconomy.balance(player, "gold"));
		assertEquals(0, cheques(player));
	}

	@Test
	void aChequeBeyondTheBalanceIsRefused() throws Exception {
		ServerPlayer player = host.player();
		long balance = LibraryShopEconomy.balance(player, "gold");
		LibraryAtmScreen screen = open();
		// One more than the balance, the smallest amount that must be refused.
		ShopFixture.<EditBox>field(screen, "amount").m_94144_(Long.toString(balance + 1));
		ShopFixture.click(screen, 300, 190, 40, 128);
		host.tick(1);
		assertEquals(balance, LibraryShopEconomy.balance(player, "gold"));
		// Neither the balance nor the cheques changed.
		assertEquals(0, cheques(player));
		// The screen's private data field holds the reply, and its message must be the refusal
		// text.
		assertEquals("골드가 부족합니다.", ShopFixture.<com.google.gson.JsonObject>field(screen, "data").get("message").getAsString());
	}
}
