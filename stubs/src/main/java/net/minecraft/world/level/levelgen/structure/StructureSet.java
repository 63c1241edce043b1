// Stand-in for Minecraft 1.20.1 in this project: a structure set (nothing is generated here; a mixin reads its entries).
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Holder;

public final class StructureSet {
    private StructureSet() {
    }

    public record StructureSelectionEntry(Holder<Structure> f_210026_) {
    }
}
