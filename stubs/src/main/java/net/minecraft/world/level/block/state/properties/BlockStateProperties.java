// Stand-in for Minecraft 1.20.1 in this project: the shared block state properties that the project names.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    /** The four horizontal directions. */
    /** The axis of a log or shaft. */
    public static final EnumProperty<Direction.Axis> f_61365_ = EnumProperty.m_61587_("axis", Direction.Axis.class);
    public static final DirectionProperty f_61374_ = DirectionProperty.of("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    /** Leaves placed by a player do not decay. */
    public static final BooleanProperty f_61447_ = BooleanProperty.m_61465_("persistent");

    private BlockStateProperties() {
    }
}
