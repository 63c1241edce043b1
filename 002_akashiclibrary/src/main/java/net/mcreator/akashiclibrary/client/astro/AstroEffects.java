/*
 * Keeps a capped, client-side table of short-lived visual effects keyed by id and draws them each
 * frame as camera-facing stars, rings and glowing trails. receive filters incoming payloads by
 * world, dimension, age and camera distance, then merges or drops each one against any entry with
 * the same id and evicts the oldest insertion when the table is full. tick expires entries by
 * their kind's lifetime and clears everything when the client world changes, and logout clears on
 * disconnect. render walks the table after particles and picks a drawing routine by kind; every
 * routine ends in quad or trail, which write into one shared buffer that is flushed once per
 * frame.
 */
package net.mcreator.akashiclibrary.client.astro;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.UUID;

import net.mcreator.akashiclibrary.astro.AstroEffectPayload;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "akashic_library")
public final class AstroEffects {

    /**
     * Upper bound on stored effects; once reached, receive evicts the earliest-inserted entry
     * before adding a new id.
     */
    private static final int MAX_EFFECTS = 96;

    private static final int GOLD = 0xFFBD45;
    private static final int VIOLET = 0x9464FA;
    private static final int WHITE = 0xFFF5D9;
    private static final int BLUE = 0x77D8FF;

    /**
     * Insertion order makes the first key the oldest insertion, which eviction relies on; putting
     * an existing key again keeps its original position.
     */
    private static final LinkedHashMap<UUID, Effect> EFFECTS = new LinkedHashMap<>();
    /**
     * The world the table belongs to; a mismatch with the current client world clears the table.
     */
    private static ClientLevel level;
    /**
     * A private buffer source with a 32768-byte builder, so these quads are batched apart from the
     * game's own buffers and flushed by render.
     */
    private static final MultiBufferSource.BufferSource BUFFER = MultiBufferSource.m_109898_(new BufferBuilder(32768));
    private static final Vec3 X = new Vec3(1, 0, 0);
    private static final Vec3 Y = new Vec3(0, 1, 0);
    private static final Vec3 Z = new Vec3(0, 0, 1);

    /**
     * Subclassing gives access to RenderType's protected state constants and factory, which build
     * TYPE.
     */
    private static final class StarlightType extends RenderType {
        private StarlightType() {
            super("akashic_starlight", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true, () -> {}, () -> {});
        }

        /**
         * Position-and-color quads with a 256-byte buffer, crumbling off and sort-on-upload on;
         * the composite state sets shader, transparency, cull, depth test and write mask, with
         * outline off.
         */
        static final RenderType TYPE = m_173215_("akashic_starlight", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(StarlightType.f_173091_)
                        .m_110685_(StarlightType.f_110139_)
                        .m_110661_(StarlightType.f_110110_)
                        .m_110663_(StarlightType.f_110113_)
                        .m_110687_(StarlightType.f_110115_)
                        .m_110691_(false));
    }

    /**
     * packet is swapped in place when kind-1 packets chain on one id, and steps counts those
     * merges, from 1 up to 6, lengthening the lance tail.
     */
    private static final class Effect {
        AstroEffectPayload packet;
        long born;
        int steps;

        Effect(AstroEffectPayload p) {
            packet = p;
            born = p.time();
            steps = 1;
        }
    }

    private AstroEffects() {
    }

    /**
     * Lifetime in ticks per kind; tick removes and render skips an effect once its age passes
     * this, so an unknown kind lasts no longer than age 0.
     */
    private static int duration(int kind) {
        return switch (kind) {
            case 1 -> 5;
            case 2 -> 12;
            case 3 -> 26;
            case 4 -> 18;
            case 5 -> 30;
            default -> 0;
        };
    }

    /**
     * Called on logout, when the client world changes, and from receive when the first payload
     * arrives in a new world.
     */
    public static void clear() {
        EFFECTS.clear();
        level = null;
    }

