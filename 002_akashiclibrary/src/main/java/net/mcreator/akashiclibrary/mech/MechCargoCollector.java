package net.mcreator.akashiclibrary.mech;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;

/** Captures item entities spawned synchronously near a position during a player's action and
 *  routes them into the mech cargo or the player's main inventory.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class MechCargoCollector {
    /**
     * One scope per thread, so only drops spawned on the thread running the work are captured.
     */
    private record Scope(ServerPlayer player, BlockPos pos, boolean cargo) {}
    private static final ThreadLocal<Scope> ACTIVE = new ThreadLocal<>();

    public static <T> T collect(ServerPlayer player, BlockPos pos, Supplier<T> work) {
        return collect(player, pos, true, work);
    }

    /** Drilling sends drops to cargo or the main inventory, as the cargo setting chooses. */
    public static <T> T collectDrill(ServerPlayer player, BlockPos pos, Supplier<T> work) {
        return collect(player, pos, new BulldozerCargo(player).drillToCargo(), work);
    }

    private static <T> T collect(ServerPlayer player, BlockPos pos, boolean cargo,
                                     Supplier<T> work) {
        // The previous scope is restored in finally, so nested collects and exceptions never leave
        // a stale scope behind.
        Scope previous = ACTIVE.get();
        // An immutable copy keeps a caller's mutable position from moving the capture point.
        ACTIVE.set(new Scope(player, pos.m_7949_(), cargo));
        try { return work.get(); }
        finally {
            if (previous == null) ACTIVE.remove();
            else ACTIVE.set(previous);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void drop(EntityJoinLevelEvent event) {
        Scope scope = ACTIVE.get();
        // Only item drops in the scoped player's level within 3 blocks (squared 9) of the block
        // centre are taken.
        if (scope == null || event.getLevel() != scope.player.m_284548_()
                || !(event.getEntity() instanceof ItemEntity drop)
                || drop.m_20182_().m_82557_(Vec3.m_82512_(scope.pos)) > 9.0) return;
        ItemStack remaining = drop.m_32055_();
        // In cargo mode the spawn is cancelled only if the stack is empty after insert.
        if (scope.cargo) new BulldozerCargo(scope.player).insert(remaining);
        else {
            remaining = ItemHandlerHelper.insertItemStacked(
                    new PlayerMainInvWrapper(scope.player.m_150109_()), remaining, false);
            // Marks the inventory changed so the inserted items reach the client.
            scope.player.m_150109_().m_6596_();
        }
        // Cancel the spawn when everything was stored; otherwise leave the remainder in the world.
        if (remaining.m_41619_()) event.setCanceled(true);
        else drop.m_32045_(remaining);
    }
}
