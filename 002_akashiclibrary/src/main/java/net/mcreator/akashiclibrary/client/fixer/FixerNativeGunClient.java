/*
 * Client event hooks that act while FixerGunView.nativeHeld holds for f_91074_. At each client
 * tick end, the AkashicFixerHeld string on the m_21205_ item is compared with the last one seen,
 * and the gun operator's draw is called when it changes. The remembered token resets when f_91074_
 * or f_91073_ changes or nativeHeld fails. Scrolling is cancelled while f_91080_ is null, and any
 * screen opening sends request 13 to the server.
 */
package net.mcreator.akashiclibrary.client.fixer;

import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;

import net.mcreator.akashiclibrary.fixer.FixerRequest;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class FixerNativeGunClient {
    private static Object player;
    private static Object level;
    private static String last = "";

    private FixerNativeGunClient() {}

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        // Comparing by identity means a new f_91074_ or f_91073_ object clears last, so the next
        // check draws again.
        if (player != minecraft.f_91074_ || level != minecraft.f_91073_) {
            player = minecraft.f_91074_;
            level = minecraft.f_91073_;
            last = "";
        }
        if (!FixerGunView.nativeHeld(minecraft.f_91074_)) {
            last = "";
            return;
        }
        String token = minecraft.f_91074_.m_21205_().m_41783_().m_128461_("AkashicFixerHeld");
        if (!last.equals(token)) {
            IClientPlayerGunOperator.fromLocalPlayer(minecraft.f_91074_)
                    .draw(minecraft.f_91074_.m_21205_());
            last = token;
        }
    }

    @SubscribeEvent
    public static void scroll(InputEvent.MouseScrollingEvent event) {
        if (FixerGunView.nativeHeld(Minecraft.m_91087_().f_91074_)
                && Minecraft.m_91087_().f_91080_ == null) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void opened(ScreenEvent.Opening event) {
        if (FixerGunView.nativeHeld(Minecraft.m_91087_().f_91074_)) {
            LibraryNetwork.sendToServer(new FixerRequest(13, 0, 0));
        }
    }
}
