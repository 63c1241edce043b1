/*
 * A netherite-tier pickaxe whose correct-tool checks, with and without a stack, both defer to
 * SteamMechPilotProtection.drillEligible.
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.state.BlockState;

public final class DrillHarvestTool extends PickaxeItem {
    public DrillHarvestTool() {
        // Adds 0 to the tier's attack damage and -2.8 to attack speed.
        super(Tiers.NETHERITE, 0, -2.8F, new Item.Properties());
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return m_8096_(state);
    }

    @Override
    public boolean m_8096_(BlockState state) {
        return SteamMechPilotProtection.drillEligible(state);
    }
}
