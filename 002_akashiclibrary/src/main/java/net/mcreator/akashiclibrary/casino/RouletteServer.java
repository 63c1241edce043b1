/*
 * Runs roulette sessions on the server. open creates a Session with a random nonce. spin checks a
 * JSON request against that session, settles the bet through LibraryShopEconomy, and reply sends
 * the state back as a SlotPayload. Sessions are immutable records that renew replaces, so only the
 * latest reply's nonce can pass the next check. forget ends the sessions at a removed wheel, and
 * the WeakHashMap does not keep a player alive.
 */
package net.mcreator.akashiclibrary.casino;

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
 * Roulette tables on the server: one session per player, tied to the wheel they opened. A spin
 * takes the stake in gold, draws a pocket and pays stake × multiplier on a win. Every reply
 * carries a new nonce, and a request must carry the last one, so a repeated packet cannot bet
 * twice. After a spin no bet is taken for SPIN_TICKS, the client's animation.
 */
public final class RouletteServer {
	/**
	 * MAX_STAKE caps the stake; the largest win, 1,000,000 × 36 = 36,000,000, is computed as a
	 * long.
	 */
	private static final int SPIN_TICKS = 160, MAX_STAKE = 1_000_000;
	private static final Map<ServerPlayer, Session> SESSIONS = new WeakHashMap<>();

	/**
	 * dimension and pos identify the wheel; readyAt is the game time before which bets are
	 * refused.
	 */
	private record Session(ResourceLocation dimension, BlockPos pos, String nonce, long readyAt) {
	}

	private RouletteServer() {
	}

	public static void open(ServerPlayer player, BlockPos root) {
		// A readyAt of 0 lets a new session bet at once.
		Session session = new Session(player.m_9236_().m_46472_().m_135782_(), root.m_7949_(), UUID.randomUUID().toString(), 0L);
		SESSIONS.put(player, session);
		reply(player, session, "베팅할 칸을 고르고 금액을 입력하세요.", -1);
	}

	/** Ends every session at a wheel that is going away. */
	public static void forget(ServerLevel level, BlockPos root) {
		ResourceLocation dimension = level.m_46472_().m_135782_();
		// Removes every player's session at that wheel in that dimension. Their next spin finds no
		// session and is told to reopen.
		SESSIONS.values().removeIf(s -> s.dimension.equals(dimension) && s.pos.equals(root));
	}

	/** The player is alive, within 8 blocks of the wheel's root, and the wheel is still whole. */
	private static boolean near(ServerPlayer player, Session session) {
		return player.m_6084_() && !player.m_5833_() && session.dimension.equals(player.m_9236_().m_46472_().m_135782_())
				&& RouletteBlock.complete(player.m_9236_(), session.pos)
				&& player.m_20275_(session.pos.m_123341_() + 1.0, session.pos.m_123342_() + 0.5, session.pos.m_123343_() + 1.0) <= 64.0;
	}

	/** Handles {nonce, stake, bet}. Refusals change nothing but the nonce. */
	public static void spin(ServerPlayer player, String json) {
		Session session = SESSIONS.get(player);
		if (session == null || !near(player, session)) {
			// The answer carries no usable nonce, so the screen stops waiting but cannot bet again.
			SESSIONS.remove(player);
			// This placeholder session is never put in SESSIONS, and its readyAt of 0 sends a wait
			// of 0.
			reply(player, new Session(player.m_9236_().m_46472_().m_135782_(), BlockPos.f_121853_, "", 0L), "룰렛 가까이에서 다시 열어주세요.", -1);
			return;
		}
		// Game time is read once, so the readiness check and the new readyAt use the same tick.
		long now = player.m_9236_().m_46467_();
		int stake, bet;
		String nonce;
		try {
			JsonObject request = JsonParser.parseString(json).getAsJsonObject();
			nonce = request.get("nonce").getAsString();
			bet = request.get("bet").getAsInt();
			// A fractional or oversized number is refused rather than rounded.
			stake = request.get("stake").getAsBigDecimal().intValueExact();
		} catch (RuntimeException e) {
			// A malformed request still rotates the nonce but keeps readyAt, so a wait in progress
			// continues.
			reply(player, renew(player, session, session.readyAt), "베팅 금액: 1~1,000,000 정수", -1);
			return;
		}
		// Checks run in this order, so a stale nonce is reported first, and the gold balance is
		// read only once everything else passes.
		String refusal = !nonce.equals(session.nonce) ? "요청이 갱신되었습니다. 다시 베팅하세요."
				: now < session.readyAt ? "회전이 끝난 뒤 베팅하세요."
				: stake < 1 || stake > MAX_STAKE ? "베팅 금액: 1~1,000,000 정수"
				: !RouletteRules.validBet(bet) ? "베팅할 칸을 고르세요."
				: LibraryShopEconomy.balance(player, "gold") < stake ? "골드가 부족합니다." : null;
		if (refusal != null) {
			reply(player, renew(player, session, session.readyAt), refusal, -1);
			return;
		}
		// The pocket is drawn from the player's random source; each of the 38 WHEEL entries is
		// equally likely.
		int result = RouletteRules.WHEEL[player.m_217043_().m_188503_(RouletteRules.WHEEL.length)];
		// A winning bet on red with a stake of 100 pays 100 × 2 = 200, a net gain of 100; a loss
		// pays 0.
		long paid = RouletteRules.wins(bet, result) ? (long) stake * RouletteRules.multiplier(bet) : 0L;
		// The stake is taken before the payout is credited.
		LibraryShopEconomy.add(player, "gold", -stake);
		LibraryShopEconomy.add(player, "gold", paid);
		String message = paid > 0
				? String.format(Locale.ROOT, "당첨! %s · %,d골드 지급", RouletteRules.number(result), paid)
				: String.format(Locale.ROOT, "%s · %,d골드를 잃었습니다.", RouletteRules.number(result), stake);
		// readyAt is set to now + SPIN_TICKS, so the next bet is refused for 160 ticks, and this
		// reply sends that wait.
		reply(player, renew(player, session, now + SPIN_TICKS), message, result);
	}

	private static Session renew(ServerPlayer player, Session session, long readyAt) {
		Session next = new Session(session.dimension, session.pos, UUID.randomUUID().toString(), readyAt);
		SESSIONS.put(player, next);
		return next;
	}

	/** {wait, message, nonce, gold}, plus result when a spin happened (result ≥ 0). */
	private static void reply(ServerPlayer player, Session session, String message, int result) {
		JsonObject out = new JsonObject();
		// Remaining ticks, never negative; a session with readyAt 0 reports 0.
		out.addProperty("wait", (int) Math.max(0L, session.readyAt - player.m_9236_().m_46467_()));
		out.addProperty("message", message);
		out.addProperty("nonce", session.nonce);
		// The balance is read after any payout, so the client sees the settled gold.
		out.addProperty("gold", LibraryShopEconomy.balance(player, "gold"));
		if (result >= 0) out.addProperty("result", result);
		PacketDistributor.sendToPlayer(player, new SlotPayload("roulette", out.toString()));
	}
}
