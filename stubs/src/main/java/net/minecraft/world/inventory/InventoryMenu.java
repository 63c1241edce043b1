// Stand-in for Minecraft 1.20.1 in this project: the player's own inventory menu (result 0, 2x2 grid 1-4,
// armour 5-8, main inventory 9-35, hotbar 36-44, offhand 45).
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

public class InventoryMenu extends AbstractContainerMenu {
    /** The block texture atlas. */
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.owner = owner;
        m_38897_(new ResultSlot(owner, craftSlots, resultSlots, 0, 154, 28));
        for (int row = 0; row < 2; row++)
            for (int col = 0; col < 2; col++)
                m_38897_(new Slot(craftSlots, col + row * 2, 98 + col * 18, 18 + row * 18));
        for (int i = 0; i < 4; i++) {
            EquipmentSlot slot = ARMOR[i];
            // Unlike the game's armour slots, this one lets a player take off an item cursed with
            // binding. It also accepts a stack by comparing slots instead of asking the item
            // whether it can be equipped.
            m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public int m_6641_() {
                    return 1;
                }

                @Override
                public boolean m_5857_(ItemStack stack) {
                    return wornIn(stack) == slot;
                }
            });
        }
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    /** The slot a stack is worn in: its own answer, armour's slot, the offhand for shields, else the main hand. */
    private static EquipmentSlot wornIn(ItemStack stack) {
        // A block item whose block is worn, such as a carved pumpkin, falls through to the main
        // hand here, while the game finds its head slot.
        EquipmentSlot own = stack.m_41720_().getEquipmentSlot(stack);
        if (own != null) return own;
        if (stack.m_41720_() instanceof Equipable equipable) return equipable.m_40402_();
        if (stack.m_41720_() instanceof ShieldItem) return EquipmentSlot.OFFHAND;
        return EquipmentSlot.MAINHAND;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /** Shift-click: result and grid go to the inventory, armour to its slot, inventory and hotbar swap. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        EquipmentSlot wear = wornIn(before);
        if (index == 0) {
            if (!m_38903_(stack, 9, 45, true)) return ItemStack.f_41583_;
            slot.m_40234_(stack, before);
        } else if (index < 9) {
            if (!m_38903_(stack, 9, 45, false)) return ItemStack.f_41583_;
        } else if (wear.m_20743_() == EquipmentSlot.Type.ARMOR && !f_38839_.get(8 - wear.m_20749_()).m_6657_()) {
            int target = 8 - wear.m_20749_();
            if (!m_38903_(stack, target, target + 1, false)) return ItemStack.f_41583_;
        } else if (wear == EquipmentSlot.OFFHAND && !f_38839_.get(45).m_6657_()) {
            if (!m_38903_(stack, 45, 46, false)) return ItemStack.f_41583_;
        } else if (index < 36) {
            if (!m_38903_(stack, 36, 45, false)) return ItemStack.f_41583_;
        } else if (index < 45) {
            if (!m_38903_(stack, 9, 36, false)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 9, 45, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        if (stack.m_41613_() == before.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        return before;
    }

    /** The grid changed: on the server the matching crafting recipe's result is shown. */
    @Override
    public void m_6199_(net.minecraft.world.Container container) {
        if (owner.m_9236_() == null || owner.m_9236_().f_46443_) return;
        ItemStack result = ItemStack.f_41583_;
        var recipe = owner.m_9236_().m_7465_().m_44015_(net.minecraft.world.item.crafting.RecipeType.f_44107_, craftSlots, owner.m_9236_());
        if (recipe.isPresent() && owner instanceof net.minecraft.server.level.ServerPlayer server
                && resultSlots.m_40135_(owner.m_9236_(), server, recipe.get())) {
            result = recipe.get().m_5874_(craftSlots, owner.m_9236_().m_9598_());
        }
        resultSlots.m_6836_(0, result);
        m_38946_();
    }

    /** Closing gives the grid back and clears the result. */
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        resultSlots.m_6211_();
        if (!player.m_9236_().f_46443_) m_150411_(player, craftSlots);
    }
}
