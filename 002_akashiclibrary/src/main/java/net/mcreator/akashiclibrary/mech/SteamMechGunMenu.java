/*
 * Builds the container screen for a mech's gun, drill and four module slots, laid out above the
 * player's inventory, and exposes the mech's current settings to it. On the server each option is
 * read straight from the mech whenever it is queried. On the client, where no mech is passed, a
 * plain eleven-value store receives those synced values. Button presses come back through m_6366_
 * and are turned into toggles or mode changes on the mech. The same validity check gates slot
 * clicks, quick-moves and button presses.
 */
package net.mcreator.akashiclibrary.mech;

import com.tacz.guns.api.item.IGun;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmsRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerBirdBulldozer;
import net.mcreator.akashiclibrary.mech.arms.EngineerDroneMode;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** 蒸汽机甲枪械容器菜单；选项值实时从机甲读取。 */
public final class SteamMechGunMenu extends AbstractContainerMenu {
	/**
	 * Slot 0 takes a gun and slot 1 a drill item. The client constructor supplies a fresh two-slot
	 * container here.
	 */
	private final Container gun;
	/**
	 * This is null only when the menu is built by the client constructor, and every null check
	 * below uses that to tell the client copy from the server menu.
	 */
	private final SteamMechEntity mech;
	/**
	 * Holds eleven values that the getters decode by index. Index 6 is 0, 1 or 2 for none,
	 * helicopter or airship, and index 8 is inverted so that 0 means editable.
	 */
	private final ContainerData options;
	/**
	 * Covers the gun slot, the drill slot and four module slots, which are menu indexes 0 to 5.
	 */
	public static final int EQUIPMENT_SLOTS = 6;
	/**
	 * Six equipment slots plus 27 inventory slots and 9 hotbar slots gives 42, the exclusive end
	 * used when quick-moving back to the player.
	 */
	public static final int PLAYER_END = 42;

	public boolean playerAppearance() { return options.m_6413_(10) != 0; }

	public boolean buoyancyMode() { return options.m_6413_(0) != 0; }

	public boolean jetpackEnabled() { return options.m_6413_(1) != 0; }

	public boolean submarineMode() { return options.m_6413_(2) != 0; }

	public boolean tunnelMode() { return options.m_6413_(3) != 0; }

	public boolean helicopterMode() { return options.m_6413_(6) == 1; }

	public boolean airshipMode() { return options.m_6413_(6) == 2; }
	public boolean airshipAvailable() {
		return SteamAirshipTransport.available(selectedTier());
	}
	/**
	 * Bit 4 of the module mask at index 7 marks the airship as unlocked.
	 */
	public boolean airshipUnlocked() { return (options.m_6413_(7) & (1 << 4)) != 0; }
	public boolean tierUnlocked(int tier) { return MechModules.tierUnlocked(options.m_6413_(7), tier); }
	public boolean moduleSlotUnlocked(int slot) { return MechModules.slotUnlocked(options.m_6413_(7), slot); }
	public boolean modulesEditable() { return options.m_6413_(8) == 0; }
	public boolean bulldozerMode() { return options.m_6413_(9) != 0; }
	public boolean flightMode() { return options.m_6413_(6) != 0; }

	/**
	 * A tier value of 2 or more allows the tunnel, and 3 or more also reports nuclear mode.
	 */
	public boolean tunnelAvailable() {
		return options.m_6413_(4) >= 2;
	}

	public boolean nuclearMode() {
		return options.m_6413_(4) >= 3;
	}

	public int selectedTier() {
		return options.m_6413_(4);
	}

	public int miningMode() {
		return options.m_6413_(5);
	}

