/*
 * Checks the fire-select hook on a held gun. A gun whose script_param lists airburst distances has
 * the press taken over to step its selected fuse, and its fire mode stays as it was. After a tick,
 * that pick shows on the server player's stack. A gun without that list lets the press through to
 * the normal fire-mode switch. Guns are loaded once in start, and each test puts a fresh stack in
 * the local player's main hand before calling the hook by reflection.
 */
package mod.chloeprime.gunsmithlib.client.gunpack_extension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.api.item.gun.FireMode;

import java.lang.reflect.Method;

import mod.chloeprime.gunsmithlib.TestGuns;
import mod.chloeprime.gunsmithlib.TestHost;
import mod.chloeprime.gunsmithlib.api.util.Gunsmith;
import mod.chloeprime.gunsmithlib.common.gunpack_extension.gun.explosive.AirburstData;
import mod.chloeprime.gunsmithlib.mixin.client.tacz.MixinFireSelectKey;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class AirburstSelectInputTest {
    private static StandInHost host;

    @BeforeAll
    static void start() {
        host = TestHost.get();
        // The launcher's fuses are 10, 20 and 40, and the tests expect one press to move a new
        // stack from index 0 to index 1, which is distance 20.
        TestGuns.load("gunsmithlib_test:launcher", "{\"fire_mode\": [\"SEMI\", \"AUTO\"], \"script_param\": {\"airburst\": [10, 20, 40]}}");
        TestGuns.load("gunsmithlib_test:carbine", "{\"fire_mode\": [\"SEMI\", \"AUTO\"]}");
    }

    /** Runs the fire-select hook as the woven mixin would at the head of onFireSelectPress. */
    private static CallbackInfoReturnable<Boolean> pressFireSelect() throws Exception {
        // The true argument makes the callback cancellable; without it, Mixin's cancel would throw
        // instead of letting isCancelled report the takeover.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("onFireSelectPress", true);
        // The hook is found by name and invoked with a null receiver, so it must stay a static
        // method taking only the callback; renaming or changing it breaks these tests at run time,
        // not at compile time.
        Method hook = MixinFireSelectKey.class.getDeclaredMethod("selectAirburstIndex", CallbackInfoReturnable.class);
        hook.setAccessible(true);
        hook.invoke(null, cir);
        return cir;
    }

    /**
     * Returns the stack read back from the player rather than the built one, so the assertions
     * look at what the hook acts on.
     */
    private static ItemStack hold(String id) {
        ItemStack gun = GunItemBuilder.create().setId(new ResourceLocation(id)).setFireMode(FireMode.SEMI).forceBuild();
        host.localPlayer().m_21008_(InteractionHand.MAIN_HAND, gun);
        return host.localPlayer().m_21205_();
    }

    @Test
    void gunWithAirburstFusesPicksTheNextFuseInsteadOfTheFireMode() throws Exception {
        ItemStack launcher = hold("gunsmithlib_test:launcher");
        CallbackInfoReturnable<Boolean> cir = pressFireSelect();
        assertTrue(cir.isCancelled());
        assertTrue(cir.getReturnValue());
        assertEquals(1, AirburstData.selectedIndex(launcher));
        assertEquals(FireMode.SEMI, IGun.getIGunOrNull(launcher).getFireMode(launcher));
    }

    @Test
    void thePickReachesTheServersHeldGunWhoseFuseItsBulletsTake() throws Exception {
        ItemStack launcher = hold("gunsmithlib_test:launcher");
        host.player().m_21008_(InteractionHand.MAIN_HAND, launcher.m_41777_());
        pressFireSelect();
        // One tick is enough for the press to reach the server player, and the assertion reads the
        // server player's stack, not the client's.
        host.tick(1);
        // MixinEntityKineticBullet gives each bullet the server fires this fuse of the gun it holds.
        assertEquals(20, AirburstData.selectedDistance(Gunsmith.getGunInfo(host.player().m_21205_()).orElseThrow()));
    }

    @Test
    void gunWithoutFusesKeepsTheFireModeSwitch() throws Exception {
        ItemStack carbine = hold("gunsmithlib_test:carbine");
        CallbackInfoReturnable<Boolean> cir = pressFireSelect();
        // Not cancelled means the original fire-select code goes on, and the fuse index stays 0.
        assertFalse(cir.isCancelled());
        assertEquals(0, AirburstData.selectedIndex(carbine));
    }
}
