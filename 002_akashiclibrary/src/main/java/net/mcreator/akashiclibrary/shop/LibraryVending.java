/*
 * Runs a server-side vending machine that sells random draws from a catalog of item keys, keeping
 * at most one quoted session per player. The catalog comes from the item registry, a few fixed
 * keys, progression items, inks and TaCZ guns and attachments, and is then narrowed by crafting,
 * boss-progress, pool, profession and stock-rotation rules. Client actions arrive through handle,
 * which routes them to selectPool or transact; every reply is a JSON view sent back as a
 * shop-state payload. Each issued session carries a random quote id that a request must echo back.
 * A paid draw is stored as a pending reward that must be claimed before another purchase.
 */
package net.mcreator.akashiclibrary.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonGunIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.balance.LibraryBlockedArmor;
import net.mcreator.akashiclibrary.enhancement.EnhancementData;
import net.mcreator.akashiclibrary.network.LibraryShopStatePayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.recipe.BossMaterialCrafting;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryItemIdentity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;

public final class LibraryVending {
	/**
	 * Ink keys, added to the catalog in this order and only when each one resolves to a valid
	 * stack.
	 */
	public static final List<String> INKS = List.of("irons_spellbooks:common_ink", "irons_spellbooks:uncommon_ink", "irons_spellbooks:rare_ink", "irons_spellbooks:epic_ink", "irons_spellbooks:legendary_ink");
	/**
	 * Namespaces whose BowItem entries are sold; any other mod's bows are left out of the catalog.
	 */
	private static final Set<String> BOW_MODS = Set.of("minecraft", "simplybows", "too_many_bows", "celestisynth");
	/**
	 * Weak keys let a session drop once its player object is no longer referenced; issue
	 * overwrites any earlier session for the same player.
	 */
	private static final Map<ServerPlayer, Session> SESSIONS = new WeakHashMap<>();

	private LibraryVending() {}

