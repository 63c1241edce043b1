/*
 * Picks the block state shown in boulder debris particles: the "aether" namespace's carved_stone,
 * or a built-in block when the lookup returns null.
 */
package net.mcreator.akashiclibrary.boss.aether;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class SliderBoulderMaterial {
    private SliderBoulderMaterial() {
    }

    public static BlockState debris() {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("aether", "carved_stone"));
        return block == null ? Blocks.f_50225_.m_49966_() : block.m_49966_();
    }
}
