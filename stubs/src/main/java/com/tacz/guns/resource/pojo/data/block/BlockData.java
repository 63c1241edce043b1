// Stand-in for the TaCZ gun mod in this project: a gunpack block's data (its crafting tabs).
package com.tacz.guns.resource.pojo.data.block;

import java.util.List;

import javax.annotation.Nullable;

public class BlockData {
    @Nullable
    private final List<TabConfig> tabs;

    public BlockData(@Nullable List<TabConfig> tabs) {
        this.tabs = tabs;
    }

    @Nullable
    public List<TabConfig> getTabs() {
        return tabs;
    }
}
