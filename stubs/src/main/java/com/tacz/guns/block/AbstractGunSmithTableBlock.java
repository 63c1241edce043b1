// Stand-in for the TaCZ gun mod in this project: the gunsmith table block.
package com.tacz.guns.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class AbstractGunSmithTableBlock extends Block {
    protected AbstractGunSmithTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
