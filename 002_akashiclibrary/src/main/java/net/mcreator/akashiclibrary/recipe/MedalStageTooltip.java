/*
 * Adds a gold tooltip line showing the boss stage for any item that StageMedalIngredient reports a
 * positive stage for.
 */
package net.mcreator.akashiclibrary.recipe;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class MedalStageTooltip {
    @SubscribeEvent public static void tooltip(ItemTooltipEvent event) {
        int stage = StageMedalIngredient.stage(event.getItemStack());
        // A stage of 0 adds no line; otherwise the stage fills the translation's argument.
        if (stage > 0) event.getToolTip().add(Component.m_237110_(
                "tooltip.akashic_library.medal_boss_stage", stage).m_130940_(ChatFormatting.GOLD));
    }
}
