/*
 * Container menu for the reaper. It has one equipment slot that takes GamblerWeapons items and
 * locks while the reaper is busy, followed by inventory indices 9 to 35 and then 0 to 8. Two data
 * slots copy the enabled and busy flags from ReaperRuntime so the client can read them. Button id
 * 0 from the owner toggles the reaper.
 */
package net.mcreator.akashiclibrary.reaper;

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

public final class ReaperMenu extends AbstractContainerMenu {
    private final Container equipment;
    private final Player owner;
    private final DataSlot enabled = DataSlot.m_39401_();
    private final DataSlot busy = DataSlot.m_39401_();

    public ReaperMenu(int id, Inventory inventory, FriendlyByteBuf ignored) {
        // Constructor for the client side: the buffer is ignored and a new one-slot
        // SimpleContainer serves as the equipment.
        this(id, inventory, new SimpleContainer(1));
    }

    public ReaperMenu(int id, Inventory inventory, Container equipment) {
        super((MenuType<?>) AkashicLibraryModMenus.REAPER.get(), id);
        this.equipment = equipment;
        owner = inventory.f_35978_;
        for (int i = 0; i < 1; i++)
            m_38897_(new Slot(equipment, i, 80, 40) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return !locked() && GamblerWeapons.accepts(stack);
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
        for (int row = 0; row < 3; row++)
            for (int column = 0; column < 9; column++)
                m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 98 + row * 18));
        for (int column = 0; column < 9; column++)
            m_38897_(new Slot(inventory, column, 8 + column * 18, 156));
        m_38895_(enabled);
        m_38895_(busy);
        // Called here so the data slots already hold the runtime values once the slots are in
        // place.
        m_38946_();
    }

    private boolean locked() {
        return owner instanceof ServerPlayer player
                ? ReaperRuntime.state(player).busy() : busy.m_6501_() != 0;
    }

    public boolean enabled() {
        return enabled.m_6501_() != 0;
    }

    @Override
    public void m_38946_() {
        if (owner instanceof ServerPlayer player) {
            // Copies the runtime flags into the data slots before the superclass method runs.
            enabled.m_6422_(ReaperRuntime.state(player).enabled ? 1 : 0);
            busy.m_6422_(ReaperRuntime.state(player).busy() ? 1 : 0);
        }
        super.m_38946_();
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Only the owning server player can press, and only id 0 is handled; after the toggle the
        // flags are copied again.
        if (player != owner || !(player instanceof ServerPlayer server)) return false;
        if (id != 0) return false;
        ReaperRuntime.toggle(server);
        m_38946_();
        return true;
    }

    @Override
    public boolean m_6875_(Player player) {
        return player == owner && player.m_6084_();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_() || !slot.m_8010_(player)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // Index 0 is the equipment slot, and its item moves into menu slots 1 to 36.
        if (index < 1) {
            if (!m_38903_(stack, 1, 37, true)) return ItemStack.f_41583_;
        } else {
            int destination = 0;
            // An inventory item goes only to slot 0, and only if that slot's acceptance check
            // passes, so a locked slot or an unsuitable item leaves it in place.
            if (!f_38839_.get(destination).m_5857_(stack)
                    || !m_38903_(stack, destination, destination + 1, false)) return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        slot.m_142406_(player, stack);
        return copy;
    }
}
