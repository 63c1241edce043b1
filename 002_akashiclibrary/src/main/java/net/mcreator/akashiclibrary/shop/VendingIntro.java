/*
 * Grants a one-time vending introduction through an operator command and exposes its free-draw
 * flag. The command sets GRANTED and FREE for the player who runs it and gives five enhancement
 * shards, and does nothing once GRANTED is set; available and consume read and clear FREE. On
 * player clone, GRANTED, FREE and the boss COMPLETED field move to the new player.
 */
package net.mcreator.akashiclibrary.shop;

import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class VendingIntro {
    public static final String GRANTED = "akashic_vending_intro_granted";
    public static final String FREE = "akashic_vending_intro_free";
    public static boolean available(ServerPlayer p) {
        return p.getPersistentData().m_128471_(FREE);
    }
    public static void consume(ServerPlayer p) {
        p.getPersistentData().m_128379_(FREE, false);
    }
    @SubscribeEvent
    public static void register(RegisterCommandsEvent e) {
        e.getDispatcher().register(Commands.m_82127_("akashic_vending_intro")
            .requires(s -> s.m_6761_(2)).executes(c -> {
                ServerPlayer p = c.getSource().m_81375_();
                CompoundTag t = p.getPersistentData();
                // Returns 0 so a repeat run gives nothing again.
                if (t.m_128471_(GRANTED)) return 0;
                t.m_128379_(GRANTED, true); t.m_128379_(FREE, true);
                ItemStack shards = new ItemStack(LibraryMerchantRegistry.ENHANCEMENT_SHARD.get(), 5);
                p.m_150109_().m_36054_(shards);
                // Shards the inventory did not take are passed to the player's drop call instead
                // of being lost.
                if (!shards.m_41619_()) p.m_36176_(shards, false);
                p.f_36095_.m_38946_(); return 1;
            }));
    }
    @SubscribeEvent public static void clone(PlayerEvent.Clone e) {
        // Only these three keys are copied here; the vending stage, history and v1 mask are not,
        // so completionMask rebuilds the mask from COMPLETED and kill statistics on the new
        // player.
        for (String k : new String[]{GRANTED, FREE, VendingBossProgress.COMPLETED}) {
            CompoundTag t = e.getOriginal().getPersistentData();
            if (t.m_128441_(k)) e.getEntity().getPersistentData().m_128365_(k, t.m_128423_(k).m_6426_());
        }
    }
    private VendingIntro() {}
}
