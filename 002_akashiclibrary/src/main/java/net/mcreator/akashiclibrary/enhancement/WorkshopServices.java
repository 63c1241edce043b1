/*
 * Runs the workshop session for each player: WORKSHOP_OPEN records a mode, and SELECT or APPLY
 * parse slot indices, validate them with reason() and act. Every reply is built by send(), which
 * recomputes the refusal and lists the candidate items. Moving away from the enhancement merchant
 * clears the session, and so does WORKSHOP_BACK, which reopens the preview. Items are replaced
 * with edited copies, and the menus are broadcast after each change.
 */
package net.mcreator.akashiclibrary.enhancement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.network.LibraryShopStatePayload;
import net.mcreator.akashiclibrary.port.LibraryItemData;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.shop.LibraryMerchantSystem;
import net.mcreator.akashiclibrary.util.LibraryCollectionLock;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Server side of the smithing workshop reached from the enhancement screen. "transfer" moves the
 * bought enhancement (level and credit) from one piece of equipment to another of the same kind;
 * the boss-bound level stays with its item. "extract" lifts an item's enchantments onto an
 * enchanted book. Every reply carries "workshop": true; "open" is true only on WORKSHOP_OPEN.
 *
 * Actions: WORKSHOP_OPEN (json "transfer" or "extract"), WORKSHOP_SELECT and WORKSHOP_APPLY (json
 * {"source": slot, "target": slot}; extract reads only source), WORKSHOP_BACK (returns to the
 * enhancement preview). Everything is checked again on apply, against the inventory as it is then.
 */
public final class WorkshopServices {
	/**
	 * The value is "transfer" or "extract"; presence of a key means the session is open. Weak keys
	 * let players who have left be collected.
	 */
	private static final Map<ServerPlayer, String> MODES = new WeakHashMap<>();

	private WorkshopServices() {
	}

	/** Forgets the player's workshop mode; the next action needs a new WORKSHOP_OPEN. */
	public static void clear(ServerPlayer player) {
		MODES.remove(player);
	}

	public static void handle(ServerPlayer player, String action, String json) {
		// Any action from a player who is dead, spectating or not at the enhancement merchant
		// silently ends the session.
		if (!nearby(player)) {
			clear(player);
			return;
		}
		switch (action) {
			case "WORKSHOP_OPEN" -> {
				// An unknown mode gets no reply and changes nothing.
				if (!json.equals("transfer") && !json.equals("extract"))
					return;
				MODES.put(player, json);
				send(player, true, -1, -1, "");
			}
			case "WORKSHOP_SELECT", "WORKSHOP_APPLY" -> {
				// SELECT or APPLY without an open session is ignored.
				if (!MODES.containsKey(player))
					return;
				int source = -1, target = -1;
				try {
					JsonObject in = JsonParser.parseString(json).getAsJsonObject();
					source = in.has("source") ? in.get("source").getAsInt() : -1;
					target = in.has("target") ? in.get("target").getAsInt() : -1;
				} catch (RuntimeException ignored) {
				}
				String message = "";
				if (action.equals("WORKSHOP_APPLY")) {
					// reason() checks again against the inventory as it is now, so a stale
					// selection is refused rather than applied.
					String reason = reason(player, source, target);
					if (reason.isEmpty()) {
						message = MODES.get(player).equals("transfer") ? transfer(player, source, target) : extract(player, source);
						// After success the selection is cleared, and the reply shows an empty
						// pick.
						source = target = -1;
					} else
						message = reason;
				}
				send(player, false, source, target, message);
			}
			case "WORKSHOP_BACK" -> {
				clear(player);
				// Returns to the preview with nothing selected.
				EnhancementPreview.open(player, -1, -1);
			}
			default -> {
			}
		}
	}

	/** Empty when the selection can be applied in the current mode, else the refusal shown. */
	static String reason(ServerPlayer player, int source, int target) {
		// Checks run in order and the first refusal wins.
		var inv = player.m_150109_().f_35974_;
		ItemStack from = stack(player, source);
		// stack() gives the empty stack for an out-of-range slot or a count other than 1, so
		// stacked items can never be chosen.
		if (from.m_41619_())
			return "대상 장비를 선택하세요.";
		if (LibraryCollectionLock.isLocked(from))
			return "잠긴 장비는 먼저 잠금을 해제하세요.";
		// In extract mode only the source matters, and it needs at least one enchantment.
		if (!"transfer".equals(MODES.get(player)))
			return enchantments(from).isEmpty() ? "추출할 인챈트가 없습니다." : "";
		// Only the bought level counts; an item with just a bound level has nothing to transfer.
		if (EnhancementData.kind(from) == null || EnhancementData.level(from) <= 0)
			return "이전할 강화가 없습니다.";
		ItemStack to = stack(player, target);
		// The target must be a different single item.
		if (to.m_41619_() || target == source || target >= inv.size())
			return "받을 장비를 선택하세요.";
		if (LibraryCollectionLock.isLocked(to))
			return "잠긴 장비는 먼저 잠금을 해제하세요.";
		// The two items must be the same kind; for example, a gun's enhancement cannot go onto a
		// bow.
		if (EnhancementData.kind(to) != EnhancementData.kind(from))
			return "같은 종류의 장비로만 이전할 수 있습니다.";
		// The receiver must have no bought level, so an existing enhancement is never overwritten.
		if (EnhancementData.level(to) > 0)
			return "강화되지 않은 장비로만 이전할 수 있습니다.";
		return "";
	}

