/*
 * Builds the face lists for a timed pendulum time-stop effect, all driven by one time value t in
 * seconds. pose chooses between a skill pose, a half-second blend, live motion and a held motion
 * frame, and weapon draws the reel, bob and chain from that pose. field draws a floor dial, a
 * small clock face, drifting motes and optional hit marks. subjectTime freezes that clock's hands
 * and pendulum between STOP and RESUME, while visibility fades the whole field in at the start and
 * out after RESUME. effects joins weapon and field and, in first person, moves the field into the
 * same lowered, turned frame the weapon uses.
 */
package net.mcreator.akashiclibrary.client.clockmaker.pendulum;

import static net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumMesh.bob;
import static net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumMesh.box;
import static net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumMesh.chain;
import static net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumMesh.reel;
import static net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumMesh.ring;
import static net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumMesh.transform;
import static net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumMesh.v;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Pendulum time-stop visuals: the subject's clock is held between STOP and RESUME while the
 * surrounding field is drawn, then the field fades out after resume.
 */
public final class ClockPendulumTimeStop {
    /**
     * Timeline marks in seconds; the clock is held from STOP up to RESUME, 8.0 s in all.
     */
    public static final float STOP = 0.60F;
    public static final float RESUME = 8.60F;
    public static final float END = 9.80F;

    private static final int GOLD = 0xE9C77B;
    private static final int PALE = 0xFFEDBD;

    /** True while the subject's clock is held. */
    public static boolean frozen(float t) {
        return t >= STOP && t < RESUME;
    }

    /** Clock time for the shared field. It holds still for the whole visible stop. */
    public static float subjectTime(float t) {
        // Runs with t before STOP, holds at STOP during the stop, then runs again shifted back by
        // the 8.0 s held, so it is continuous at RESUME; for example t = 9.0 gives 1.0.
        return t < STOP ? t : (t < RESUME ? STOP : t - (RESUME - STOP));
    }

    private static float ease(float x) {
        return ClockPendulumMotion.smooth(x);
    }

    private static float visibility(float t) {
        // Product of a fade-in over the first 0.35 s and a fade-out over 0.85 s that starts at
        // RESUME, both shaped by the shared smooth curve.
        return ease(t / 0.35F) * (1.0F - ease((t - RESUME) / 0.85F));
    }

    private static List<ReaperScytheShape.Face> alpha(List<ReaperScytheShape.Face> fs, float a) {
        // Near-zero opacity returns an empty list so nothing is drawn; otherwise each face is
        // rebuilt with the same points and color and its alpha multiplied by a.
        if (a <= 0.001F) return List.of();
        return fs.stream().map(f -> new ReaperScytheShape.Face(f.points(), f.color(), f.alpha() * a)).toList();
    }

    private static void line(List<ReaperScytheShape.Face> out, Vector3f a, Vector3f b, float w,
                             int col, float opacity) {
        // Adds one flat quad reaching w to each side of the segment from a to b; nearly invisible
        // lines and segments of near-zero length add nothing.
        if (opacity < 0.001D) return;
        Vector3f dir = new Vector3f(b).sub(a);
        if (dir.lengthSquared() < 0.000001D) return;
        dir.normalize();
        // The width direction is perpendicular to both the line and the Z axis; a line running
        // along Z gives a near-zero cross product, so Y is used instead.
        Vector3f side = new Vector3f(dir).cross(v(0.0, 0.0, 1.0));
        if (side.lengthSquared() < 0.001D) side = new Vector3f(dir).cross(v(0, 1, 0));
        side.normalize().mul(w);
        out.add(new ReaperScytheShape.Face(List.of(
                new Vector3f(a).sub(side), new Vector3f(a).add(side),
                new Vector3f(b).add(side), new Vector3f(b).sub(side)), col, opacity));
    }

    private static void floorRing(List<ReaperScytheShape.Face> out, float r, float width,
                                  float y, float a) {
        // Rings under 0.05 radius or nearly transparent are skipped.
        if (r < 0.05D || a < 0.001D) return;
        ArrayList<ReaperScytheShape.Face> fs = new ArrayList<>();
        ring(fs, r, r + width, 0.0F, GOLD, 96);
        // The ring is turned a quarter turn about X and raised to height y before its opacity is
        // applied.
        out.addAll(alpha(transform(fs, new Matrix4f().translate(0, y, 0).rotateX(-1.5707964F)), a));
    }

