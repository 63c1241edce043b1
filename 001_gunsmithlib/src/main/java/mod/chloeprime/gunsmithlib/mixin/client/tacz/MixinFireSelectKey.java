/*
 * Injects at the head of the fire-select key handler so an airburst selection can take over the
 * key press. Outside the game the original handling runs unchanged.
 */
package mod.chloeprime.gunsmithlib.mixin.client.tacz;

import com.tacz.guns.client.input.FireSelectKey;
import com.tacz.guns.util.InputExtraCheck;

import mod.chloeprime.gunsmithlib.client.gunpack_extension.AirburstSelectInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FireSelectKey.class, remap = false)
public class MixinFireSelectKey {

    /**
     * 切弹：在 {@link FireSelectKey#onFireSelectPress} 最开头中断切枪模式逻辑，增加切弹逻辑
     */
    @Inject(
            method = "onFireSelectPress",
            at = @At("HEAD"), cancellable = true
    )
    private static void selectAirburstIndex(CallbackInfoReturnable<Boolean> cir) {
        // Outside the game nothing is changed, and the original fire-mode switch runs.
        if (!InputExtraCheck.isInGame()) {
            return;
        }
        // If the input handler calls this callback, setting a return value cancels the original
        // method, so the press reports true and the fire mode is left alone.
        AirburstSelectInput.onFireSelectInput(() -> cir.setReturnValue(true));
    }
}
