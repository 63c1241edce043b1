/*
 * Menu with three spirit gear slots above the player's inventory. The server constructor binds the
 * player's stored gear and pushes the active flag and kind into two data slots on each broadcast.
 * The client constructor uses blank containers and reads those slots. Button 0 toggles the spirit,
 * shift-click routes items between gear and inventory, and closing saves and suspends.
 */
package net.mcreator.akashiclibrary.spirit;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** 정신 직업별 장비 3칸 창. 정신 직업이 활성화된 동안에는 장비를 넣거나 뺄 수 없다. */
public final class SpiritMenu extends AbstractContainerMenu {
    private final Player owner; private final DataSlot enabled = DataSlot.m_39401_(); private final DataSlot kind = DataSlot.m_39401_();
    /**
     * Client side: the buffer is unused, and the three containers only hold what the server syncs.
     */
    public SpiritMenu(int id, Inventory inv, FriendlyByteBuf buf) { this(id, inv, new SimpleContainer[] { new SimpleContainer(1), new SimpleContainer(1), new SimpleContainer(1) }); }
    public SpiritMenu(int id, Inventory inv) { this(id, inv, SpiritRuntime.state((ServerPlayer) inv.f_35978_).gear); }
    private SpiritMenu(int id, Inventory inv, SimpleContainer[] gear) {
        super(AkashicLibraryModMenus.SPIRIT.get(), id); owner = inv.f_35978_;
        // Each gear slot holds one item and locks both ways while the spirit is active.
        for (int i = 0; i < 3; i++) m_38897_(new Slot(gear[i], 0, 26 + i * 54, 42) {
            @Override public boolean m_5857_(ItemStack s) { return !enabled() && SpiritRuntime.accepts(s); }
            @Override public boolean m_8010_(Player p) { return !enabled(); }
            @Override public int m_6641_() { return 1; }
        });
        // Indices 3 to 29 are the main inventory and 30 to 38 the hotbar.
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, 9 + r * 9 + c, 8 + c * 18, 103 + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, c, 8 + c * 18, 161));
        m_38895_(enabled); m_38895_(kind); m_38946_();
    }
    public boolean enabled() { return owner instanceof ServerPlayer p ? SpiritRuntime.active(p) : enabled.m_6501_() != 0; }
    public int kind() { return kind.m_6501_(); }
    @Override public void m_38946_() { if (owner instanceof ServerPlayer p) { enabled.m_6422_(SpiritRuntime.active(p) ? 1 : 0); kind.m_6422_(SpiritRuntime.kind(p)); } super.m_38946_(); }
    @Override public boolean m_6366_(Player p, int id) { if (p != owner || !(p instanceof ServerPlayer sp) || id != 0) return false; SpiritRuntime.toggle(sp); m_38946_(); return true; }
    @Override public boolean m_6875_(Player p) { return p == owner && p.m_6084_(); }
    @Override public ItemStack m_7648_(Player p, int i) {
        if (p != owner || i < 0 || i >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(i);
        if (!slot.m_6657_() || !slot.m_8010_(p)) return ItemStack.f_41583_;
        ItemStack s = slot.m_7993_(); ItemStack copy = s.m_41777_();
        // Gear goes to slots 3 to 38, filled from the end. An inventory item may only enter the
        // gear slot for the current kind; for example, kind 18 (BARD) maps to index 1.
        if (i < 3) { if (!m_38903_(s, 3, 39, true)) return ItemStack.f_41583_; }
        else { int k = kind() - 17; if (k < 0 || k > 2 || !f_38839_.get(k).m_5857_(s) || !m_38903_(s, k, k + 1, false)) return ItemStack.f_41583_; }
        if (s.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        slot.m_142406_(p, s);
        return copy;
    }
    /**
     * Saving on close keeps any gear that was moved while the menu was open.
     */
    @Override public void m_6877_(Player p) { super.m_6877_(p); if (p instanceof ServerPlayer sp) { SpiritRuntime.save(sp); SpiritRuntime.suspend(sp); } }
}