    /** Grand pose, a blend into the held motion pose at 3.4, and live motion between 2.0 and 5.4. */
    public static ClockPendulumMotion.Frame pose(float t) {
        // Live motion runs from 2.0 to 5.4, sampled from its own zero. Before 1.0 the grand skill
        // pose plays; from 1.0 to 1.5 it blends into motion sample 3.4, which is also held from
        // 1.5 to 2.0 and from 5.4 on.
        if (t >= 2.0F && t < 5.4F) return ClockPendulumMotion.sample(t - 2.0F);
        if (t < STOP + 0.40F) return ClockPendulumSkills.pose(ClockPendulumSkills.Skill.GRAND, t);
        if (t < 1.5F) {
            ClockPendulumMotion.Frame a = ClockPendulumSkills.pose(ClockPendulumSkills.Skill.GRAND,
                    STOP + 0.40F);
            ClockPendulumMotion.Frame b = ClockPendulumMotion.sample(3.4F);
            // u eases from 0 at t = 1.0 to 1 at t = 1.5; both tool positions lerp and their
            // rotations slerp by it.
            float u = ease((t - (STOP + 0.40F)) / 0.5F);
            FixerRig.Tool r = new FixerRig.Tool(
                    new Vector3f(a.rig().main().position()).lerp(b.rig().main().position(), u),
                    new Quaternionf(a.rig().main().rotation()).slerp(b.rig().main().rotation(), u));
            FixerRig.Tool l = new FixerRig.Tool(
                    new Vector3f(a.rig().off().position()).lerp(b.rig().off().position(), u),
                    new Quaternionf(a.rig().off().rotation()).slerp(b.rig().off().rotation(), u));
            // The arms are not blended; they are solved again with FixerRig.solve toward the
            // blended tool positions.
            FixerRig.Frame rig = new FixerRig.Frame(r, l,
                    FixerRig.solve(v(-6.0, 2.0, 0), r.position(), v(-0.8, 0.4, 0.5)),
                    FixerRig.solve(v(6.0, 2.0, 0), l.position(), v(0.8, 0.4, 0.5)), true);
            // Yaw, hip, lean and drop fall to zero, the fifth value rises from 1.0 to 3.4, and the
            // center is copied from the target frame.
            return new ClockPendulumMotion.Frame(rig,
                    a.yaw() * (1.0F - u), a.hip() * (1.0F - u), a.lean() * (1.0F - u),
                    a.drop() * (1.0F - u), 1.0F + 2.4F * u, new Vector3f(b.center()));
        }
        float start = 3.4F;
        return ClockPendulumMotion.sample(start);
    }

    /** Before 1.5 the reel and bob are drawn apart with a sagging chain between them. */
    public static List<ReaperScytheShape.Face> weapon(float t, boolean first) {
        ClockPendulumMotion.Frame f = pose(t);
        // In the live window the motion's own effects are added to its weapon; at any other time
        // from 1.5 on, only the weapon is drawn.
        if (t >= 2.0F && t < 5.4F) {
            ArrayList<ReaperScytheShape.Face> out =
                    new ArrayList<>(ClockPendulumMotion.weapon(f, first));
            out.addAll(ClockPendulumMotion.effects(f, first));
            return out;
        }
        if (t >= 1.5F) return ClockPendulumMotion.weapon(f, first);

        Matrix4f rm = ClockPendulumMotion.reel(f, first);
        Vector3f home = v(-0.65, 0.65, 0.50);
        Vector3f raised = v(-1.00, 1.65, 1.25);
        // lift eases up over the first 0.4 s and back down from 1.0 to 1.5, carrying the bob from
        // home toward raised and back.
        float lift = ease(t / 0.40F) * (1.0F - ease((t - 1.0F) / 0.50F));
        Vector3f c = new Vector3f(home).lerp(raised, lift);
        // First person mirrors X and Z and lowers by 1.22, then pulls toward a fixed spot by 1 -
        // lift, so a bob that is not lifted sits at (0.90, -0.90, -1.90).
        if (first) c = v(-c.x, c.y - 1.22, -c.z).lerp(v(0.90, -0.90, -1.90), 1.0F - lift);
        Matrix4f bm = new Matrix4f().translate(c).scale(0.80F);
        Vector3f a = rm.transformPosition(v(0, 0.405, 0));
        Vector3f b = bm.transformPosition(v(0, 0.62F, 0));
        ArrayList<Vector3f> points = new ArrayList<>();
        // Twenty-five chain points run from the reel anchor to the bob anchor with a sag of 1.20 u
        // (1 - u), deepest at the midpoint where it drops 0.30.
        for (int i = 0; i <= 24; i++) {
            float u = i / 24.0F;
            points.add(new Vector3f(a).lerp(b, u).add(0, -1.20F * u * (1.0F - u), 0));
        }
        ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
        out.addAll(transform(reel(), rm));
        out.addAll(transform(bob(), bm));
        out.addAll(chain(points, v(0, 0, 1)));
        return out;
    }

