// Stand-in for Minecraft 1.20.1 in this project: the dispenser's block entity (nine slots).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class DispenserBlockEntity extends BlockEntity {
    /**
     * Builds its own unregistered type, unlike Minecraft, whose dispenser entity uses the
     * registered dispenser type.
     */
    private static final BlockEntityType<DispenserBlockEntity> TYPE = BlockEntityType.Builder.m_155273_(DispenserBlockEntity::new).m_58966_(null);

    private final NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);

    public DispenserBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    /** Puts the stack into the first empty slot and returns that slot, or -1 when all are full. */
    public int m_59237_(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack);
                m_6596_();
                return i;
            }
        }
        return -1;
    }
}
