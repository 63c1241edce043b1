/*
 * Draws an AnglerLance entity as its visual weapon item at two and a half times size. When the
 * weapon matches Items.f_42713_, the work goes to a ThrownTridentRenderer built from the same
 * context. Any other item is turned by the entity's yaw and pitch for the partial tick and drawn
 * through the game's item renderer. The base renderer's pass runs afterwards, outside the scaled
 * pose.
 */
package net.mcreator.akashiclibrary.client.angler;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.angler.AnglerLance;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownTridentRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class AnglerLanceRenderer extends EntityRenderer<AnglerLance> {
    private final ThrownTridentRenderer trident;

    public AnglerLanceRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.trident = new ThrownTridentRenderer(context);
    }

    public void m_7392_(AnglerLance entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        ItemStack weapon = entity.visualWeapon();
        // An empty weapon draws nothing, and returning here also skips the base pass at the end.
        if (weapon.m_41619_())
            return;
        pose.m_85836_();
        pose.m_85841_(2.5F, 2.5F, 2.5F);
        if (weapon.m_150930_(Items.f_42713_)) {
            this.trident.m_7392_(entity, yaw, partial, pose, buffers, light);
        } else {
            // Both angles come from partial and the entity's previous and current rotation fields,
            // and each is offset by 90 degrees.
            pose.m_252781_(Axis.f_252436_.m_252977_(
                    Mth.m_14189_(partial, entity.f_19859_, entity.m_146908_()) - 90.0F));
            pose.m_252781_(Axis.f_252403_.m_252977_(
                    Mth.m_14179_(partial, entity.f_19860_, entity.m_146909_()) - 90.0F));
            Minecraft.m_91087_().m_91291_().m_269128_(weapon, ItemDisplayContext.NONE,
                    light, OverlayTexture.f_118083_, pose, buffers, entity.m_9236_(), entity.m_19879_());
        }
        // This closes the pose opened before scaling, so the base pass below sees none of the
        // weapon transforms.
        pose.m_85849_();
        super.m_7392_(entity, yaw, partial, pose, buffers, light);
    }

    /**
     * Every lance gets InventoryMenu.f_39692_, whatever the weapon.
     */
    public ResourceLocation m_5478_(AnglerLance entity) { return InventoryMenu.f_39692_; }
}
