// Stand-in for Minecraft 1.20.1 in this project: draws a thrown trident (net.minecraft.client.renderer.entity.ThrownTridentRenderer).
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.ThrownTrident;

/**
 * Unlike Minecraft, draws no trident model itself.
 */
public class ThrownTridentRenderer extends EntityRenderer<ThrownTrident> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/trident.png");

    public ThrownTridentRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(ThrownTrident entity) {
        return TEXTURE;
    }
}
