// Stand-in for Minecraft 1.20.1 in this project: the fluid at a position (its fluid and amount).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class FluidState {
    /** The state of no fluid. */
    public static final FluidState EMPTY = Fluid.EMPTY.defaultState();

    private final Fluid fluid;
    private final int amount;

    public FluidState(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public boolean m_76178_() {
        return fluid == Fluid.EMPTY;
    }

    public boolean m_205070_(TagKey<Fluid> tag) {
        return fluid.tags().contains(tag);
    }
}