	/**
	 * The buffer is never read. Passing a null mech makes options a plain store that the server
	 * fills.
	 */
	public SteamMechGunMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
		this(id, inventory, new SimpleContainer(2), null);
	}

	public SteamMechGunMenu(int id, Inventory inventory, Container gun, SteamMechEntity mech) {
		super(AkashicLibraryModMenus.MECH_GUN.get(), id);
		this.gun = gun;
		this.mech = mech;
		// The server view computes every value from the mech at read time and ignores writes, so
		// the client always receives current state rather than a snapshot.
		this.options = mech == null ? new SimpleContainerData(11) : new ContainerData() {
			@Override public int m_6413_(int index) {
				return switch (index) {
					case 0 -> mech.buoyancyMode() ? 1 : 0;
					case 1 -> mech.jetpackEnabled() ? 1 : 0;
					case 2 -> mech.submarineMode() ? 1 : 0;
					case 3 -> mech.tunnelMode() ? 1 : 0;
					case 4 -> mech.tier();
					case 5 -> mech.miningMode();
					case 6 -> mech.airshipMode()
							? 2 : mech.helicopterMode() ? 1 : 0;
					case 7 -> MechModules.mask(mech.moduleInventory);
					case 8 -> mech.modulesEditable() ? 0 : 1;
					case 9 -> mech.bulldozerMode() ? 1 : 0;
					case 10 -> mech.playerAppearance() ? 1 : 0;
					default -> 0;
				};
			}
			@Override public void m_8050_(int index, int value) {}
			@Override public int m_6499_() { return 11; }
		};
		m_38884_(this.options);
		m_38897_(new Slot(gun, 0, 22, 60) {
			@Override public boolean m_5857_(ItemStack stack) { return IGun.getIGunOrNull(stack) != null; }
			@Override public int m_6641_() { return 1; }
		});
		m_38897_(new Slot(gun, 1, 58, 60) {
			@Override public boolean m_5857_(ItemStack stack) { return SteamMechDrillCombat.accepts(stack); }
			@Override public int m_6641_() { return 1; }
		});
		// 模块槽：无机甲时使用临时容器。
		Container modules = mech == null ? new SimpleContainer(4) : mech.moduleInventory;
		// Module slot m sits at x = 94 + m*36, which gives 94, 130, 166 and 202. The copy into
		// module lets the anonymous slot capture the index.
		for (int m = 0; m < 4; m++) {
			final int module = m;
			m_38897_(new Slot(modules, m, 94 + m * 36, 60) {
				@Override public boolean m_5857_(ItemStack stack) {
					return !EngineerDroneMode.ENABLED
							&& modulesEditable() && moduleSlotUnlocked(module) && MechModules.accepts(module, stack);
				}
				// A locked slot that still holds an item stays visible, so its contents are not
				// hidden.
				@Override public boolean m_6659_() {
					return m_6657_() || (!EngineerDroneMode.ENABLED && moduleSlotUnlocked(module));
				}
				@Override public boolean m_8010_(Player player) {
					return m_6875_(player) && modulesEditable();
				}
				@Override public int m_6641_() { return 1; }
				// Once the slot's own change handling has run on the server, the mech reconciles
				// its modules with the new contents. If m_6084_ holds, the gun is then saved.
				@Override public void m_6654_() {
					super.m_6654_();
					if (mech != null && inventory.f_35978_ instanceof ServerPlayer p) {
						mech.reconcileModules(p);
						if (mech.m_6084_()) {
							SteamMechRuntime.saveGun(p, mech);
						}
					}
				}
			});
		}
		// Row 1, column 0 maps to inventory index 18 at (40, 184). These slots become menu indexes
		// 6 to 32, and the hotbar added next becomes 33 to 41.
		for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++)
			m_38897_(new Slot(inventory, 9 + row * 9 + col, 40 + col * 18, 166 + row * 18));
		for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col, 40 + col * 18, 224));
	}

	/**
	 * The client copy always passes. On the server, m_6084_ must hold, the player's UUID must
	 * equal m_21805_ and m_20280_ must be below 64.
	 */
	@Override public boolean m_6875_(Player player) {
		return mech == null || (mech.m_6084_() && player.m_20148_().equals(mech.m_21805_())
				&& player.m_20280_(mech) < 64);
	}

	/**
	 * Buttons 5 to 8 select tiers 1 to 4, so button 7 selects tier 3. With drone mode enabled only
	 * 11 and 12 proceed: 11 toggles the bird bulldozer and reports a construction change, 12 falls
	 * through to open the cargo menu, and all others return false.
	 */
	@Override public boolean m_6366_(Player player, int button) {
		if (!m_6875_(player) || mech == null || !(player instanceof ServerPlayer p)) return false;
		if (EngineerDroneMode.ENABLED && button != 12) {
			if (button != 11) return false;
			boolean changed = EngineerBirdBulldozer.setEnabled(p, !EngineerBirdBulldozer.enabled(p));
			EngineerArmsRuntime.constructionChanged(p);
			return changed;
		}
		return switch (button) {
			case 0 -> mech.setBuoyancy(p, !mech.buoyancyMode());
			case 1 -> mech.setJetpack(p, !mech.jetpackEnabled());
			case 2 -> mech.setSubmarine(p, !mech.submarineMode());
			case 3 -> mech.setTunnel(p, !mech.tunnelMode());
			case 4 -> mech.cycleMiningMode(p);
			case 5, 6, 7, 8 -> mech.selectTier(p, button - 4);
			case 9 -> mech.setHelicopter(p, !mech.helicopterMode());
			case 10 -> mech.setAirship(p, !mech.airshipMode());
			case 11 -> mech.setBulldozer(p, !mech.bulldozerMode());
			case 12 -> {
				BulldozerCargoMenu.open(p);
				yield true;
			}
			case 13 -> mech.togglePlayerAppearance(p);
			default -> false;
		};
	}

	/** Quick-moving from the player inventory seats the stack in the first empty equipment slot that accepts it. */
	@Override public ItemStack m_7648_(Player player, int index) {
		if (!m_6875_(player) || index < 0 || index >= this.f_38839_.size()) return ItemStack.f_41583_;
		Slot slot = this.f_38839_.get(index);
		if (!slot.m_6657_() || !slot.m_8010_(player)) return ItemStack.f_41583_;
		ItemStack stack = slot.m_7993_();
		ItemStack original = stack.m_41777_();
		// A stack from the player area goes only to the first empty equipment slot whose filter
		// accepts it. For example, a gun lands in slot 0 and never in a module slot.
		if (index >= EQUIPMENT_SLOTS) {
			int target = -1;
			for (int i = 0; i < EQUIPMENT_SLOTS; i++) if (!this.f_38839_.get(i).m_6657_() && this.f_38839_.get(i).m_5857_(stack)) {
				target = i;
				break;
			}
			// The range target to target+1 limits the move to that one chosen slot. No accepting
			// slot, or a failed move, leaves everything untouched.
			if (target < 0 || !m_38903_(stack, target, target + 1, false)) return ItemStack.f_41583_;
		} else if (!m_38903_(stack, EQUIPMENT_SLOTS, PLAYER_END, true)) {
			return ItemStack.f_41583_;
		}
		// An emptied source slot is set explicitly empty. Otherwise m_6654_ is called so the
		// source slot's own change handling runs, including the module reconcile above.
		if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
		else slot.m_6654_();
		slot.m_142406_(player, stack);
		return original;
	}

	/**
	 * Clicks are dropped entirely when the validity check fails.
	 */
	@Override public void m_150399_(int slot, int button, ClickType type, Player player) {
		if (m_6875_(player)) super.m_150399_(slot, button, type, player);
	}
}
