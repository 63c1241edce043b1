// Stand-in for Minecraft 1.20.1 in this project: the vanilla model layers the code names (net.minecraft.client.model.geom.ModelLayers).
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/**
 * Only the two player layers of the game's many exist here.
 */
public final class ModelLayers {
    /** The player (wide arms). */
    public static final ModelLayerLocation f_171162_ = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");
    /** The player (slim arms). */
    public static final ModelLayerLocation f_171166_ = new ModelLayerLocation(new ResourceLocation("minecraft", "player_slim"), "main");

    private ModelLayers() {
    }
}
