// Stand-in for Minecraft 1.20.1 in this project: DefaultDispenseItemBehavior (a dispenser throws out one item).
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;

public class DefaultDispenseItemBehavior implements DispenseItemBehavior {
    /** One item leaves the stack as an item entity just in front of the dispenser's face. */
    @Override
    public ItemStack m_6115_(BlockSource source, ItemStack stack) {
        Direction facing = source.m_6414_().m_61143_(DispenserBlock.f_52659_);
        ServerLevel level = source.m_7727_();
        double x = source.m_7961_().m_123341_() + 0.5D + 0.7D * facing.m_122429_();
        double y = source.m_7961_().m_123342_() + 0.5D + 0.7D * facing.m_122430_() - (facing.m_122434_() == Direction.Axis.Y ? 0.125D : 0.15625D);
        double z = source.m_7961_().m_123343_() + 0.5D + 0.7D * facing.m_122431_();
        ItemStack one = stack.m_41620_(1);
        // The item is spawned at rest and no click or smoke event follows, where Minecraft's gives
        // it a random velocity and plays both.
        level.m_7967_(new ItemEntity(level, x, y, z, one));
        return stack;
    }
}
