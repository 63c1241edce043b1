/*
 * Menu with one weapon slot backed by the alchemist equipment container, followed by 27 inventory
 * slots and 9 hotbar slots. Two data slots carry the runtime's enabled and busy flags to the
 * client, and the weapon slot locks while busy. Button 0 toggles the mode and button 1 opens the
 * potion screen, both only for the owning server player.
 */
package net.mcreator.akashiclibrary.alchemist;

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

/** 무기 슬롯 하나와 플레이어 인벤토리로 된 연금술사 메뉴. */
public final class AlchemistMenu extends AbstractContainerMenu {
    private final Container equipment;
    private final Player owner;
    private final DataSlot enabled = DataSlot.m_39401_();
    private final DataSlot busy = DataSlot.m_39401_();

    /**
     * Client constructor: the buffer is unread, and a new one-slot container backs the weapon
     * slot, whose contents arrive by menu sync.
     */
    public AlchemistMenu(int id, Inventory inventory, FriendlyByteBuf buffer) {
        this(id, inventory, new SimpleContainer(1));
    }

    public AlchemistMenu(int id, Inventory inventory, Container equipment) {
        super((MenuType<?>) AkashicLibraryModMenus.ALCHEMIST.get(), id);
        this.equipment = equipment; this.owner = inventory.f_35978_;
        m_38897_(new Slot(equipment, 0, 80, 40) {
            @Override public boolean m_5857_(ItemStack stack) {
                return !locked() && GamblerWeapons.accepts(stack);
            }
            @Override public boolean m_8010_(Player player) { return !locked(); }
            @Override public int m_6641_() { return 1; }
        });
        for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++)
            m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 98 + row * 18));
        for (int column = 0; column < 9; column++)
            m_38897_(new Slot(inventory, column, 8 + column * 18, 156));
        m_38895_(enabled); m_38895_(busy); m_38946_();
    }

    /**
     * The server reads busy straight from the runtime state, while the client relies on the synced
     * data slot.
     */
    private boolean locked() {
        return owner instanceof ServerPlayer player ? AlchemistRuntime.state(player).busy() : busy.m_6501_() != 0;
    }
    public boolean enabled() { return enabled.m_6501_() != 0; }
    /**
     * Data slots are refreshed from the runtime state before the base class sends changes, so the
     * client sees current flags.
     */
    @Override public void m_38946_() {
        if (owner instanceof ServerPlayer player) {
            enabled.m_6422_(AlchemistRuntime.state(player).enabled ? 1 : 0);
            busy.m_6422_(AlchemistRuntime.state(player).busy() ? 1 : 0);
        }
        super.m_38946_();
    }

    @Override public boolean m_6366_(Player player, int id) {
        if (player != owner || !(player instanceof ServerPlayer serverPlayer)) return false;
        if (id == 1) { AlchemistRuntime.openPotions(serverPlayer); return true; }
        if (id != 0) return false;
        // Broadcasting right after the toggle updates the client's enabled flag without waiting
        // for the next sync.
        AlchemistRuntime.toggle(serverPlayer); m_38946_(); return true;
    }

    @Override public boolean m_6875_(Player player) {
        return player == owner && player.m_6084_();
    }

    /**
     * Shift-click moves the weapon slot into menu slots 1 to 36, filling from the end. A player
     * slot moves into slot 0 only if that slot accepts the stack and is unlocked, and at most one
     * item fits there.
     */
    @Override public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= this.f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_() || !slot.m_8010_(player)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(); ItemStack copy = stack.m_41777_();
        if (index == 0) { if (!this.m_38903_(stack, 1, 37, true)) return ItemStack.f_41583_; }
        else if (!this.f_38839_.get(0).m_5857_(stack) ||
                !this.m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
        // A fully moved stack empties its source slot; otherwise the slot is marked changed.
        // onTake runs in both cases.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        slot.m_142406_(player, stack); return copy;
    }
}
