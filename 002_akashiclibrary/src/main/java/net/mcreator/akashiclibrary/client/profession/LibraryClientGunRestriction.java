/*
 * Cancels gun shoot, fire and reload events for the local player whenever
 * GamblerClient.localActive() is true. Each handler runs at HIGHEST priority and checks the CLIENT
 * logical side first. Server-side events and events for any other entity pass through unchanged.
 */
package net.mcreator.akashiclibrary.client.profession;

import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.event.common.GunReloadEvent;
import com.tacz.guns.api.event.common.GunShootEvent;

import net.mcreator.akashiclibrary.client.gambler.GamblerClient;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class LibraryClientGunRestriction {
    private LibraryClientGunRestriction() {
    }

    /**
     * Compares by reference with the client's own player, so other players and mobs never match,
     * and only then consults the gambler state.
     */
    private static boolean blocked(LivingEntity entity) {
        return entity == Minecraft.m_91087_().f_91074_ && GamblerClient.localActive();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void shoot(GunShootEvent event) {
        if (event.getLogicalSide() == LogicalSide.CLIENT && blocked(event.getShooter()))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void fire(GunFireEvent event) {
        if (event.getLogicalSide() == LogicalSide.CLIENT && blocked(event.getShooter()))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void reload(GunReloadEvent event) {
        if (event.getLogicalSide() == LogicalSide.CLIENT && blocked(event.getEntity()))
            event.setCanceled(true);
    }
}
