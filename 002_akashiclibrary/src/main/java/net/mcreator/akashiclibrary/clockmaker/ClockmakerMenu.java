/*
 * Container menu with one equipment slot that takes only stacks GamblerWeapons accepts, plus the
 * player's 27 inventory and 9 hotbar slots. Three data slots carry the enabled, busy and automatic
 * flags to the client. On the server, m_38946_ copies these flags from ClockmakerRuntime into the
 * data slots before calling super, and the constructor runs it once so the first sync is correct.
 * While the runtime reports busy, the equipment slot refuses both placing and taking.
 */
package net.mcreator.akashiclibrary.clockmaker;

import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class ClockmakerMenu extends AbstractContainerMenu {

    private final Container equipment; private final Player owner;
    private final DataSlot enabled = DataSlot.m_39401_(), busy = DataSlot.m_39401_(), automatic = DataSlot.m_39401_();
    /**
     * Client-side constructor: buf is not read, and a new empty one-slot container is used for the
     * equipment, which slot syncing then fills.
     */
    public ClockmakerMenu(int id, Inventory inv, FriendlyByteBuf buf) { this(id, inv, new SimpleContainer(1)); }
    /**
     * Slot order fixes the indices m_7648_ relies on: 0 is the equipment slot, 1–27 map to
     * inventory indices 9–35 (col + row * 9 + 9, so row 1 col 0 gives 18), and 28–36 map to hotbar
     * indices 0–8. The gear loop runs once.
     */
    public ClockmakerMenu(int id, Inventory inv, Container equipment) { super((MenuType) AkashicLibraryModMenus.CLOCKMAKER.get(), id); this.equipment = equipment; owner = inv.f_35978_; for (int gear = 0; gear < 1; gear++) { int index = gear; m_38897_(new Slot(equipment, index, 80, 40) {
        public boolean m_5857_(ItemStack s) { return !locked() && GamblerWeapons.accepts(s); }
        public boolean m_8010_(Player p) { return !locked(); }
        // The equipment slot holds at most one item.
        public int m_6641_() { return 1; }
    }); } for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 98 + row * 18));
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inv, col, 8 + col * 18, 156)); m_38895_(enabled); m_38895_(busy); m_38895_(automatic); m_38946_(); }
    /**
     * The server asks the runtime directly, while the client can only read the synced busy data
     * slot.
     */
    private boolean locked() { return owner instanceof ServerPlayer p ? ClockmakerRuntime.state(p).busy() : busy.m_6501_() != 0; }
    public boolean automatic() { return automatic.m_6501_() != 0; } public boolean enabled() { return enabled.m_6501_() != 0; }
    /**
     * Runs on both sides, but only the server writes the data slots, so client values come solely
     * from sync.
     */
    public void m_38946_() { if (owner instanceof ServerPlayer p) { enabled.m_6422_(ClockmakerRuntime.state(p).enabled ? 1 : 0); automatic.m_6422_(ClockmakerRuntime.state(p).automatic() ? 1 : 0); busy.m_6422_(ClockmakerRuntime.state(p).busy() ? 1 : 0); } super.m_38946_(); }
    /**
     * Only button 0 from the owning server player toggles the runtime, then resyncs at once so the
     * client sees the new flags.
     */
    public boolean m_6366_(Player p, int button) { if (p == owner && p instanceof ServerPlayer sp && button == 0) { ClockmakerRuntime.toggle(sp); m_38946_(); return true; } return false; }
    public boolean m_6875_(Player p) { return p == owner && p.m_6084_(); }
    /**
     * An out-of-range index, an empty slot or a slot that refuses pickup (the equipment slot while
     * busy) yields an empty stack, meaning nothing moved.
     */
    public ItemStack m_7648_(Player p, int index) { if (index < 0 || index >= this.f_38839_.size()) return ItemStack.f_41583_; Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_() || !slot.m_8010_(p)) return ItemStack.f_41583_; ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        // From the equipment slot the stack goes to slots 1–36 with the last argument true; any
        // other slot can move only into slot 0, and only when that slot's placement rule accepts
        // the stack.
        if (index < 1) { if (!this.m_38903_(stack, 1, 37, true)) return ItemStack.f_41583_; }
        else { int target = 0; if (!this.f_38839_.get(target).m_5857_(stack) || !this.m_38903_(stack, target, target + 1, false)) return ItemStack.f_41583_; }
        // Returns the copy taken before the move; a fully moved stack clears its source slot.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_(); slot.m_142406_(p, stack); return copy; }
}