    public static void receive(AstroEffectPayload p) {
        Minecraft mc = Minecraft.m_91087_();
        // Ignores payloads when no world is loaded, when the payload reports itself invalid, or
        // when it targets another dimension.
        if (mc.f_91073_ == null || !p.valid() || !p.dimension().equals(mc.f_91073_.m_46472_().m_135782_()))
            return;
        // The first payload in a different world resets the table, so effects from the old world
        // don't carry over.
        if (level != mc.f_91073_) {
            clear();
            level = mc.f_91073_;
        }
        // Age in game ticks from the payload timestamp; e.g. world time 1000 and time 955 gives
        // 45, outside the window and dropped. Removal packets of kind 6 are held to this window
        // too.
        long age = level.m_46467_() - p.time();
        if (age > 40 || age < -20)
            return;
        // Kind 6 removes every effect belonging to the same owner
        if (p.kind() == 6) {
            // This runs before the distance check, so an owner's effects are removed wherever they
            // are.
            EFFECTS.values().removeIf(e -> e.packet.owner().equals(p.owner()));
            return;
        }
        // Drops effects whose end point is more than 128 blocks from the camera, since 16384 is
        // 128 squared.
        if (mc.f_91063_.m_109153_().m_90583_().m_82557_(p.end()) > 16384)
            return;
        Effect old = EFFECTS.get(p.id());
        // An out-of-order older packet never overwrites a newer one for the same id; equal times
        // pass.
        if (old != null && old.packet.time() > p.time())
            return;
        // Consecutive kind-1 packets extend the existing lance in place: the packet advances and
        // steps grows by one, capped at 6, keeping its map position.
        if (old != null && old.packet.kind() == 1 && p.kind() == 1) {
            old.packet = p;
            old.steps = Math.min(6, old.steps + 1);
            return;
        }
        // Once an id has become kind 2, late kind-1 packets cannot turn it back; likewise a kind-5
        // entry ignores kind 4.
        if (old != null && old.packet.kind() == 2 && p.kind() == 1)
            return;
        if (old != null && old.packet.kind() == 5 && p.kind() == 4)
            return;
        // Only a new id triggers eviction; e.g. with 96 stored, the first key is removed, so after
        // the put there are 96 again.
        if (!EFFECTS.containsKey(p.id()) && EFFECTS.size() >= MAX_EFFECTS) {
            EFFECTS.remove(EFFECTS.keySet().iterator().next());
        }
        // For an existing id this replaces the effect at the same map position, resetting steps to
        // 1.
        EFFECTS.put(p.id(), new Effect(p));
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
        clear();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // Runs once per client tick, in the END phase.
        if (e.phase != TickEvent.Phase.END)
            return;
        Minecraft mc = Minecraft.m_91087_();
        // Covers both leaving a world and switching to another one.
        if (mc.f_91073_ == null || mc.f_91073_ != level) {
            clear();
            return;
        }
        // Expiry is skipped while the game is paused.
        if (!mc.m_91104_()) {
            // Same age rule as render; e.g. a kind-2 effect with time 100 is removed on the first
            // tick where world time exceeds 112.
            EFFECTS.values().removeIf(f -> level.m_46467_() - f.packet.time() > duration(f.packet.kind()));
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Draws once per frame after particles; with an empty table the buffer is untouched.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || EFFECTS.isEmpty())
            return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91073_ != level)
            return;
        Camera camera = event.getCamera();
        Vec3 eye = camera.m_90583_();
        PoseStack pose = event.getPoseStack();
        VertexConsumer v = BUFFER.m_6299_(StarlightType.TYPE);
        // The minimal particle setting halves ring segments and skips strands, spark ribbons and
        // extra orbiting stars.
        boolean minimal = mc.f_91066_.m_231929_().m_231551_() == ParticleStatus.MINIMAL;
        // Camera-space right and up axes, used to turn stars to face the viewer.
        Vec3 right = rotate(X, camera.m_253121_());
        Vec3 up = rotate(Y, camera.m_253121_());
        pose.m_85836_();
        // Vertices are given in world coordinates, so the pose is shifted by the negated camera
        // position; the push and pop restore the caller's stack.
        pose.m_85837_(-eye.f_82479_, -eye.f_82480_, -eye.f_82481_);
        for (Effect effect : EFFECTS.values()) {
            AstroEffectPayload p = effect.packet;
            // The partial tick makes age smooth between ticks; it is clamped at 0 for packets
            // stamped slightly ahead.
            float age = Math.max(0, level.m_46467_() - p.time() + event.getPartialTick());
            // Expiry and range are checked again because tick runs only per tick while the camera
            // moves every frame.
            if (age > duration(p.kind()) || p.end().m_82557_(eye) > 16384)
                continue;
            switch (p.kind()) {
                case 1 -> lance(pose, v, effect, age, eye, right, up, minimal);
                case 2 -> impact(pose, v, p.end(), age, 12, 1.2, eye, right, up, minimal, false);
                case 3 -> constellation(pose, v, p.end(), p.radius(), p.stars(), age, minimal, right, up);
                case 4 -> fall(pose, v, p.end(), age, eye, right, up, minimal);
                case 5 -> impact(pose, v, p.end(), age, 30, 5.6, eye, right, up, minimal, true);
            }
        }
        pose.m_85849_();
        // Flushes every quad gathered this frame in one batch.
        BUFFER.m_109911_();
    }

    /**
     * Rotates an axis by the camera quaternion through a JOML float vector.
     */
    private static Vec3 rotate(Vec3 p, Quaternionf q) {
        Vector3f v = q.transform(new Vector3f((float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_));
        return new Vec3(v.x, v.y, v.z);
    }

    /**
     * Kind-1 lance: the head moves from start to end during the first tick of age, and the tail
     * trails behind by the per-packet displacement times the merged steps.
     */
    private static void lance(PoseStack p, VertexConsumer v, Effect effect, float age, Vec3 eye, Vec3 right, Vec3 up, boolean minimal) {
        AstroEffectPayload packet = effect.packet;
        Vec3 velocity = packet.end().m_82546_(packet.start());
        // A zero displacement has no direction to normalize, so nothing is drawn.
        if (velocity.m_82556_() < 1.0E-8)
            return;
        Vec3 head = packet.start().m_165921_(packet.end(), Math.min(1, age));
        Vec3 direction = velocity.m_82541_();
        // Nothing is drawn while the head is within 0.85 blocks of the eye.
        if (head.m_82557_(eye) < 0.85 * 0.85)
            return;
        // Full strength for 2 ticks, then a linear fade to 0 at age 5; e.g. age 3.5 gives 0.5.
        float fade = age <= 2 ? 1 : Math.max(0, (5 - age) / 3);
        // E.g. displacement length 2, steps 3, age at least 1: 2 × 3 = 6, capped to 5.2.
        double tailLength = Math.min(5.2, velocity.m_82553_() * (effect.steps - 1 + Math.min(1, age)));
        Vec3 tail = head.m_82546_(direction.m_82490_(tailLength));
        // Projects the eye onto the trail line; if that line passes within 1.5 blocks, the tail
        // moves to 3 blocks past the nearest point, but never past the head.
        double along = eye.m_82546_(tail).m_82526_(direction);
        if (eye.m_82557_(tail.m_82549_(direction.m_82490_(along))) < 1.5 * 1.5)
            tail = tail.m_82549_(direction.m_82490_(Math.min(tailLength, Math.max(0, along + 3))));
        // Three nested trails: a wide faint violet glow, a gold body and a thin white core.
        trail(p, v, tail, head, eye, 0.18, VIOLET, 0.25f * fade);
        trail(p, v, tail, head, eye, 0.065, GOLD, 0.80f * fade);
        trail(p, v, tail, head, eye, 0.016, WHITE, 0.85f * fade);
        // a and b form an orthonormal pair perpendicular to direction; X replaces Y for a
        // near-vertical direction so the cross product doesn't collapse.
        Vec3 a = direction.m_82537_(Math.abs(direction.f_82480_) > 0.9 ? X : Y).m_82541_(),
                b = a.m_82537_(direction).m_82541_();

        if (!minimal)
            for (int strand = 0; strand < 2; strand++) {
                Vec3 last = null;
                for (int n = 0; n <= 12; n++) {
                    double t = n / 12D;
                    // Two strands, half a turn apart, spiral around the line with a phase set by
                    // packet time; alpha grows with t, so they fade toward the tail.
                    double angle = t * 7 + packet.time() * 0.45 + strand * Math.PI;
                    Vec3 at = tail.m_165921_(head, t).m_82549_(a.m_82490_(Math.cos(angle) * 0.28)).m_82549_(b.m_82490_(Math.sin(angle) * 0.28));
                    if (last != null)
                        ribbon(p, v, last, at, eye, 0.025, strand == 0 ? GOLD : VIOLET, (float) t * 0.70f * fade);
                    last = at;
                }
            }
        // The head star grows 0.16 per block of distance, capped at 0.64, so it stays visible far
        // away.
        star(p, v, head, right, up, Math.min(0.64, eye.m_82554_(head) * 0.16), packet.time() * 0.07, GOLD, fade);

        for (int n = 1; n <= 3; n++) {
            Vec3 at = head.m_82546_(direction.m_82490_(n * 1.25)).m_82549_(a.m_82490_(Math.sin(n * 2 + packet.time() * 0.4) * 0.35));
            // Trailing stars within 3 blocks of the eye are skipped, as 9 is 3 squared.
            if (at.m_82557_(eye) > 9)
                star(p, v, at, right, up, 0.16, 0, n % 2 == 0 ? VIOLET : GOLD, (0.65f - n * 0.12f) * fade);
        }
    }
    /**
     * Kind 3 expands from a quarter of its radius to full over 5 ticks and fades over the last 10
     * of its 26 ticks.
     */
    private static void constellation(PoseStack p, VertexConsumer v, Vec3 center, double radius, int stars, float age, boolean minimal, Vec3 right, Vec3 up) {
        float fade = (float) Math.min(1, (26 - age) / 10.0);
        double expand = 0.25 + 0.75 * Math.min(1, age / 5.0);
        double r = radius * expand;
        wheel(p, v, center, r, age * 0.035, fade, minimal, right, up);
        // Joining each point to the one two places ahead draws a star polygon, slowly rotating.
        int points = 6 + stars;

        for (int i = 0; i < points; i++) {
            double a = i * Math.PI * 2 / points + age * 0.018;
            double b = (i + 2) * Math.PI * 2 / points + age * 0.018;
            Vec3 from = center.m_82520_(Math.cos(a) * r, 0.12, Math.sin(a) * r);
            Vec3 to = center.m_82520_(Math.cos(b) * r, 0.12, Math.sin(b) * r);
            flatLine(p, v, from, to, 0.055, GOLD, 0.90f * fade);
        }
        // Lies flat, using X and Z as its axes, and turns against the wheel.
        star(p, v, center.m_82520_(0, 0.18, 0), X, Z, r * 0.48, -age * 0.04, WHITE, 0.90f * fade);
        star(p, v, center.m_82520_(0, 0.35, 0), right, up, 0.85 + 0.15 * Math.sin(age * 0.35), age * 0.035, GOLD, 0.80f * fade);
        if (!minimal)
            for (int i = 0; i < stars + 4; i++) {
                // Each spark's angle steps by 2.399 radians, and all rise 0.055 blocks per tick.
                double a = i * 2.399;
                Vec3 at = center.m_82520_(Math.cos(a) * r * 0.7, age * 0.055, Math.sin(a) * r * 0.7);
                star(p, v, at, right, up, 0.16 + 0.05 * Math.sin(age * 0.5 + i), a, GOLD, 0.80f * fade);
            }
    }

    /**
     * Two flat rings, a tilted violet ring and 12 marker stars with short radial ticks; every
     * third marker is larger and white.
     */
    private static void wheel(PoseStack p, VertexConsumer v, Vec3 at, double radius, double turn, float fade, boolean minimal, Vec3 right, Vec3 up) {
        int segments = minimal ? 28 : 56;
        ring(p, v, at, X, Z, radius, 0.09, GOLD, 0.95f * fade, segments);
        ring(p, v, at.m_82520_(0, 0.04, 0), X, Z, radius * 0.88, 0.055, VIOLET, 0.90f * fade, segments);
        // Normalized so the tilted ring keeps the given radius; its plane sits between horizontal
        // and vertical.
        Vec3 tilted = new Vec3(0, 0.55, 0.835).m_82541_();
        ring(p, v, at, X, tilted, radius * 0.93, 0.045, VIOLET, 0.70f * fade, segments);
        for (int i = 0; i < 12; i++) {
            double a = turn + i * Math.PI / 6;
            Vec3 radial = new Vec3(Math.cos(a), 0, Math.sin(a)), point = at.m_82549_(radial.m_82490_(radius));
            star(p, v, point, right, up, i % 3 == 0 ? 0.38 : 0.26, -a, i % 3 == 0 ? WHITE : GOLD, fade);
            flatLine(p, v, at.m_82549_(radial.m_82490_(radius * 0.94)), at.m_82549_(radial.m_82490_(radius * 1.06)), 0.027, GOLD, fade);
        }
    }

    /**
     * Kind 4: the head falls along the fixed offset (-4, 12, -2) onto the target over 16 ticks,
     * with the tail 5.5 blocks back up that path, while the wheel brightens from 0.35 to 0.85.
     */
    private static void fall(PoseStack p, VertexConsumer v, Vec3 target, float age, Vec3 eye, Vec3 right, Vec3 up, boolean minimal) {
        float progress = Math.min(1, age / 16);
        Vec3 path = new Vec3(-4, 12, -2);
        Vec3 head = target.m_82549_(path.m_82490_(1 - progress)), tail = head.m_82549_(path.m_82541_().m_82490_(5.5));
        wheel(p, v, target, 4.1, age * 0.05, 0.35f + 0.5f * progress, minimal, right, up);
        trail(p, v, tail, head, eye, 0.80, VIOLET, 0.30f);
        trail(p, v, tail, head, eye, 0.30, GOLD, 0.80f);
        trail(p, v, tail, head, eye, 0.065, WHITE, 0.95f);
        star(p, v, head, right, up, 1.15 + progress * 0.25, age * 0.07, GOLD, 1);
        if (!minimal)
            for (int n = 1; n <= 8; n++) {
                double a = n * 2.4 + age * 0.14;
                Vec3 at = head.m_82549_(path.m_82541_().m_82490_(n * 0.65)).m_82520_(Math.cos(a) * 0.5, 0, Math.sin(a) * 0.5);
                star(p, v, at, right, up, 0.20, age * 0.08, n % 2 == 0 ? VIOLET : GOLD, 0.80f - n * 0.07f);
            }
    }

    private static void impact(
            PoseStack p, VertexConsumer v, Vec3 at, float age, int duration, double radius,
            Vec3 eye, Vec3 right, Vec3 up, boolean minimal, boolean large
    ) {
        // Fade is quadratic; spread eases out from 22% to the full radius, e.g. progress 0.5 gives
        // 0.22 + 0.78 × 0.875 ≈ 0.90 of the radius.
        float progress = age / duration;
        float fade = (1 - progress) * (1 - progress);
        double spread = radius * (0.22 + 0.78 * (1 - Math.pow(1 - progress, 3)));
        int segments = minimal ? 28 : 56;
        ring(p, v, at, X, Z, Math.max(0.1, spread), large ? 0.10 : 0.045, GOLD, fade, segments);
        ring(p, v, at.m_82520_(0, 0.08, 0), X, Z, Math.max(0.1, spread * 0.78), large ? 0.08 : 0.03, VIOLET, fade * 0.8f, segments);
        if (large) {
            ring(p, v, at, X, new Vec3(0, 0.7, 0.7), Math.max(0.1, spread * 0.65), 0.035, BLUE, fade * 0.55f, segments);
            // The large impact's vertical pillar fades out over its first 9 ticks.
            float pillar = Math.max(0, 1 - age / 9);
            trail(p, v, at.m_82520_(0, 4.5, 0), at, eye, 0.38, GOLD, pillar * 0.45f);
        }
        star(p, v, at, right, up, (large ? 2.3 : 0.6) * (1 - progress), age * 0.08, GOLD, fade);
        int sparks = large ? (minimal ? 12 : 32) : (minimal ? 6 : 12);
        for (int n = 0; n < sparks; n++) {
            double a = n * 2.399963, vertical = n % 5 * 0.13 + 0.18;
            Vec3 drift = new Vec3(Math.cos(a), vertical, Math.sin(a)).m_82490_(spread * (0.55 + n % 4 * 0.13));
            // Sparks arc up by sin(π·progress) and sink 0.4 blocks by the end.
            Vec3 head = at.m_82549_(drift).m_82520_(0, (large ? 2 : 1) * Math.sin(Math.PI * progress) - progress * 0.4, 0);
            Vec3 tail = head.m_82546_(drift.m_82490_(0.14));
            if (!minimal)
                ribbon(p, v, tail, head, eye, 0.018, n % 3 == 0 ? VIOLET : GOLD, fade * 0.65f);
            star(p, v, head, right, up, (large ? 0.20 : 0.11) * (1 - progress * 0.5), a + age * 0.05, n % 3 == 0 ? VIOLET : GOLD, fade);
        }
    }

    /**
     * Three layers: a wide faint halo, the colored body and a small white core.
     */
    private static void star(PoseStack p, VertexConsumer v, Vec3 at, Vec3 right, Vec3 up, double size, double rotation, int color, float alpha) {
        if (size <= 0 || alpha <= 0)
            return;
        starLayer(p, v, at, right, up, size * 1.5, rotation, color, alpha * 0.12f);
        starLayer(p, v, at, right, up, size, rotation, color, alpha * 0.88f);
        starLayer(p, v, at, right, up, size * 0.43, rotation, WHITE, alpha);
    }

    /**
     * Sixteen slices whose radii cycle 1.0, 0.17, 0.54, 0.17 give four long and four short points;
     * each slice repeats the centre, so the quad degenerates to a triangle.
     */
    private static void starLayer(PoseStack p, VertexConsumer v, Vec3 at, Vec3 right, Vec3 up, double size, double rotation, int color, float alpha) {
        for (int n = 0; n < 16; n++) {
            double a = rotation + n * Math.PI / 8, b = rotation + (n + 1) * Math.PI / 8;
            double ra = size * (n % 2 == 1 ? 0.17 : (n % 4 == 0 ? 1.00 : 0.54)), rb = size * ((n + 1) % 2 == 1 ? 0.17 : ((n + 1) % 4 == 0 ? 1.00 : 0.54));
            Vec3 x = at.m_82549_(right.m_82490_(Math.cos(a) * ra)).m_82549_(up.m_82490_(Math.sin(a) * ra)),
                    y = at.m_82549_(right.m_82490_(Math.cos(b) * rb)).m_82549_(up.m_82490_(Math.sin(b) * rb));
            quad(p, v, at, x, y, at, color, alpha);
        }
    }

    /**
     * An annulus in the plane of right and up; width is added on each side of radius, across steps
     * segments.
     */
    private static void ring(
            PoseStack p, VertexConsumer v, Vec3 at, Vec3 right, Vec3 up,
            double radius, double width, int color, float alpha, int steps
    ) {
        if (radius <= 0 || alpha <= 0)
            return;
        for (int n = 0; n < steps; n++) {
            double a = n * Math.PI * 2 / steps, b = (n + 1) * Math.PI * 2 / steps;
            Vec3 x = right.m_82490_(Math.cos(a)).m_82549_(up.m_82490_(Math.sin(a))),
                    y = right.m_82490_(Math.cos(b)).m_82549_(up.m_82490_(Math.sin(b)));
            quad(p, v, at.m_82549_(x.m_82490_(radius - width)), at.m_82549_(x.m_82490_(radius + width)),
                    at.m_82549_(y.m_82490_(radius + width)), at.m_82549_(y.m_82490_(radius - width)), color, alpha);
        }
    }

    /**
     * Lies flat because side is perpendicular to both the segment and Y; a vertical segment gives
     * a zero side and is skipped.
     */
    private static void flatLine(PoseStack p, VertexConsumer v, Vec3 a, Vec3 b, double width, int color, float alpha) {
        Vec3 side = b.m_82546_(a).m_82537_(Y);
        if (side.m_82556_() < 1.0E-10)
            return;
        side = side.m_82541_().m_82490_(width);
        quad(p, v, a.m_82546_(side), a.m_82549_(side), b.m_82549_(side), b.m_82546_(side), color, alpha);
    }

    /**
     * Faces the camera: side is perpendicular to the segment and to the view from its midpoint,
     * falling back to Y when those are parallel.
     */
    private static void ribbon(PoseStack p, VertexConsumer v, Vec3 a, Vec3 b, Vec3 eye, double width, int color, float alpha) {
        Vec3 side = b.m_82546_(a).m_82537_(eye.m_82546_(a.m_82549_(b).m_82490_(0.5)));
        if (side.m_82556_() < 1.0E-10)
            side = b.m_82546_(a).m_82537_(Y);
        if (side.m_82556_() < 1.0E-10)
            return;
        side = side.m_82541_().m_82490_(width);
        quad(p, v, a.m_82546_(side), a.m_82549_(side), b.m_82549_(side), b.m_82546_(side), color, alpha);
    }

    /**
     * Tapered: the tail end is 6% of the width with alpha 0 and the head is full, so color
     * interpolation fades it along its length; alpha is not clamped here.
     */
    private static void trail(PoseStack p, VertexConsumer v, Vec3 tail, Vec3 head, Vec3 eye, double width, int color, float alpha) {
        Vec3 side = head.m_82546_(tail).m_82537_(eye.m_82546_(tail.m_82549_(head).m_82490_(0.5)));
        if (side.m_82556_() < 1.0E-10)
            side = head.m_82546_(tail).m_82537_(Y);
        if (side.m_82556_() < 1.0E-10)
            return;
        side = side.m_82541_().m_82490_(width);
        Vec3[] points = {
                tail.m_82546_(side.m_82490_(0.06)), tail.m_82549_(side.m_82490_(0.06)),
                head.m_82549_(side), head.m_82546_(side)
        };
        float r = ((color >> 16) & 255) / 255f, g = ((color >> 8) & 255) / 255f, b = (color & 255) / 255f;
        for (int i = 0; i < 4; i++) {
            v.m_252986_(p.m_85850_().m_252922_(), (float) points[i].f_82479_, (float) points[i].f_82480_, (float) points[i].f_82481_)
                    .m_85950_(r, g, b, i < 2 ? 0 : alpha).m_5752_();
        }
    }

    /**
     * Unpacks 0xRRGGBB to floats and clamps alpha to [0, 1]; e.g. GOLD gives 1.0, 189/255 ≈ 0.74
     * and 69/255 ≈ 0.27.
     */
    private static void quad(PoseStack p, VertexConsumer v, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int color, float alpha) {
        float r = ((color >> 16) & 255) / 255f, g = ((color >> 8) & 255) / 255f, blue = (color & 255) / 255f;
        alpha = Math.max(0, Math.min(1, alpha));
        Matrix4f m = p.m_85850_().m_252922_();
        for (Vec3 point : new Vec3[]{a, b, c, d})
            v.m_252986_(m, (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_).m_85950_(r, g, blue, alpha).m_5752_();
    }
}
