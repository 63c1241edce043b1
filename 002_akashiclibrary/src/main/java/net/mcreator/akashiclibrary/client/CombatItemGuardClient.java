/*
 * Blocks client-side right-click use of items, blocks and entities while any combat mode reported
 * by active is on. Every handler acts only when m_5776_ holds for the event's level, and each
 * registers at lowest priority so it runs after other listeners for the same event.
 */
package net.mcreator.akashiclibrary.client;

import net.mcreator.akashiclibrary.client.alchemist.AlchemistClient;
import net.mcreator.akashiclibrary.client.angler.AnglerClient;
import net.mcreator.akashiclibrary.client.assassin.AssassinClient;
import net.mcreator.akashiclibrary.client.astro.AstroClient;
import net.mcreator.akashiclibrary.client.chef.ChefClient;
import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.client.gambler.GamblerClient;
import net.mcreator.akashiclibrary.client.gunslinger.GunslingerClient;
import net.mcreator.akashiclibrary.client.reaper.ReaperClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class CombatItemGuardClient {
    /**
     * True if any mode is on. The gambler check needs the local player and is skipped while
     * f_91074_ is null, so it cannot fail before a player exists.
     */
    public static boolean active() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return ReaperClient.active()
                || AssassinClient.active()
                || GunslingerClient.active()
                || FixerClient.gunMode()
                || AstroClient.active()
                || ChefClient.active()
                || AlchemistClient.active()
                || AnglerClient.active()
                || player != null && GamblerClient.active(player);
    }

    /**
     * Item use is always denied while a mode is active. Block use is denied only when the block
     * state's m_60750_ returns null for this position, so blocks that return a value keep their
     * own interaction.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void block(PlayerInteractEvent.RightClickBlock e) {
        if (e.getLevel().m_5776_() && active()) {
            e.setUseItem(Event.Result.DENY);
            if (e.getLevel().m_8055_(e.getPos()).m_60750_(e.getLevel(), e.getPos()) == null) {
                e.setUseBlock(Event.Result.DENY);
            }
        }
    }

    /**
     * Cancelling the event stops the right-click item use on the client for as long as a mode
     * stays on; the two entity handlers below do the same for entity interactions.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void item(PlayerInteractEvent.RightClickItem e) {
        if (e.getLevel().m_5776_() && active()) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void entity(PlayerInteractEvent.EntityInteract e) {
        if (e.getLevel().m_5776_() && active()) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void entityAt(PlayerInteractEvent.EntityInteractSpecific e) {
        if (e.getLevel().m_5776_() && active()) {
            e.setCanceled(true);
        }
    }
}
