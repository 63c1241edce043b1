/*
 * Resolves an item stack into a GunInfo through three checks, any of which can end in an empty
 * result.
 */
package mod.chloeprime.gunsmithlib.api.util;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.AbstractGunItem;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class Gunsmith {
    private Gunsmith() {
    }

    /**
     * Empty for a stack that is not a gun item, has no gun id, or whose gun id is not loaded.
     */
    public static Optional<GunInfo> getGunInfo(ItemStack stack) {
        // Null stacks, and stacks for which getIGunOrNull gives nothing that is an
        // AbstractGunItem, stop here.
        if (stack == null || !(IGun.getIGunOrNull(stack) instanceof AbstractGunItem gunItem)) {
            return Optional.empty();
        }
        ResourceLocation gunId = gunItem.getGunId(stack);
        if (gunId == null) {
            return Optional.empty();
        }
        // The gun id must also have a loaded common index; only then are all four parts wrapped.
        return TimelessAPI.getCommonGunIndex(gunId).map(index -> new GunInfo(stack, gunItem, gunId, index));
    }
}
