// Stand-in for the TaCZ gun mod in this project: a loaded gunpack block's common index entry.
package com.tacz.guns.resource.index;

import com.tacz.guns.resource.filter.RecipeFilter;
import com.tacz.guns.resource.pojo.data.block.BlockData;

import javax.annotation.Nullable;

import net.minecraft.world.item.BlockItem;

public class CommonBlockIndex {
    @Nullable
    private final BlockItem block;
    @Nullable
    private final BlockData data;
    @Nullable
    private final RecipeFilter filter;

    public CommonBlockIndex(@Nullable BlockItem block, @Nullable BlockData data, @Nullable RecipeFilter filter) {
        this.block = block;
        this.data = data;
        this.filter = filter;
    }

    @Nullable
    public BlockItem getBlock() {
        return block;
    }

    @Nullable
    public BlockData getData() {
        return data;
    }

    @Nullable
    public RecipeFilter getFilter() {
        return filter;
    }
}
