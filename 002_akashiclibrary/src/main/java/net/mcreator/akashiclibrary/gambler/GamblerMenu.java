/*
 * Container menu for the gambler weapon slot, also reused in fixer mode for the fixer loadout. It
 * holds one equipment slot above the 27 main inventory slots and the 9 hotbar slots, and syncs
 * enabled and busy flags to the client through two data slots. On the server the lock and flag
 * values come from GamblerRuntime or FixerRuntime, and on the client from the synced busy slot.
 * Button 0 toggles the matching runtime and rebroadcasts the flags.
 */
package net.mcreator.akashiclibrary.gambler;

import net.mcreator.akashiclibrary.fixer.FixerRuntime;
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

public final class GamblerMenu extends AbstractContainerMenu {
    private final Container equipment;
    private final boolean fixer;

    public boolean fixer() {
        return fixer;
    }

    private final Player owner;
    private final DataSlot enabled = DataSlot.m_39401_();
    private final DataSlot busy = DataSlot.m_39401_();

    public GamblerMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // Client side: a throwaway one-slot container stands in for the equipment, and fixer mode
        // is read from the buffer only when a byte is present, otherwise false.
        this(id, inv, new SimpleContainer(1), buf != null && buf.isReadable() && buf.readBoolean());
    }

    public GamblerMenu(int id, Inventory inv, Container equipment) {
        this(id, inv, equipment, false);
    }

    public GamblerMenu(int id, Inventory inv, Container equipment, boolean fixer) {
        super(AkashicLibraryModMenus.GAMBLER.get(), id);
        this.equipment = equipment;
        this.fixer = fixer;
        owner = inv.f_35978_;
        // The equipment slot takes a single accepted weapon and refuses insertion or removal while
        // locked.
        m_38897_(new Slot(equipment, 0, 80, 40) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return !locked()&&GamblerWeapons.accepts(stack);
            }

            @Override
            public boolean m_8010_(Player player) {
                return !locked();
            }

            @Override
            public int m_6641_() {
                return 1;
            }

        });
        // Main inventory slots 9 to 35 fill menu slots 1 to 27, and hotbar slots 0 to 8 fill menu
        // slots 28 to 36.
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 98 + row * 18));
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inv, col, 8 + col * 18, 156));
        m_38895_(enabled);
        m_38895_(busy);
        m_38946_();
    }

    private boolean locked() {
        // Fixer mode locks while the fixer is enabled or busy; gambler mode locks only while busy.
        return owner instanceof ServerPlayer p ? (fixer?FixerRuntime.state(p).enabled||FixerRuntime.state(p).busy():GamblerRuntime.state(p).busy()) : busy.m_6501_()!=0;
    }

    public boolean enabled() {
        return enabled.m_6501_()!=0;
    }

    @Override
    public void m_38946_() {
        // The server refreshes both data slots from runtime state before the superclass sends
        // changes, so the client's locked check reads current values.
        if (owner instanceof ServerPlayer p) {
            enabled.m_6422_((fixer?FixerRuntime.state(p).enabled:GamblerRuntime.state(p).enabled)?1:0);
            busy.m_6422_((fixer?FixerRuntime.state(p).enabled||FixerRuntime.state(p).busy():GamblerRuntime.state(p).busy())?1:0);
        }
        super.m_38946_();
    }

    @Override
    public boolean m_6366_(Player player, int button) {
        // Only button 0 from the owning server player toggles; other buttons and players return
        // false.
        if (button == 0 && player == owner && player instanceof ServerPlayer sp) {
            if (fixer) FixerRuntime.toggle(sp); else GamblerRuntime.toggle(sp);
            m_38946_();
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6875_(Player player) {
        return player == owner && player.m_6084_();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Out-of-range indices, empty slots and slots that refuse pickup, such as a locked
        // equipment slot, return empty, ending the shift-click.
        if (index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_() || !slot.m_8010_(player)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        if (index == 0) {
            // From the equipment slot, moves into slots 1 through 36, filling from the end first.
            if (!m_38903_(stack, 1, 37, true)) return ItemStack.f_41583_;
        } else if (!f_38839_.get(0).m_5857_(stack) || !m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        slot.m_142406_(player, stack);
        // Returns the copy taken before the move, as the shift-click contract expects.
        return copy;
    }
}
