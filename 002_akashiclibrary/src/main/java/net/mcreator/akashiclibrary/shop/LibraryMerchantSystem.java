/*
 * Tracks which server player is browsing which merchant post and gates every trade on that session
 * still holding. show checks that the player can reach and see the post, stores a Session in a
 * weak map, then sends a shop state, the enhancement preview or a hub menu built by menu from
 * nearby block counts. Later queries such as canTrade, merchantType, stocks and addSessionInfo go
 * through active, which re-checks dimension, reach, sight and post identity and wipes the session
 * on any mismatch. Event handlers clear sessions on death, login, logout and dimension change, and
 * remove villagers that carry the legacy anchor tag.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.enhancement.EnhancementPreview;
import net.mcreator.akashiclibrary.enhancement.WorkshopServices;
import net.mcreator.akashiclibrary.network.LibraryShopStatePayload;
import net.mcreator.akashiclibrary.port.EntityTickEvent;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryMerchantSystem {
	/**
	 * Persistent-data key on legacy merchant villagers; its long value is compared with the packed
	 * position of their post.
	 */
	private static final String ANCHOR = "akashic_merchant_anchor";

	/**
	 * Only ever removed, in clear, so player data carrying this key is stripped on every reset.
	 */
	private static final String OLD_SESSION = "akashic_merchant_session";

	/**
	 * type is the merchant index the player may trade with, or -1 for a hub-only session.
	 */
	private record Session(ResourceKey<Level> dimension, BlockPos pos, UUID identity, int type) {
	}

	/**
	 * Weak keys let a player object be collected even if clear never ran for it.
	 */
	private static final Map<ServerPlayer, Session> SESSIONS = new WeakHashMap<>();

	/**
	 * Counts, per entry of LibraryMerchantTypes.BLOCKS, the loaded matching blocks around c; one
	 * block adds to every entry it matches.
	 */
	public static int[] count(ServerLevel l, BlockPos c) {
		int[] n = new int[LibraryMerchantTypes.BLOCKS.length];
		for (BlockPos q : BlockPos.m_121940_(
				c.m_7918_(-8, -8, -8),
				c.m_7918_(8, 8, 8))) {
			// Walks the 17x17x17 cube and drops positions whose m_123331_ to c exceeds 64: an
			// offset of (8, 0, 0) gives 64 and counts, (6, 6, 0) gives 72 and is skipped.
			if (q.m_123331_(c) > 64 || !l.m_46805_(q))
				continue;
			BlockState s = l.m_8055_(q);
			for (int i = 0; i < n.length; i++)
				if (s.m_60713_(LibraryMerchantTypes.BLOCKS[i]))
					n[i]++;
		}
		return n;
	}

	/**
	 * Returns the post at c only if the player is alive, m_5833_ is false, the squared distance to
	 * the block centre is at most 64, the chunk is loaded, the entity is a LibraryMerchantPost not
	 * yet removed and sight is clear; otherwise null.
	 */
	private static LibraryMerchantPost accessible(ServerPlayer p, BlockPos c) {
		ServerLevel l = p.m_284548_();
		if (!p.m_6084_() || p.m_5833_() || p.m_20238_(Vec3.m_82512_(c)) > 64
				|| !l.m_46805_(c))
			return null;
		if (!(l.m_7702_(c) instanceof LibraryMerchantPost post) || post.m_58901_())
			return null;
		// The post must be in direct line of sight from the player's eyes
		BlockHitResult hit = l.m_45547_(new ClipContext(p.m_146892_(), Vec3.m_82512_(c),
				ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
		// A miss or a hit on the post itself passes; reaching any other block first rejects.
		if (hit.m_6662_() != HitResult.Type.MISS && !hit.m_82425_().equals(c))
			return null;
		return post;
	}

	public static void show(ServerPlayer p, BlockPos c, boolean trade) {
		show(p, c, trade, 0);
	}

	/**
	 * WorkshopServices is cleared on every call, even when the type is invalid and nothing else
	 * happens.
	 */
	public static void show(ServerPlayer p, BlockPos c, boolean trade, int type) {
		WorkshopServices.clear(p);
		if (!LibraryMerchantTypes.valid(type))
			return;
		LibraryMerchantPost post = accessible(p, c);
		// An unreachable post also ends any existing session.
		if (post == null) {
			clear(p);
			return;
		}
		retireLoaded(p.m_284548_(), post);
		int[] n = post.refreshConditions(p.m_284548_());
		// The session is replaced each time; type is kept only for an unlocked trade request,
		// otherwise -1, so canTrade fails until a shop is opened.
		SESSIONS.put(p, new Session(p.m_9236_().m_46472_(), c.m_7949_(), post.identity(),
				trade && post.unlocked(type) ? type : -1));
		if (trade && post.unlocked(type)) {
			// Merchant type 6 opens the enhancement preview instead of the shop payload.
			if (type == 6)
				EnhancementPreview.open(p, -1, -1);
			else
				PacketDistributor.sendToPlayer(p, new LibraryShopStatePayload(
					LibraryShopMarket.view(p, false), LibraryShopEconomy.balances(p), false));
			return;
		}
		// Hub fallback: a refused trade request carries the shortage message, a plain visit an
		// empty one, and balances go out as an empty JSON object.
		PacketDistributor.sendToPlayer(p, new LibraryShopStatePayload(
				menu(post, n, type, trade ? "이 상점의 주변 시설 조건이 부족합니다." : "").toString(),
				"{}", false));
	}

	public static JsonObject menu(LibraryMerchantPost post, int[] n, int sel, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("merchantHub", true);
		o.addProperty("pos", post.m_58899_().m_121878_());
		// An invalid selection, such as -1 from back-navigation, shows as choice 0.
		o.addProperty("selected", LibraryMerchantTypes.valid(sel) ? sel : 0);
		o.addProperty("message", msg);
		JsonArray c = new JsonArray();
		for (int i = 0; i < LibraryMerchantTypes.NAMES.length; i++) {
			JsonObject e = new JsonObject();
			e.addProperty("name", LibraryMerchantTypes.NAMES[i]);
			e.addProperty("unlocked", post.unlocked(i));
			e.addProperty("ready", LibraryMerchantTypes.ready(i, n));
			JsonArray requirements = new JsonArray();
			// Only positive needs are listed; with LABELS[j] "X", n[j] 3 and NEED[i][j] 5 the line
			// reads "X: 3 / 5". Each NEED row must be at least n.length long.
			for (int j = 0; j < n.length; j++)
				if (LibraryMerchantTypes.NEED[i][j] > 0)
					requirements.add(LibraryMerchantTypes.LABELS[j] + ": " + n[j] + " / " + LibraryMerchantTypes.NEED[i][j]);
			e.add("requirements", requirements);
			c.add(e);
		}
		o.add("choices", c);
		return o;
	}

	public static void clear(ServerPlayer p) {
		WorkshopServices.clear(p);
		SESSIONS.remove(p);
		p.getPersistentData().m_128473_(OLD_SESSION);
	}

	/**
	 * Every lookup re-validates, and any failure clears the whole session, workshop state
	 * included, before returning null.
	 */
	private static Session active(ServerPlayer p) {
		Session s = SESSIONS.get(p);
		if (s == null)
			return null;
		if (!s.dimension.equals(p.m_9236_().m_46472_())) {
			clear(p);
			return null;
		}
		LibraryMerchantPost post = accessible(p, s.pos);
		if (post == null || !post.identity().equals(s.identity)) {
			clear(p);
			return null;
		}
		return s;
	}

	public static boolean canTrade(ServerPlayer p) {
		Session s = active(p);
		if (s == null || !LibraryMerchantTypes.valid(s.type))
			return false;
		// The cast holds because active has just confirmed a LibraryMerchantPost there; unlocked
		// is checked again in case the post's unlocks changed since show.
		return ((LibraryMerchantPost)p.m_284548_().m_7702_(s.pos))
				.unlocked(s.type);
	}

	public static int merchantType(ServerPlayer p) {
		// SESSIONS.get cannot return null here because canTrade has just confirmed the session.
		return canTrade(p) ? SESSIONS.get(p).type : -1;
	}

	/**
	 * True only when the open merchant's type equals the owner LibraryMerchantStock gives listing
	 * l under the configured categories; a null listing is false.
	 */
	public static boolean stocks(ServerPlayer p, JsonObject l) {
		return l != null && merchantType(p) == LibraryMerchantStock.owner(
				l, LibraryShopConfig.copy()
						.getAsJsonObject("categories"));
	}

	public static String merchantName(ServerPlayer p) {
		int type = merchantType(p);
		return LibraryMerchantTypes.valid(type) ? LibraryMerchantTypes.NAMES[type] : "통합 상점";
	}

	public static void addSessionInfo(ServerPlayer p, JsonObject o) {
		Session s = active(p);
		if (s != null) {
			o.addProperty("merchantPost", s.pos.m_121878_());
			o.addProperty("merchantType", s.type);
		}
	}

	public static void back(ServerPlayer p) {
		Session s = active(p);
		// Reopens the hub with the last merchant selected; a hub-only session's -1 becomes 0.
		if (s != null)
			show(p, s.pos, false, Math.max(0, s.type));
	}

	// Villagers from the older merchant system carry a long-typed anchor tag
	private static boolean legacy(Entity e) {
		return e instanceof Villager && e.getPersistentData()
				.m_128425_(ANCHOR, 4);
	}

	/**
	 * Removes the post's remembered legacy villager if loaded and anchored to this post's
	 * position, then forgets the UUID either way; legacy(null) is false, so an unloaded one is
	 * just forgotten.
	 */
	private static void retireLoaded(ServerLevel l, LibraryMerchantPost post) {
		UUID id = post.legacyMerchant();
		if (id == null)
			return;
		Entity e = l.m_8791_(id);
		if (legacy(e) && e.getPersistentData()
				.m_128454_(ANCHOR) == post.m_58899_().m_121878_())
			e.m_146870_();
		post.forgetLegacyMerchant();
	}

	public static void remove(Level level, LibraryMerchantPost post) {
		if (level instanceof ServerLevel l)
			retireLoaded(l, post);
		// Also ends every other player's session on this post in this dimension.
		SESSIONS.entrySet().removeIf(
				e -> e.getValue().dimension.equals(level.m_46472_()) && e.getValue().identity.equals(post.identity()));
	}

	/**
	 * Legacy villagers are refused when joining a server level, and any already present are
	 * discarded on their next tick.
	 */
	@SubscribeEvent
	public static void join(EntityJoinLevelEvent e) {
		if (!e.getLevel().m_5776_() && legacy(e.getEntity()))
			e.setCanceled(true);
	}

	@SubscribeEvent
	public static void tick(EntityTickEvent.Post e) {
		if (e.getEntity().m_9236_() instanceof ServerLevel && legacy(e.getEntity()))
			e.getEntity().m_146870_();
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent e) {
		if (e.getEntity() instanceof ServerPlayer p)
			clear(p);
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
		if (e.getEntity() instanceof ServerPlayer p)
			clear(p);
	}

	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent e) {
		if (e.getEntity() instanceof ServerPlayer p)
			clear(p);
	}

	@SubscribeEvent
	public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
		if (e.getEntity() instanceof ServerPlayer p)
			clear(p);
	}

}
