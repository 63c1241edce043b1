/*
 * Draws a live view of a distant spot through a doorway-shaped opening. Each caller key gets a
 * cached `Window`: a 640-wide offscreen texture plus vertex buffers for the blocks in a 21×19×21
 * box around the exit, rebuilt every 20 game ticks. `render` draws those meshes into the texture
 * with the view shifted from exit to entry and the near plane clipped at the doorway. It then
 * draws a triangle fan over the doorway that samples the texture at each vertex's screen position.
 * `beginFrame` must run once per frame before any `render` calls, since it resets the limit of
 * four windows per frame and closes windows unused for over three frames. All GL and RenderSystem
 * state that `render` touches is saved and restored in its `finally` block.
 */
package net.mcreator.akashiclibrary.client.traveler;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TravelerFoldWindow {
    /**
     * Set by the callback from shader registration; `render` does nothing while this is null.
     */
    private static ShaderInstance shader;
    /**
     * Each window owns GPU resources and is closed whenever it leaves this map.
     */
    private static final Map<String, Window> WINDOWS = new HashMap<>();
    /** Builders shared by all window rebuilds, one per render type, reused instead of reallocated. */
    private static final Map<RenderType, BufferBuilder> BUILDERS = new HashMap<>();
    /**
     * Held only so it can be compared by identity with the current client level; a change drops
     * every window.
     */
    private static Object level;
    /**
     * `frame` counts `beginFrame` calls, and `budget` is how many more windows may be drawn in
     * this frame.
     */
    private static int frame, budget;
    /**
     * Blend-factor query codes that `render` uses to read the current blend function so it can put
     * it back afterwards.
     */
    private static final int GL14_SRC_RGB = 0x80c9, GL14_DST_RGB = 0x80c8, GL14_SRC_ALPHA = 0x80cb, GL14_DST_ALPHA = 0x80ca;

    /**
     * One uploaded vertex buffer per render type, drawn with that type's state around it.
     */
    private record Mesh(RenderType type, VertexBuffer vertices) {}

    private static final class Window implements AutoCloseable {
        final TextureTarget target;
        final List<Mesh> meshes = new ArrayList<>();
        final BlockPos origin;
        /**
         * `used` is the frame of the last draw, and `built` is the game time of the last rebuild.
         * Starting `built` at -100 makes the first draw's 20-tick check pass and build the meshes.
         */
        int used;
        long built = -100;

        Window(Vec3 destination) {
            // The rebuild covers the origin to the origin plus (20,18,20), so the destination
            // block sits at offset (10,7,10) inside the box.
            this.origin = BlockPos.m_274446_(destination).m_7918_(-10, -7, -10);
            Minecraft mc = Minecraft.m_91087_();
            // The width is fixed at 640, and the height is 640 scaled by the ratio of the two
            // window dimensions, never below 200. A ratio of 0.5625 gives 360.
            int width = 640, height = Math.max(200, Math.round(width * (float) mc.m_91268_().m_85442_() / mc.m_91268_().m_85441_()));
            this.target = new TextureTarget(width, height, true, Minecraft.f_91002_);
            target.m_83936_(GL11.GL_LINEAR);
        }

        void rebuild() {
            // Old buffers are released before new ones are made, so repeated rebuilds do not pile
            // up GPU memory.
            meshes.forEach(mesh -> mesh.vertices.close());
            meshes.clear();
            Minecraft mc = Minecraft.m_91087_();
            ClientLevel world = mc.f_91073_;
            Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
            // One shared builder per render type, started on first use. LinkedHashMap keeps
            // first-use order, which becomes the draw order of meshes.
            MultiBufferSource sink = type -> builders.computeIfAbsent(type, key -> {
                // The builders are kept across rebuilds and windows, starting at 1 << 14 = 16384
                // bytes. Each one is restarted with its type's mode and format the first time a
                // rebuild asks for that type.
                BufferBuilder b = BUILDERS.computeIfAbsent(key, k -> new BufferBuilder(1 << 14));
                b.m_166779_(key.m_173186_(), key.m_110508_());
                return b;
            });
            PoseStack pose = new PoseStack();
            for (BlockPos pos : BlockPos.m_121940_(origin, origin.m_7918_(20, 18, 20))) {
                if (!world.m_46749_(pos)) continue;
                BlockState state = world.m_8055_(pos);
                // Only block states whose render shape is MODEL and that pass the first check get
                // meshed.
                if (state.m_60795_() || state.m_60799_() != RenderShape.MODEL) continue;
                // Skip blocks fully enclosed by occluding neighbours
                boolean exposed = !state.m_60815_();
                // A block counts as exposed if its own test fails or if any of its six neighbours'
                // tests fails.
                if (!exposed) for (Direction direction : Direction.values()) if (!world.m_8055_(pos.m_121945_(direction)).m_60815_()) exposed = true;
                if (!exposed) continue;
                pose.m_85836_();
                // Vertices are placed relative to the origin, and `render` adds the origin back
                // when it builds `meshView`.
                pose.m_252880_(pos.m_123341_() - origin.m_123341_(), pos.m_123342_() - origin.m_123342_(), pos.m_123343_() - origin.m_123343_());
                mc.m_91289_().m_110912_(state, pose, sink, LevelRenderer.m_109541_(world, pos), OverlayTexture.f_118083_);
                pose.m_85849_();
            }
            for (Map.Entry<RenderType, BufferBuilder> entry : builders.entrySet()) {
                BufferBuilder.RenderedBuffer data = entry.getValue().m_231168_();
                // A null result means that builder produced no data, so no mesh is made for that
                // render type.
                if (data == null) continue;
                VertexBuffer vertices = new VertexBuffer(VertexBuffer.Usage.STATIC);
                vertices.m_85921_();
                vertices.m_231221_(data);
                meshes.add(new Mesh(entry.getKey(), vertices));
            }
            VertexBuffer.m_85931_();
            // Records the game time so `render` can rebuild once 20 ticks have passed.
            built = world.m_46467_();
        }

        @Override
        public void close() {
            meshes.forEach(mesh -> mesh.vertices.close());
            meshes.clear();
            target.m_83930_();
        }
    }

    @SubscribeEvent
    public static void shaders(RegisterShadersEvent event) throws IOException {
        // Windows are closed whenever shaders are registered again, so none outlive a resource
        // reload.
        clear();
        event.registerShader(new ShaderInstance(event.getResourceProvider(), new ResourceLocation("akashic_library:traveler_fold_view"), DefaultVertexFormat.f_85817_), shader -> TravelerFoldWindow.shader = shader);
    }

    public static void clear() {
        WINDOWS.values().forEach(Window::close);
        WINDOWS.clear();
        level = null;
    }

    public static void beginFrame() {
        ClientLevel current = Minecraft.m_91087_().f_91073_;
        // Moving to another level, or having none, discards every cached window.
        if (current != level) clear();
        level = current;
        frame++;
        budget = 4;
        WINDOWS.values().removeIf(window -> {
            // A window survives while it was drawn within the last three frames. With `used` at 10
            // it is kept on frame 13 and closed on frame 14.
            if (frame - window.used <= 3) return false;
            window.close();
            return true;
        });
    }

    /** Builds an oblique projection whose near plane is the given world plane, clipping everything in front of it. */
    public static Matrix4f clippedProjection(Matrix4f projection, Matrix4f remoteView, Vector3f worldPlane, Vector3f worldNormal) {
        // The world plane is written as (n, −n·p), so a point x lies on it when n·x − n·p = 0.
        Vector4f plane = new Vector4f(worldNormal, -worldNormal.dot(worldPlane));
        // The inverse-transpose of the view matrix carries the plane into view space.
        new Matrix4f(remoteView).invert().transpose().transform(plane);
        // `q` is the clip-space corner on the far side of the frustum in the direction of the
        // plane's x and y signs, taken back through the inverse projection.
        Vector4f q = new Matrix4f(projection).invert().transform(new Vector4f(Math.signum(plane.x), Math.signum(plane.y), 1, 1));
        float divisor = plane.dot(q);
        // For a near-degenerate plane, a copy of the unchanged projection is returned.
        if (Math.abs(divisor) < .00001f) return new Matrix4f(projection);
        plane.mul(2 / divisor);
        // The third row becomes the scaled plane minus the fourth row, which makes the plane
        // itself the new near plane.
        return new Matrix4f(projection).m02(plane.x - projection.m03()).m12(plane.y - projection.m13()).m22(plane.z - projection.m23()).m32(plane.w - projection.m33());
    }

    public static void render(String key, PoseStack worldPose, Vec3 camera, Vector3f entry, Vector3f exit, Vector3f forward, float open) {
        // The draw is skipped while the shader is missing, the door is almost closed (`open` below
        // 0.025), or this frame's four draws are used up.
        if (shader == null || open < .025f || budget <= 0) return;
        Vector3f cameraPoint = new Vector3f((float) camera.f_82479_, (float) camera.f_82480_, (float) camera.f_82481_);
        // Skips the draw when the camera is over 32 blocks from the entry, or within 0.08 of the
        // doorway plane as measured along `forward`.
        if (cameraPoint.distance(entry) > 32 || Math.abs(new Vector3f(cameraPoint).sub(entry).dot(forward)) < .08) return;
        Matrix4f projection = new Matrix4f(RenderSystem.getProjectionMatrix());
        Matrix4f view = new Matrix4f(worldPose.m_85850_().m_252922_());
        Matrix4f transform = new Matrix4f(projection).mul(view);
        Vector3f center = new Vector3f(entry).add(0, 1.2f, 0), side = new Vector3f(forward.z, 0, -forward.x);
        List<Vector3f> edge = new ArrayList<>();
        // This is the rim-0 curve from the doorway visuals as 65 points, the last repeating the
        // first so the fan closes.
        for (int i = 0; i <= 64; i++) {
            double angle = Math.PI * 2 * i / 64;
            float x = (float) Math.copySign(Math.sqrt(Math.abs(Math.cos(angle))), Math.cos(angle));
            float y = (float) Math.copySign(Math.sqrt(Math.abs(Math.sin(angle))), Math.sin(angle));
            edge.add(new Vector3f(center).fma(x * .76f * open, side).add(0, y * 1.2f, 0));
        }
        Vector4f centerClip = transform.transform(new Vector4f(center, 1));
        // The doorway centre must be in front of the camera (clip w at least 0.05) and inside 1.8
        // times the frustum's x and y bounds.
        if (centerClip.w < .05f || Math.abs(centerClip.x) > centerClip.w * 1.8 || Math.abs(centerClip.y) > centerClip.w * 1.8) return;
        // If any edge point lies behind or almost at the camera, the draw is cancelled, because
        // the screen-space UVs would divide by a tiny or negative w.
        for (Vector3f point : edge) if (transform.transform(new Vector4f(point, 1)).w < .025f) return;
        // The budget is spent only once every visibility check has passed.
        budget--;
        // The bound framebuffers, viewport, blend factors, shader, texture, colour, fog and
        // toggles are all captured here for the `finally` block.
        int oldDraw = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING), oldRead = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        int[] viewport = new int[4];
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
        int srcRgb = GL11.glGetInteger(GL14_SRC_RGB), dstRgb = GL11.glGetInteger(GL14_DST_RGB), srcAlpha = GL11.glGetInteger(GL14_SRC_ALPHA), dstAlpha = GL11.glGetInteger(GL14_DST_ALPHA);
        ShaderInstance previousShader = RenderSystem.getShader();
        int texture = RenderSystem.getShaderTexture(0);
        float[] color = RenderSystem.getShaderColor().clone();
        float fogStart = RenderSystem.getShaderFogStart(), fogEnd = RenderSystem.getShaderFogEnd();
        boolean blend = GL11.glIsEnabled(GL11.GL_BLEND), cull = GL11.glIsEnabled(GL11.GL_CULL_FACE), depth = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        boolean depthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
        Minecraft mc = Minecraft.m_91087_();
        try {
            Window window = WINDOWS.computeIfAbsent(key, name -> new Window(new Vec3(exit.x, exit.y, exit.z)));
            window.used = frame;
            // Meshes are refreshed when 20 or more game ticks have passed since the last build.
            if (mc.f_91073_.m_46467_() - window.built >= 20) window.rebuild();
            Vec3 sky = mc.f_91073_.m_171660_(new Vec3(exit.x, exit.y, exit.z), mc.m_91296_());
            // The texture's background is the sky colour sampled at the exit, so gaps between
            // blocks look like the remote sky.
            window.target.m_83931_((float) sky.f_82479_, (float) sky.f_82480_, (float) sky.f_82481_, 1);
            window.target.m_83954_(Minecraft.f_91002_);
            window.target.m_83947_(true);
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
            RenderSystem.setShaderColor(1, 1, 1, 1);
            // Fog is pushed out to 10000 blocks so the remote blocks render unfogged.
            RenderSystem.setShaderFogStart(10_000);
            RenderSystem.setShaderFogEnd(10_001);
            // Shifting the view by entry − exit makes the exit appear where the entry is. With the
            // entry at (0,64,0) and the exit at (100,64,0), a block at x=100 is drawn at x=0.
            Matrix4f remoteView = new Matrix4f(view).translate(new Vector3f(entry).sub(exit));
            Vector3f facing = new Vector3f(forward);
            // `facing` is flipped when needed so it always points from the camera's side through
            // the doorway. Everything between the viewer and the exit plane is then clipped away.
            if (new Vector3f(entry).sub(cameraPoint).dot(facing) < 0) facing.negate();
            Matrix4f remoteProjection = clippedProjection(projection, remoteView, exit, facing);
            Matrix4f meshView = new Matrix4f(remoteView).translate(window.origin.m_123341_(), window.origin.m_123342_(), window.origin.m_123343_());
            // Each mesh is drawn with its render type's state set up before the draw and cleared
            // after it.
            for (Mesh mesh : window.meshes) { mesh.type.m_110185_(); mesh.vertices.m_85921_(); mesh.vertices.m_253207_(meshView, remoteProjection, RenderSystem.getShader()); mesh.type.m_110188_(); }
            VertexBuffer.m_85931_();
            // The original framebuffers and viewport come back before the fan is drawn, so the fan
            // lands on the main image.
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, oldDraw);
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, oldRead);
            RenderSystem.viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            RenderSystem.setShader(() -> shader);
            RenderSystem.setShaderTexture(0, window.target.m_83975_());
            // The alpha follows `open`, so the view fades in as the door opens.
            RenderSystem.setShaderColor(1, 1, 1, open);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableCull();
            RenderSystem.enableDepthTest();
            // The fan is depth-tested against the world but writes no depth.
            RenderSystem.depthMask(false);
            BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
            buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85817_);
            vertex(buffer, view, transform, center);
            for (Vector3f point : edge) vertex(buffer, view, transform, point);
            BufferUploader.m_231202_(buffer.m_231175_());
        } finally {
            // These restores also run when an exception is thrown, which is why the binding resets
            // repeat here.
            VertexBuffer.m_85931_();
            GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, oldDraw);
            GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, oldRead);
            RenderSystem.viewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            RenderSystem.setShader(() -> previousShader);
            RenderSystem.setShaderTexture(0, texture);
            RenderSystem.setShaderColor(color[0], color[1], color[2], color[3]);
            RenderSystem.setShaderFogStart(fogStart);
            RenderSystem.setShaderFogEnd(fogEnd);
            RenderSystem.depthMask(depthMask);
            RenderSystem.blendFuncSeparate(srcRgb, dstRgb, srcAlpha, dstAlpha);
            if (blend) RenderSystem.enableBlend(); else RenderSystem.disableBlend();
            if (cull) RenderSystem.enableCull(); else RenderSystem.disableCull();
            if (depth) RenderSystem.enableDepthTest(); else RenderSystem.disableDepthTest();
        }
    }

    private static void vertex(BufferBuilder buffer, Matrix4f view, Matrix4f transform, Vector3f point) {
        // Texture coordinates are the point's screen position, so the offscreen view lines up with the world
        Vector4f clip = transform.transform(new Vector4f(point, 1));
        // UV is the normalised device coordinate mapped from −1…1 to 0…1: an x/w of −1 gives 0, 0
        // gives 0.5, and 1 gives 1.
        buffer.m_252986_(view, point.x, point.y, point.z).m_7421_(clip.x / clip.w * .5f + .5f, clip.y / clip.w * .5f + .5f).m_5752_();
    }

    private TravelerFoldWindow() {}
}
