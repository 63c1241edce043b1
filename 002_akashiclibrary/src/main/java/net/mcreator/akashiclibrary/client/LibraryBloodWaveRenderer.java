/*
 * Registers a client renderer for the library's blood wave entity type that draws the Iron's
 * Spellbooks blood slash twice. The second pass is moved up 0.1 and scaled to 0.9 inside a pushed
 * pose, so a smaller layered copy sits over the normal slash. The generic entity render entry
 * point casts to the slash projectile and forwards to that layered render.
 */
package net.mcreator.akashiclibrary.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.redspace.ironsspellbooks.entity.spells.blood_slash.BloodSlashProjectile;
import io.redspace.ironsspellbooks.entity.spells.blood_slash.BloodSlashRenderer;

import net.mcreator.akashiclibrary.spell.LibraryBloodWaveVisual;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "akashic_library",
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.MOD
)
public final class LibraryBloodWaveRenderer {
    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers e) {
        // The raw EntityType cast pairs the registered type with a renderer written for
        // BloodSlashProjectile. Entities of this type must therefore be BloodSlashProjectile
        // instances, or the cast in m_7392_ fails.
        e.registerEntityRenderer((EntityType) LibraryBloodWaveVisual.TYPE.get(), LayeredSlash::new);
    }

    private static final class LayeredSlash extends BloodSlashRenderer {
        LayeredSlash(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void render(
                BloodSlashProjectile entity,
                float yaw,
                float partial,
                PoseStack pose,
                MultiBufferSource buffers,
                int light
        ) {
            super.render(entity, yaw, partial, pose, buffers, light);
            // The push here and the pop after the second pass bracket the translate and scale, so
            // they affect only the copy and the caller gets its pose back unchanged.
            pose.m_85836_();
            pose.m_85837_(0.0D, 0.1D, 0.0D);
            pose.m_85841_(0.9F, 0.9F, 0.9F);
            super.render(entity, yaw, partial, pose, buffers, light);
            pose.m_85849_();
        }

        @Override
        public void m_7392_(
                Entity entity,
                float yaw,
                float partial,
                PoseStack stack,
                MultiBufferSource source,
                int light
        ) {
            render((BloodSlashProjectile) entity, yaw, partial, stack, source, light);
        }
    }
}
