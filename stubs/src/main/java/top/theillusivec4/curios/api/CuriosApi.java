// Stand-in for Curios API in this project: the curio slot types and each entity's curio inventory.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    /** The slot types every wearer has, with their sizes. */
    private static final Map<String, ISlotType> SLOT_TYPES = new LinkedHashMap<>();
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();

    static {
        for (String id : new String[] {"head", "necklace", "back", "body", "belt", "hands", "bracelet", "charm", "curio", "spellbook"}) slot(id, 1);
        slot("ring", 2);
    }

    private CuriosApi() {
    }

    private static void slot(String id, int size) {
        SLOT_TYPES.put(id, new SlotType(id, size));
    }

    /** The slot types the stack may be worn in: those whose "curios:<slot>" item tag holds it ("curios:curio" fits any). */
    public static Map<String, ISlotType> getItemStackSlots(ItemStack stack, boolean isClientSide) {
        Map<String, ISlotType> result = new LinkedHashMap<>();
        if (stack.m_41619_()) return result;
        boolean any = stack.m_204117_(tag("curio"));
        for (ISlotType type : SLOT_TYPES.values()) {
            if (any || stack.m_204117_(tag(type.getIdentifier()))) result.put(type.getIdentifier(), type);
        }
        return result;
    }

    /** The entity's curio inventory, made with every slot type on first use. */
    public static synchronized LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Every living entity gets an inventory here, with every slot type; in Curios the
        // capability comes from the entity, and an entity given no slots gets an empty
        // LazyOptional.
        Inventory inventory = INVENTORIES.computeIfAbsent(entity, Inventory::new);
        return LazyOptional.of(() -> inventory);
    }

    private static TagKey<net.minecraft.world.item.Item> tag(String slot) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("curios", slot));
    }

    private record SlotType(String getIdentifier, int getSize) implements ISlotType {
    }

    private static final class Stacks implements ICurioStacksHandler, IDynamicStackHandler {
        private final ItemStack[] stacks;

        Stacks(int size) {
            stacks = new ItemStack[size];
            java.util.Arrays.fill(stacks, ItemStack.f_41583_);
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return this;
        }

        @Override
        public int getSlots() {
            return stacks.length;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return stacks[slot];
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            stacks[slot] = stack;
        }
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();
        private final Set<String> locked = new HashSet<>();

        Inventory(LivingEntity wearer) {
            this.wearer = wearer;
            for (ISlotType type : SLOT_TYPES.values()) curios.put(type.getIdentifier(), new Stacks(type.getSize()));
        }

        @Override
        public Map<String, ICurioStacksHandler> getCurios() {
            return Collections.unmodifiableMap(curios);
        }

        @Override
        public Set<String> getLockedSlots() {
            return locked;
        }

        @Override
        public LivingEntity getWearer() {
            return wearer;
        }

        @Override
        public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
            List<SlotResult> found = new ArrayList<>();
            curios.forEach((id, handler) -> {
                IDynamicStackHandler stacks = handler.getStacks();
                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    if (!stack.m_41619_() && filter.test(stack)) found.add(new SlotResult(new SlotContext(id, wearer, i, false, true), stack));
                }
            });
            return found;
        }
    }
}
