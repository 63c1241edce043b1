// Stand-in for the TaCZ gun mod in this project: what a gun's script may do with its shooter and gun stack.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAmmo;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ModernKineticGunScriptAPI {
    private LivingEntity shooter;
    private ItemStack itemStack;

    public ModernKineticGunScriptAPI(LivingEntity shooter, ItemStack itemStack) {
        this.shooter = shooter;
        this.itemStack = itemStack;
    }

    /**
     * Takes up to the requested number of rounds from the shooter's ammo items and returns how many
     * it took; a creative player always has them.
     */
    public int consumeAmmoFromPlayer(int requested) {
        if (requested <= 0 || !(shooter instanceof Player player)) {
            return 0;
        }
        if (player.m_7500_()) {
            return requested;
        }
        Inventory inventory = player.m_150109_();
        int taken = 0;
        for (int slot = 0; slot < inventory.m_6643_() && taken < requested; slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            // Any ammo item counts here, whichever gun it is for, unlike TaCZ, which takes only
            // ammo that fits the drawn gun.
            if (stack.m_41720_() instanceof IAmmo) {
                int take = Math.min(stack.m_41613_(), requested - taken);
                stack.m_41774_(take);
                taken += take;
            }
        }
        return taken;
    }
}
