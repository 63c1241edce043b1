/*
 * Draws alchemist bombs that carry a catalyst index as a small spinning crystal and hands every
 * negative index to the stock thrown-item renderer. For its first two ticks the crystal is shifted
 * towards the launch point from AlchemistCatalystView, and that shift shrinks to nothing as age
 * reaches 2. The crystal is turned so its long axis follows the current velocity. All changes to
 * the pose stack are pushed and popped around the draw, so the base renderer's call sees the stack
 * as it arrived.
 */
package net.mcreator.akashiclibrary.client.alchemist;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.akashiclibrary.alchemist.AlchemistBomb;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Renders catalyst projectiles as a spinning crystal; other bombs use the thrown-item renderer. */
public final class AlchemistCatalystProjectileRenderer extends EntityRenderer<AlchemistBomb> {
    private final ThrownItemRenderer<AlchemistBomb> fallback;
    public AlchemistCatalystProjectileRenderer(EntityRendererProvider.Context context) {
        super(context); fallback = new ThrownItemRenderer<>(context); }
    @Override public void m_7392_(AlchemistBomb entity, float yaw, float partial,
            PoseStack stack, MultiBufferSource buffer, int light) {
        if (entity.catalyst() < 0) { fallback.m_7392_(entity, yaw, partial, stack, buffer, light); return; }
        stack.m_85836_(); float age = entity.f_19797_ + partial;
        // The shift factor 1 - age/2 is 1 at age 0, 0.5 at age 1 and 0 at age 2, so the drawn
        // crystal slides from the launch point onto the entity.
        if (age < 2 && entity.m_19749_() instanceof AbstractClientPlayer player) {
            Vec3 from = AlchemistCatalystView.launch(player, entity.catalyst(), partial)
                    .m_82546_(entity.m_20318_(partial)).m_82490_(1 - age / 2);
            stack.m_85837_(from.f_82479_, from.f_82480_, from.f_82481_);
        }
        Vec3 velocity = entity.m_20184_();
        // The rotation maps the model's +Y onto the direction of motion. It is skipped when
        // m_82556_ of the velocity is at most 1e-4, which avoids normalising a near-zero vector.
        if (velocity.m_82556_() > 1e-4) stack.m_252781_(new Quaternionf()
                .rotationTo(new Vector3f(0, 1, 0), new Vector3f(
                        (float) velocity.f_82479_, (float) velocity.f_82480_, (float) velocity.f_82481_).normalize()));
        // Spins at 0.14 radians per tick of interpolated age.
        AlchemistCatalystView.draw(stack, buffer, AlchemistCatalystShapes.crystal(age * .14F));
        stack.m_85849_(); super.m_7392_(entity, yaw, partial, stack, buffer, light);
    }
    @Override public ResourceLocation m_5478_(AlchemistBomb entity) {
        return InventoryMenu.f_39692_; }
}