    /** Field including the demo-only hit marks and resume burst. */
    public static List<ReaperScytheShape.Face> field(float t) {
        return field(t, true);
    }

    /** Field without the demo-only hit marks and resume burst. */
    public static List<ReaperScytheShape.Face> runtimeField(float t) {
        return field(t, false);
    }

    private static List<ReaperScytheShape.Face> field(float t, boolean demo) {
        ArrayList<ReaperScytheShape.Face> out = new ArrayList<>();
        float a = visibility(t);
        // Seconds since RESUME, zero before it; drives the outward ring, mote drift, hit-mark fade
        // and burst.
        float post = Math.max(0.0F, t - RESUME);
        float radius = 16.0F;
        floorRing(out, radius, 0.045F, 0.025F, a * 0.85F);
        floorRing(out, radius - 0.28F, 0.014F, 0.026F, a * 0.42F);
        // Sixty ticks at 6 degree steps; every fifth one reaches 0.65 inward instead of 0.25 and
        // is wider.
        for (int i = 0; i < 60; i++) {
            double ang = i * Math.PI / 30.0D;
            float inner = radius - (i % 5 == 0 ? 0.65F : 0.25F);
            line(out, v(Math.cos(ang) * inner, 0.04, Math.sin(ang) * inner),
                    v(Math.cos(ang) * radius, 0.04, Math.sin(ang) * radius),
                    i % 5 == 0 ? 0.060F : 0.025F, GOLD, a * 0.85F);
        }
        if (t < STOP) {
            // Before STOP a brighter ring grows from the center out to the dial radius.
            floorRing(out, radius * ease(t / STOP), 0.110F, 0.060F, ease(t / 0.12F) * 0.75F);
        }
        if (post > 0.0F) {
            // After resume a ring expands beyond the dial at 5 units per second and fades over 0.8
            // s; at post = 0.4 it sits at radius 18.
            floorRing(out, radius + post * 5.0F, 0.100F, 0.060F, (1.0F - ease(post / 0.80F)) * 0.70F);
        }

        Vector3f c = v(-1.4, 2.4, 3.2);
        float clock = subjectTime(t);
        ArrayList<ReaperScytheShape.Face> local = new ArrayList<>();
        ring(local, 0.55F, 0.60F, 0.0F, 0xB58A47, 48);
        ring(local, 0.47F, 0.49F, 0.0F, 0xE2C483, 48);
        // Twelve ticks 30 degrees apart, every third one longer.
        for (int i = 0; i < 12; i++) {
            local.addAll(transform(box(-0.012F, 0.49F, -0.015F, 0.024F,
                    i % 3 == 0 ? 0.075F : 0.035F, 0.030F, 0xE2C483),
                    new Matrix4f().rotateZ((float) (Math.PI * i / 6.0D))));
        }
        for (int i = 0; i < 2; i++) {
            // Hand angles are measured from +Y toward +X; the first, longer and thinner hand turns
            // four times as fast as the second, and both stop while subjectTime is held.
            float ang = clock * (i == 0 ? 6.0F : 1.5F);
            float len = i == 0 ? 0.430F : 0.300F;
            line(local, v(0, 0, -0.025), v(Math.sin(ang) * len, Math.cos(ang) * len, -0.025),
                    i == 0 ? 0.013F : 0.022F, PALE, 1.0F);
        }
        // The clock's pendulum follows the held subject time, so it stops swinging during the stop.
        float frozenPendulum = (float) Math.sin(clock * 5.0F) * 0.35F;
        Vector3f pivot = v(0, -0.60, 0);
        // The weight hangs 0.40 from the pivot at sin(clock * 5) * 0.35 radians from straight
        // down.
        Vector3f weight = new Vector3f(pivot).add((float) Math.sin(frozenPendulum) * 0.40F,
                -(float) Math.cos(frozenPendulum) * 0.40F, 0);
        line(local, pivot, weight, 0.012F, 0xE2C483, 1.0F);
        local.addAll(transform(bob(), new Matrix4f().translate(weight).scale(0.24F)));
        // The clock is built around the origin, then moved to c and faded with the field.
        out.addAll(alpha(transform(local, new Matrix4f().translate(c)), a));

        // Ambient motes on a golden-angle spiral that drift outward and upward after resume.
        for (int i = 0; i < 32; i++) {
            // Golden-angle steps spread the 32 motes around the center; radius cycles through five
            // values from 2.6 to 9.2 and height through seven levels, both growing with post.
            double ang = i * 2.399963229728653D;
            float r = 2.6F + (i % 5) * 1.65F + post * 4.0F;
            Vector3f p = v(Math.cos(ang) * r, 0.30D + (i % 7) * 0.32D + post * 0.35D,
                    Math.sin(ang) * r);
            // Each mote is a small cross: a horizontal bar 0.07 long and a vertical bar 0.14 long.
            line(out, new Vector3f(p).add(-0.035F, 0, 0),
                    new Vector3f(p).add(0.035F, 0, 0), 0.013F, PALE, a * 0.65F);
            line(out, new Vector3f(p).add(0, -0.07F, 0), new Vector3f(p).add(0, 0.07F, 0),
                    0.009F, GOLD, a * 0.80F);
        }
        // Hit marks appear at each hit time, stay until resume, then fade.
        float[] hits = { 2.73F, 3.65F, 4.73F };
        Vector3f target = v(0, 1.1, 3.3);
        for (int i = 0; i < hits.length; i++) {
            // Marks are offset by i - 1, so the middle one sits straight in front of the target,
            // and their slant alternates by index; before RESUME post is zero, so they stay at 0.9
            // opacity.
            if (demo && t >= hits[i]) {
                Vector3f center = new Vector3f(target).add((i - 1) * 0.12F, (i - 1) * 0.19F, -0.28F);
                Vector3f d = v(0.32, i % 2 == 0 ? 0.26 : -0.26, 0);
                line(out, new Vector3f(center).sub(d), new Vector3f(center).add(d), 0.025F,
                        PALE, (1.0F - ease(post / 0.32F)) * 0.9F);
            }
        }
        // Demo-only burst from the target during the first 0.75s after resume.
        if (demo && post > 0 && post < 0.75F)
            for (int i = 0; i < 20; i++) {
                // Twenty streaks fly outward at 4 units per second along golden-angle directions
                // tilted upward, each shortening and fading linearly to nothing at 0.75 s.
                double ang = i * 2.399963229728653D;
                Vector3f d = v(Math.cos(ang), 0.25D + (i % 5) * 0.16D, Math.sin(ang)).normalize();
                Vector3f p = new Vector3f(target).fma(post * 4.0F, d);
                line(out, new Vector3f(p).fma(-0.25F * (1.0F - post / 0.75F), d), p, 0.020F,
                        i % 3 == 0 ? PALE : GOLD, 1.0F - post / 0.75F);
            }
        return out;
    }

    /** Weapon plus field; in first person the field is lowered and turned around. */
    public static List<ReaperScytheShape.Face> effects(float t, boolean first) {
        ArrayList<ReaperScytheShape.Face> out = new ArrayList<>(weapon(t, first));
        List<ReaperScytheShape.Face> field = field(t);
        // The field is turned half a turn about Y and then lowered 1.22, the same drop the weapon
        // uses in first person.
        out.addAll(first
                ? transform(field, new Matrix4f().translate(0, -1.22F, 0).rotateY((float) Math.PI))
                : field);
        return out;
    }

    /**
     * Holds only static members, so no instances are made.
     */
    private ClockPendulumTimeStop() {
    }
}
