/*
 * Client-side store and renderer for short-lived cooking visual effects that arrive as tagged
 * packets. receive validates each tag and files it into an insertion-ordered map keyed by effect
 * id, the end-of-tick handler expires entries by game-time age, and the level-stage render handler
 * draws the live ones in several passes. The three entry points share the map and the remembered
 * level, and each clears the map when the client world changes. Shape and flame geometry is
 * delegated to ChefVisualRenderer and ChefVisualShapes, while the small box helpers here emit raw
 * coloured quads.
 */
package net.mcreator.akashiclibrary.client.chef;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.LinkedHashMap;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class ChefSkillEffects {
    /**
     * One effect: movement is a displacement reached after one tick of age, time is the game tick
     * it started on, variant is clamped to 0..4 and food may be an empty stack.
     */
    private record Fx(UUID owner, int type, int variant, Vec3 at, Vec3 movement, long time, ItemStack food) {
    }

    /**
     * Insertion order lets the oldest entry be evicted first once the cap of 96 is reached.
     */
    private static final LinkedHashMap<UUID, Fx> EFFECTS = new LinkedHashMap<>();
    /**
     * Last seen client world, compared by identity to detect a world change.
     */
    private static Object level;
    private static final Vec3 Y = new Vec3(0, 1, 0);
    private static final Vec3 Z = new Vec3(0, 0, 1);
    private static final Vec3 X = new Vec3(1, 0, 0);
    private static final MultiBufferSource.BufferSource BUFFER = MultiBufferSource.m_109898_(new BufferBuilder(32768));

    /**
     * Subclassing RenderType gives access to its protected factory and state constants; the
     * constructor itself is never used to build EFFECT.
     */
    private static final class Type extends RenderType {
        Type() {
            super("chef_food", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true, () -> {
            }, () -> {
            });
        }

        static final RenderType EFFECT = m_173215_("chef_food", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true,
                CompositeState.m_110628_().m_173292_(f_173091_).m_110685_(f_110139_).m_110661_(f_110110_).m_110663_(f_110113_).m_110687_(f_110115_).m_110691_(false));
    }

    /**
     * Lifetime in ticks by type: 8 lasts 38, 10 lasts 14, 6 lasts 6, and every other type lasts 4.
     */
    private static int life(Fx fx) {
        return fx.type == 8 ? 38 : fx.type == 10 ? 14 : fx.type == 6 ? 6 : 4;
    }

    public static void receive(CompoundTag tag) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || !tag.m_128403_("Owner") || !tag.m_128403_("Id")) {
            return;
        }
        // Entries from a previous world must not survive into a new one.
        if (level != mc.f_91073_) {
            level = mc.f_91073_;
            EFFECTS.clear();
        }
        UUID owner = tag.m_128342_("Owner");
        UUID id = tag.m_128342_("Id");
        int type = tag.m_128451_("Fx");
        // Type 9 clears every effect of the owner
        if (type == 9) {
            EFFECTS.values().removeIf(f -> f.owner.equals(owner));
            return;
        }
        // Only types 6 to 12 are drawn; 9 has already returned above.
        if (type < 6 || type > 12) {
            return;
        }
        Vec3 at = new Vec3(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        Vec3 movement = new Vec3(tag.m_128459_("DX"), tag.m_128459_("DY"), tag.m_128459_("DZ"));
        long time = tag.m_128454_("Time");
        long age = mc.f_91073_.m_46467_() - time;
        // Rejects non-finite vectors, a movement longer than 8 blocks, a start more than 40 ticks
        // past or 20 ticks ahead, and anything over 80 blocks from the camera, since 6400 is 80
        // squared.
        if (!Double.isFinite(at.m_82556_()) || !Double.isFinite(movement.m_82556_()) || movement.m_82556_() > 64 || age > 40 || age < -20 || at.m_82557_(mc.f_91063_.m_109153_().m_90583_()) > 6400) {
            return;
        }
        // An owner keeps at most one type-6 effect; a new one replaces the old.
        if (type == 6) {
            EFFECTS.values().removeIf(f -> f.type == 6 && f.owner.equals(owner));
        }
        // The cap check runs before put, so the map holds at most 96 entries after insertion.
        if (EFFECTS.size() >= 96) {
            EFFECTS.remove(EFFECTS.keySet().iterator().next());
        }
        EFFECTS.put(id, new Fx(owner, type, Math.max(0, Math.min(4, tag.m_128451_("Variant"))), at, movement, time, ItemStack.m_41712_(tag.m_128469_("Item"))));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // Running only in the END phase makes expiry happen once per tick.
        if (e.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (level != mc.f_91073_) {
            EFFECTS.clear();
            level = mc.f_91073_;
        }
        if (mc.f_91073_ != null) {
            // An entry is dropped once its age exceeds its life, for example a type-6 effect
            // started at tick 100 is removed at tick 107.
            EFFECTS.values().removeIf(f -> mc.f_91073_.m_46467_() - f.time > life(f));
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent e) {
        // Effects draw after particles; an empty map skips all the work below.
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || EFFECTS.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        Vec3 eye = e.getCamera().m_90583_();
        PoseStack pose = e.getPoseStack();
        pose.m_85836_();
        // Shifting by the negative camera position lets every vertex below use world coordinates
        // directly.
        pose.m_85837_(-eye.f_82479_, -eye.f_82480_, -eye.f_82481_);
        VertexConsumer consumer = BUFFER.m_6299_(Type.EFFECT);
        for (Fx f : EFFECTS.values()) {
            // The partial tick makes motion smooth between ticks; a negative age means a start
            // time still ahead, and such entries are skipped.
            float age = mc.f_91073_.m_46467_() - f.time + e.getPartialTick();
            if (age < 0 || age > life(f)) continue;
            // Builds an orthonormal frame: forward from the movement, or Z when it is nearly zero,
            // and side as forward crossed with Y, falling back to X when forward is vertical.
            Vec3 forward = f.movement.m_82556_() > 1.0E-3 ? f.movement.m_82541_() : Z;
            Vec3 side = forward.m_82537_(Y);
            if (side.m_82556_() < 0.01) side = X;
            side = side.m_82541_();
            if (f.type == 7) {
                // The position slides from at to at plus movement during the first tick and then
                // holds, so age 0.5 gives at plus half the movement.
                Vec3 at = f.at.m_82549_(f.movement.m_82490_(Math.min(1, age)));
                ChefVisualRenderer.draw(pose, consumer, at, side, side.m_82537_(forward).m_82541_(), forward, ChefVisualShapes.vegetable(f.variant, age), 1);
            } else if (f.type == 6) {
                // Places the knife a quarter block ahead, slightly to one side and below, bobbing
                // with a sine that completes a full cycle every 6 ticks of age.
                Vec3 at = f.at.m_82549_(forward.m_82490_(0.25)).m_82549_(side.m_82490_(-0.23)).m_82520_(0, -0.25 - Math.sin(age * Math.PI / 3) * 0.08, 0);
                ChefVisualRenderer.draw(pose, consumer, at, side, Y, forward, ChefVisualShapes.knife(), 1);
            } else if (f.type == 8) {
                // The sandwich faces the movement's horizontal direction only, so it stays
                // upright.
                Vec3 dir = new Vec3(forward.f_82479_, 0, forward.f_82481_);
                if (dir.m_82556_() < 0.01) dir = Z;
                dir = dir.m_82541_();
                ChefVisualRenderer.draw(pose, consumer, f.at, dir.m_82537_(Y).m_82541_(), Y, dir, ChefVisualShapes.sandwich(age), 1);
            } else if (f.type == 12) {
                Vec3 at = f.at.m_82549_(f.movement.m_82490_(Math.min(1, age)));
                ChefVisualRenderer.draw(pose, consumer, at, side, side.m_82537_(forward).m_82541_(), forward, ChefVisualShapes.delivery(age), 1);
            }
        }
        // Flushes the shape quads before the next passes ask the same buffer source for other
        // render types.
        BUFFER.m_109911_();
        for (Fx f : EFFECTS.values()) {
            if (f.type == 11) {
                float age = mc.f_91073_.m_46467_() - f.time + e.getPartialTick();
                if (age < 0 || age > life(f)) continue;
                Vec3 forward = f.movement.m_82541_();
                Vec3 side = forward.m_82537_(Y);
                if (side.m_82556_() < 0.01) side = X;
                side = side.m_82541_();
                // Taking time modulo 100000 keeps the float animation time small; the last factor
                // fades the opacity over the final 2 ticks, so with a life of 4 an age of 3 gives
                // 0.5.
                ChefVisualRenderer.fire(pose, BUFFER, f.at, side, side.m_82537_(forward).m_82541_(), forward, f.time % 100000 + age, false, 1, Math.min(1, (life(f) - age) / 2));
            }
        }
        BUFFER.m_109911_();
        for (Fx f : EFFECTS.values()) {
            if (f.type == 6) {
                float age = mc.f_91073_.m_46467_() - f.time + e.getPartialTick();
                if (age > 6) continue;
                pose.m_85836_();
                Vec3 at = f.at.m_82549_(f.movement.m_82541_().m_82490_(0.25)).m_82520_(0, -0.15, 0);
                pose.m_85837_(at.f_82479_, at.f_82480_, at.f_82481_);
                // Yaws the item toward the movement's horizontal heading, tilts it by 35 degrees
                // and shrinks it to 0.45.
                pose.m_252781_(Axis.f_252436_.m_252977_((float) Math.toDegrees(Math.atan2(f.movement.f_82479_, f.movement.f_82481_))));
                pose.m_252781_(Axis.f_252403_.m_252977_(-35));
                pose.m_85841_(0.45F, 0.45F, 0.45F);
                // Variant 2 selects a different item from the other variants.
                mc.m_91291_().m_269128_(new ItemStack(f.variant == 2 ? Items.f_42732_ : Items.f_42619_), ItemDisplayContext.FIXED, 15728880, OverlayTexture.f_118083_, pose, BUFFER, mc.f_91073_, 0);
                pose.m_85849_();
            }
        }
        for (Fx f : EFFECTS.values()) {
            if ((f.type == 10 || f.type == 12) && !f.food.m_41619_()) {
                float age = mc.f_91073_.m_46467_() - f.time + e.getPartialTick();
                if (age > life(f)) continue;
                // Type 12 follows the same first-tick slide as its shape, while type 10 stays in
                // place and bobs by up to 0.04 blocks.
                Vec3 at = f.type == 12 ? f.at.m_82549_(f.movement.m_82490_(Math.min(1, age))) : f.at.m_82520_(0, Math.sin(age * 2) * 0.04, 0);
                pose.m_85836_();
                pose.m_85837_(at.f_82479_, at.f_82480_, at.f_82481_);
                // Spins at 9 degrees per tick, offset by the start time.
                pose.m_252781_(Axis.f_252436_.m_252977_((f.time + age) * 9));
                float s = f.type == 12 ? 1.35F : 0.65F;
                pose.m_85841_(s, s, s);
                mc.m_91291_().m_269128_(f.food, ItemDisplayContext.FIXED, 15728880, OverlayTexture.f_118083_, pose, BUFFER, mc.f_91073_, 0);
                pose.m_85849_();
            }
        }
        BUFFER.m_109911_();
        // Pops the camera translation pushed at the start of this method.
        pose.m_85849_();
    }

    /**
     * A crust box with a lighter inner box raised by 0.08, topped by five small seed boxes spaced
     * 0.7 apart from -1.4 to 1.4 along forward and wobbled sideways by 0.25 times sin(n*2).
     */
    private static void loaf(PoseStack pose, VertexConsumer consumer, Vec3 at, Vec3 side, Vec3 forward, float alpha) {
        box(pose, consumer, at, side, forward, 1.1, 0.34, 2, 0xA86A2B, alpha);
        box(pose, consumer, at.m_82520_(0, 0.08, 0), side, forward, 1.04, 0.24, 1.92, 0xF0D5A0, alpha);
        for (int n = 0; n < 5; n++) {
            Vec3 seed = at.m_82549_(forward.m_82490_(-1.4 + n * 0.7)).m_82549_(side.m_82490_(0.25 * Math.sin(n * 2))).m_82520_(0, 0.35, 0);
            box(pose, consumer, seed, side, forward, 0.09, 0.012, 0.035, 0xFFE7B3, alpha);
        }
    }

    /**
     * A thick disc split into 20 segments of 18 degrees each: one rim quad per segment spanning
     * plus and minus depth along the normal, and, on each face, a fan wedge repeating the centre
     * point plus an inner-colour wedge at 0.83 of the radius.
     */
    private static void disc(PoseStack pose, VertexConsumer consumer, Vec3 at, Vec3 right, Vec3 up, Vec3 normal, double radius, double depth, int skin, int inside, float alpha) {
        for (int n = 0; n < 20; n++) {
            double a = n * Math.PI / 10;
            double b = (n + 1) * Math.PI / 10;
            Vec3 x = right.m_82490_(Math.cos(a) * radius).m_82549_(up.m_82490_(Math.sin(a) * radius));
            Vec3 y = right.m_82490_(Math.cos(b) * radius).m_82549_(up.m_82490_(Math.sin(b) * radius));
            quad(pose, consumer, at.m_82549_(x).m_82549_(normal.m_82490_(depth)), at.m_82549_(y).m_82549_(normal.m_82490_(depth)), at.m_82549_(y).m_82546_(normal.m_82490_(depth)), at.m_82549_(x).m_82546_(normal.m_82490_(depth)), skin, alpha);
            for (int sign : new int[]{-1, 1}) {
                Vec3 face = at.m_82549_(normal.m_82490_(depth * sign));
                quad(pose, consumer, face, face.m_82549_(x), face.m_82549_(y), face, skin, alpha);
                // Moving the inner wedge 0.002 outward keeps it from z-fighting with the face
                // beneath.
                Vec3 front = face.m_82549_(normal.m_82490_(0.002 * sign));
                quad(pose, consumer, front, front.m_82549_(x.m_82490_(0.83)), front.m_82549_(y.m_82490_(0.83)), front, inside, alpha);
            }
        }
    }

    /**
     * w, h and d are half extents along x, world Y and z, so the box spans 2h vertically from at
     * minus h.
     */
    private static void box(PoseStack pose, VertexConsumer consumer, Vec3 at, Vec3 x, Vec3 z, double w, double h, double d, int color, float alpha) {
        Vec3 a = at.m_82546_(x.m_82490_(w)).m_82546_(z.m_82490_(d)).m_82520_(0, -h, 0), b = at.m_82549_(x.m_82490_(w)).m_82546_(z.m_82490_(d)).m_82520_(0, -h, 0), c = at.m_82549_(x.m_82490_(w)).m_82549_(z.m_82490_(d)).m_82520_(0, -h, 0), f = at.m_82546_(x.m_82490_(w)).m_82549_(z.m_82490_(d)).m_82520_(0, -h, 0), rise = new Vec3(0, h * 2, 0);
        quad(pose, consumer, a, b, c, f, color, alpha);
        // The top face lists the corners in reverse order, so it winds the opposite way from the
        // bottom.
        quad(pose, consumer, a.m_82549_(rise), f.m_82549_(rise), c.m_82549_(rise), b.m_82549_(rise), color, alpha);
        Vec3[] corners = {a, b, c, f};
        for (int n = 0; n < 4; n++) {
            Vec3 u = corners[n], q = corners[(n + 1) % 4];
            quad(pose, consumer, u, u.m_82549_(rise), q.m_82549_(rise), q, color, alpha);
        }
    }

    /**
     * Transforms each vertex by the current pose matrix and unpacks color as 0xRRGGBB; alpha is
     * clamped to 0..1.
     */
    private static void quad(PoseStack pose, VertexConsumer consumer, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int color, float alpha) {
        for (Vec3 point : new Vec3[]{a, b, c, d}) {
            consumer.m_252986_(pose.m_85850_().m_252922_(), (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_).m_85950_(((color >> 16) & 255) / 255.0F, ((color >> 8) & 255) / 255.0F, (color & 255) / 255.0F, Math.max(0, Math.min(1, alpha))).m_5752_();
        }
    }

}
