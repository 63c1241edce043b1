/*
 * Filters and extends the item lists that loot tables roll, editing each returned list in place.
 * The fill wrapper puts the filling table in a thread-local around the original call. The
 * getRandomItems hook reads it to tell a top-level roll (parent equals this) from one made while
 * another table fills, and to learn whether that enclosing table is a boss reward.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IAmmoBox;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.mcreator.akashiclibrary.chest.LibraryChestLootConfig;
import net.mcreator.akashiclibrary.chest.LibraryChestProgressionPolicy;
import net.mcreator.akashiclibrary.chest.LibraryDimensionChestBonus;
import net.mcreator.akashiclibrary.loot.LibraryNaturalLootPolicy;
import net.mcreator.akashiclibrary.loot.RewardProgression;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LootTable.class)
public abstract class LibraryChestNaturalLootMixin {
    /**
     * Holds the table whose fill is running on this thread, or is unset when none is, so fills on
     * other threads stay apart.
     */
    @Unique
    private static final ThreadLocal<LootTable> akashic$containerTable = new ThreadLocal<>();

    @WrapMethod(method = "fill")
    private void akashic$containerScope(Container inventory, LootParams params, long seed, Operation<Void> original) {
        // Keeps the outer value so that a fill nested in another one restores the outer table
        // rather than clearing it.
        LootTable previous = akashic$containerTable.get();
        akashic$containerTable.set((LootTable) (Object) this);
        try {
            original.call(inventory, params, seed);
        } finally {
            // Removes the value instead of storing null, so the slot is empty once the outermost
            // fill returns, even when that fill throws.
            if (previous == null) akashic$containerTable.remove();
            else akashic$containerTable.set(previous);
        }
    }

    @Inject(method = "getRandomItems(Lnet/minecraft/world/level/storage/loot/LootContext;)Lit/unimi/dsi/fastutil/objects/ObjectArrayList;", at = @At("RETURN"))
    private void filter(LootContext context, CallbackInfoReturnable<ObjectArrayList<ItemStack>> cir) {
        if (((LootTable) (Object) this).m_79122_() == LootContextParamSets.f_81411_) {
            cir.getReturnValue().removeIf(LibraryNaturalLootPolicy::blocked);
            if (LibraryChestLootConfig.blockTaczAmmo())
                cir.getReturnValue().removeIf(s -> s.m_41720_() instanceof IAmmo
                        || s.m_41720_() instanceof IAmmoBox);
            // Bonus items are appended after both removals, so those two filters never see them,
            // but they still pass through the chest-magic and progression filters below.
            LibraryDimensionChestBonus.append(cir.getReturnValue(), context);
        }
        LootTable parent = akashic$containerTable.get();
        // Chest magic is filtered only for chest rolls where neither this table nor the enclosing
        // one is a boss reward.
        if (LibraryChestProgressionPolicy.isChest((LootTable) (Object) this, parent == (LootTable) (Object) this)
                && !LibraryChestProgressionPolicy.isBossReward(((LootTable) (Object) this).getLootTableId())
                && (parent == null || !LibraryChestProgressionPolicy.isBossReward(parent.getLootTableId())))
            RewardProgression.filterChestMagic(cir.getReturnValue(), context);
        LibraryChestProgressionPolicy.filter(cir.getReturnValue(), context.m_78952_(),
                (LootTable) (Object) this, parent == (LootTable) (Object) this,
                parent != null && LibraryChestProgressionPolicy.isBossReward(parent.getLootTableId()));
    }
}
