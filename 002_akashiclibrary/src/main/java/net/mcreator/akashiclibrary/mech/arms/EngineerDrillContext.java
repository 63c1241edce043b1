package net.mcreator.akashiclibrary.mech.arms;

import java.util.function.Supplier;

import net.mcreator.akashiclibrary.spell.LibraryItemRegistry;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

/** Thread-scoped synthetic drill tool. While an action runs through
 * {@link #using}, the given player sees an unbreakable drill harvest tool. */
public final class EngineerDrillContext {
    private EngineerDrillContext() {}

    private record Scope(Player player, ItemStack tool) {}

    private static final ThreadLocal<Scope> ACTIVE = new ThreadLocal<>();

    /** The drill tool of the active scope, only for the player that opened it. */
    public static ItemStack tool(LivingEntity requester) {
        Scope scope = ACTIVE.get();
        // Compares by identity, so another player on the same thread gets null.
        return scope != null && scope.player() == requester ? scope.tool() : null;
    }

    public static <T> T using(Player player, Supplier<T> task) {
        Scope outer = ACTIVE.get();
        // A nested call for the same player reuses the outer tool without a new stack.
        if (outer != null && outer.player() == player) return task.get();
        ItemStack drill = new ItemStack((ItemLike) LibraryItemRegistry.DRILL_HARVEST_TOOL.get());
        drill.m_41784_().m_128379_("Unbreakable", true);
        ACTIVE.set(new Scope(player, drill));
        // The outer scope is restored, or the slot cleared, even if the task throws.
        try { return task.get(); } finally { if (outer == null) ACTIVE.remove(); else ACTIVE.set(outer); }
    }

    /** Best destroy speed of a fixed set of vanilla tools on this state, at least 1. */
    public static float baseSpeed(BlockState state) {
        // Starts at 1, so the result is never below 1.
        float best = 1;
        for (Item item : new Item[]{Items.f_42395_, Items.f_42396_,
                Items.f_42394_, Items.f_42397_, Items.f_42574_})
            best = Math.max(best, new ItemStack(item).m_41691_(state));
        return best;
    }
}