	/**
	 * Relies on reason() having passed, so both slots hold single items of the same kind.
	 */
	private static String transfer(ServerPlayer player, int source, int target) {
		var inv = player.m_150109_().f_35974_;
		ItemStack from = inv.get(source);
		ItemStack to = inv.get(target);
		long level = EnhancementData.level(from);
		// The snapshot drops the bound level; kind is rewritten for the receiving item.
		CompoundTag data = EnhancementData.snapshot(from).m_6426_();
		data.m_128473_("boundLevel");
		// Version is forced to 2, so EnhancementAttackContext and the damage code accept the moved
		// data.
		data.m_128405_("version", 2);
		data.m_128359_("kind", EnhancementData.kind(to).name());
		// Both stacks are edited as copies and written back with inv.set, not changed in place.
		ItemStack received = to.m_41777_();
		CompoundTag root = LibraryItemData.copyTag(received);
		root.m_128365_(EnhancementData.KEY, data);
		received.m_41751_(root);
		ItemStack emptied = from.m_41777_();
		CompoundTag rest = LibraryItemData.copyTag(emptied);
		rest.m_128473_(EnhancementData.KEY);
		// With no tag left the item becomes plain, so it can stack with unmodified copies.
		emptied.m_41751_(rest.m_128456_() ? null : rest);
		inv.set(source, emptied);
		inv.set(target, received);
		changed(player);
		// For example, moving level 7 reports "+7".
		return "강화 이전 완료 · +" + level;
	}

	private static String extract(ServerPlayer player, int source) {
		var inv = player.m_150109_().f_35974_;
		ItemStack from = inv.get(source);
		ListTag list = enchantments(from);
		ItemStack book = new ItemStack(Items.f_42690_);
		// The list is copied into the enchanted book's StoredEnchantments.
		book.m_41784_().m_128365_("StoredEnchantments", list.m_6426_());
		ItemStack stripped = from.m_41777_();
		CompoundTag rest = LibraryItemData.copyTag(stripped);
		rest.m_128473_("Enchantments");
		stripped.m_41751_(rest.m_128456_() ? null : rest);
		inv.set(source, stripped);
		// A full inventory drops the book at the player's feet.
		if (!player.m_150109_().m_36054_(book))
			player.m_36176_(book, false);
		changed(player);
		return "인챈트 추출 완료 · " + list.size() + "개";
	}

	private static ListTag enchantments(ItemStack stack) {
		// Type 10 reads the list as compound entries; with any other type the list comes back
		// empty.
		return LibraryItemData.copyTag(stack).m_128437_("Enchantments", 10);
	}

	private static ItemStack stack(ServerPlayer player, int slot) {
		var inv = player.m_150109_().f_35974_;
		ItemStack stack = slot >= 0 && slot < inv.size() ? inv.get(slot) : ItemStack.f_41583_;
		// Only a count of exactly 1 is accepted.
		return stack.m_41613_() == 1 ? stack : ItemStack.f_41583_;
	}

	private static void changed(ServerPlayer player) {
		// Marks the inventory changed and broadcasts both menus so the client sees the new stacks
		// at once.
		player.m_150109_().m_6596_();
		player.f_36095_.m_38946_();
		player.f_36096_.m_38946_();
	}

	private static void send(ServerPlayer player, boolean open, int source, int target, String message) {
		// Mode is non-null here, because send is reached only after a put or a containsKey check.
		String mode = MODES.get(player);
		var inv = player.m_150109_().f_35974_;
		var out = new JsonObject();
		out.addProperty("workshop", true);
		out.addProperty("open", open);
		out.addProperty("mode", mode);
		LibraryMerchantSystem.addSessionInfo(player, out);
		out.addProperty("source", source);
		out.addProperty("target", target);
		out.addProperty("message", message);
		// The refusal is computed fresh for every reply, so the client can enable or disable apply
		// from canApply.
		String reason = reason(player, source, target);
		out.addProperty("reason", reason);
		out.addProperty("canApply", reason.isEmpty());
		var equipment = new JsonArray();
		for (int i = 0; i < inv.size(); i++) {
			ItemStack stack = inv.get(i);
			// Transfer lists every item with a kind, enhanced or not; extract lists every
			// enchanted item. Both skip stacks larger than 1.
			boolean listed = mode.equals("transfer") ? EnhancementData.kind(stack) != null : !enchantments(stack).isEmpty();
			if (stack.m_41613_() != 1 || !listed)
				continue;
			var entry = new JsonObject();
			entry.addProperty("slot", i);
			entry.addProperty("name", stack.m_41786_().getString());
			entry.addProperty("kind", EnhancementData.kind(stack) == null ? "" : EnhancementData.kind(stack).name());
			entry.addProperty("level", EnhancementData.level(stack));
			entry.addProperty("boundLevel", BossWeaponEnhancement.level(stack));
			entry.addProperty("enchantments", enchantments(stack).size());
			equipment.add(entry);
		}
		out.add("equipment", equipment);
		PacketDistributor.sendToPlayer(player, new LibraryShopStatePayload(out.toString(), "{}", false));
	}

	private static boolean nearby(ServerPlayer player) {
		// The player must be alive, not a spectator, and trading with the enhancement merchant
		// type.
		return player.m_6084_() && !player.m_5833_()
				&& LibraryMerchantSystem.merchantType(player) == EnhancementPreview.MERCHANT_TYPE
				&& LibraryMerchantSystem.canTrade(player);
	}
}
