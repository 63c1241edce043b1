/*
 * Keeps a short-lived list of combat effects received as tags and draws them each frame, along
 * with live per-player motion faces, as colored quads in one custom render type. receive checks
 * each tag and stores an effect, keeping at most 64 and dropping the oldest. tick expires effects
 * by world time, and render, which subscribes to level-stage events, draws both sets after
 * particles in camera-relative space. The public firstPerson methods draw the local player's own
 * strokes through a pose and buffer the caller passes in. ownFirstPerson keeps those forms out of
 * the world pass, so they are not drawn twice.
 */
package net.mcreator.akashiclibrary.client.fixer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.mcreator.akashiclibrary.fixer.FixerForms;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/** Client-side rendering of Fixer combat effects received as tags, drawn as additive overlays. */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class FixerEffects {
    /**
     * One received effect: time is the sender's world time and drives age and fading, from and to
     * set the stroke direction, and left mirrors the stroke's side axis. anchor and yaw come from
     * the named player when it is loaded at receipt; otherwise anchor is from lowered by 1.62 and
     * yaw is 0.
     */
    private record Effect(int type, int form, int hit, int rangaVariant, int durandalVariant, UUID owner, boolean left, Vec3 from, Vec3 to, long time, Vec3 anchor, float yaw) {}
    /**
     * Shared by receive, tick, render and firstPersonStroke. Insertion order is kept, so index 0
     * always holds the oldest effect.
     */
    private static final List<Effect> EFFECTS = new ArrayList<>();
    private static final Vec3 Y = new Vec3(0D, 1D, 0D);
    /**
     * Private buffer source with a 16384-byte builder, filled by the world pass and closed by
     * render's final call before the pose is popped.
     */
    private static final MultiBufferSource.BufferSource BUFFER = MultiBufferSource.m_109898_(new BufferBuilder(16384));
    /**
     * World time before which clashing reports true; clear resets it to 0.
     */
    private static long clashUntil;

    /**
     * Subclass that reaches RenderType's protected members. FX is the only render type used here,
     * and each vertex carries a position followed by an RGBA color, as quad writes them.
     */
    private static class Type extends RenderType {
        Type() { super("fixer_trail", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true, () -> {}, () -> {}); }
        static final RenderType FX = m_173215_("fixer_trail", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true,
                CompositeState.m_110628_().m_173292_(f_173091_).m_110685_(f_110139_).m_110661_(f_110110_).m_110663_(f_110113_).m_110687_(f_110115_).m_110691_(false));
    }

    /**
     * For example, a clash received at time 1000 sets clashUntil to 1010, so this is true for
     * times 1000 through 1009.
     */
    public static boolean clashing(long time) { return time < clashUntil; }
    public static void clear() { EFFECTS.clear(); clashUntil = 0L; }
    /**
     * An effect is removed once its age passes 10 ticks, or 11 for form 3 type 2. With e.time 100,
     * the effect survives at 110 and is removed at 111. Every fade life used in render is at most
     * this limit, so effects are invisible before removal.
     */
    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null) EFFECTS.removeIf(e -> mc.f_91073_.m_46467_() - e.time > (e.form == 3 && e.type == 2 ? 11 : 10));
    }

    /**
     * Ignores tags while no world is loaded. Each range check below drops the tag silently rather
     * than clamping it.
     */
    public static void receive(CompoundTag tag) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        int type = tag.m_128451_("Fx"), form = tag.m_128451_("Form"), hit = tag.m_128451_("Hit");
        // Accepts only Fx 1 to 5, Hit 0 to 8 and forms that FixerForms.valid allows.
        if (type < 1 || type > 5 || !FixerForms.valid(form) || hit < 0 || hit > 8) return;
        if (type == 1 && form == 6) return;
        Vec3 from = new Vec3(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        Vec3 to = new Vec3(tag.m_128459_("TX"), tag.m_128459_("TY"), tag.m_128459_("TZ"));
        // Rejects non-finite positions, strokes longer than 45 blocks, origins more than 80 blocks
        // from the camera (both compared against squared limits), and tags whose time differs from
        // local world time by more than 30 ticks.
        if (!Double.isFinite(from.m_82556_()) || !Double.isFinite(to.m_82556_()) || from.m_82557_(to) > 45D * 45D || from.m_82557_(mc.f_91063_.m_109153_().m_90583_()) > 80D * 80D || Math.abs(mc.f_91073_.m_46467_() - tag.m_128454_("Time")) > 30L) return;
        // A type 5 effect naming the local player opens a 10-tick clash window from the current
        // world time.
        if (type == 5 && tag.m_128403_("Player") && mc.f_91074_ != null && tag.m_128342_("Player").equals(mc.f_91074_.m_20148_())) clashUntil = mc.f_91073_.m_46467_() + 10L;
        Player source = mc.f_91073_.m_46003_(tag.m_128342_("Player"));
        Vec3 anchor = source == null ? from.m_82492_(0D, 1.62D, 0D) : source.m_20182_();
        float yaw = source == null ? 0F : source.f_20883_;
        // Dropping the oldest entry first keeps the list at 64 or fewer after the add.
        if (EFFECTS.size() >= 64) EFFECTS.remove(0);
        EFFECTS.add(new Effect(type, form, hit, tag.m_128451_("RangaVariant"), tag.m_128451_("DurandalVariant"), tag.m_128342_("Player"), tag.m_128471_("Left"), from, to, tag.m_128454_("Time"), anchor, yaw));
    }

    /**
     * Runs for every stage event but draws only at AFTER_PARTICLES. Setup returns before the push,
     * so the push and pop stay balanced.
     */
    @SubscribeEvent public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        Vec3 eye = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        // Translating by the negative camera position lets every later vertex be given in world
        // coordinates.
        pose.m_85837_(-eye.f_82479_, -eye.f_82480_, -eye.f_82481_);
        VertexConsumer consumer = BUFFER.m_6299_(Type.FX);
        // Live pass: draws each visible player's current motion from its progress t, skipping
        // forms FixerRebuiltEffects does not support and any t outside 0 to 1.
        for (AbstractClientPlayer player : mc.f_91073_.m_6907_()) {
            if (!FixerClient.visible(player)) continue;
            int form = FixerClient.form(player);
            float t = FixerClient.progress(player, event.getPartialTick());
            if (!FixerRebuiltEffects.supports(form) || t < 0F || t > 1F) continue;
            int variant = FixerClient.motionVariant(player);
            boolean own = player == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_();
            // For the local player with the camera check passing, only form 8 draws impacts here,
            // because firstPersonRebuilt covers the rest. Other players use trails for form 3 and
            // faces for every other form.
            List<FixerRebuiltEffects.Face> faces = own ? (form == 8 ? FixerRebuiltEffects.impacts(form, variant, t, false) : List.of()) : (form == 3 ? FixerRebuiltEffects.trails(form, variant, t, false) : FixerRebuiltEffects.faces(form, variant, t, false));
            double yaw = Math.toRadians(player.f_20883_); Vec3 origin = player.m_20318_(event.getPartialTick());
            for (FixerRebuiltEffects.Face face : faces) {
                // Rotates each face point about the vertical axis by body yaw, then adds the
                // interpolated position. At yaw 90°, the point (1,0,0) becomes an offset of
                // (0,0,1).
                Vec3[] world = new Vec3[4]; for (int i = 0; i < 4; i++) { Vector3f at = face.points()[i]; world[i] = origin.m_82520_(at.x() * Math.cos(yaw) - at.z() * Math.sin(yaw), at.y(), at.x() * Math.sin(yaw) + at.z() * Math.cos(yaw)); }
                quad(pose, consumer, world[0], world[1], world[2], world[3], face.color(), face.alpha());
            }
        }
        for (Effect e : EFFECTS) {
            // Age includes the partial tick, so fading is smooth between ticks. Life is 11 for
            // form 3 type 2, 9 for type 3, 5 for type 4 and 7 otherwise. For a type 4 effect at
            // age 2.5, alpha is 1 − 2.5/5 = 0.5.
            float age = mc.f_91073_.m_46467_() - e.time + event.getPartialTick(); float life = e.form == 3 && e.type == 2 ? 11F : (e.type == 3 ? 9F : (e.type == 4 ? 5F : 7F));
            // A negative age means the tag's time is ahead of the local clock, so the effect waits
            // until its time arrives.
            float alpha = Math.max(0F, 1F - age / life); if (alpha == 0F || age < 0F) continue;
            // Types 2 and 3 of forms the live pass supports are skipped here, leaving them to that
            // pass.
            if ((e.type == 2 || e.type == 3) && FixerRebuiltEffects.supports(e.form)) continue;
            // Builds a frame per effect. forward falls back to +Z when from and to nearly
            // coincide, and side falls back to +X when forward is close to the Y axis. left
            // applies the same sign to both side and up.
            Vec3 forward = e.to.m_82546_(e.from); if (forward.m_82556_() < 1.0E-3D) forward = new Vec3(0D, 0D, 1D); forward = forward.m_82541_();
            Vec3 side = forward.m_82537_(Y); if (side.m_82556_() < 1.0E-2D) side = new Vec3(1D, 0D, 0D); side = side.m_82541_().m_82490_(e.left ? -1D : 1D); Vec3 up = side.m_82537_(forward).m_82541_().m_82490_(e.left ? -1D : 1D);
            // center sits 0.45 back along up from from. sweep ramps from 0 to 1 over the first 3
            // ticks of age, so at age 1.5 it is 0.5.
            Vec3 center = e.from.m_82549_(up.m_82490_(-0.45D)); float sweep = Math.min(1F, age / 3F);
            // Clash burst: eight rays at 45° steps, offset by 0.2 rad, move outward as age grows
            // and shorten as sweep rises, over a white cross of half-size 0.28. continue skips the
            // per-form switch.
            if (e.type == 5) {
                Vec3 p = e.from;
                for (int i = 0; i < 8; i++) { double angle = i * Math.PI / 4D + 0.2D; Vec3 r = side.m_82490_(Math.cos(angle)).m_82549_(up.m_82490_(Math.sin(angle))); double length = 0.08D + age * 0.065D; streak(pose, consumer, p.m_82549_(r.m_82490_(length)), p.m_82549_(r.m_82490_(length + 0.3D * (1F - sweep) + 0.1D)), forward, 0.04D, 0xFFD180, alpha); }
                streak(pose, consumer, p.m_82546_(side.m_82490_(0.28D)).m_82546_(up.m_82490_(0.28D)), p.m_82549_(side.m_82490_(0.28D)).m_82549_(up.m_82490_(0.28D)), forward, 0.035D, 0xFFFFFF, alpha);
                streak(pose, consumer, p.m_82549_(side.m_82490_(0.28D)).m_82546_(up.m_82490_(0.28D)), p.m_82546_(side.m_82490_(0.28D)).m_82549_(up.m_82490_(0.28D)), forward, 0.035D, 0xFFFFFF, alpha);
                continue;
            }
            switch (e.form) {
                case 0 -> {
                    // Left to firstPersonDurandal when the local player is viewing their own
                    // stroke in this form.
                    if (ownFirstPerson(e, mc)) break;
                    for (FixerDurandalTrail.Face face : FixerDurandalTrail.faces(age, e.durandalVariant)) {
                        // Maps face points into the effect frame: x along side, y along up, z
                        // along forward, all relative to center.
                        Vector3f[] p = face.points(); Vec3[] world = new Vec3[4]; for (int i = 0; i < 4; i++) world[i] = center.m_82549_(side.m_82490_(p[i].x())).m_82549_(up.m_82490_(p[i].y())).m_82549_(forward.m_82490_(p[i].z()));
                        quad(pose, consumer, world[0], world[1], world[2], world[3], face.color(), face.alpha());
                    }
                }
                case 1 -> {
                    // Even hits use the narrower layout shifted 0.40 toward −side, and odd hits
                    // shift +side with a tilted arc plane. Only odd hits add the vertical
                    // 0.11-wide streak below.
                    boolean axe = e.hit % 2 == 0; Vec3 weaponCenter = center.m_82549_(side.m_82490_(axe ? -0.40D : 0.40D));
                    Vec3 arcUp = axe ? up : up.m_82490_(0.66D).m_82549_(side.m_82490_(0.75D));
                    arc(pose, consumer, weaponCenter, arcUp, forward, axe ? 2.35D : 2.65D, axe ? 1.9D : 2.2D, -1.15D, 2.85D, sweep, axe ? 0.22D : 0.28D, alpha);
                    if (e.hit % 2 == 1) streak(pose, consumer, weaponCenter.m_82546_(up.m_82490_(0.8D)), weaponCenter.m_82549_(up.m_82490_(0.3D)), side, 0.11D, 0xCED4E1, alpha);
                }
                case 2 -> {
                    // Variant 1 draws two parallel thrust streaks at ±0.48 whose tips extend with
                    // sweep. Other variants draw a narrow arc plus three trailing streaks at side
                    // offsets −0.32, 0 and 0.32, at 65% alpha.
                    if (e.rangaVariant == 1) for (int m : new int[]{-1, 1}) { Vec3 middle = side.m_82490_(m * 0.48D); streak(pose, consumer, center.m_82549_(middle).m_82546_(forward.m_82490_(0.65D)), center.m_82549_(middle).m_82549_(forward.m_82490_(1.65D + sweep * 0.35D)), up, 0.021D, 0xEAF2FF, alpha); }
                    else { arc(pose, consumer, center, side, forward, 1.5D, 1.2D, -2.5D, 2.7D, sweep, 0.09D, alpha); for (int m = -1; m <= 1; m++) streak(pose, consumer, center.m_82549_(side.m_82490_(m * 0.32D)).m_82546_(forward.m_82490_(1.4D)), center.m_82549_(side.m_82490_(m * 0.32D)).m_82549_(forward.m_82490_(0.8D)), up, 0.025D, 0xAAB7CE, alpha * 0.65F); }
                }
                case 3 -> {
                    // Two stacked half-turn arcs. The second is raised 0.13 on world Y, is smaller
                    // and thinner, and draws at 70% alpha.
                    arc(pose, consumer, center, side, forward, 2.45D, 1.9D, 0D, Math.PI, sweep, 0.25D, alpha);
                    arc(pose, consumer, center.m_82520_(0D, 0.13D, 0D), side, forward, 2.25D, 1.75D, 0D, Math.PI, sweep, 0.06D, alpha * 0.7F);
                }
                case 4 -> {
                    if (ownFirstPerson(e, mc)) break;
                    // Fallback progress starts at 0.3888889 and reaches 1 at age 11, since (1 −
                    // 0.3888889) × 18 = 11.
                    float progress = 0.3888889F + age / 18F;
                    // When the owner is still loaded, visible and in form 4, the owner's live
                    // progress replaces the age-based estimate.
                    if (mc.f_91073_.m_46003_(e.owner) instanceof AbstractClientPlayer actor && FixerClient.visible(actor) && FixerClient.form(actor) == 4) progress = FixerClient.progress(actor, event.getPartialTick());
                    for (FixerDurandalTrail.Face face : FixerLanceTrail.faces(age, progress, false)) {
                        Vec3[] world = new Vec3[4]; Vector3f[] p = face.points();
                        for (int i = 0; i < 4; i++) world[i] = center.m_82549_(side.m_82490_(p[i].x())).m_82549_(up.m_82490_(p[i].y())).m_82549_(forward.m_82490_(p[i].z()));
                        quad(pose, consumer, world[0], world[1], world[2], world[3], face.color(), face.alpha());
                    }
                }
                case 5 -> {
                    for (FixerMookSlash.Face face : FixerMookSlash.faces(e.hit, age)) { Vector3f[] p = face.points(); Vec3[] world = new Vec3[4]; for (int i = 0; i < 4; i++) world[i] = center.m_82549_(side.m_82490_(p[i].x())).m_82549_(up.m_82490_(p[i].y())).m_82549_(forward.m_82490_(p[i].z())); quad(pose, consumer, world[0], world[1], world[2], world[3], face.color(), face.alpha()); }
                }
                case 6 -> {
                    // this form draws no world-space trail
                }
                case 7 -> {
                    if (ownFirstPerson(e, mc)) break;
                    // Fallback progress starts at 0.5 and reaches 1 at age 9.
                    float progress = 0.5F + age / 18F;
                    if (mc.f_91073_.m_46003_(e.owner) instanceof AbstractClientPlayer actor && FixerClient.visible(actor) && FixerClient.form(actor) == 7) progress = FixerClient.progress(actor, event.getPartialTick());
                    for (FixerDurandalTrail.Face face : FixerCrystalTrail.faces(age, progress)) { Vector3f[] p = face.points(); Vec3[] world = new Vec3[4]; for (int i = 0; i < 4; i++) world[i] = center.m_82549_(side.m_82490_(p[i].x())).m_82549_(up.m_82490_(p[i].y())).m_82549_(forward.m_82490_(p[i].z())); quad(pose, consumer, world[0], world[1], world[2], world[3], face.color(), face.alpha()); }
                }
                case 8 -> {
                    boolean heavy = e.form == 8;
                    // A raised overhead arc, plus floor streaks 1.55 below from that fan out in
                    // the horizontal plane of the flattened forward vector. Angles step by 2.399
                    // rad, and the streaks move outward by 0.13 per tick of age.
                    arc(pose, consumer, center.m_82520_(0D, 0.25D, 0D), up, forward, heavy ? 2.7D : 2.1D, heavy ? 2.8D : 2.2D, -1.1D, 2.65D, sweep, heavy ? 0.28D : 0.23D, alpha);
                    Vec3 floor = e.from.m_82520_(0D, -1.55D, 0D); for (int i = 0; i < (heavy ? 7 : 5); i++) { double angle = i * 2.399D; Vec3 r = side.m_82490_(Math.cos(angle)).m_82549_(new Vec3(forward.f_82479_, 0D, forward.f_82481_).m_82541_().m_82490_(Math.sin(angle))); double length = 0.30D + age * 0.13D; streak(pose, consumer, floor.m_82549_(r.m_82490_(length)), floor.m_82549_(r.m_82490_(length + (heavy ? 1.10D : 0.70D))).m_82520_(0D, 0.025D, 0D), Y, 0.045D, 0xD0D7E3, alpha * 0.8F); }
                }
                case 9 -> {
                    // Four streaks sit across side at −0.375, −0.125, 0.125 and 0.375, with odd
                    // ones raised 0.3. They trail backward, growing from 0.6 by 0.15 per tick.
                    for (int i = 0; i < 4; i++) { Vec3 p = center.m_82549_(side.m_82490_((i - 1.5D) * 0.25D)).m_82549_(up.m_82490_((i % 2) * 0.3D)); streak(pose, consumer, p, p.m_82546_(forward.m_82490_(0.6D + age * 0.15D)), up, 0.035D, 0xA9B2C4, alpha * 0.6F); }
                }
                // Reached by any form not listed above. It draws one wide arc tilted between up
                // and forward.
                default -> arc(pose, consumer, center, side, up.m_82490_(0.72D).m_82549_(forward.m_82490_(0.7D)), 2.7D, 2.0D, -2.5D, 2.95D, sweep, 0.22D, alpha);
            }
        }
        BUFFER.m_109911_(); pose.m_85849_();
    }

    /**
     * True only for the local player's own effect while the camera check passes, the player is
     * visible, the form is 0, 4 or 7, and the player's current form still matches. An effect left
     * over from a previous form therefore still draws in the world pass.
     */
    private static boolean ownFirstPerson(Effect e, Minecraft mc) { return mc.f_91074_ != null && e.owner.equals(mc.f_91074_.m_20148_()) && mc.f_91066_.m_92176_().m_90612_() && FixerClient.visible(mc.f_91074_) && (e.form == 0 || e.form == 7 || e.form == 4) && FixerClient.form(mc.f_91074_) == e.form; }

    /**
     * Writes the local player's live faces straight into the caller's pose, with no world offset
     * or yaw rotation. Form 8 and form 3 use trails and other forms use faces, both with the
     * camera flag true.
     */
    public static void firstPersonRebuilt(PoseStack pose, MultiBufferSource buffers, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        int form = FixerClient.form(mc.f_91074_); float t = FixerClient.progress(mc.f_91074_, partialTick);
        if (!FixerRebuiltEffects.supports(form) || t < 0F || t > 1F) return;
        VertexConsumer consumer = buffers.m_6299_(Type.FX);
        for (FixerRebuiltEffects.Face face : (form == 8 || form == 3) ? FixerRebuiltEffects.trails(form, FixerClient.motionVariant(mc.f_91074_), t, true) : FixerRebuiltEffects.faces(form, FixerClient.motionVariant(mc.f_91074_), t, true)) for (Vector3f v : face.points()) consumer.m_252986_(pose.m_85850_().m_252922_(), v.x(), v.y(), v.z()).m_85950_((face.color() >> 16 & 0xFF) / 255F, (face.color() >> 8 & 0xFF) / 255F, (face.color() & 0xFF) / 255F, face.alpha()).m_5752_();
    }

    public static void firstPersonDurandal(PoseStack pose, MultiBufferSource buffers, float partialTick) { firstPersonStroke(pose, buffers, partialTick, 0); }
    public static void firstPersonCrystal(PoseStack pose, MultiBufferSource buffers, float partialTick) { firstPersonStroke(pose, buffers, partialTick, 7); }
    public static void firstPersonLance(PoseStack pose, MultiBufferSource buffers, float partialTick) { firstPersonStroke(pose, buffers, partialTick, 4); }
    /**
     * Flips x and y with a scale before drawing, and pops it at the end. Only type 2 effects of
     * the requested form that pass ownFirstPerson are drawn, progress comes from the local player,
     * and left strokes also negate x.
     */
    private static void firstPersonStroke(PoseStack pose, MultiBufferSource buffers, float partialTick, int form) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        VertexConsumer consumer = buffers.m_6299_(Type.FX); pose.m_85836_(); pose.m_85841_(-1F, -1F, 1F);
        for (Effect e : EFFECTS) {
            if (e.form != form || e.type != 2 || !ownFirstPerson(e, mc)) continue;
            float age = mc.f_91073_.m_46467_() - e.time + partialTick;
            for (FixerDurandalTrail.Face face : form == 4 ? FixerLanceTrail.faces(age, FixerClient.progress(mc.f_91074_, partialTick), true) : (form == 7 ? FixerCrystalTrail.cameraFaces(age, FixerClient.progress(mc.f_91074_, partialTick)) : FixerDurandalTrail.cameraFaces(age, e.durandalVariant, FixerClient.progress(mc.f_91074_, partialTick)))) for (Vector3f v : face.points()) consumer.m_252986_(pose.m_85850_().m_252922_(), e.left ? -v.x() : v.x(), v.y(), v.z()).m_85950_((face.color() >> 16 & 0xFF) / 255F, (face.color() >> 8 & 0xFF) / 255F, (face.color() & 0xFF) / 255F, face.alpha()).m_5752_();
        }
        pose.m_85849_();
    }
    /**
     * Draws 18 segments of an elliptical arc in the plane of radius and depth, with outer and
     * innerRadius scaling the two axes. sweep moves the visible band: at sweep 0 it spans start to
     * start + 0.72·sweepAngle, and at 1 it spans start + 0.65·sweepAngle to start + sweepAngle.
     * Band half-width follows a sine over the segments, so it tapers to zero at the first segment.
     * Alpha rises from 25% toward the end, and the last nine segments (i > 8) add a white inner
     * edge at 30% width.
     */
    private static void arc(PoseStack pose, VertexConsumer consumer, Vec3 center, Vec3 radius, Vec3 depth, double outer, double innerRadius, double start, double sweepAngle, float sweep, double width, float alpha) {
        Vec3 u = radius.m_82541_(), w = depth.m_82541_(); double end = start + sweepAngle * (0.72D + 0.28D * sweep), tail = start + sweepAngle * sweep * 0.65D;
        int parts = 18; for (int i = 0; i < parts; i++) { double a0 = tail + (end - tail) * (i / (double) parts), a1 = tail + (end - tail) * ((i + 1) / (double) parts); double fade = width * Math.sin(i / (double) parts * Math.PI) * (0.75D + 0.25D * (1F - sweep)); Vec3 p0 = center.m_82549_(u.m_82490_(Math.cos(a0) * outer)).m_82549_(w.m_82490_(Math.sin(a0) * innerRadius)), p1 = center.m_82549_(u.m_82490_(Math.cos(a1) * outer)).m_82549_(w.m_82490_(Math.sin(a1) * innerRadius)); Vec3 n0 = u.m_82490_(Math.cos(a0)).m_82549_(w.m_82490_(Math.sin(a0))).m_82541_(), n1 = u.m_82490_(Math.cos(a1)).m_82549_(w.m_82490_(Math.sin(a1))).m_82541_(); quad(pose, consumer, p0.m_82546_(n0.m_82490_(fade)), p0.m_82549_(n0.m_82490_(fade)), p1.m_82549_(n1.m_82490_(fade)), p1.m_82546_(n1.m_82490_(fade)), 0xD8DEEC, alpha * ((float)(0.25D + 0.75D * (i / (double) parts)))); if (i > 8) quad(pose, consumer, p0, p0.m_82549_(n0.m_82490_(fade * 0.3D)), p1.m_82549_(n1.m_82490_(fade * 0.3D)), p1, 0xFFFFFF, alpha); }
    }
    /**
     * A tapered strip from a to b, offset along normal by width at a and by 12% of that at b.
     */
    private static void streak(PoseStack pose, VertexConsumer consumer, Vec3 a, Vec3 b, Vec3 normal, double width, int color, float alpha) { Vec3 n = normal.m_82490_(width); quad(pose, consumer, a.m_82546_(n), a.m_82549_(n), b.m_82549_(n.m_82490_(0.12D)), b.m_82546_(n.m_82490_(0.12D)), color, alpha); }
    /**
     * Writes the four corners in order through the pose's current matrix, unpacking 0xRRGGBB into
     * 0 to 1 floats. For example, 0xFFD180 gives 1.0, 209/255 and 128/255.
     */
    private static void quad(PoseStack pose, VertexConsumer consumer, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int color, float alpha) { for (Vec3 p : new Vec3[]{a, b, c, d}) consumer.m_252986_(pose.m_85850_().m_252922_(), (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_).m_85950_((color >> 16 & 0xFF) / 255F, (color >> 8 & 0xFF) / 255F, (color & 0xFF) / 255F, alpha).m_5752_(); }
    /**
     * Only static members, so no instances are made.
     */
    private FixerEffects() {}
}
