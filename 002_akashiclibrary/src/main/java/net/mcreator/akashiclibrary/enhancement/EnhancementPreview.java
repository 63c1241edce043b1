/*
 * Builds and applies priced enhancement quotes for one held item at the merchant of type
 * MERCHANT_TYPE. The private open rebuilds the whole screen state as JSON and sends it to the
 * client. When every check passes, it also stores a Quote that holds a copied inventory snapshot,
 * the gold price, the shard slot to spend, the upgraded stack and an expiry time. apply then takes
 * that quote, checks it against the live inventory, charges the player and reopens the screen with
 * a result message.
 */
package net.mcreator.akashiclibrary.enhancement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.network.LibraryShopStatePayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.shop.LibraryMerchantRegistry;
import net.mcreator.akashiclibrary.shop.LibraryMerchantSystem;
import net.mcreator.akashiclibrary.shop.LibraryShopEconomy;
import net.mcreator.akashiclibrary.shop.VendingBossProgress;
import net.mcreator.akashiclibrary.util.LibraryCollectionLock;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class EnhancementPreview {
public static final int MERCHANT_TYPE = 6;
/**
 * Holds at most one pending quote per player, and each open replaces it. Weak keys let the entry
 * go once the player object is no longer referenced.
 */
private static final Map<ServerPlayer, Quote> QUOTES = new WeakHashMap<>();
/**
 * Both public entry points end in the private open with an empty message. The extra argument is
 * dropped: select passes -1 to the int overload, which passes "" on.
 */
public static void select(ServerPlayer player, int slot, String ignored) { open(player, slot, -1); }
public static void open(ServerPlayer player, int slot, int ignored) { open(player, slot, ""); }
private static void open(ServerPlayer player, int slot, String message) {
	// The previous quote is dropped before the range check, so leaving the merchant also voids any
	// quote already shown.
	WorkshopServices.clear(player);
	QUOTES.remove(player);
	if (!nearby(player))
		return;
	var inv = player.m_150109_().f_35974_;
	var item = slot >= 0 && slot < inv.size() ? inv.get(slot) : ItemStack.f_41583_;
	var kind = EnhancementData.kind(item);
	// An empty slot, an item with no enhancement kind or a stack of more than one falls back to
	// "no selection" with slot -1. The screen still opens, so the equipment list can be shown.
	if (kind == null || item.m_41613_() != 1) {
		slot = -1;
		item = ItemStack.f_41583_;
		kind = null;
	}
	int completed = VendingBossProgress.completedStage(player);
	int cap = EnhancementProgression.cap(completed);
	long level = EnhancementData.level(item);
	long credit = EnhancementData.credit(item);
	var out = new JsonObject();
	out.addProperty("enhancementPreview", true);
	LibraryMerchantSystem.addSessionInfo(player, out);
	out.addProperty("slot", slot);
	out.addProperty("gold", LibraryShopEconomy.balance(player, "gold"));
	out.addProperty("message", message);
	out.addProperty("kind", kind == null ? "" : kind.name());
	out.addProperty("boundLevel", BossWeaponEnhancement.level(item));
	out.addProperty("level", level);
	out.addProperty("credit", credit);
	out.addProperty("cap", cap);
	out.addProperty("completedStage", completed);
	out.addProperty("multiplier", EnhancementProgression.multiplier(kind, level, BossWeaponEnhancement.level(item)));
	// The preview of the next level is guarded so that level + 1 cannot overflow past
	// Long.MAX_VALUE.
	out.addProperty("nextMultiplier", EnhancementProgression.multiplier(kind, level < Long.MAX_VALUE ? level + 1L : level, BossWeaponEnhancement.level(item)));
	var equipment = new JsonArray();
	for (int i = 0; i < inv.size(); i++) {
		if (inv.get(i).m_41613_() == 1 && EnhancementData.kind(inv.get(i)) != null) {
			var entry = new JsonObject();
			entry.addProperty("slot", i);
			entry.addProperty("name", inv.get(i).m_41786_().getString());
			equipment.add(entry);
		}
	}
	out.add("equipment", equipment);
	Map<Integer, Integer> dustSlots = new LinkedHashMap<>();
	long dustCount = 0;
	for (int i = 0; i < inv.size(); i++) {
		var stack = inv.get(i);
		// Only untagged, unlocked shard stacks count as dust. The selected slot is skipped so the
		// item being upgraded can never pay for itself.
		if (i != slot && stack.m_150930_(LibraryMerchantRegistry.ENHANCEMENT_SHARD.get()) && !stack.m_41782_() && !LibraryCollectionLock.isLocked(stack)) {
			dustSlots.put(i, stack.m_41613_());
			dustCount += stack.m_41613_();
		}
	}
	String reason = kind == null ? "강화할 장비를 선택하세요." : LibraryCollectionLock.isLocked(item) ? "잠긴 장비는 먼저 잠금을 해제하세요." : "";
	EnhancementProgression.Cost cost = new EnhancementProgression.Cost(0, 0, 0);
	if (kind != null) {
		if (!EnhancementProgression.canUpgrade(level, completed)) {
			// A cap of 70 means the boss stage is already clamped at 13. Otherwise the next stage
			// is named: completed + 1, or 2 when no stage is done yet.
			reason = cap == 70 ? "최대 강화 한도입니다. 기존 강화는 보존됩니다." : "강화 해금: " + (completed == 0 ? 2 : completed + 1) + "단계 보스 1종을 처치하세요. 단계 건너뛰기는 불가합니다.";
		} else
			cost = EnhancementProgression.nextCost(level);
	}
	// Each check runs only while no earlier reason is set, so the player sees the first blocking
	// problem.
	if (reason.isEmpty() && LibraryShopEconomy.balance(player, "gold") < cost.gold())
		reason = "골드가 부족합니다.";
	if (reason.isEmpty() && dustCount < cost.dust())
		reason = "강화 파편이 부족합니다.";
	out.addProperty("dustOwned", dustCount);
	out.addProperty("cost", cost.gold());
	out.addProperty("dust", cost.dust());
	out.addProperty("reason", reason);
	out.addProperty("canApply", reason.isEmpty());
	String nonce = UUID.randomUUID().toString();
	out.addProperty("quote", nonce);
	if (reason.isEmpty()) {
		var use = new LinkedHashMap<Integer, Integer>();
		// A non-empty reason here means kind is set and at least one dust exists. In that case
		// dustSlots is non-empty, and the first shard slot found is spent.
		use.put(dustSlots.keySet().iterator().next(), 1);
		// Each stack is copied, so later changes in the inventory show up as mismatches in apply.
		// The quote expires 600 ticks after the current level time.
		QUOTES.put(player, new Quote(nonce, slot, inv.stream().map(ItemStack::m_41777_).toList(), cost.gold(), use, EnhancementData.upgraded(item, credit), player.m_284548_().m_46467_() + 600L));
	}
	PacketDistributor.sendToPlayer(player, new LibraryShopStatePayload(out.toString(), "{}", false));
}
public static void apply(ServerPlayer player, String nonce) {
	// The quote is removed before any check, so a nonce can be used only once, even when it is
	// rejected.
	var pending = QUOTES.remove(player);
	if (!nearby(player) || pending == null || !pending.nonce.equals(nonce))
		return;
	String error = "";
	var inv = player.m_150109_().f_35974_;
	// Later checks overwrite error, so the last failing check decides the message shown.
	if (player.m_284548_().m_46467_() > pending.expires)
		error = "견적이 만료되었습니다.";
	if (inv.size() != pending.inventory.size())
		error = "인벤토리가 변경되었습니다.";
	else
		for (int i = 0; i < inv.size(); i++) {
			if (!ItemStack.m_41728_(inv.get(i), pending.inventory.get(i))) {
				error = "인벤토리가 변경되었습니다.";
				break;
			}
		}
	// pending.slot is a real slot here because a quote is stored only when kind was non-null.
	if (!EnhancementProgression.canUpgrade(EnhancementData.level(pending.inventory.get(pending.slot)), VendingBossProgress.completedStage(player)))
		error = "강화 한도가 변경되었습니다.";
	if (LibraryShopEconomy.balance(player, "gold") < pending.gold)
		error = "골드가 부족합니다.";
	if (error.isEmpty()) {
		// Shards, gold and the item change only after every check has passed. The inventory is
		// then marked changed and both menus rebroadcast so the client sees the new stacks.
		pending.dust.forEach((at, count) -> inv.get(at).m_41774_(count));
		LibraryShopEconomy.add(player, "gold", -pending.gold);
		inv.set(pending.slot, pending.result.m_41777_());
		player.m_150109_().m_6596_();
		player.f_36095_.m_38946_();
		player.f_36096_.m_38946_();
		error = "강화 완료 · +" + EnhancementData.level(pending.result);
	}
	// Reopening shows either the error or the success text and issues a fresh quote for the same
	// slot.
	open(player, pending.slot, error);
}
private static boolean nearby(ServerPlayer player) {
	return player.m_6084_() && !player.m_5833_() && LibraryMerchantSystem.merchantType(player) == MERCHANT_TYPE && LibraryMerchantSystem.canTrade(player);
}
private EnhancementPreview() {
}
private record Quote(String nonce, int slot, List<ItemStack> inventory, long gold, Map<Integer, Integer> dust, ItemStack result, long expires) {
}
}
