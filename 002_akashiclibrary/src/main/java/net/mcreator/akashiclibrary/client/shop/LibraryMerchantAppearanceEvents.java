/*
 * Replaces villager rendering with custom humanoid models on the client. Setup, on the mod bus,
 * builds one renderer per appearance index when render layers are added. The game-bus render
 * handler reads each villager's appearance, cancels the normal render and draws with the matching
 * renderer instead.
 */
package net.mcreator.akashiclibrary.client.shop;

import net.mcreator.akashiclibrary.shop.LibraryMerchantAppearance;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@net.minecraftforge.fml.common.Mod.EventBusSubscriber(modid = "akashic_library", value = net.minecraftforge.api.distmarker.Dist.CLIENT)
public final class LibraryMerchantAppearanceEvents {
    /**
     * Null until layer registration, and render does nothing before then.
     */
    private static LibraryMerchantHumanRenderer[] renderers;

    @net.minecraftforge.fml.common.Mod.EventBusSubscriber(modid = "akashic_library", bus = net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus.MOD, value = net.minecraftforge.api.distmarker.Dist.CLIENT)
    public static final class Setup {
        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers event) {
            renderers = new LibraryMerchantHumanRenderer[6];
            for (int i = 0; i < renderers.length; i++)
                renderers[i] = new LibraryMerchantHumanRenderer(event.getContext(), i);
        }
    }

    @SubscribeEvent
    public static void render(RenderLivingEvent.Pre<?, ?> event) {
        // Skipping events raised by a merchant renderer avoids re-entering this handler when the
        // replacement renderer posts its own render event.
        if (renderers == null || event.getRenderer() instanceof LibraryMerchantHumanRenderer || !(event.getEntity() instanceof Villager villager)) return;
        // The cast relies on every Villager implementing LibraryMerchantAppearance.
        int appearance = ((LibraryMerchantAppearance) villager).akashic$getMerchantAppearance();
        // Appearance 6 has no model of its own and reuses appearance 3
        if (appearance == 6) appearance = 3;
        // Any other index leaves the event uncancelled, so the villager is drawn normally.
        if (appearance < 0 || appearance >= renderers.length) return;
        event.setCanceled(true);
        renderers[appearance].m_7392_(villager, villager.m_146908_(), event.getPartialTick(),
                event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
    }
}
