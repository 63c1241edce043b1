/*
 * Turns the local player's gun charge into a whole-number percentage string for display, falling
 * back to "-" when the held item's fire mode has no charge data, its maximum charge is zero, or no
 * local player exists.
 */
package mod.chloeprime.gunsmithlib.client.papi;

import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.resource.pojo.data.gun.ChargeData;

import java.util.Optional;

import mod.chloeprime.gunsmithlib.GunsmithLib;
import mod.chloeprime.gunsmithlib.api.util.Gunsmith;
import mod.chloeprime.gunsmithlib.client.papi.framework.Papi;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public enum ChargeProgressPapi implements Papi {
    INSTANCE;

    public static final String NAME = GunsmithLib.loc("charge_progress").toString();

    @Override
    public String apply(ItemStack stack) {
        // Missing gun info or charge data collapses to NaN, so one check below covers both absent
        // and zero maximums.
        float max_progress = Gunsmith.getGunInfo(stack)
                .map(gun_info -> gun_info.index().getGunData().getChargeData(gun_info.getFireMode()))
                .map(ChargeData::getMaxCharge)
                .orElse(Float.NaN);

        if (Float.isNaN(max_progress) || max_progress == 0F) {
            return "-";
        }

        // Fetch Charge Progress Value
        return Optional.ofNullable(Minecraft.m_91087_().f_91074_)
                .map(IClientPlayerGunOperator::fromLocalPlayer)
                .map(IClientPlayerGunOperator::getChargeProgress)
                .map(progress -> computeDisplayedProgress(progress, max_progress))
                .orElse("-");
    }

    private static String computeDisplayedProgress(float progress, float maxProgress) {
        if (maxProgress == 0) {
            return "-";
        }
        // Example: progress 1.5 of maximum 2 gives round(75.0) = 75; progress 3 of maximum 2 gives
        // 150, bounded to 100.
        var value = Mth.m_14045_(Math.abs(Math.round(progress * 100 / maxProgress)), 0, 100);
        return String.valueOf(value);
    }
}
