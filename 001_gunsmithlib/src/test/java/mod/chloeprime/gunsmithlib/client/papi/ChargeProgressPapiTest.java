/*
 * Checks the charge progress placeholder. For a gun whose SEMI charge data gives max_charge 2.0,
 * it prints the local player's current progress as a whole percentage. For a gun without charge
 * data, or for an empty stack, it prints a dash.
 */
package mod.chloeprime.gunsmithlib.client.papi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.api.item.gun.FireMode;

import mod.chloeprime.gunsmithlib.TestGuns;
import mod.chloeprime.gunsmithlib.TestHost;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ChargeProgressPapiTest {
    private static StandInHost host;

    @BeforeAll
    static void start() {
        host = TestHost.get();
        TestGuns.load("gunsmithlib_test:railgun", "{\"fire_mode\": [\"SEMI\"], \"charge\": {\"SEMI\": {\"max_charge\": 2.0}}}");
        TestGuns.load("gunsmithlib_test:pistol", "{\"fire_mode\": [\"SEMI\"]}");
    }

    @Test
    void gunWithChargeDataShowsTheLocalPlayersProgress() {
        ItemStack railgun = GunItemBuilder.create().setId(new ResourceLocation("gunsmithlib_test:railgun")).setFireMode(FireMode.SEMI).forceBuild();
        // Progress 1 against max_charge 2.0 is half, so the text is "50", with no decimals and no
        // percent sign.
        IClientPlayerGunOperator.fromLocalPlayer(host.localPlayer()).getDataHolder().chargeProgress = 1F;
        assertEquals("50", ChargeProgressPapi.INSTANCE.apply(railgun));
    }

    @Test
    void stackWithoutChargeDataShowsADash() {
        ItemStack pistol = GunItemBuilder.create().setId(new ResourceLocation("gunsmithlib_test:pistol")).setFireMode(FireMode.SEMI).forceBuild();
        assertEquals("-", ChargeProgressPapi.INSTANCE.apply(pistol));
        // An empty stack must not throw; it lands in the same dash case as a gun without charge
        // data.
        assertEquals("-", ChargeProgressPapi.INSTANCE.apply(ItemStack.f_41583_));
    }
}
