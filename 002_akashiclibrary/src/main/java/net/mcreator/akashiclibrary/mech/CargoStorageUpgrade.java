/*
 * Runs one server-side storage upgrade purchase for a player. It checks the requested level and
 * verifies that the cargo store and the player's inventory together hold every material. Only then
 * does it remove the materials through CargoCrafting.take and raise the level. A take that returns
 * fewer items than required, or a level change that fails after the checks, throws
 * IllegalStateException.
 */
package net.mcreator.akashiclibrary.mech;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class CargoStorageUpgrade {
    private CargoStorageUpgrade() {
    }

    private static net.minecraft.world.item.ItemStack stack(CargoStorageRules.Cost cost) {
        // Looks up the item by the cost's id string in the item registry and sets the stack size
        // to the required count.
        return new net.minecraft.world.item.ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(cost.item())),
                cost.count());
    }

    public static boolean buy(ServerPlayer player, int expected) {
        BulldozerCargo cargo = new BulldozerCargo(player);
        if (expected != cargo.level() || expected >= CargoStorageRules.MAX_LEVEL)
            return false;
        List<CargoStorageRules.Cost> costs = CargoStorageRules.cost(expected);
        for (CargoStorageRules.Cost cost : costs) {
            net.minecraft.world.item.ItemStack wanted = stack(cost);
            long needed = cost.count();
            // A match needs the same item and tags. Needed never goes below zero, because each
            // source subtracts at most what is still missing.
            for (BulldozerCargo.Entry entry : cargo.entries())
                if (net.minecraft.world.item.ItemStack.m_150942_(wanted, entry.stack()))
                    needed -= Math.min(needed, entry.count());
            for (net.minecraft.world.item.ItemStack stack : player.m_150109_().f_35974_)
                if (net.minecraft.world.item.ItemStack.m_150942_(wanted, stack))
                    needed -= Math.min(needed, stack.m_41613_());
            if (needed > 0L) {
                // Reports the first material found short on the action bar, together with the
                // missing amount.
                player.m_5661_(net.minecraft.network.chat.Component.m_237113_("창고 확장 재료 부족 · "
                        + wanted.m_41786_().getString() + " " + needed + "개 부족"), true);
                return false;
            }
        }
        for (CargoStorageRules.Cost cost : costs) {
            net.minecraft.world.item.ItemStack wanted = stack(cost);
            net.minecraft.world.item.ItemStack taken =
                CargoCrafting.take(player, wanted);
            if (taken.m_41613_() != wanted.m_41613_())
                throw new IllegalStateException(
                    "Cargo upgrade stock changed during server transaction");
        }
        if (!cargo.upgrade(expected))
            throw new IllegalStateException(
                "Cargo upgrade level changed during server transaction");
        player.m_5661_(net.minecraft.network.chat.Component.m_237113_(
                "재료창고 확장 완료 · " + cargo.capacity() + "칸"), true);
        return true;
    }
}
