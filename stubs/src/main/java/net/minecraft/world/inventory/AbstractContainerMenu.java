// Stand-in for Minecraft 1.20.1 in this project: a container menu (its slots, synced ints, carried stack,
// slot clicks and quick moves). Changes reach the player's client through the synchronizer the server sets.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final NonNullList<ItemStack> remoteSlots = NonNullList.m_122779_();
    private final List<Integer> remoteData = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private ItemStack remoteCarried = ItemStack.f_41583_;
    private int stateId;
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    // --- building ---

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        remoteSlots.add(ItemStack.f_41583_);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot slot) {
        dataSlots.add(slot);
        remoteData.add(0);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) m_38895_(DataSlot.m_39406_(data, i));
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    // --- hooks ---

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    public boolean m_6366_(Player player, int id) {
        return false;
    }

    public boolean m_5882_(ItemStack stack, Slot slot) {
        return true;
    }

    public void m_6199_(Container container) {
        m_38946_();
    }

    /** The menu closes: on the server a stack still carried goes back to the player (or drops). */
    public void m_6877_(Player player) {
        // Here only death sends the carried stack to the drop path, while Minecraft also drops it
        // for a player who has disconnected.
        if (player instanceof ServerPlayer && !carried.m_41619_()) {
            if (player.m_6084_()) player.m_150109_().m_150079_(carried);
            else player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }

    /** Gives the container's stacks back to the player (on the server; a dead player drops them). */
    protected void m_150411_(Player player, Container container) {
        // Minecraft drops the stacks for any dead player and for a disconnected server player.
        // This stub gives nothing to a player who is not a server player, even a dead one, and
        // gives the stacks back to a disconnected one.
        if (!(player instanceof ServerPlayer)) return;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8016_(i);
            if (stack.m_41619_()) continue;
            if (player.m_6084_()) player.m_150109_().m_150079_(stack);
            else player.m_36176_(stack, false);
        }
    }

    // --- carried stack and state ---

    public ItemStack m_142621_() {
        return carried;
    }

    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    public int m_182425_() {
        return stateId;
    }

    public int m_182424_() {
        stateId = stateId + 1 & 32767;
        return stateId;
    }

    /** Sets a slot from the server's copy. */
    public void m_182406_(int slot, int stateId, ItemStack stack) {
        m_38853_(slot).m_5852_(stack);
        this.stateId = stateId;
    }

    /** Sets every slot and the carried stack from the server's copy. */
    public void m_182410_(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int i = 0; i < items.size() && i < f_38839_.size(); i++) f_38839_.get(i).m_5852_(items.get(i));
        this.carried = carried;
        this.stateId = stateId;
    }

    // --- synchronizing with the client ---

    public void m_150416_(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        m_182423_();
    }

    /** What the client was last sent for a slot. */
    public void m_150404_(int slot, ItemStack stack) {
        remoteSlots.set(slot, stack.m_41777_());
    }

    /** Sends every slot, the carried stack and every synced int to the client. */
    public void m_182423_() {
        NonNullList<ItemStack> items = NonNullList.m_122779_();
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack stack = f_38839_.get(i).m_7993_().m_41777_();
            remoteSlots.set(i, stack);
            items.add(stack.m_41777_());
        }
        remoteCarried = carried.m_41777_();
        int[] data = new int[dataSlots.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = dataSlots.get(i).m_6501_();
            remoteData.set(i, data[i]);
            dataSlots.get(i).m_39409_();
        }
        if (synchronizer != null) synchronizer.m_142589_(this, items, remoteCarried.m_41777_(), data);
    }

    /** Sends what changed since the last sync to the client. */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(remoteSlots.get(i), now)) {
                ItemStack copy = now.m_41777_();
                remoteSlots.set(i, copy);
                if (synchronizer != null) synchronizer.m_142074_(this, i, copy.m_41777_());
            }
        }
        if (!ItemStack.m_41728_(remoteCarried, carried)) {
            remoteCarried = carried.m_41777_();
            if (synchronizer != null) synchronizer.m_142529_(this, remoteCarried.m_41777_());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).m_6501_();
            dataSlots.get(i).m_39409_();
            if (remoteData.get(i) != value) {
                remoteData.set(i, value);
                if (synchronizer != null) synchronizer.m_142145_(this, i, value);
            }
        }
    }

    /** Sets a synced int from the server's copy. */
    public void m_7511_(int id, int value) {
        dataSlots.get(id).m_6422_(value);
    }

    // --- clicks ---

    /** A click on a slot (or outside, slot -999), done the same way on both sides. */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        Inventory inventory = player.m_150109_();
        // This stub ignores drag-splitting, while in Minecraft these clicks spread the carried
        // stack over the dragged slots.
        if (type == ClickType.QUICK_CRAFT) {
            return;
        }
        if ((type == ClickType.PICKUP || type == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
            if (slotId == -999) {
                if (!carried.m_41619_()) {
                    if (button == 0) {
                        player.m_36176_(carried, true);
                        carried = ItemStack.f_41583_;
                    } else {
                        player.m_36176_(carried.m_41620_(1), true);
                    }
                }
                return;
            }
            if (slotId < 0 || slotId >= f_38839_.size()) return;
            Slot slot = f_38839_.get(slotId);
            if (type == ClickType.QUICK_MOVE) {
                if (!slot.m_8010_(player)) return;
                ItemStack moved = m_7648_(player, slotId);
                // Repeats while a stack of the same kind is left (bounded, in case a menu reports a move it did not make).
                for (int round = 0; round < 64 && !moved.m_41619_() && ItemStack.m_150942_(slot.m_7993_(), moved); round++) {
                    moved = m_7648_(player, slotId);
                }
                return;
            }
            // In Minecraft an item's own click behaviour, such as a bundle's, and Forge's
            // stacked-on hook run before these cases. Neither runs here.
            ItemStack inSlot = slot.m_7993_();
            if (inSlot.m_41619_()) {
                if (!carried.m_41619_() && slot.m_5857_(carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
                }
            } else if (slot.m_8010_(player)) {
                if (carried.m_41619_()) {
                    int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                    carried = slot.m_6201_(amount);
                    slot.m_142406_(player, carried);
                } else if (slot.m_5857_(carried)) {
                    if (ItemStack.m_150942_(inSlot, carried)) {
                        carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
                    } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                        ItemStack was = inSlot;
                        slot.m_5852_(carried);
                        carried = was;
                    }
                } else if (ItemStack.m_150942_(inSlot, carried)) {
                    int room = carried.m_41741_() - carried.m_41613_();
                    int amount = Math.min(room, inSlot.m_41613_());
                    if (amount > 0) {
                        carried.m_41769_(amount);
                        ItemStack taken = slot.m_6201_(amount);
                        slot.m_142406_(player, taken);
                    }
                }
            }
            slot.m_6654_();
        } else if (type == ClickType.SWAP && slotId >= 0 && slotId < f_38839_.size()) {
            Slot slot = f_38839_.get(slotId);
            // This stub uses the button as an inventory index with no check, while Minecraft
            // accepts only 0 to 8 and 40, the offhand.
            int hotbar = button;
            ItemStack fromInventory = inventory.m_8020_(hotbar);
            ItemStack inSlot = slot.m_7993_();
            if (fromInventory.m_41619_() && inSlot.m_41619_()) return;
            if (fromInventory.m_41619_()) {
                if (slot.m_8010_(player)) {
                    inventory.m_6836_(hotbar, inSlot);
                    slot.m_5852_(ItemStack.f_41583_);
                    slot.m_142406_(player, inSlot);
                }
            } else if (inSlot.m_41619_()) {
                // Here nothing happens when the inventory stack is larger than the slot's limit,
                // both here and in the full swap below. Minecraft moves in as many as fit, and in
                // a full swap sends the slot's old stack to the inventory or drops it.
                if (slot.m_5857_(fromInventory) && fromInventory.m_41613_() <= slot.m_5866_(fromInventory)) {
                    slot.m_5852_(fromInventory);
                    inventory.m_6836_(hotbar, ItemStack.f_41583_);
                }
            } else if (slot.m_8010_(player) && slot.m_5857_(fromInventory) && fromInventory.m_41613_() <= slot.m_5866_(fromInventory)) {
                slot.m_5852_(fromInventory);
                inventory.m_6836_(hotbar, inSlot);
                slot.m_142406_(player, inSlot);
            }
        } else if (type == ClickType.CLONE && player.m_150110_().f_35937_ && carried.m_41619_() && slotId >= 0 && slotId < f_38839_.size()) {
            Slot slot = f_38839_.get(slotId);
            if (slot.m_6657_()) {
                ItemStack copy = slot.m_7993_().m_41777_();
                copy.m_41764_(copy.m_41741_());
                carried = copy;
            }
        } else if (type == ClickType.THROW && carried.m_41619_() && slotId >= 0 && slotId < f_38839_.size()) {
            Slot slot = f_38839_.get(slotId);
            if (slot.m_6657_() && slot.m_8010_(player)) {
                ItemStack thrown = slot.m_6201_(button == 0 ? 1 : slot.m_7993_().m_41613_());
                slot.m_142406_(player, thrown);
                player.m_36176_(thrown, true);
            }
        } else if (type == ClickType.PICKUP_ALL && slotId >= 0 && slotId < f_38839_.size() && !carried.m_41619_()) {
            // This stub makes one forward pass. Minecraft makes two, skipping full stacks in the
            // first, and walks backwards when the button is not 0.
            for (Slot slot : f_38839_) {
                if (carried.m_41613_() >= carried.m_41741_()) break;
                if (slot.m_6657_() && ItemStack.m_150942_(slot.m_7993_(), carried) && slot.m_8010_(player) && m_5882_(carried, slot)) {
                    int amount = Math.min(carried.m_41741_() - carried.m_41613_(), slot.m_7993_().m_41613_());
                    ItemStack taken = slot.m_6201_(amount);
                    carried.m_41769_(taken.m_41613_());
                    slot.m_142406_(player, taken);
                }
            }
        }
    }

    /**
     * Moves as much of the stack as fits into the slots from {@code start} to {@code end} (exclusive),
     * first onto matching stacks, then into empty slots. Returns whether anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            int i = reverse ? end - 1 : start;
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
                    int total = here.m_41613_() + stack.m_41613_();
                    int max = slot.m_5866_(here);
                    if (total <= max) {
                        stack.m_41764_(0);
                        here.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (here.m_41613_() < max) {
                        stack.m_41774_(max - here.m_41613_());
                        here.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            int i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    int max = slot.m_5866_(stack);
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
