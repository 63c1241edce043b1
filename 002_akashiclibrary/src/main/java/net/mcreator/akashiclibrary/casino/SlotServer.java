/*
 * Runs slot machine sessions on the server with the same session and nonce scheme as
 * RouletteServer. open starts a session, and forget ends the sessions at a removed machine. spin
 * checks a JSON request, draws three reels from the player's random source, settles gold through
 * LibraryShopEconomy and replies. Reels are indices into SYMBOLS, sent to the client as an array
 * together with the amount paid.
 */
package net.mcreator.akashiclibrary.casino;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.shop.LibraryShopEconomy;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Slot machines on the server, kept like the roulette tables: one session per player at the
 * machine they opened, a nonce per reply, gold stakes of 1 to 1,000,000. Three reels of SYMBOLS:
 * three sevens pay 50 times the stake, any other three of a kind 10 times, a pair returns the
 * stake, anything else loses it.
 */
public final class SlotServer {
	/**
	 * Index 0, "7", is the symbol payout checks for the 50× jackpot.
	 */
	public static final String[] SYMBOLS = {"7", "BAR", "♠", "♥", "♦", "♣"};
	/**
	 * SPIN_TICKS is the pause after each spin before the next is accepted.
	 */
	public static final int SPIN_TICKS = 40, MAX_STAKE = 1_000_000;
	private static final Map<ServerPlayer, Session> SESSIONS = new WeakHashMap<>();

	private record Session(ResourceLocation dimension, BlockPos pos, String nonce, long readyAt) {
	}

	private SlotServer() {
	}

	public static void open(ServerPlayer player, BlockPos lower) {
		Session session = new Session(player.m_9236_().m_46472_().m_135782_(), lower.m_7949_(), UUID.randomUUID().toString(), 0L);
		SESSIONS.put(player, session);
		reply(player, session, "금액을 입력하고 레버를 당기세요.", null, 0L);
	}

	/** Ends every session at a machine that is going away. */
	public static void forget(ServerLevel level, BlockPos lower) {
		ResourceLocation dimension = level.m_46472_().m_135782_();
		SESSIONS.values().removeIf(s -> s.dimension.equals(dimension) && s.pos.equals(lower));
	}

	/** Stake times the payout factor for these reels: 50, 10, 1 or 0. */
	private static int payout(int[] reels) {
		// Three of index 0 pay 50, and any other triple pays 10; reels {2, 2, 2} pay stake × 10.
		if (reels[0] == reels[1] && reels[1] == reels[2]) return reels[0] == 0 ? 50 : 10;
		// Any two equal reels return the stake: {3, 1, 3} pays 1 ×, a net change of 0.
		return reels[0] == reels[1] || reels[1] == reels[2] || reels[0] == reels[2] ? 1 : 0;
	}

	private static boolean near(ServerPlayer player, Session session) {
		return player.m_6084_() && !player.m_5833_() && session.dimension.equals(player.m_9236_().m_46472_().m_135782_())
				&& SlotBlock.complete(player.m_9236_(), session.pos)
				&& player.m_20275_(session.pos.m_123341_() + 0.5, session.pos.m_123342_() + 1.0, session.pos.m_123343_() + 0.5) <= 64.0;
	}

	/** Handles {nonce, stake}. Refusals change nothing but the nonce. */
	public static void spin(ServerPlayer player, String json) {
		Session session = SESSIONS.get(player);
		if (session == null || !near(player, session)) {
			// The answer carries no usable nonce, so the screen stops waiting but cannot bet again.
			SESSIONS.remove(player);
			reply(player, new Session(player.m_9236_().m_46472_().m_135782_(), BlockPos.f_121853_, "", 0L), "슬롯머신 가까이에서 다시 열어주세요.", null, 0L);
			return;
		}
		long now = player.m_9236_().m_46467_();
		int stake;
		String nonce;
		try {
			JsonObject request = JsonParser.parseString(json).getAsJsonObject();
			nonce = request.get("nonce").getAsString();
			// intValueExact rejects fractions and values past int, which land in the catch like
			// any other malformed input.
			stake = request.get("stake").getAsBigDecimal().intValueExact();
		} catch (RuntimeException e) {
			reply(player, renew(player, session, session.readyAt), "베팅 금액: 1~1,000,000 정수", null, 0L);
			return;
		}
		// Checked in order: nonce, wait, stake range, then gold.
		String refusal = !nonce.equals(session.nonce) ? "요청이 갱신되었습니다. 다시 당기세요."
				: now < session.readyAt ? "릴이 멈춘 뒤 당기세요."
				: stake < 1 || stake > MAX_STAKE ? "베팅 금액: 1~1,000,000 정수"
				: LibraryShopEconomy.balance(player, "gold") < stake ? "골드가 부족합니다." : null;
		if (refusal != null) {
			reply(player, renew(player, session, session.readyAt), refusal, null, 0L);
			return;
		}
		int[] reels = new int[3];
		// Each reel is drawn on its own, so there are 216 equally likely outcomes: 6 triples (one
		// of them sevens), 90 pairs and 120 losses.
		for (int i = 0; i < 3; i++) reels[i] = player.m_217043_().m_188503_(SYMBOLS.length);
		// paid is a long; the top win is 1,000,000 × 50 = 50,000,000.
		long paid = (long) stake * payout(reels);
		// The stake is taken before the payout is credited.
		LibraryShopEconomy.add(player, "gold", -stake);
		LibraryShopEconomy.add(player, "gold", paid);
		// The message compares paid with stake: more is a win, equal is a pair, less is a loss.
		String message = paid > stake ? String.format(Locale.ROOT, "당첨! %,d골드 지급", paid)
				: paid == stake ? "페어 · 베팅 금액 반환" : String.format(Locale.ROOT, "꽝 · %,d골드를 잃었습니다.", stake);
		reply(player, renew(player, session, now + SPIN_TICKS), message, reels, paid);
	}

	private static Session renew(ServerPlayer player, Session session, long readyAt) {
		Session next = new Session(session.dimension, session.pos, UUID.randomUUID().toString(), readyAt);
		SESSIONS.put(player, next);
		return next;
	}

	/** {wait, message, nonce, gold}, plus reels and paid after a spin. */
	private static void reply(ServerPlayer player, Session session, String message, int[] reels, long paid) {
		JsonObject out = new JsonObject();
		// Remaining wait in ticks, 0 when none is left.
		out.addProperty("wait", (int) Math.max(0L, session.readyAt - player.m_9236_().m_46467_()));
		out.addProperty("message", message);
		out.addProperty("nonce", session.nonce);
		out.addProperty("gold", LibraryShopEconomy.balance(player, "gold"));
		if (reels != null) {
			JsonArray result = new JsonArray();
			for (int reel : reels) result.add(reel);
			out.add("result", result);
			out.addProperty("paid", paid);
		}
		PacketDistributor.sendToPlayer(player, new SlotPayload("slot", out.toString()));
	}
}
