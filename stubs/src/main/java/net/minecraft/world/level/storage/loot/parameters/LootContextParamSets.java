// Stand-in for Minecraft 1.20.1 in this project: the loot parameter sets that the project names.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    /** Chest loot. */
    public static final LootContextParamSet f_81411_ = new LootContextParamSet("chest");
    /** Any parameters (the set of tables that say nothing). */
    public static final LootContextParamSet f_81420_ = new LootContextParamSet("generic");

    private LootContextParamSets() {
    }
}
