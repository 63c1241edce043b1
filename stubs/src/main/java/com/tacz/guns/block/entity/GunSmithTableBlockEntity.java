// Stand-in for the TaCZ gun mod in this project: a placed gunsmith table, with the gunpack block id it was made from.
package com.tacz.guns.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class GunSmithTableBlockEntity extends BlockEntity {
    @Nullable
    private ResourceLocation id;

    public GunSmithTableBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Nullable
    public ResourceLocation getId() {
        return id;
    }

    public void setId(@Nullable ResourceLocation id) {
        this.id = id;
    }
}
