/*
 * Plans and gathers ingredients for a crafting recipe from three pools: the current crafting grid,
 * the player's bulldozer cargo and the main inventory. plan lays the recipe onto a 3×3 grid,
 * merges stock into groups keyed by item identity, and backtracks to give each nonempty slot a
 * group, optionally searching for the largest count per slot; the layout is returned only if the
 * recipe still matches it. The take methods then pull the planned stacks, grid first, then cargo,
 * then inventory.
 */
package net.mcreator.akashiclibrary.mech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.IShapedRecipe;

public final class CargoCrafting {
	private CargoCrafting() {
	}

	/**
	 * A count-1 copy saved to a tag, so stacks differing only in count share one key.
	 */
	public static CompoundTag identity(ItemStack stack) {
		return stack.m_255036_(1).m_41739_(new CompoundTag());
	}

	private static void add(Map<CompoundTag, Group> groups, ItemStack stack, long count) {
		if (stack.m_41619_() || count <= 0)
			return;
		Group group = groups.computeIfAbsent(identity(stack), k -> new Group(stack));
		// Each addition and the running total are capped at 576 (9 × 64), the most that nine full
		// slots use; 500 plus 200 gives 576.
		group.count = (int) Math.min(9L * 64L, group.count + Math.min(9L * 64L, count));
	}

	/** Assigns stock to every grid slot; returns null if the recipe cannot be filled. With maximum, the largest per-slot count is used. */
	public static ItemStack[] plan(Player player, CraftingRecipe recipe, CraftingContainer current, boolean maximum) {
		NonNullList<Ingredient> ingredients = recipe.m_7527_();
		if (ingredients.isEmpty() || ingredients.size() > 9)
			return null;
		Ingredient[] grid = new Ingredient[9];
		Arrays.fill(grid, Ingredient.f_43901_);
		// Shaped recipes sit in the top-left corner; for a 2-wide recipe, ingredient y*2+x goes to
		// slot y*3+x, so its second row starts at slot 3. Shapeless ingredients fill slots from 0.
		if (recipe instanceof IShapedRecipe<?> shaped) {
			int w = shaped.getRecipeWidth(), h = shaped.getRecipeHeight();
			if (w < 1 || w > 3 || h < 1 || h > 3 || w * h != ingredients.size())
				return null;
			for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				grid[y * 3 + x] = ingredients.get(y * w + x);
		} else for (int i = 0; i < ingredients.size(); i++)
			grid[i] = ingredients.get(i);

		LinkedHashMap<CompoundTag, Group> stock = new LinkedHashMap<>();
		for (ItemStack s : current.m_280657_())
			add(stock, s, s.m_41613_());
		for (BulldozerCargo.Entry e : new BulldozerCargo(player).entries())
			add(stock, e.stack(), e.count());
		for (ItemStack s : player.m_150109_().f_35974_)
			add(stock, s, s.m_41613_());

		ArrayList<Group> groups = new ArrayList<>(stock.values());
		ArrayList<List<Integer>> candidates = new ArrayList<>();
		ArrayList<Integer> order = new ArrayList<>();
		for (int i = 0; i < 9; i++) {
			ArrayList<Integer> options = new ArrayList<>();
			// Empty ingredients need no item; a filled slot that no group matches makes the whole
			// plan fail.
			if (!grid[i].m_43947_()) {
				for (int g = 0; g < groups.size(); g++)
					if (grid[i].test(groups.get(g).item))
						options.add(g);
				if (options.isEmpty())
					return null;
				order.add(i);
			}
			candidates.add(options);
		}
		if (order.isEmpty())
			return null;
		// Slots with the fewest candidate groups are assigned first, which prunes the backtracking
		// early.
		order.sort(Comparator.comparingInt(slot -> candidates.get(slot).size()));
		int[] chosen = new int[9];
		Arrays.fill(chosen, -1);
		// The first pass needs only one item per slot; each group may cover as many slots as it
		// has items.
		int[] available = groups.stream().mapToInt(grp -> grp.count).toArray();
		if (!assign(0, order, candidates, available, chosen))
			return null;
		int amount = 1;
		if (maximum) {
			// Binary search for the largest count per slot that stock still covers
			int low = 2, high = 64;
			while (low <= high) {
				int n = (low + high) / 2;
				// A group can serve count / n slots of n items, or none if its stack limit is
				// below n; 130 items at n = 64 cover 2 slots.
				int[] capacity = groups.stream().mapToInt(grp -> grp.item.m_41741_() >= n ? grp.count / n : 0).toArray();
				int[] trial = new int[9];
				Arrays.fill(trial, -1);
				if (assign(0, order, candidates, capacity, trial)) {
					amount = n;
					chosen = trial;
					low = n + 1;
				} else high = n - 1;
			}
		}
		ItemStack[] result = new ItemStack[9];
		Grid test = new Grid();
		for (int i = 0; i < 9; i++) {
			// Every used slot gets the same amount, so the grid crafts that many times.
			result[i] = chosen[i] < 0 ? ItemStack.f_41583_ : groups.get(chosen[i]).item.m_255036_(amount);
			test.m_6836_(i, result[i]);
		}
		return recipe.m_5818_(test, player.m_9236_()) ? result : null;
	}

