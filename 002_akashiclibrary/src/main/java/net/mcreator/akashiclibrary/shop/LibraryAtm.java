/*
 * Server-side logic for the gold ATM block. open and handle both first check that the player
 * stands at a real ATM, then run withdraw or deposit against LibraryShopEconomy's "gold" balance
 * and reply with a fresh JSON view. withdraw debits the balance and places one cheque item in a
 * free slot. deposit totals every cheque held, checks the credit cannot overflow, empties those
 * cheques and credits the sum. Both end with an inventory sync so the client sees the item
 * changes.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

import net.mcreator.akashiclibrary.network.LibraryShopStatePayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * The gold ATM turns the shop's "gold" balance into gold cheques and back. Requests carry the ATM
 * position; every reply is a view with "goldAtm" set, and only the reply to opening has "open"
 * true.
 */
public final class LibraryAtm {
	/** The most a single cheque may carry. */
	public static final long MAX_CHEQUE = 1_000_000_000L;

	private LibraryAtm() {
	}

	/**
	 * Out of range, nothing is sent, so no screen opens.
	 */
	public static void open(ServerPlayer p, BlockPos pos) {
		if (near(p, pos))
			send(p, view(p, pos, true, ""));
	}

	/**
	 * ATM_WITHDRAW {"pos","amount"} writes a cheque, ATM_DEPOSIT {"pos"} cashes every cheque in the
	 * main inventory and offhand, ATM_REFRESH only answers. A request away from the ATM, malformed,
	 * or of another action gets no reply.
	 */
	public static void handle(ServerPlayer p, String action, String json) {
		try {
			JsonObject request = JsonParser.parseString(json).getAsJsonObject();
			// The position travels as the packed long that view() wrote with m_121878_, so it
			// decodes back to the same block.
			BlockPos pos = BlockPos.m_122022_(request.get("pos").getAsLong());
			// The range check is repeated for every request, so a screen left open after walking
			// away can no longer act.
			if (!near(p, pos))
				return;
			String message;
			switch (action) {
				// A missing amount becomes 0, which the range check in withdraw then rejects.
				case "ATM_WITHDRAW" -> message = withdraw(p, request.has("amount") ? request.get("amount").getAsLong() : 0L);
				case "ATM_DEPOSIT" -> message = deposit(p);
				case "ATM_REFRESH" -> message = "";
				default -> {
					return;
				}
			}
			send(p, view(p, pos, false, message));
		} catch (RuntimeException ignored) {
		}
	}

	static String withdraw(ServerPlayer p, long amount) {
		// For example, 0 and 1_000_000_001 are rejected, while 1 and 1_000_000_000 pass.
		if (amount < 1 || amount > MAX_CHEQUE)
			return String.format(Locale.ROOT, "수표 금액은 1 ~ %,d 골드입니다.", MAX_CHEQUE);
		if (LibraryShopEconomy.balance(p, "gold") < amount)
			return "골드가 부족합니다.";
		// The code treats a negative slot index as no empty slot.
		int free = p.m_150109_().m_36062_();
		if (free < 0)
			return "인벤토리에 빈 칸 1개가 필요합니다.";
		// The balance is taken before the cheque is handed out.
		LibraryShopEconomy.add(p, "gold", -amount);
		// The cheque goes straight into the found slot, so it cannot merge into another stack or
		// be dropped.
		p.m_150109_().m_6836_(free, LibraryGoldChequeItem.create(amount));
		sync(p);
		return String.format(Locale.ROOT, "%,d 골드 수표를 발행했습니다.", amount);
	}

	static String deposit(ServerPlayer p) {
		long total = 0L;
		int cheques = 0;
		for (ItemStack s : p.m_150109_().f_35974_) {
			// Cheques have a stack size of 1, so counting stacks counts cheques. addExact throws
			// on overflow before any cheque is touched.
			total = Math.addExact(total, LibraryGoldChequeItem.amount(s) * s.m_41613_());
			cheques += LibraryGoldChequeItem.amount(s) > 0 ? 1 : 0;
		}
		// The offhand is a separate list from the main inventory and is read at index 0.
		ItemStack offhand = p.m_150109_().f_35976_.get(0);
		total = Math.addExact(total, LibraryGoldChequeItem.amount(offhand) * offhand.m_41613_());
		cheques += LibraryGoldChequeItem.amount(offhand) > 0 ? 1 : 0;
		if (cheques == 0)
			return "입금할 수표가 없습니다.";
		// Fails on a balance overflow before any cheque is taken.
		Math.addExact(LibraryShopEconomy.balance(p, "gold"), total);
		for (ItemStack s : p.m_150109_().f_35974_)
			if (LibraryGoldChequeItem.amount(s) > 0)
				s.m_41764_(0);
		if (LibraryGoldChequeItem.amount(offhand) > 0)
			offhand.m_41764_(0);
		LibraryShopEconomy.add(p, "gold", total);
		sync(p);
		return String.format(Locale.ROOT, "수표 %d장, %,d 골드를 입금했습니다.", cheques, total);
	}

	/** Cheque value held in the main inventory and offhand. */
	private static long held(ServerPlayer p) {
		long total = 0L;
		for (ItemStack s : p.m_150109_().f_35974_)
			total += LibraryGoldChequeItem.amount(s) * s.m_41613_();
		ItemStack offhand = p.m_150109_().f_35976_.get(0);
		return total + LibraryGoldChequeItem.amount(offhand) * offhand.m_41613_();
	}

	// Alive, not spectating, within 6 blocks of an ATM block at pos
	private static boolean near(ServerPlayer p, BlockPos pos) {
		// m_20275_ is compared against a squared distance from the block centre, so 36 means 6
		// blocks; for example, standing 5 blocks away measures 25 and passes.
		return p.m_6084_() && !p.m_5833_() && p.m_284548_().m_46805_(pos)
				&& p.m_284548_().m_8055_(pos).m_60734_() instanceof LibraryAtmBlock
				&& p.m_20275_(pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5) <= 36;
	}

	private static JsonObject view(ServerPlayer p, BlockPos pos, boolean open, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("goldAtm", true);
		o.addProperty("open", open);
		o.addProperty("pos", pos.m_121878_());
		o.addProperty("gold", LibraryShopEconomy.balance(p, "gold"));
		o.addProperty("cheques", held(p));
		o.addProperty("maxCheque", MAX_CHEQUE);
		o.addProperty("message", message);
		return o;
	}

	private static void send(ServerPlayer p, JsonObject view) {
		// Every view is sent along with the player's current balances.
		PacketDistributor.sendToPlayer(p, new LibraryShopStatePayload(view.toString(), LibraryShopEconomy.balances(p), false));
	}

	/**
	 * Marks the inventory as changed and broadcasts on both of the player's menus, so slot changes
	 * made directly above reach the client.
	 */
	private static void sync(ServerPlayer p) {
		p.m_150109_().m_6596_();
		p.f_36095_.m_38946_();
		p.f_36096_.m_38946_();
	}
}
