/*
 * Bundles what Gunsmith.getGunInfo resolves for a gun stack, so callers get the item, gun id and
 * loaded index together. It reads the stack's current fire mode through its item.
 */
package mod.chloeprime.gunsmithlib.api.util;

import com.tacz.guns.api.item.gun.AbstractGunItem;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.resource.index.CommonGunIndex;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * A gun stack together with its item, id and loaded index, as {@link Gunsmith#getGunInfo} finds
 * them.
 */
public record GunInfo(ItemStack gunStack, AbstractGunItem gunItem, ResourceLocation gunId, CommonGunIndex index) {
    /**
     * The fire mode the stack is set to now.
     */
    public FireMode getFireMode() {
        return gunItem.getFireMode(gunStack);
    }
}
