/*
 * A container menu for a cargo store tied to a transformed player. It shows the player's
 * inventory, a one-slot workbench holder, a result slot and a 3x3 grid, and crafting is only
 * enabled while the workbench item sits in the holder. Cargo entries are not slots: on the server
 * m_38946_ builds a page of up to 27 entries from BulldozerCargo and sends it as a
 * LibraryCargoPagePayload, and the client keeps it through receive. Clicks come back through act,
 * carrying the page's view token. Recipe previews and fills travel as LibraryCargoCraftPayload and
 * end in transferRecipe. The clearing flag stops result recomputation while the grid is emptied or
 * refilled.
 */
package net.mcreator.akashiclibrary.mech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerBirdBulldozer;
import net.mcreator.akashiclibrary.mech.arms.EngineerDroneMode;
import net.mcreator.akashiclibrary.network.LibraryCargoCraftPayload;
import net.mcreator.akashiclibrary.network.LibraryCargoPagePayload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.network.NetworkHooks;

public final class BulldozerCargoMenu extends AbstractContainerMenu {
	/**
	 * Slot indices follow the order the constructor adds slots: 0–26 main inventory, 27–35 hotbar,
	 * 36 workbench holder, 37 result, 38–46 grid (CRAFT_END is exclusive). PAGE equals COLUMNS
	 * times ROWS cargo entries.
	 */
	public static final int COLUMNS = 9, ROWS = 3, PAGE = 27, WORKBENCH = 36, RESULT = 37, CRAFT_START = 38, CRAFT_END = 47;
	private final Player owner;
	/**
	 * On the server this holds a copy of the workbench stored in BulldozerCargo, and the listener
	 * at the end of the constructor writes changes back.
	 */
	private final SimpleContainer workbench = new SimpleContainer(1);
	/**
	 * Grid items belong to no persistent store, so returnIngredients empties the grid into cargo
	 * or the inventory on close or when the workbench is removed.
	 */
	private final CraftingContainer craft = new TransientCraftingContainer(this, 3, 3);
	private final ResultContainer result = new ResultContainer();
	/**
	 * clearing suppresses m_6199_ during bulk grid edits. closed is set once in m_6877_ and blocks
	 * later result updates.
	 */
	private boolean clearing, closed;
	/**
	 * recipeQuery and recipeSequence identify the latest outgoing recipe request, so answers for
	 * an older id or sequence are ignored.
	 */
	private ResourceLocation recipeQuery;
	private int recipeSequence;

	public static boolean isWorkbench(ItemStack stack) {
		// The check compares the full registry key string of the item, so the stack's count and
		// tag play no part.
		return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString().equals("crafting_on_a_stick:crafting_table");
	}

	public boolean installed() {
		// On the client this reads whatever the server synced into slot 36.
		return isWorkbench(workbench.m_8020_(0));
	}

	public boolean crafting() {
		return installed();
	}

	/**
	 * Server only. It removes every grid stack, offers it to cargo first and gives whatever cargo
	 * leaves to the player's inventory, then clears the result. Because the guard is set here,
	 * nested calls do nothing and m_6199_ does not recompute for each removed item.
	 */
	private void returnIngredients() {
		if (clearing || owner.m_9236_().f_46443_)
			return;
		clearing = true;
		try {
			BulldozerCargo cargo = new BulldozerCargo(owner);
			for (int i = 0; i < craft.m_6643_(); i++) {
				ItemStack stack = craft.m_8016_(i);
				cargo.insert(stack);
				if (!stack.m_41619_())
					owner.m_150109_().m_150079_(stack);
			}
			result.m_6211_();
		} finally {
			clearing = false;
		}
	}

