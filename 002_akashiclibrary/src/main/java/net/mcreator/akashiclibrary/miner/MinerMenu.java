/*
 * Builds a container menu with one equipment slot followed by the player's 27 main slots and 9
 * hotbar slots. Three data slots carry the owner's enabled, shadow and busy state from
 * MinerRuntime to the client. The equipment slot rejects changes while the owner is busy. Menu
 * buttons 0 and 1 switch the runtime modes, and shift-clicks move stacks between the equipment
 * slot and the player slots.
 */
package net.mcreator.akashiclibrary.miner;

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
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class MinerMenu extends AbstractContainerMenu {
    private final Container equipment;
    private final Player owner;
    private final DataSlot enabled = DataSlot.m_39401_();
    private final DataSlot busy = DataSlot.m_39401_();
    private final DataSlot shadow = DataSlot.m_39401_();

    /**
     * Client-side constructor: the buffer is unused, and the one-slot container is filled through
     * menu sync.
     */
    public MinerMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, new SimpleContainer(1));
    }

    public MinerMenu(int id, Inventory inv, Container equipment) {
        super(AkashicLibraryModMenus.MINER.get(), id);
        this.equipment = equipment;
        this.owner = inv.f_35978_;
        for (int gear = 0; gear < 1; gear++) {
            // Copied into a final local so the anonymous slot below can capture it.
            final int index = gear;
            this.m_38897_(new Slot(equipment, index, 80, 40) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // Accepts a stack only when not locked and GamblerWeapons.accepts approves it.
                    return !MinerMenu.this.locked() && GamblerWeapons.accepts(stack);
                }
                @Override
                public boolean m_8010_(Player p) {
                    return !MinerMenu.this.locked();
                }
                @Override
                public int m_6641_() {
                    return 1;
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Menu slots 1 to 27 map to inventory indices 9 to 35; for example, row 1 col 2 is
                // index 20, drawn at (44, 116).
                this.m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 98 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Menu slots 28 to 36 map to hotbar indices 0 to 8 along y 156.
            this.m_38897_(new Slot(inv, col, 8 + col * 18, 156));
        }
        this.m_38895_(this.enabled);
        this.m_38895_(this.busy);
        this.m_38895_(this.shadow);
        // Runs the override below, so on the server the data slots hold current runtime values
        // before the first sync.
        this.m_38946_();
    }

    private boolean locked() {
        // The server reads live runtime state, while the client only has the synced busy flag.
        return this.owner instanceof ServerPlayer p ? MinerRuntime.state(p).busy() : this.busy.m_6501_() != 0;
    }

    public boolean shadow() {
        return this.shadow.m_6501_() != 0;
    }

    public boolean enabled() {
        return this.enabled.m_6501_() != 0;
    }

    @Override
    public void m_38946_() {
        if (this.owner instanceof ServerPlayer p) {
            this.enabled.m_6422_(MinerRuntime.state(p).enabled ? 1 : 0);
            this.shadow.m_6422_(MinerRuntime.state(p).shadow() ? 1 : 0);
            this.busy.m_6422_(MinerRuntime.state(p).busy() ? 1 : 0);
        }
        super.m_38946_();
    }

    @Override
    public boolean m_6366_(Player p, int button) {
        // Only the owning server player may press, and only buttons 0 and 1 exist; after a toggle
        // the data slots are refreshed.
        if (p != this.owner || !(p instanceof ServerPlayer sp) || button < 0 || button > 1) return false;
        if (button == 0) MinerRuntime.toggle(sp);
        else MinerRuntime.toggleShadow(sp);
        this.m_38946_();
        return true;
    }

    @Override
    public boolean m_6875_(Player p) {
        return p == this.owner && p.m_6084_();
    }

    @Override
    public ItemStack m_7648_(Player p, int index) {
        if (index < 0 || index >= this.f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        // Empty slots, and slots that refuse the player, such as the locked equipment slot, move
        // nothing.
        if (!slot.m_6657_() || !slot.m_8010_(p)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index < 1) {
            // Equipment goes to menu slots 1 to 36, because the end index 37 is exclusive.
            if (!this.m_38903_(stack, 1, 37, true)) return ItemStack.f_41583_;
        } else {
            int target = 0;
            // Anything else goes only into slot 0, and only if that slot accepts it.
            if (!this.f_38839_.get(target).m_5857_(stack) || !this.m_38903_(stack, target, target + 1, false)) return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        slot.m_142406_(p, stack);
        return copy;
    }
}