	// Backtracking: gives each slot, in order, a group that still has count left
	private static boolean assign(int index, List<Integer> order, List<List<Integer>> choices, int[] count, int[] result) {
		if (index == order.size())
			return true;
		int slot = order.get(index);
		for (int group : choices.get(slot)) if (count[group] > 0) {
			count[group]--;
			result[slot] = group;
			if (assign(index + 1, order, choices, count, result))
				return true;
			count[group]++;
		}
		result[slot] = -1;
		return false;
	}

	/** Takes from the crafting grid first, then from cargo and inventory. */
	public static ItemStack take(Player p, ItemStack wanted, CraftingContainer current) {
		// Shrinks matching grid stacks in place and asks cargo and inventory for the rest; the
		// result holds fewer than wanted when stock runs short.
		ItemStack result = wanted.m_255036_(0);
		CompoundTag key = identity(wanted);
		int left = wanted.m_41613_();
		for (int i = 0; i < current.m_6643_() && left > 0; i++) {
			ItemStack s = current.m_8020_(i);
			if (!s.m_41619_() && key.equals(identity(s))) {
				int n = Math.min(left, s.m_41613_());
				s.m_41774_(n);
				result.m_41769_(n);
				left -= n;
			}
		}
		if (left > 0)
			result.m_41769_(take(p, wanted.m_255036_(left)).m_41613_());
		return result;
	}

	/** Takes from cargo first, then from the inventory's main slots. */
	public static ItemStack take(Player p, ItemStack wanted) {
		// Cargo entries are drained through extract, then main inventory slots are shrunk in place
		// until the wanted count is met.
		ItemStack result = wanted.m_255036_(0);
		CompoundTag identity = identity(wanted);
		int left = wanted.m_41613_();
		BulldozerCargo cargo = new BulldozerCargo(p);
		for (BulldozerCargo.Entry entry : cargo.entries())
			if (left > 0 && identity.equals(identity(entry.stack()))) {
				ItemStack moved = cargo.extract(entry.id(), left);
				result.m_41769_(moved.m_41613_());
				left -= moved.m_41613_();
			}
		for (ItemStack s : p.m_150109_().f_35974_)
			if (left > 0 && !s.m_41619_() && identity.equals(identity(s))) {
				int n = Math.min(left, s.m_41613_());
				s.m_41774_(n);
				result.m_41769_(n);
				left -= n;
			}
		p.m_150109_().m_6596_();
		return result;
	}

	private static final class Group {
		final ItemStack item;
		int count;
		Group(ItemStack s) { item = s.m_255036_(1); }
	}

	/**
	 * Plain 3×3 container used only to test a planned layout against the recipe.
	 */
	private static final class Grid extends SimpleContainer implements CraftingContainer {
		Grid() { super(9); }
		public int m_39347_() { return 3; }
		public int m_39346_() { return 3; }
		@Override
		public List<ItemStack> m_280657_() { return IntStream.range(0, 9).mapToObj(this::m_8020_).toList(); }
		public void m_5809_(StackedContents contents) {
			for (ItemStack s : m_280657_())
				contents.m_36466_(s);
		}
	}
}
