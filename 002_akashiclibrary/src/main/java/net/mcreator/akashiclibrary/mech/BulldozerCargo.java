/*
 * Keeps a player's bulldozer cargo and settings in a compound tag under KEY in the player's
 * persistent data, and reuses one cached CargoStorageLedger per player while that tag stays the
 * same. Most counting and capacity calls are passed straight to the ledger. Stacks enter through
 * insert or restore and leave through extract or consumeSelected, and setCount turns a target
 * count into a ledger take of the difference. The selected slot, size, drill mode, workbench and
 * bridge flag are stored directly in the ledger's root tag, and each setter that writes a value
 * then calls touch.
 */
package net.mcreator.akashiclibrary.mech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public final class BulldozerCargo {
	public static final String KEY = "akashic_library_bulldozer_cargo";
	/**
	 * Weak keys let a cached ledger be dropped once its player is no longer referenced elsewhere,
	 * and every access goes through a synchronized wrapper.
	 */
	private static final Map<Player, CargoStorageLedger> CACHE = Collections.synchronizedMap(new WeakHashMap<>());
	private final CargoStorageLedger ledger;

	public BulldozerCargo(Player owner) {
		CompoundTag persistent = owner.getPersistentData();
		if (!persistent.m_128425_(KEY, 10))
			persistent.m_128365_(KEY, new CompoundTag());
		CompoundTag root = persistent.m_128469_(KEY);
		CargoStorageLedger cached = CACHE.get(owner);
		// A cached ledger is reused only if it wraps this exact root tag instance, so replacing
		// the compound under KEY forces a new ledger.
		if (cached == null || cached.root() != root) {
			cached = new CargoStorageLedger(root);
			CACHE.put(owner, cached);
		}
		this.ledger = cached;
	}

	/**
	 * Saves a one-item copy of the stack, so stacks that differ only in count give the ledger the
	 * same identity tag.
	 */
	private static CompoundTag identity(ItemStack stack) {
		ItemStack copy = stack.m_255036_(1);
		return copy.m_41739_(new CompoundTag());
	}

	public int level() {
		return this.ledger.level();
	}

	public int capacity() {
		return this.ledger.capacity();
	}

	public int used() {
		return this.ledger.used();
	}

	public int overflow() {
		return this.ledger.overflow();
	}

	public boolean upgrade(int expected) {
		return this.ledger.upgrade(expected);
	}

	public static boolean accepts(ItemStack stack) {
		return !stack.m_41619_();
	}

	/**
	 * Filling needs a non-empty, untagged block item whose default block state passes three checks
	 * against an empty block getter at the origin.
	 */
	public static boolean canFill(ItemStack stack) {
		if (stack.m_41619_() || stack.m_41782_())
			return false;
		if (!(stack.m_41720_() instanceof BlockItem blockItem))
			return false;
		BlockState blockState = blockItem.m_40614_().m_49966_();
		return !blockState.m_155947_() && blockState.m_60819_().m_76178_()
				&& blockState.m_60838_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_);
	}

	public long revision() {
		return this.ledger.revision();
	}

	public long count(int id) {
		return this.ledger.count(id);
	}

	public ItemStack display(int id) {
		return ItemStack.m_41712_(this.ledger.prototype(id));
	}

	public List<Entry> entries() {
		ArrayList<Entry> result = new ArrayList<>();
		for (int id : this.ledger.occupied()) {
			ItemStack item = display(id);
			if (!item.m_41619_())
				result.add(new Entry(id, item, count(id)));
		}
		return result;
	}

	public List<Integer> matchingIds(String query, Set<Integer> matches) {
		ArrayList<Integer> result = new ArrayList<>();

		// An empty query lists every slot below capacity, then occupied ids of 108 or more; with
		// capacity 27 that is 0 to 26 followed by any occupied high ids.
		if (query.isEmpty()) {
			for (int i = 0; i < capacity(); i++)
				result.add(i);
			for (int id : this.ledger.occupied())
				if (id >= 108)
					result.add(id);
			return result;
		}

		for (Entry entry : entries()) {
			ItemStack stack = entry.stack();
			// An entry matches if its raw item id is in matches, if its lowercase name contains
			// the query, or if its registry name contains the query with any leading @ removed.
			if (matches.contains(Item.m_41393_(stack.m_41720_()))
					|| stack.m_41786_().getString().toLowerCase(Locale.ROOT).contains(query)
					|| BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString()
							.contains(query.startsWith("@") ? query.substring(1) : query))
				result.add(entry.id());
		}
		return result;
	}

	private void setCount(int id, long count) {
		// Takes current minus target: 10 stored with target 7 takes 3. A target above the current
		// count takes 0, and the difference is capped at Integer.MAX_VALUE.
		this.ledger.take(id, (int) Math.min(2147483647L, Math.max(0L, count(id) - count)));
	}

	public int insert(ItemStack stack) {
		if (!accepts(stack))
			return 0;

		int moved = this.ledger.insert(identity(stack), stack.m_41613_());
		if (moved > 0) {
			// Auto-selection happens only when nothing is selected yet, and it picks the first
			// stored entry that matches the inserted fillable stack.
			if (selected() < 0 && canFill(stack))
				for (Entry candidate : entries())
					if (ItemStack.m_150942_(candidate.stack(), stack)) {
						select(candidate.id());
						break;
					}
			// The source stack shrinks by exactly what the ledger accepted, so any remainder stays
			// with the caller.
			stack.m_41774_(moved);
		}
		return moved;
	}

	public void restore(int id, ItemStack stack) {
		if (!stack.m_41619_())
			stack.m_41774_(this.ledger.restore(id, identity(stack), stack.m_41613_()));
	}

	public ItemStack extract(int id, int limit) {
		ItemStack result = display(id);
		// Takes the smallest of the stored count, limit, 64 and the max stack size, with a floor
		// of 0. For example, limit 100 on a 16-max item with 40 stored gives 16.
		int amount = (int) Math.min(count(id), Math.max(0, Math.min(limit, Math.min(64, result.m_41741_()))));
		if (result.m_41619_() || amount == 0)
			return ItemStack.f_41583_;
		result.m_41764_(amount);
		setCount(id, count(id) - amount);
		return result;
	}

	public int selected() {
		// Returns -1 when no selected key has been written.
		return this.ledger.root().m_128441_("selected") ? this.ledger.root().m_128451_("selected") : -1;
	}

	public void select(int id) {
		// Ids whose stored item cannot fill are ignored, and the previous selection is kept.
		if (canFill(display(id))) {
			this.ledger.root().m_128405_("selected", id);
			this.ledger.touch();
		}
	}

	public boolean consumeSelected() {
		int id = selected();
		// Removes one item from the selected slot through setCount, and returns false when that
		// slot is empty.
		if (count(id) == 0L)
			return false;
		setCount(id, count(id) - 1L);
		return true;
	}

	public ItemStack selectedStack() {
		return count(selected()) > 0L ? display(selected()) : ItemStack.f_41583_;
	}

	public int size() {
		int size = this.ledger.root().m_128451_("size");
		// A missing key reads as 0, so it falls back to 3 like any other value except 5 or 7.
		return size == 5 || size == 7 ? size : 3;
	}

	public void setSize(int size) {
		if (size != 3 && size != 5 && size != 7)
			return;
		this.ledger.root().m_128405_("size", size);
		this.ledger.touch();
	}

	public boolean drillToCargo() {
		// Drilling into cargo counts as enabled until the key is first written.
		return !this.ledger.root().m_128441_("drillToCargo")
				|| this.ledger.root().m_128471_("drillToCargo");
	}

	public void setDrillToCargo(boolean enabled) {
		this.ledger.root().m_128379_("drillToCargo", enabled);
		this.ledger.touch();
	}

	public ItemStack workbench() {
		return ItemStack.m_41712_(this.ledger.root().m_128469_("workbench"));
	}

	public void setWorkbench(ItemStack stack) {
		this.ledger.root().m_128365_("workbench", stack.m_41739_(new CompoundTag()));
		this.ledger.touch();
	}

	public boolean bridge() {
		return this.ledger.root().m_128471_("bridge");
	}

	public void setBridge(boolean bridge) {
		this.ledger.root().m_128379_("bridge", bridge);
		this.ledger.touch();
	}

	/**
	 * Holds the id, display stack and count as they were when entries() ran.
	 */
	public record Entry(int id, ItemStack stack, long count) {
	}
}
