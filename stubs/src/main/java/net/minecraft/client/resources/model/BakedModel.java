// Stand-in for Minecraft 1.20.1 in this project: a baked model: quads and display transforms; none are loaded, so the default model is empty (net.minecraft.client.resources.model.BakedModel).
package net.minecraft.client.resources.model;

import java.util.List;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BakedModel {
    default List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) {
        return List.of();
    }

    default boolean m_7521_() {
        return false;
    }

    default ItemTransforms m_7442_() {
        return ItemTransforms.f_111786_;
    }
}
