// Stand-in for Curios API in this project: all curio slots of an entity, by slot type.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    Set<String> getLockedSlots();

    LivingEntity getWearer();

    /** Every worn stack that passes the filter, with its slot. */
    List<SlotResult> findCurios(Predicate<ItemStack> filter);
}
