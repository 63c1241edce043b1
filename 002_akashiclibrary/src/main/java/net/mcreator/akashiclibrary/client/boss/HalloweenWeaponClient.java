/*
 * Registers client-only item behaviour on the mod bus during client setup: two model properties
 * for the pumpkin bow and a Curios renderer for the pumpkin spellbook. All three go through
 * enqueueWork, so they run on the main thread after the parallel setup step.
 */
package net.mcreator.akashiclibrary.client.boss;

import io.redspace.ironsspellbooks.render.SpellBookCurioRenderer;

import net.mcreator.akashiclibrary.boss.jack.JackItems;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class HalloweenWeaponClient {
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent e) {
        e.enqueueWork(() -> {
            // pull is the used ticks divided by 20 while the entity's use item is this exact
            // stack, and 0 otherwise. Unlike the item renderer's value, it is not capped at 1.
            ItemProperties.register(JackItems.PUMPKIN_BOW.get(), new ResourceLocation("pull"), (s, l, p, seed) -> p != null && p.m_21211_() == s ? (s.m_41779_() - p.m_21212_()) / 20f : 0);
            // pulling is 1 only while the entity is actively using this exact stack.
            ItemProperties.register(JackItems.PUMPKIN_BOW.get(), new ResourceLocation("pulling"), (s, l, p, seed) -> p != null && p.m_6117_() && p.m_21211_() == s ? 1 : 0);
            CuriosRendererRegistry.register(JackItems.PUMPKIN_SPELLBOOK.get(), SpellBookCurioRenderer::new);
        });
    }

    private HalloweenWeaponClient() {
    }
}