	/**
	 * Recomputes the result on the server, but not while clearing or after close. Without a
	 * workbench, or without a matching recipe that passes result.m_40135_ and the m_246617_ check,
	 * the output is empty, which clears the slot. The slot packet is sent directly, so the client
	 * sees the new result at once.
	 */
	public void m_6199_(Container container) {
		if (clearing || closed || !(owner instanceof ServerPlayer server))
			return;
		ItemStack output = ItemStack.f_41583_;
		if (installed()) {
			Optional<CraftingRecipe> recipe = owner.m_9236_().m_7465_().m_44015_(RecipeType.f_44107_,
					craft, owner.m_9236_());
			if (recipe.isPresent() && result.m_40135_(owner.m_9236_(), server, recipe.get())) {
				ItemStack assembled = recipe.get().m_5874_(craft, owner.m_9236_().m_9598_());
				if (assembled.m_246617_(owner.m_9236_().m_246046_()))
					output = assembled;
			}
		}
		result.m_6836_(0, output);
		m_150404_(RESULT, output);
		server.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(f_38840_, m_182425_(), RESULT, output));
	}

	public boolean m_5882_(ItemStack stack, Slot slot) {
		// A slot backed by the result container is rejected before the default check.
		return slot.f_40218_ != result && super.m_5882_(stack, slot);
	}

	/**
	 * The closed flag makes ingredient return happen only once, even if this runs twice.
	 */
	public void m_6877_(Player player) {
		if (!closed) {
			returnIngredients();
			closed = true;
		}
		super.m_6877_(player);
	}

	// Recipe status: 0 = craftable, 1 = missing ingredients, 2 = unavailable, -1 = no answer yet
	private int recipeAnswer = -1;
	/**
	 * Both timestamps start at -100 so the first probe is never throttled.
	 */
	private long recipeAsked = -100L;
	private long serverRecipeProbe = -100L;

	public void recipeStatus(ResourceLocation id, int sequence, int status) {
		// A status is stored only when both the sequence and the id match the last request sent.
		if (sequence == recipeSequence && id.equals(recipeQuery))
			recipeAnswer = status;
	}

	/**
	 * Client-side polling. Within 20 time units of the last request for the same id it returns the
	 * cached answer. For example, a request at 100 serves calls at 110, and a call at 120 sends a
	 * new request. Switching to a different id resets the answer to -1 before asking.
	 */
	public int previewRecipe(ResourceLocation id) {
		if (!installed())
			return 2;
		long now = owner.m_9236_().m_46467_();
		if (id.equals(recipeQuery) && now - recipeAsked < 20L)
			return recipeAnswer;
		if (!id.equals(recipeQuery))
			recipeAnswer = -1;
		recipeQuery = id;
		recipeAsked = now;
		LibraryNetwork.sendToServer(new LibraryCargoCraftPayload(f_38840_, ++recipeSequence, id, false, false, -1));
		return recipeAnswer;
	}

	public void requestRecipe(ResourceLocation id, boolean maximum) {
		recipeAnswer = -1;
		// Setting recipeAsked to -100 makes the next previewRecipe call ask again instead of
		// serving the cache.
		recipeAsked = -100L;
		LibraryNetwork.sendToServer(new LibraryCargoCraftPayload(f_38840_, ++recipeSequence, id, maximum, true, -1));
	}

	/**
	 * Server side. It returns the same codes as recipeAnswer, and non-executing probes arriving
	 * within 2 time units of the last return -1. The id must resolve to a CraftingRecipe with a
	 * non-empty m_7527_ list. A null plan from CargoCrafting means 1 (missing ingredients).
	 */
	public int transferRecipe(ResourceLocation id, boolean maximum, boolean execute) {
		if (!(owner instanceof ServerPlayer) || !m_6875_(owner) || !installed())
			return 2;
		long now = owner.m_9236_().m_46467_();
		if (!execute && now - serverRecipeProbe < 2L)
			return -1;
		if (!execute)
			serverRecipeProbe = now;
		var found = owner.m_9236_().m_7465_().m_44043_(id);
		if (found.isEmpty() || !(found.get() instanceof CraftingRecipe recipe) || recipe.m_7527_().isEmpty())
			return 2;
		ItemStack[] planned = CargoCrafting.plan(owner, recipe, craft, maximum);
		if (planned == null)
			return 1;
		if (!execute)
			return 0;
		// reserved[i] holds the stack taken for grid slot i. Empty entries mean nothing was
		// planned there or the loop stopped early.
		ItemStack[] reserved = new ItemStack[9];
		Arrays.fill(reserved, ItemStack.f_41583_);
		clearing = true;
		boolean complete = true;
		// take also receives the grid, so clearing is held to keep m_6199_ from reacting while it
		// runs. The loop stops at the first stack that comes back short.
		try {
			for (int i = 0; i < 9; i++) {
				if (planned[i].m_41619_())
					continue;
				reserved[i] = CargoCrafting.take(owner, planned[i], craft);
				if (reserved[i].m_41613_() != planned[i].m_41613_()) {
					complete = false;
					break;
				}
			}
		} finally {
			clearing = false;
		}
		// The old grid contents go back first; otherwise writing the reserved stacks would
		// overwrite them.
		returnIngredients();
		clearing = true;
		try {
			for (int i = 0; i < 9; i++) {
				if (complete)
					craft.m_6836_(i, reserved[i]);
				else if (!reserved[i].m_41619_()) {
					new BulldozerCargo(owner).insert(reserved[i]);
					if (!reserved[i].m_41619_())
						owner.m_150109_().m_150079_(reserved[i]);
				}
			}
		} finally {
			clearing = false;
		}
		// One recomputation and one broadcast after all grid writes.
		m_6199_(craft);
		m_38946_();
		return complete ? 0 : 1;
	}

	/**
	 * Server-side page state: the filter, the requested offset and the ids shown on the last page.
	 * view increases with every page sent. page is the client's copy.
	 */
	private String query = "";
	private Set<Integer> matches = Set.of(), visible = Set.of();
	private int request, offset;
	private long lastRevision = -1L, view;
	private boolean dirty = true;
	private LibraryCargoPagePayload page;

	/**
	 * The buffer is not read; the client menu starts empty and is filled by slot sync and page
	 * payloads.
	 */
	public BulldozerCargoMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
		this(id, inventory);
	}

	public BulldozerCargoMenu(int id, Inventory inventory) {
		super(AkashicLibraryModMenus.BULLDOZER_CARGO.get(), id);
		owner = inventory.f_35978_;
		for (int row = 0; row < ROWS; row++)
			for (int col = 0; col < COLUMNS; col++)
				m_38897_(new Slot(inventory, COLUMNS + row * COLUMNS + col, 64 + col * 18, 148 + row * 18));
		for (int col = 0; col < COLUMNS; col++)
			m_38897_(new Slot(inventory, col, 64 + col * 18, 206));
		// Only the server loads the stored workbench. The listener is registered afterwards, so
		// this initial load does not write back or recompute.
		if (!owner.m_9236_().f_46443_)
			workbench.m_6836_(0, new BulldozerCargo(owner).workbench());
		m_38897_(new Slot(workbench, 0, 263, 21) {
			public boolean m_5857_(ItemStack stack) {
				return isWorkbench(stack);
			}

			public int m_6641_() {
				// A limit of one means the holder keeps a single workbench.
				return 1;
			}
		});
		m_38897_(new ResultSlot(owner, craft, result, 0, 223, 116) {
			public boolean m_6659_() {
				return crafting();
			}

			public boolean m_8010_(Player p) {
				return crafting() && BulldozerCargoMenu.this.m_6875_(p);
			}
		});
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 3; col++)
				m_38897_(new Slot(craft, row * 3 + col, 205 + col * 18, 40 + row * 18) {
					public boolean m_6659_() {
						return crafting();
					}

					public boolean m_5857_(ItemStack stack) {
						return crafting();
					}

					public boolean m_8010_(Player p) {
						return crafting() && BulldozerCargoMenu.this.m_6875_(p);
					}
				});
		// Runs whenever the holder changes on the server. It stores the new stack, empties the
		// grid if no workbench remains, then recomputes and broadcasts.
		workbench.m_19164_(container -> {
			if (!owner.m_9236_().f_46443_) {
				new BulldozerCargo(owner).setWorkbench(workbench.m_8020_(0));
				if (!installed())
					returnIngredients();
				m_6199_(craft);
				m_38946_();
			}
		});
	}

	public LibraryCargoPagePayload page() {
		return page;
	}

	public void receive(LibraryCargoPagePayload p) {
		// Client only. A page with a lower view is stale and dropped; an equal view is accepted.
		if (owner.m_9236_().f_46443_ && p.view() >= view) {
			page = p;
			view = p.view();
		}
	}

	public void query(int request, int offset, String query, List<Integer> matches) {
		// A lower request number means an older query that arrived late, so it cannot overwrite a
		// newer one.
		if (!(owner instanceof ServerPlayer) || !m_6875_(owner) || request < this.request)
			return;
		this.request = request;
		this.offset = Math.max(0, offset);
		this.query = query.strip().toLowerCase(Locale.ROOT);
		this.matches = new HashSet<>(matches);
		dirty = true;
		m_38946_();
	}

	private static ItemStack preview(ItemStack original) {
		// A count-one copy of the item that keeps only the listed tag keys, each copied, so the
		// page payload stays small.
		ItemStack stack = new ItemStack(original.m_41720_());
		CompoundTag source = original.m_41783_();
		if (source != null) {
			CompoundTag tag = new CompoundTag();
			for (String key : List.of("display", "Enchantments", "StoredEnchantments", "CustomModelData", "Damage",
					"Potion", "CustomPotionColor"))
				if (source.m_128441_(key))
					tag.m_128365_(key, source.m_128423_(key).m_6426_());
			if (!tag.m_128456_())
				stack.m_41751_(tag);
		}
		return stack;
	}

	public void m_38946_() {
		super.m_38946_();
		if (!(owner instanceof ServerPlayer p))
			return;
		BulldozerCargo cargo = new BulldozerCargo(owner);
		// Skips the rebuild unless a query or action marked it dirty or the cargo revision
		// changed.
		if (!dirty && lastRevision == cargo.revision())
			return;
		List<Integer> entries = cargo.matchingIds(query, matches);
		// Snaps the offset down to a row start and clamps it so the last page still fills ROWS
		// rows. For example, 40 entries and offset 30: 30/9 = 3, total rows (40+8)/9 = 5, limit
		// 5-3 = 2, so the offset becomes 18 and entries 18–39 are shown.
		offset = Math.min(offset / COLUMNS, Math.max(0, (entries.size() + COLUMNS - 1) / COLUMNS - ROWS)) * COLUMNS;
		List<LibraryCargoPagePayload.Entry> result = new ArrayList<>();
		Set<Integer> ids = new HashSet<>();
		for (int i = offset; i < Math.min(offset + PAGE, entries.size()); i++) {
			int id = entries.get(i);
			result.add(new LibraryCargoPagePayload.Entry(id,
					cargo.count(id) > 0L ? preview(cargo.display(id)) : ItemStack.f_41583_, cargo.count(id)));
			ids.add(id);
		}
		visible = ids;
		lastRevision = cargo.revision();
		dirty = false;
		// The floor and enabled values come from EngineerBirdBulldozer when
		// EngineerDroneMode.ENABLED is set, otherwise from the steam mech form, or 0/false without
		// one.
		LibraryNetwork.sendToPlayer(p,
				new LibraryCargoPagePayload(f_38840_, request, ++view, offset, entries.size(), cargo.selected(),
						cargo.size(), cargo.bridge(), EngineerDroneMode.ENABLED
						? EngineerBirdBulldozer.floor(owner)
						: SteamMechRuntime.form(owner) instanceof SteamMechEntity steam ? steam.bulldozerLevel() : 0,
						EngineerDroneMode.ENABLED
						? EngineerBirdBulldozer.enabled(owner)
						: SteamMechRuntime.form(owner) instanceof SteamMechEntity steam && steam.bulldozerMode(),
						cargo.drillToCargo(), cargo.level(), cargo.used(), cargo.overflow(), List.copyOf(result)));
	}

	public boolean m_6875_(Player p) {
		// Only the owning player, passing m_6084_ and not m_5833_, while transformed and eligible.
		return p == owner && p.m_6084_() && !p.m_5833_() && SteamMechRuntime.transformed(p)
				&& SteamMechRuntime.eligible(p);
	}

	public void act(long token, int id, int action) {
		if (!(owner instanceof ServerPlayer) || !m_6875_(owner))
			return;
		// A wrong token, an action outside 0–3, or a non-negative id not on the current page only
		// triggers a fresh page send.
		if (token != view || action < 0 || action > 3 || (id >= 0 && !visible.contains(id))) {
			dirty = true;
			m_38946_();
			return;
		}
		BulldozerCargo cargo = new BulldozerCargo(owner);
		// With an empty carried stack (or action 3): 3 selects, 1 withdraws into the inventory, 2
		// takes half, and 0 takes up to 64. A negative id only refreshes.
		if (m_142621_().m_41619_() || action == 3) {
			if (id < 0) {
				owner.m_150109_().m_6596_();
				m_38946_();
				return;
			}
			if (action == 3)
				cargo.select(id);
			else if (action == 1)
				for (int n = 0; n < 36 && cargo.count(id) > 0L; n++) {
					ItemStack item = cargo.display(id);
					int space = 0;
					for (ItemStack stack : owner.m_150109_().f_35974_)
						if (stack.m_41619_())
							space += item.m_41741_();
						else if (ItemStack.m_150942_(stack, item))
							space += Math.max(0, stack.m_41741_() - stack.m_41613_());
					if (space == 0)
						break;
					ItemStack withdrawn = cargo.extract(id, space);
					owner.m_150109_().m_36054_(withdrawn);
					if (!withdrawn.m_41619_()) {
						cargo.restore(id, withdrawn);
						if (!withdrawn.m_41619_())
							owner.m_150109_().m_150079_(withdrawn);
						break;
					}
				}
			else {
				long available = cargo.count(id);
				m_142503_(cargo.extract(id, action == 2
						? (int) ((Math.min(available, cargo.display(id).m_41741_()) + 1L) / 2L) : 64));
			}
		} else if (action == 2) {
			ItemStack one = m_142621_().m_41777_();
			one.m_41764_(1);
			// The carried stack shrinks by the number cargo reports it accepted.
			m_142621_().m_41774_(cargo.insert(one));
		} else
			cargo.insert(m_142621_());
		owner.m_150109_().m_6596_();
		m_38946_();
	}

	public boolean m_6366_(Player p, int id) {
		if (!(p instanceof ServerPlayer server) || !m_6875_(p))
			return false;
		// Button ids 70–72 buy upgrade tiers 0–2, and the page is resent only if a purchase
		// happened.
		if (id >= 70 && id <= 72) {
			boolean bought = CargoStorageUpgrade.buy(server, id - 70);
			if (bought) {
				dirty = true;
				m_38946_();
			}
			return bought;
		}
		if (id == 66 && EngineerDroneMode.ENABLED) {
			boolean changed = EngineerBirdBulldozer.setEnabled(server,
					!EngineerBirdBulldozer.enabled(server));
			EngineerArmsRuntime.constructionChanged(server);
			dirty = true;
			m_38946_();
			return changed;
		}
		// With drone mode on, 62–64 are handled here, so the mech branch below never sees them.
		// Size cycles 3, 5, 7, then back to 3.
		if (id >= 62 && id <= 64 && EngineerDroneMode.ENABLED) {
			BulldozerCargo cargo = new BulldozerCargo(server);
			if (id == 64)
				EngineerBirdBulldozer.resetFloor(server);
			else if (id == 62)
				cargo.setSize(cargo.size() == 7 ? 3 : cargo.size() + 2);
			else
				cargo.setBridge(!cargo.bridge());
			EngineerArmsRuntime.constructionChanged(server);
			dirty = true;
			m_38946_();
			return true;
		}
		if (id == 65) {
			BulldozerCargo cargo = new BulldozerCargo(p);
			cargo.setDrillToCargo(!cargo.drillToCargo());
			m_38946_();
			return true;
		}
		// With a mech in bulldozer mode, 62 and 63 go to configureBulldozer; otherwise they change
		// size and bridge as above.
		if (id >= 62 && id <= 64 && SteamMechRuntime.form(p) instanceof SteamMechEntity mech) {
			BulldozerCargo cargo = new BulldozerCargo(p);
			if (id == 64)
				mech.resetBulldozerLevel(server);
			else if (mech.bulldozerMode())
				mech.configureBulldozer(server, id == 62);
			else if (id == 62)
				cargo.setSize(cargo.size() == 7 ? 3 : cargo.size() + 2);
			else
				cargo.setBridge(!cargo.bridge());
			dirty = true;
			m_38946_();
			return true;
		} else if (id == 60) {
			BulldozerCargo cargo = new BulldozerCargo(p);
			cargo.insert(m_142621_());
			for (ItemStack stack : p.m_150109_().f_35974_)
				cargo.insert(stack);
			p.m_150109_().m_6596_();
			m_38946_();
			return true;
		} else if (id == 61 && SteamMechRuntime.form(p) instanceof SteamMechEntity mech) {
			mech.openGunMenu(server);
			return true;
		}
		return false;
	}

	public ItemStack m_7648_(Player p, int index) {
		// Indices from RESULT upward are refused without a workbench. When nothing moves, the
		// empty stack is returned.
		if (!m_6875_(p) || index < 0 || index >= f_38839_.size() || index >= RESULT && !crafting())
			return ItemStack.f_41583_;
		Slot slot = f_38839_.get(index);
		if (!slot.m_6657_() || !slot.m_8010_(p))
			return ItemStack.f_41583_;
		ItemStack stack = slot.m_7993_();
		ItemStack before = stack.m_41777_();
		// Result goes to the inventory range filled from the end, workbench goes to the inventory,
		// and an inventory workbench goes to the empty holder. Everything else is offered to
		// cargo.
		if (index == RESULT) {
			stack.m_41720_().m_7836_(stack, p.m_9236_(), p);
			if (!m_38903_(stack, 0, WORKBENCH, true))
				return ItemStack.f_41583_;
			slot.m_40234_(stack, before);
		} else if (index == WORKBENCH) {
			if (!m_38903_(stack, 0, WORKBENCH, false))
				return ItemStack.f_41583_;
		} else if (index < WORKBENCH && isWorkbench(stack) && !installed()) {
			if (!m_38903_(stack, WORKBENCH, WORKBENCH + 1, false))
				return ItemStack.f_41583_;
		} else if (new BulldozerCargo(p).insert(stack) == 0)
			return ItemStack.f_41583_;

		if (stack.m_41619_())
			slot.m_5852_(ItemStack.f_41583_);
		else
			slot.m_6654_();
		if (stack.m_41613_() == before.m_41613_())
			return ItemStack.f_41583_;
		slot.m_142406_(p, stack);
		// A crafted stack that did not fully fit is passed to p.m_36176_.
		if (index == RESULT && !stack.m_41619_())
			p.m_36176_(stack, false);
		m_38946_();
		return before;
	}

	public void m_150399_(int slot, int button, ClickType type, Player p) {
		// Clicks on the result or grid are ignored while no workbench is installed.
		if (m_6875_(p) && (slot < RESULT || crafting()))
			super.m_150399_(slot, button, type, p);
	}

	public static void open(ServerPlayer p) {
		// Opening checks only transformation and eligibility. The other m_6875_ conditions are
		// checked on each interaction.
		if (!SteamMechRuntime.transformed(p) || !SteamMechRuntime.eligible(p))
			return;
		NetworkHooks.openScreen(p,
				new SimpleMenuProvider((id, inv, who) -> new BulldozerCargoMenu(id, inv), Component.m_237113_("재료창고")));
	}
}
