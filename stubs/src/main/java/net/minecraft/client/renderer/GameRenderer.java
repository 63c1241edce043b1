// Stand-in for Minecraft 1.20.1 in this project: the game renderer: its camera, the pick of what the player looks at, and each frame the level, the hands and the GUI are handed their draws and Forge's frame events fire; nothing reaches a screen (net.minecraft.client.renderer.GameRenderer).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderBlockScreenEffectEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix4f;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final LevelRenderer levelRenderer;
    private final ItemInHandRenderer itemInHandRenderer;
    private int renderTick;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.levelRenderer = new LevelRenderer(minecraft);
        this.itemInHandRenderer = new ItemInHandRenderer(minecraft, minecraft.m_91290_(), minecraft.m_91291_());
    }

    public Camera m_109153_() {
        return mainCamera;
    }

    public static ShaderInstance m_172811_() {
        // Gives null in this stub, unlike Minecraft, which returns a loaded core shader; the next
        // getter does the same.
        return null;
    }

    public static ShaderInstance m_172820_() {
        return null;
    }

    /**
     * Picks what the camera entity looks at (the client's hit result): the block within the larger
     * of Forge's block and entity reach (a miss past the block reach), or a pickable entity nearer
     * than that block and within the entity reach.
     */
    public void m_109087_(float partialTick) {
        Entity entity = minecraft.m_91288_();
        LocalPlayer player = minecraft.f_91074_;
        if (entity == null || player == null || minecraft.f_91073_ == null) {
            return;
        }
        double blockReach = player.getBlockReach();
        double entityReach = player.getEntityReach();
        double reach = Math.max(blockReach, entityReach);
        HitResult hit = entity.m_19907_(reach, partialTick, false);
        Vec3 eye = entity.m_20299_(partialTick);
        double limit = reach * reach;
        if (hit.m_6662_() != HitResult.Type.MISS) {
            limit = hit.m_82450_().m_82557_(eye);
            if (limit > blockReach * blockReach) {
                hit = BlockHitResult.m_82426_(hit.m_82450_(), Direction.m_122366_(eye.f_82479_, eye.f_82480_, eye.f_82481_), BlockPos.m_274446_(hit.m_82450_()));
            }
        }
        Vec3 look = entity.m_20252_(1.0F);
        Vec3 end = eye.m_82549_(look.m_82490_(reach));
        AABB area = entity.m_20191_().m_82369_(look.m_82490_(reach)).m_82400_(1.0D);
        EntityHitResult entityHit = ProjectileUtil.m_37287_(entity, eye, end, area, e -> !e.m_5833_() && e.m_6087_(), limit);
        if (entityHit != null) {
            double distance = eye.m_82557_(entityHit.m_82450_());
            if (distance > limit || distance > entityReach * entityReach) {
                hit = BlockHitResult.m_82426_(entityHit.m_82450_(), Direction.m_122366_(look.f_82479_, look.f_82480_, look.f_82481_), BlockPos.m_274446_(entityHit.m_82450_()));
            } else if (distance < limit) {
                hit = entityHit;
            }
        }
        // Minecraft also sets the crosshair pick entity here; this stub leaves it unset.
        minecraft.f_91077_ = hit;
    }

    /**
     * One frame (the stand-in host calls it): the camera follows its entity; with a level, the
     * fog events fire, the entities are handed to their renderers, the level stages and the
     * first-person hands are posted, then the HUD (with its Forge events) and the open screen draw.
     */
    public void m_109093_(float partialTick, long nanoTime, boolean renderLevel) {
        Entity cameraEntity = minecraft.m_91288_();
        mainCamera.setup(cameraEntity, partialTick);
        if (renderLevel && minecraft.f_91073_ != null && cameraEntity != null) {
            renderLevel(partialTick, cameraEntity);
        }
        GuiGraphics graphics = new GuiGraphics(minecraft, minecraft.m_91269_().m_110104_());
        if (minecraft.f_91074_ != null && !minecraft.f_91066_.f_92062_) {
            minecraft.f_91065_.m_280421_(graphics, partialTick);
        }
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            // The mouse is always at 0, 0 here; Minecraft passes the scaled cursor position.
            screen.m_88315_(graphics, 0, 0, partialTick);
        }
        graphics.m_280262_();
    }

    private void renderLevel(float partialTick, Entity cameraEntity) {
        // This counts frames, while Minecraft's stage events carry the level renderer's tick
        // count.
        renderTick++;
        Window window = minecraft.m_91268_();
        // The field of view and far plane are fixed here. Minecraft takes the fov option, its
        // effects, Forge's ComputeFov event and the render distance.
        Matrix4f projection = new Matrix4f().setPerspective((float) Math.toRadians(70D), window.m_85441_() / (float) window.m_85442_(), 0.05F, 256F);
        RenderSystem.getProjectionMatrix().set(projection);
        // The start color is fixed and the listeners' result goes unused here. Minecraft derives
        // the color from the world and clears the screen with it.
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(mainCamera, partialTick, 0.47F, 0.65F, 1F));
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN, mainCamera.m_167685_(), mainCamera, partialTick, 0F, 192F,
                FogShape.SPHERE);
        // Fog is set here only when a listener cancels the event, and the far distance is fixed.
        // Minecraft sets its computed fog otherwise.
        if (MinecraftForge.EVENT_BUS.post(fog)) {
            RenderSystem.setShaderFogStart(fog.getNearPlaneDistance());
            RenderSystem.setShaderFogEnd(fog.getFarPlaneDistance());
        }
        PoseStack pose = new PoseStack();
        pose.m_252781_(Axis.f_252529_.m_252977_(cameraEntity.m_5686_(partialTick)));
        pose.m_252781_(Axis.f_252436_.m_252977_(cameraEntity.m_5675_(partialTick) + 180F));
        Frustum frustum = new Frustum();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        boolean firstPerson = minecraft.f_91066_.m_92176_().m_90612_();
        Vec3 camera = mainCamera.m_90583_();
        // Only entities are drawn here. Minecraft's level pass also draws sky, terrain, block
        // entities and particles, with more stage events between them.
        for (Entity entity : minecraft.f_91073_.m_104735_()) {
            if (entity == cameraEntity && firstPerson) {
                continue;
            }
            EntityRenderer<? super Entity> renderer = dispatcher.m_114382_(entity);
            if (renderer == null || !renderer.m_5523_(entity, frustum, camera.f_82479_, camera.f_82480_, camera.f_82481_)) {
                continue;
            }
            Vec3 at = entity.m_20318_(partialTick);
            dispatcher.m_114384_(entity, at.f_82479_ - camera.f_82479_, at.f_82480_ - camera.f_82480_, at.f_82481_ - camera.f_82481_,
                    entity.m_5675_(partialTick), partialTick, pose, buffers, dispatcher.m_114394_(entity, partialTick));
        }
        buffers.m_109911_();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, levelRenderer, pose, projection, renderTick,
                partialTick, mainCamera, frustum));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, levelRenderer, pose, projection, renderTick,
                partialTick, mainCamera, frustum));
        buffers.m_109911_();
        LocalPlayer player = minecraft.f_91074_;
        if (player != null && firstPerson && cameraEntity == player && !minecraft.f_91066_.f_92062_) {
            renderHands(player, partialTick, buffers);
            renderScreenEffects(player);
        }
    }

    /** Each hand: Forge's RenderHandEvent, and if no listener cancels it, the held item is drawn. */
    private void renderHands(LocalPlayer player, float partialTick, MultiBufferSource.BufferSource buffers) {
        int light = minecraft.m_91290_().m_114394_(player, partialTick);
        float pitch = player.m_5686_(partialTick);
        float swing = player.m_21324_(partialTick);
        for (InteractionHand hand : InteractionHand.values()) {
            PoseStack pose = new PoseStack();
            ItemStack stack = player.m_21120_(hand);
            float handSwing = hand == player.f_20912_ ? swing : 0F;
            // Equip progress is always 0 here; Minecraft passes the hand's interpolated equip
            // height.
            if (MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, buffers, light, partialTick, pitch, handSwing, 0F, stack))) {
                continue;
            }
            boolean right = (hand == InteractionHand.MAIN_HAND) == (player.m_5737_() == HumanoidArm.RIGHT);
            itemInHandRenderer.m_269530_(player, stack, right ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, !right,
                    pose, buffers, light);
        }
        buffers.m_109911_();
    }

    /** Forge's RenderBlockScreenEffectEvent for the overlays the player would see: inside a block, on fire. */
    private void renderScreenEffects(LocalPlayer player) {
        BlockPos eyes = BlockPos.m_274446_(player.m_146892_());
        BlockState inside = player.m_9236_().m_8055_(eyes);
        // Only the eye's own block is checked here. Minecraft tests points around the eye and also
        // posts a WATER overlay.
        if (!player.f_19794_ && inside.m_60815_() && !inside.m_60795_()) {
            MinecraftForge.EVENT_BUS.post(new RenderBlockScreenEffectEvent(player, new PoseStack(), RenderBlockScreenEffectEvent.OverlayType.BLOCK, inside, eyes));
        }
        if (player.m_6060_() && !player.m_5833_()) {
            MinecraftForge.EVENT_BUS.post(new RenderBlockScreenEffectEvent(player, new PoseStack(), RenderBlockScreenEffectEvent.OverlayType.FIRE,
                    Blocks.f_50083_.m_49966_(), player.m_20183_()));
        }
    }
}
