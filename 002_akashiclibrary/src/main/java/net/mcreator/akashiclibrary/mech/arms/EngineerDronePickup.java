/*
 * Diverts item pickups into bulldozer cargo. During collection a thread-local marks the player
 * whose pickup is running, and insert sends stacks for that player's inventory to cargo instead of
 * the normal inventory.
 */
package net.mcreator.akashiclibrary.mech.arms;

import net.mcreator.akashiclibrary.mech.BulldozerCargo;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

/**
 * Drone item pickup: attracts nearby visible items to the player and, while a
 * pickup is in progress, routes them into the bulldozer cargo.
 */
public final class EngineerDronePickup {
    private static final ThreadLocal<ServerPlayer> ACTIVE = new ThreadLocal<>();

    private EngineerDronePickup() {}

    /**
     * Runs the operation with the marker cleared, so inserts go to the normal inventory, then
     * restores any outer marker.
     */
    public static void toInventory(Runnable operation) {
        ServerPlayer previous = ACTIVE.get();
        ACTIVE.remove();
        try { operation.run(); }
        finally { if (previous == null) ACTIVE.remove(); else ACTIVE.set(previous); }
    }

    public static boolean insert(Inventory inventory, ItemStack stack) {
        ServerPlayer actor = ACTIVE.get();
        if (actor != null && inventory.f_35978_ == actor) {
            int before = stack.m_41613_();
            new BulldozerCargo(actor).insert(stack);
            // Counts as picked up if cargo took any part of the stack.
            return stack.m_41613_() < before;
        }
        return inventory.m_36054_(stack);
    }

    public static void collect(ServerPlayer player) {
        // Runs only with the Collect setting on and on every tenth tick.
        if (!EngineerDroneSettings.data(player).m_128471_("Collect") || player.f_19797_ % 10 != 0) return;
        int checked = 0;
        for (ItemEntity item : player.m_284548_().m_45976_(ItemEntity.class,
                player.m_20191_().m_82400_(8.0))) {
            // Bound the per-tick scan.
            if (checked++ >= 32) break;
            // Skips dead items, items still on pickup delay, and items more than 8 blocks away
            // (squared 64).
            if (!item.m_6084_() || item.m_32063_() || item.m_20280_(player) > 64.0) continue;
            HitResult phaseHit = EngineerLaserTrace.clip(player.m_9236_(), player.m_146892_(),
                    item.m_20182_().m_82520_(0, .1, 0), player);
            if (phaseHit.m_6662_() != HitResult.Type.MISS) continue;
            ServerPlayer previous = ACTIVE.get();
            ACTIVE.set(player);
            // Triggers the item's touch with the marker set, so inserts made during it for this
            // player go to cargo.
            try { item.m_6123_(player); }
            finally { if (previous == null) ACTIVE.remove(); else ACTIVE.set(previous); }
        }
    }
}