	/**
	 * Keys prefixed with tacz_attachment| build an attachment item and stamp the remaining text as
	 * its id, so tacz_attachment|ns:path gets the id ns:path; every other key, including tacz_gun|
	 * keys, resolves through LibraryItemIdentity.
	 */
	public static ItemStack stack(String key) {
		if (key.startsWith("tacz_attachment|")) {
			ItemStack result = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("tacz:attachment")));
			IAttachment attachment = IAttachment.getIAttachmentOrNull(result);
			ResourceLocation id = ResourceLocation.m_135820_(key.substring("tacz_attachment|".length()));
			// An unparsable id or an item without the attachment interface gives the fallback
			// stack, which valid later rejects.
			if (attachment != null && id != null) {
				attachment.setAttachmentId(result, id);
				return result;
			}
			return ItemStack.f_41583_;
		}
		return key.isBlank() ? ItemStack.f_41583_ : LibraryItemIdentity.stack(key);
	}

	/**
	 * A stack is sellable only when it is non-empty and is not the item Items.f_42127_.
	 */
	private static boolean valid(ItemStack item) {
		return !item.m_41619_() && !item.m_150930_(Items.f_42127_);
	}

	/**
	 * Collects raw catalog keys in a fixed order: Simply Swords swords, bows from the listed mods,
	 * the three pumpkin items, progression items that have an enhancement kind and are not
	 * boss-crafted, inks, then TaCZ guns and attachments.
	 */
	public static List<String> catalog(ServerLevel level) {
		Set<String> crafted = VendingCraftingIndex.outputs(level);
		List<String> keys = new ArrayList<>();
		for (Item item : BuiltInRegistries.f_257033_) {
			ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
			if ((id.m_135827_().equals("simplyswords") && item instanceof SwordItem) || (item instanceof BowItem && BOW_MODS.contains(id.m_135827_())))
				keys.add(id.toString());
		}
		for (String key : List.of("akashic_library:pumpkin_claymore", "akashic_library:pumpkin_bow", "akashic_library:pumpkin_spellbook")) {
			if (valid(stack(key)))
				keys.add(key);
		}
		for (String key : VendingProgressionRules.items().keySet()) {
			ItemStack candidate = stack(key);
			if (valid(candidate) && EnhancementData.kind(candidate) != null && !BossMaterialCrafting.contains(key))
				keys.add(key);
		}
		for (String key : INKS) {
			if (valid(stack(key)))
				keys.add(key);
		}
		for (Map.Entry<ResourceLocation, CommonGunIndex> entry : TimelessAPI.getAllCommonGunIndex()) {
			String key = "tacz_gun|" + entry.getKey();
			if (valid(stack(key)))
				keys.add(key);
		}
		for (Map.Entry<ResourceLocation, CommonAttachmentIndex> entry : TimelessAPI.getAllCommonAttachmentIndex()) {
			String key = "tacz_attachment|" + entry.getKey();
			if (valid(stack(key)))
				keys.add(key);
		}
		// Final filtering happens here: boss crafts are removed, crafted outputs found by
		// VendingCraftingIndex are excluded, and armor that LibraryBlockedArmor blocks is dropped.
		return VendingCraftingRules.exclude(VendingProgressionRules.withoutBossCrafts(keys), crafted).stream()
				.filter(k -> !LibraryBlockedArmor.blocked(LibraryItemIdentity.stack(k))).toList();
	}

	public static List<String> catalog(ServerPlayer player) {
		return catalog(player, false);
	}

	/**
	 * Keeps only keys unlocked at the player's boss stage, then lets VendingMachineRules narrow
	 * the list for a parts or normal machine.
	 */
	public static List<String> catalog(ServerPlayer player, boolean parts) {
		return VendingMachineRules.catalog(
				VendingProgressionRules.unlocked(catalog(player.m_284548_()), VendingBossProgress.stage(player)), parts);
	}

	private static boolean partsAt(ServerPlayer player, BlockPos pos) {
		// The chunk-loaded check runs before the block state is read; only a LibraryVendingBlock
		// whose parts() is true counts as a parts machine.
		return player.m_284548_().m_46805_(pos) && player.m_9236_().m_8055_(pos).m_60734_() instanceof LibraryVendingBlock machine && machine.parts();
	}

	// Player must be alive, not spectating, and within 6 blocks of a complete machine
	private static boolean near(ServerPlayer player, BlockPos pos) {
		// The squared distance to the block centre is compared with 36, which is 6 squared; the
		// loaded check comes before LibraryVendingBlock.complete inspects the world.
		return player.m_6084_() && !player.m_5833_() && player.m_284548_().m_46805_(pos) && LibraryVendingBlock.complete(player.m_284548_(), pos)
				&& player.m_20275_(pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5) <= 36;
	}

	private static int profession(ServerPlayer p) {
		return LibraryBuildProtection.current(p);
	}

	/**
	 * Time is read through a no-argument server accessor, so the rotation window is the same for
	 * every player whatever level they are in.
	 */
	private static long stockTime(ServerPlayer p) {
		return p.m_20194_().m_129783_().m_46467_();
	}

	private static long stockWindow(ServerPlayer p) {
		return VendingRotationRules.window(stockTime(p));
	}

	/**
	 * Parts machines return the unlocked list as is. Other machines filter by pool and profession,
	 * then VendingRotationRules picks offers seeded by the world seed, the current window, the
	 * pool and the profession, so one window always shows the same offers.
	 */
	private static List<String> poolCatalog(ServerPlayer p, boolean parts, int pool, int profession) {
		List<String> unlocked = catalog(p, parts);
		if (parts)
			return unlocked;
		List<String> eligible = VendingPoolRules.filter(unlocked, pool, profession, VendingProfessionItems::kinds);
		return VendingRotationRules.offers(eligible, p.m_20194_().m_129783_().m_7328_(), stockWindow(p), pool, profession);
	}

	private static Session issue(ServerPlayer player, BlockPos pos, List<String> catalog, int pool, int profession) {
		// Every call creates a fresh random quote, and partsAt is checked to choose between the
		// configured parts cost and a flat 10,000 gold.
		Session session = new Session(player.m_9236_().m_46472_().m_135782_(), pos.m_7949_(), catalog, UUID.randomUUID().toString(),
				partsAt(player, pos), partsAt(player, pos) ? VendingPartsConfig.cost() : 10_000L, pool, profession, stockWindow(player));
		SESSIONS.put(player, session);
		return session;
	}

	/**
	 * A session still matches only if dimension, position, catalog, machine type, pool, profession
	 * and stock window all agree; the window check is run as a non-claim.
	 */
	private static boolean matches(Session session, ServerPlayer player, BlockPos pos, List<String> catalog, int pool, int profession) {
		return session != null && session.dimension.equals(player.m_9236_().m_46472_().m_135782_()) && session.pos.equals(pos)
				&& session.catalog.equals(catalog) && session.parts == partsAt(player, pos) && session.pool == pool
				&& session.profession == profession
				&& VendingRotationRules.acceptsWindow(session.parts, false, session.window, stockWindow(player));
	}

	/**
	 * Adds up coin stacks in the main inventory plus the first offhand slot; armour slots are not
	 * counted.
	 */
	public static int coins(ServerPlayer player) {
		int count = 0;
		for (ItemStack stack : player.m_150109_().f_35974_) {
			if (stack.m_150930_(LibraryMerchantRegistry.VENDING_COIN.get()))
				count += stack.m_41613_();
		}
		ItemStack offhand = player.m_150109_().f_35976_.get(0);
		if (offhand.m_150930_(LibraryMerchantRegistry.VENDING_COIN.get()))
			count += offhand.m_41613_();
		return count;
	}

	private static ItemStack payment(ServerPlayer player) {
		for (ItemStack stack : player.m_150109_().f_35974_) {
			if (stack.m_150930_(LibraryMerchantRegistry.VENDING_COIN.get()))
				return stack;
		}
		ItemStack offhand = player.m_150109_().f_35976_.get(0);
		return offhand.m_150930_(LibraryMerchantRegistry.VENDING_COIN.get()) ? offhand : ItemStack.f_41583_;
	}

	/**
	 * Gives null when the player is not near a complete machine, and send then sends nothing.
	 */
	public static JsonObject begin(ServerPlayer player, BlockPos pos) {
		if (!near(player, pos))
			return null;
		boolean parts = partsAt(player, pos);
		VendingPendingDraw.Draw saved = VendingPendingDraw.read(player, parts);
		// The stored pool preference defaults to 4 when it is missing or no longer selectable.
		int chosen = player.getPersistentData().m_128441_("AkashicVendingPool") ? player.getPersistentData().m_128451_("AkashicVendingPool") : 4;
		if (!VendingPoolRules.selectable(chosen))
			chosen = 4;
		// Parts machines always use pool 0 and profession 0. A saved pending draw pins the pool
		// and profession it was rolled under, so reopening shows the same list; otherwise the
		// stored choice and current profession apply.
		int pool = parts ? 0 : saved != null ? saved.pool() : chosen;
		int job = parts ? 0 : saved != null ? saved.profession() : profession(player);
		Session session = issue(player, pos, poolCatalog(player, parts, pool, job), pool, job);
		JsonObject result = view(player, session, false, true, "", false, "");
		// view always writes open as false, so the flag is set here afterwards to tell the client
		// to open the screen.
		result.addProperty("open", true);
		return result;
	}

	public static void open(ServerPlayer player, BlockPos pos) {
		try {
			send(player, begin(player, pos));
		} catch (RuntimeException error) {
			failed(player, error);
		}
	}

	private static void send(ServerPlayer p, JsonObject view) {
		if (view != null)
			PacketDistributor.sendToPlayer(p, new LibraryShopStatePayload(view.toString(), "{}", false));
	}

	public static void handle(ServerPlayer p, String action, String json) {
		// Unknown actions and bodies longer than 256 characters are dropped before any parsing. A
		// missing pos or quote field throws and ends in failed.
		if (!Set.of("VM_BUY", "VM_REROLL", "VM_CLAIM", "VM_REFRESH", "VM_CLOSE", "VM_SELECT").contains(action) || json.length() > 256)
			return;
		try {
			JsonObject request = JsonParser.parseString(json).getAsJsonObject();
			BlockPos pos = BlockPos.m_122022_(request.get("pos").getAsLong());
			String quote = request.get("quote").getAsString();
			// A close removes the session only when position and quote both match, so a late close
			// from an old screen cannot discard a newer session.
			if (action.equals("VM_CLOSE")) {
				Session old = SESSIONS.get(p);
				if (old != null && old.pos.equals(pos) && old.quote.equals(quote))
					SESSIONS.remove(p);
				return;
			}
			if (action.equals("VM_SELECT")) {
				send(p, selectPool(p, pos, quote, request.get("pool").getAsInt()));
				return;
			}
			send(p, transact(p, pos, action, quote));
		} catch (RuntimeException error) {
			failed(p, error);
		}
	}

	/**
	 * Gives null, sending nothing, when there is no session, the session is for another dimension
	 * or position, or the player is out of range.
	 */
	private static JsonObject selectPool(ServerPlayer p, BlockPos pos, String quote, int pool) {
		Session old = SESSIONS.get(p);
		if (old == null || !old.dimension.equals(p.m_9236_().m_46472_().m_135782_()) || !old.pos.equals(pos) || !near(p, pos))
			return null;
		// A stale quote gets the old session back unchanged along with a message asking the player
		// to choose again.
		if (!old.quote.equals(quote))
			return view(p, old, false, true, "목록이 갱신되었습니다. 추첨 종류를 다시 선택하세요.", false, "");
		// Switching is refused while a pending draw exists, because transact would keep pinning
		// the draw's own pool.
		if (!VendingPoolRules.canSelect(old.parts, VendingPendingDraw.exists(p, old.parts), pool))
			return view(p, old, false, true, "보관 중인 상품을 먼저 수령하세요. 추첨 종류는 수령 후 바꿀 수 있습니다.", false, "");
		int job = profession(p);
		// A successful switch issues a new session and quote, then stores the pool so begin uses
		// it next time.
		Session session = issue(p, pos, poolCatalog(p, false, pool, job), pool, job);
		p.getPersistentData().m_128405_("AkashicVendingPool", pool);
		return view(p, session, false, true, VendingPoolRules.name(pool) + " 목록으로 변경했습니다.", false, "");
	}

	// -1 means no reroll is possible for this draw
	private static long rerollCost(Session s, VendingPendingDraw.Draw d) {
		// Passes the draw's reroll count and the session price to VendingMachineRules; no pending
		// draw or a pool without rerolls gives -1.
		return d == null || !VendingPoolRules.rerollAllowed(s.parts, s.pool) ? -1 : VendingMachineRules.rerollCost(s.parts, d.rerolls(), s.price);
	}

	/**
	 * Logs the stack trace and shows the player a short action-bar message asking them to reopen
	 * the machine.
	 */
	private static void failed(ServerPlayer p, RuntimeException error) {
		LogUtils.getLogger().error("Vending transaction failed", error);
		p.m_5661_(Component.m_237113_("자판기 상태를 확인하지 못했습니다. 다시 열어주세요."), true);
	}

	public static JsonObject transact(ServerPlayer p, BlockPos pos, String action, String expected) {
		if (!Set.of("VM_BUY", "VM_REROLL", "VM_CLAIM", "VM_REFRESH").contains(action))
			return null;
		boolean refresh = action.equals("VM_REFRESH");
		Session old = SESSIONS.get(p);
		// With no usable session, the player gets an empty placeholder view with an empty quote
		// and available set to false; no cost is taken and any pending draw stays stored.
		if (old == null || !old.dimension.equals(p.m_9236_().m_46472_().m_135782_()) || !old.pos.equals(pos) || !near(p, pos)) {
			SESSIONS.remove(p);
			return view(p, new Session(p.m_9236_().m_46472_().m_135782_(), pos, List.of(), "", old != null && old.parts, 0, 0, 0, stockWindow(p)),
					refresh, false, "자판기 가까이에서 다시 열어주세요. 결과는 보관됩니다.", false, "");
		}
		boolean parts = partsAt(p, pos);
		VendingPendingDraw.Draw pendingDraw = VendingPendingDraw.read(p, parts);
		// Pool resolution follows begin's order, except that the session's own pool is reused in
		// place of the stored preference.
		int pool = parts ? 0 : pendingDraw != null ? pendingDraw.pool() : VendingPoolRules.selectable(old.pool) ? old.pool : 4;
		int job = parts ? 0 : pendingDraw != null ? pendingDraw.profession() : profession(p);
		List<String> catalog = poolCatalog(p, parts, pool, job);
		boolean claiming = action.equals("VM_CLAIM");
		// Claims only need a matching quote; purchases also need an unchanged catalog
		boolean accepted = old.quote.equals(expected) && old.parts == parts && (claiming || matches(old, p, pos, catalog, pool, job))
				&& VendingRotationRules.acceptsWindow(parts, claiming, old.window, stockWindow(p));
		// A still-matching session is kept so a plain refresh keeps its quote; a changed catalog
		// or window issues a new quote that the client must echo next time.
		Session session = matches(old, p, pos, catalog, pool, job) ? old : issue(p, pos, catalog, pool, job);
		if (refresh)
			return view(p, session, true, true, "", false, "");
		if (!accepted)
			return view(p, session, false, true, "후보 또는 요청이 갱신되었습니다. 비용은 소비되지 않았습니다. 목록을 확인하고 다시 눌러주세요.", false, "");
		// An accepted request always gets a fresh quote, so resending the same request fails the
		// quote check instead of charging twice.
		session = issue(p, pos, catalog, pool, job);
		VendingPendingDraw.Draw draw = VendingPendingDraw.read(p, session.parts);
		boolean hasPending = VendingPendingDraw.exists(p, session.parts);
		String message = "";
		String rolled = "";
		boolean success = false;
		// A pending entry that exists but cannot be decoded blocks every action, so nothing is
		// paid or cleared.
		if (hasPending && draw == null) {
			message = "보관된 상품을 읽지 못했습니다. 관리자에게 문의하세요. 비용은 소비되지 않았습니다.";
		} else if (action.equals("VM_CLAIM")) {
			// A negative free-slot index means the inventory is full; the claim is refused and the
			// draw stays stored.
			int free = p.m_150109_().m_36062_();
			if (draw == null)
				message = "수령할 상품이 없습니다.";
			else if (free < 0)
				message = "빈 칸 1개가 필요합니다. 결과는 계속 보관됩니다.";
			else {
				// A copy of the stored reward goes into the free slot, and the pending entry is
				// cleared only after that insert.
				ItemStack reward = draw.reward().m_41777_();
				p.m_150109_().m_6836_(free, reward);
				VendingPendingDraw.clear(p, session.parts);
				sync(p);
				message = "수령 완료: " + reward.m_41786_().getString();
				success = true;
			}
		} else {
			boolean reroll = action.equals("VM_REROLL");
			long cost = rerollCost(session, draw);
			// The intro free draw applies only to a first purchase on a normal machine, never to
			// rerolls or parts machines.
			boolean free = !reroll && !session.parts && VendingIntro.available(p);
			// Checks run in a fixed order, and the first failure sets the message with nothing
			// spent: pending reward, missing draw, reroll limit, empty catalog, gold for reroll,
			// gold for purchase, then free space.
			if (!reroll && hasPending)
				message = "보관 중인 상품을 먼저 수령하세요.";
			else if (reroll && draw == null)
				message = "먼저 새 상품을 뽑아주세요.";
			else if (reroll && cost < 0)
				message = VendingPoolRules.rerollAllowed(session.parts, session.pool)
						? "재추첨 3회를 모두 사용했습니다. 상품을 수령하세요." : "재추첨은 내 직업 전용 뽑기에서 사용할 수 있습니다. 상품을 수령하세요.";
			else if (catalog.isEmpty())
				message = "획득 가능한 상품이 없습니다.";
			else if (reroll && LibraryShopEconomy.balance(p, "gold") < cost)
				message = String.format(Locale.ROOT, "골드가 부족합니다. 필요한 금액: %,d골드", cost);
			else if (!reroll && !free && LibraryShopEconomy.balance(p, "gold") < session.price)
				message = String.format(Locale.ROOT, "골드가 부족합니다. 필요한 금액: %,d골드", session.price);
			else if (!reroll && p.m_150109_().m_36062_() < 0)
				message = "인벤토리에 빈 칸 1개가 필요합니다.";
			else {
				// Picks a uniformly random key from the current offers using the player's random
				// source.
				String key = catalog.get(p.m_217043_().m_188503_(catalog.size()));
				ItemStack reward = stack(key).m_255036_(1);
				if (!valid(reward))
					message = "상품을 확인하지 못했습니다. 비용은 소비되지 않았습니다.";
				else {
					// A reroll stores the previous count plus one, and a fresh purchase stores 0;
					// for example, a draw at 2 rerolls is stored as 3, and the message then says
					// every reroll is used.
					CompoundTag encoded = VendingPendingDraw.encode(key, reward, reroll ? draw.rerolls() + 1 : 0,
							session.profession, session.pool);
					// Payment happens only after the reward stack is checked and encoded, and
					// either the intro use or the gold is taken, never both.
					if (free)
						VendingIntro.consume(p);
					else
						LibraryShopEconomy.add(p, "gold", -(reroll ? cost : session.price));
					// Writing replaces the previous pending draw, so a reroll discards the item it
					// replaces.
					VendingPendingDraw.write(p, encoded, session.parts);
					sync(p);
					rolled = key;
					success = true;
					message = (reroll ? String.format(Locale.ROOT, "재추첨 %,d골드 사용 · ", cost)
							+ (draw.rerolls() + 1 == 3 ? "재추첨을 모두 사용했습니다. 상품을 수령하세요." : "수령 또는 다시 뽑기를 선택하세요.")
							: (free ? "입문 무료 뽑기 사용" : String.format(Locale.ROOT, "%,d골드 사용", session.price))
									+ " · 상품 수령 또는 가능한 재추첨을 선택하세요.");
				}
			}
		}
		return view(p, session, false, true, message, success, rolled);
	}

	private static void sync(ServerPlayer p) {
		// Marks the inventory changed and broadcasts both player menus so the client sees the new
		// slot contents.
		p.m_150109_().m_6596_();
		p.f_36095_.m_38946_();
		p.f_36096_.m_38946_();
	}

	private static JsonObject view(ServerPlayer p, Session session, boolean refresh, boolean available, String message,
			boolean success, String rolled) {
		// An undecodable pending entry forces available to false and replaces any message the
		// caller passed in.
		VendingPendingDraw.Draw draw = VendingPendingDraw.read(p, session.parts);
		boolean has = VendingPendingDraw.exists(p, session.parts);
		if (has && draw == null) {
			available = false;
			message = "보관된 상품을 읽지 못했습니다. 관리자에게 문의하세요.";
		}
		JsonObject result = new JsonObject();
		result.addProperty("vending", true);
		result.addProperty("open", false);
		result.addProperty("pool", session.pool);
		result.addProperty("poolName", VendingPoolRules.name(session.pool));
		result.addProperty("profession", session.profession);
		result.addProperty("professionName", session.profession == 0 ? "미전직" : VendingProfessionRules.name(session.profession));
		result.addProperty("poolDescription", session.pool == 4
				? session.profession == 0 ? "직업 결정 후 이용 가능" : VendingProfessionRules.description(session.profession)
				: VendingPoolRules.name(session.pool) + " 전용");
		result.addProperty("rerollPool", VendingPoolRules.rerollAllowed(session.parts, session.pool));
		result.addProperty("freeDraw", !session.parts && VendingIntro.available(p));
		result.addProperty("parts", session.parts);
		result.addProperty("drawCost", session.price);
		result.addProperty("rotatingStock", !session.parts);
		result.addProperty("stockWindow", session.window);
		// Parts machines report 0 ticks left because their stock does not rotate.
		result.addProperty("rotationTicksRemaining", session.parts ? 0L : VendingRotationRules.remaining(stockTime(p)));
		// Period, offer limit and maximum rerolls are sent as fixed values and are not read from
		// VendingRotationRules or VendingMachineRules.
		result.addProperty("rotationPeriodTicks", 18000L);
		result.addProperty("offerLimit", 12);
		result.addProperty("available", available);
		result.addProperty("success", success);
		result.addProperty("refreshOnly", refresh);
		result.addProperty("pos", session.pos.m_121878_());
		result.addProperty("quote", session.quote);
		result.addProperty("coins", coins(p));
		result.addProperty("gold", LibraryShopEconomy.balance(p, "gold"));
		result.addProperty("unlockedStage", VendingBossProgress.stage(p));
		result.addProperty("pendingRewardExists", has);
		result.addProperty("rerolls", draw == null ? 0 : draw.rerolls());
		result.addProperty("maxRerolls", 3);
		// nextCost is -1 whenever no reroll is possible, which the client can use to hide the
		// reroll option.
		result.addProperty("nextCost", rerollCost(session, draw));
		result.addProperty("message", message);
		// pendingReward appears only for a decodable draw, and drawReward only after a roll in
		// this request.
		if (draw != null)
			result.addProperty("pendingReward", draw.key());
		if (!rolled.isEmpty())
			result.addProperty("drawReward", rolled);
		JsonArray offers = new JsonArray();
		session.catalog.forEach(offers::add);
		result.add("offers", offers);
		return result;
	}

	// A quoted offer list tied to one machine; the quote id guards against stale client requests
	private record Session(ResourceLocation dimension, BlockPos pos, List<String> catalog, String quote, boolean parts, long price, int pool,
			int profession, long window) {}
}
