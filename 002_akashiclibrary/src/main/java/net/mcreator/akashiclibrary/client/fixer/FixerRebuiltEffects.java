/*
 * Builds translucent four-corner faces for the weapon swing trails and hit effects of a multi-form
 * attack animation, from a form index, a strike variant and a clip time normalised to 0..1. Most
 * generators resample the pose through FixerChoreography, FixerViewmodel and FixerRig using point.
 * That maps tool-local offsets into first-person (camera) or chase-view block coordinates, so
 * geometry is rebuilt from scratch on each call and nothing is stored between calls. trails picks
 * a per-form generator, and impacts adds form 8 and form 4 hit geometry after the contact time.
 * faces joins the two lists, and quad filters faint faces and clamps alpha for every generator.
 */
package net.mcreator.akashiclibrary.client.fixer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Trail and impact geometry shared by the chase camera and first-person stage views.
 * The functions are read-only over the rebuilt pose and do not listen to world state,
 * allocate persistent particles, or implement gameplay.
 */
public final class FixerRebuiltEffects {
    /** Four-corner face (0,1,2,3) with a packed RGB colour and an alpha. */
    public record Face(Vector3f[] points, int color, float alpha) {}

    /**
     * Defers to FixerRebuiltMotion; none of the builders below call this check themselves, so
     * callers decide whether to ask for faces at all.
     */
    public static boolean supports(int form) {
        return FixerRebuiltMotion.supports(form);
    }

    /**
     * Limits a value to 0..1; used both to cap face alpha and to turn elapsed time into progress
     * factors.
     */
    private static float clamp(float v) {
        return Math.max(0F, Math.min(1F, v));
    }

    /**
     * Rate that converts clip time past contact into the age units impacts uses. For example, form
     * 8's rate of 24 makes 0.375 of clip time past contact equal age 9, which is where its shock
     * effect ends.
     */
    private static float ticks(int form) {
        return switch (form) {
            case 2 -> 14F;
            case 4, 7 -> 18F;
            case 5 -> 16F;
            case 8 -> 24F;
            default -> 20F;
        };
    }

    /**
     * Drops any face whose alpha is .003 or less instead of emitting an invisible quad, and clamps
     * larger alphas to 1; the four corner vectors go into the face as given.
     */
    private static void quad(List<Face> out, Vector3f a, Vector3f b, Vector3f c, Vector3f d, int color, float alpha) {
        if (alpha > .003F)
            out.add(new Face(new Vector3f[] {a, b, c, d}, color, clamp(alpha)));
    }

    /**
     * Full half-width at a, shrinking to 18% at b. With a width of .025, the b end is ±.0045 wide,
     * so the segment tapers toward b.
     */
    private static void line(List<Face> out, Vector3f a, Vector3f b, Vector3f width, int color, float alpha) {
        quad(out, new Vector3f(a).sub(width), new Vector3f(a).add(width),
                new Vector3f(b).add(new Vector3f(width).mul(0.18F)),
                new Vector3f(b).sub(new Vector3f(width).mul(0.18F)), color, alpha);
    }

    /** Line that starts almost pointed at a and reaches the full width at b. */
    private static void strokeLine(List<Face> out, Vector3f a, Vector3f b, Vector3f width,
            int color, float alpha) {
        // The a end is only 2.5% of the width wide, so each stroke grows from a near point to its
        // full width at b.
        quad(out, new Vector3f(a).sub(new Vector3f(width).mul(0.025F)),
                new Vector3f(a).add(new Vector3f(width).mul(0.025F)),
                new Vector3f(b).add(width), new Vector3f(b).sub(width), color, alpha);
    }

    private static Vector3f point(int form, int strike, float time, boolean off, boolean camera, float radius) {
        // Edge offset 0, so the point lies on the tool's reach axis itself.
        return point(form, strike, time, off, camera, radius, 0F);
    }

    /** Point along the tool with the form's edge offset applied. */
    private static Vector3f edgePoint(int form, int strike, float time, boolean off, boolean camera, float radius) {
        // Tool-local x offset per form, shifting the sample onto the struck edge; strip keeps the
        // identical table inline, so both must change together.
        float edge = switch (form) {
            case 0 -> 1.2F;
            case 1 -> off ? 3.2F : .7F;
            case 2 -> .8F;
            case 3 -> 5.8F;
            case 7 -> .7F;
            case 8 -> 3.8F;
            default -> 0F;
        };
        return point(form, strike, time, off, camera, radius, edge);
    }

    /** Point on the tool at the given reach, transformed into first-person/chase block space. */
    private static Vector3f point(int form, int strike, float time, boolean off, boolean camera, float radius,
            float edge) {
        // Time is clamped, so trail samples taken before 0 or after 1 reuse the end poses instead
        // of sampling outside the clip.
        FixerChoreography.Pose clip = FixerChoreography.sample(form, Math.max(0F, Math.min(1F, time)), strike);
        // First person samples the viewmodel rig built from the same clip; off selects the
        // off-hand tool instead of the main one.
        FixerRig.Frame rig = camera ? FixerViewmodel.sample(clip).rig() : clip.rig;
        FixerRig.Tool tool = off ? rig.off() : rig.main();
        // In first person both the edge and the reach are scaled by .78 before the tool rotation
        // and position apply.
        Vector3f local = tool.rotation().transform(new Vector3f(edge * (camera ? .78F : 1F),
                radius * (camera ? .78F : 1F), 0F)).add(tool.position());
        // Camera output negates x and y and divides by 16, turning rig pixels into view-space
        // blocks with no body root applied.
        if (camera)
            return local.mul(-1F / 16F, -1F / 16F, 1F / 16F);
        // Applied right to left: chest rotation about a pivot 12 units up, hip yaw, the clip's
        // ground shift and support drop, then a 15/256 scale with y and z flipped, and finally a
        // lift of 1.4071876 blocks.
        Matrix4f root = new Matrix4f().translate(0F, 1.4071876F, 0F)
                .scale(15F / 256F, -15F / 256F, -15F / 256F)
                .translate(clip.shift.getX(), FixerPose.supportDrop(clip), -clip.shift.getZ())
                .rotateY(FixerSkinning.hipYaw(clip))
                .translate(0F, 12F, 0F).rotate(FixerSkinning.chest(clip)).translate(0F, -12F, 0F);
        return root.transformPosition(local);
    }

    /** Per-form tool reach used to size the trails. */
    private static float length(int form, boolean off) {
        // Base tool reach per form; trails adds 34.133335 to it to get the sampling radius.
        return switch (form) {
            case 0 -> 29F;
            case 1 -> off ? 23F : 22.5F;
            case 2 -> 7.5F;
            case 3 -> 23F;
            case 4 -> 35F;
            case 7 -> 25.6F;
            case 8 -> 35.8F;
            default -> 21F;
        };
    }

    /**
     * A trail segment exists only while the weapon is visible and the time lies inside the form's
     * window. Any form not listed here, such as 5, never draws a swept trail.
     */
    private static boolean active(int form, int strike, boolean off, float time) {
        if (!FixerRebuiltMotion.weaponVisible(form, time, off, strike))
            return false;
        return switch (form) {
            case 0 -> !off && time >= .25F && time <= .78F;
            case 1 -> off ? time >= .2F && time <= .44F : time >= .49F && time <= .86F;
            case 2 -> (!off || strike == 1) && time >= .25F && time <= .68F;
            case 3 -> !off && time >= .27F && time <= .84F;
            case 4 -> !off && time >= .25F && time <= .52F;
            case 7 -> time >= .31F && time <= .78F;
            case 8 -> !off && time >= .42F && time <= .67F;
            default -> false;
        };
    }

    /** Band positions across the tool edge, transformed into view space. */
    private static Vector3f[] strip(int form, int strike, float time, boolean off, boolean camera, float radius,
            float fade) {
        // Unlike point, this passes time to the sampler unclamped.
        FixerChoreography.Pose clip = FixerChoreography.sample(form, time, strike);
        FixerRig.Frame rig = camera ? FixerViewmodel.sample(clip).rig() : clip.rig;
        FixerRig.Tool tool = off ? rig.off() : rig.main();
        float edge = switch (form) {
            case 0 -> 1.2F; case 1 -> off ? 3.2F : .7F; case 2 -> .8F;
            case 3 -> 5.8F; case 7 -> .7F; case 8 -> 3.8F; default -> 0F;
        };
        // Same root transform as point, but in camera mode the .78 scale is applied to the vector
        // first and the matrix only flips and divides by 16.
        Matrix4f root = camera ? new Matrix4f().scale(-1F / 16F, -1F / 16F, 1F / 16F)
                : new Matrix4f().translate(0F, 1.4071876F, 0F)
                        .scale(15F / 256F, -15F / 256F, -15F / 256F)
                        .translate(clip.shift.getX(), FixerPose.supportDrop(clip), -clip.shift.getZ())
                        .rotateY(FixerSkinning.hipYaw(clip))
                        .translate(0F, 12F, 0F).rotate(FixerSkinning.chest(clip)).translate(0F, -12F, 0F);
        // Band width follows fade^1.35. A fade of .5 gives k ≈ .39, which narrows every band while
        // keeping its centre at .82 of the radius.
        float k = (float) Math.pow(clamp(fade), 1.35D);
        // Tapered band offsets around a common centre, as fractions of the radius.
        float tip = .82F;
        float rearHalf = .108F * k;
        float sign = .003F * k;
        // Five symmetric pairs around the tip fraction: outer body ±1.65, tint ±.72 and core ±.16
        // of rearHalf, plus two thin accent pairs .006k wide centred at -1.42 and +1.45. With k =
        // 1, entry 0 is .82 − .1782 = .6418.
        float[] profile = {tip - rearHalf * 1.65F, tip + rearHalf * 1.65F,
                tip - rearHalf * .72F, tip + rearHalf * .72F,
                tip - rearHalf * .16F, tip + rearHalf * .16F,
                tip - rearHalf * 1.42F - sign, tip - rearHalf * 1.42F + sign,
                tip + rearHalf * 1.45F - sign, tip + rearHalf * 1.45F + sign};
        Vector3f[] result = new Vector3f[profile.length];
        for (int i = 0; i < profile.length; i++) {
            // Each fraction scales the radius along tool y at the form's edge offset, then goes
            // through the tool pose and the root, giving ten view-space points in profile order.
            Vector3f p = new Vector3f(edge, radius * profile[i], 0F).mul(camera ? .78F : 1F);
            tool.rotation().transform(p).add(tool.position());
            result[i] = root.transformPosition(p);
        }
        return result;
    }

    /** Line segment whose width at each end grows with its curve parameter. */
    private static void thrustLine(List<Face> out, Vector3f a, Vector3f b, Vector3f axis, int color,
            float alpha, float startU, float endU) {
        // Half-width is .025 + .975·u^1.25 times axis. At u = 0 only 2.5% of axis remains, and at
        // u = 1 the full axis applies, so the line widens along the curve.
        Vector3f wa = new Vector3f(axis).mul(.025F + .975F * (float) Math.pow(startU, 1.25D));
        Vector3f wb = new Vector3f(axis).mul(.025F + .975F * (float) Math.pow(endU, 1.25D));
        quad(out, new Vector3f(a).sub(wa), new Vector3f(a).add(wa), new Vector3f(b).add(wb), new Vector3f(b).sub(wb),
                color, alpha);
    }

    /** Tapered trail following the hammer head over the last stretch of the swing. */
    private static List<Face> hammerTrail(float time, boolean camera) {
        List<Face> out = new ArrayList<>();
        // Sixteen slices cover the last .115 of clip time; the newest slice ends at time itself.
        int segments = 16;
        float duration = .115F;
        for (int i = 0; i < segments; i++) {
            float a = time - duration + duration * i / segments;
            float b = a + duration / segments;
            // A slice is drawn only if both of its ends fall inside form 3's active window, and
            // slices that do not move are skipped.
            if (!active(3, 0, false, a) || !active(3, 0, false, b))
                continue;
            Vector3f pa = point(3, 0, a, false, camera, 22.72F, 5.8F);
            Vector3f pb = point(3, 0, b, false, camera, 22.72F, 5.8F);
            if (pa.distance(pb) < 0.001F)
                continue;
            float ia = (float) i / segments;
            float ib = (float) (i + 1) / segments;
            float scale = camera ? .78F : 1F;
            // Half-width grows with the slice index, so the oldest end is zero-width. The last
            // slice reaches .22 blocks (.1716 in first person).
            Vector3f wa = new Vector3f(0F, .22F * scale * ia, 0F);
            Vector3f wb = new Vector3f(0F, .22F * scale * ib, 0F);
            quad(out, new Vector3f(pa).sub(wa), new Vector3f(pa).add(wa),
                    new Vector3f(pb).add(wb), new Vector3f(pb).sub(wb), 0x0D1420, .48F * ib * ib);
            quad(out, new Vector3f(pa).sub(new Vector3f(wa).mul(.34F)), new Vector3f(pa).add(new Vector3f(wa).mul(.34F)),
                    new Vector3f(pb).add(new Vector3f(wb).mul(.34F)), new Vector3f(pb).sub(new Vector3f(wb).mul(.34F)),
                    0xBED0DE, .30F * ib);
            quad(out, new Vector3f(pa).sub(new Vector3f(wa).mul(.09F)), new Vector3f(pa).add(new Vector3f(wa).mul(.09F)),
                    new Vector3f(pb).add(new Vector3f(wb).mul(.09F)), new Vector3f(pb).sub(new Vector3f(wb).mul(.09F)),
                    0xFFFFFF, .85F * ib);
        }
        return out;
    }

    /**
     * Claw thrust: for each hand, a quadratic curve from beside the claw tip sweeps
     * forward, drawn as layered tapered lines that fade out after the strike.
     */
    private static List<Face> clawThrust(float time, boolean camera) {
        List<Face> out = new ArrayList<>();
        // Outside .25..0.69 no thrust faces are emitted.
        if (time < .25F || time > .69F) return out;
        // draw grows to 1 by time .41 and fade falls from .48 to 0 at .69. At .30, draw is .3125
        // and fade is 1.
        float draw = clamp((time - .25F) / .16F);
        float fade = 1F - clamp((time - .48F) / .21F);
        // First person mirrors both the inward and the outward signs, so the curves still sweep
        // toward the centre of the view.
        float inward = camera ? -1F : 1F;
        for (boolean rightHand : new boolean[] {false, true}) {
            float outward = camera ? (rightHand ? -1 : 1) : (rightHand ? 1 : -1);
            // The right hand reads the off-hand tool; the anchor is its tip at reach 7.5.
            Vector3f anchor = point(2, 1, time, rightHand, camera, 7.5F);
            Vector3f start = new Vector3f(anchor).add(outward * 1.8F, -.06F, -inward * .75F);
            Vector3f control = new Vector3f(anchor).add(outward * .75F, .03F, inward * .35F);
            // The curve ends near the centre line (x pulled to 20% of the anchor's) and 2 units
            // along inward.
            Vector3f end = new Vector3f(anchor.x * .2F, anchor.y, anchor.z + inward * 2F);
            int subdivisions = 18;
            for (int i = 0; i < subdivisions; i++) {
                // Parameters run only from 0 to draw, so the visible quadratic Bezier from start
                // via control to end lengthens as draw rises.
                float startU = draw * i / subdivisions;
                float endU = draw * (i + 1) / subdivisions;
                Vector3f a = new Vector3f(start).mul((1F - startU) * (1F - startU))
                        .add(new Vector3f(control).mul(2F * startU * (1F - startU)))
                        .add(new Vector3f(end).mul(startU * startU));
                Vector3f b = new Vector3f(start).mul((1F - endU) * (1F - endU))
                        .add(new Vector3f(control).mul(2F * endU * (1F - endU)))
                        .add(new Vector3f(end).mul(endU * endU));
                // Brush runs from about .24 at the first subdivision to 1 at the last, so the
                // leading part of the curve is the most opaque.
                float brush = fade * (.20F + .80F * (i + 1) / subdivisions);
                thrustLine(out, a, b, new Vector3f(0F, .22F, 0F), 0x0B101A, brush * .65F, startU, endU);
                thrustLine(out, a, b, new Vector3f(0F, .055F, 0F), 0xFFFFFF, brush * .90F, startU, endU);
                // Two hairlines, offset ±.2 at a and ±.1 at b, frame the main stroke and converge
                // toward its end.
                for (float side : new float[] {-1F, 1F}) {
                    thrustLine(out, new Vector3f(a).add(0F, side * .2F, 0F),
                            new Vector3f(b).add(0F, side * .1F, 0F), new Vector3f(0F, .015F, 0F),
                            0xCDDCE9, brush * .60F, startU, endU);
                }
            }
        }
        return out;
    }

    /** Swing trails for the given form; form 4 has none. */
    public static List<Face> trails(int form, int strike, float time, boolean camera) {
        List<Face> out = new ArrayList<>();
        // Dispatch order matters: the form 2 strike 1 thrust and form 5 strokes return before the
        // swept-ribbon code, and form 4 gets no trail.
        if (form == 2 && strike == 1) return clawThrust(time, camera);
        if (form == 5) return mook(time, camera);
        if (form == 4) return out;
        for (boolean off : new boolean[] {false, true}) {
            // Of the forms that reach this loop, only 1 and 7 build an off-hand ribbon.
            if (off && form != 1 && form != 7 && !(form == 2 && strike == 1)) continue;
            // Reach plus a fixed 34.133335. For form 0 that gives 63.133335, and sampling uses 82%
            // of it to match strip's tip fraction.
            float radius = length(form, off) + 34.133335F;
            int samples = 28;
            float duration = form == 3 ? .20F : (form == 2 ? .35F : .45F);
            Vector3f[][] rows = new Vector3f[samples + 1][];
            int first = -1, last = -1;
            // Finds the first and last active samples in the lookback. For form 0 at time .5 with
            // duration .45, sample 13 (.2589) is the first at or past .25, so first = 13 and last
            // = 28.
            for (int i = 0; i <= samples; i++) {
                float a = time - duration + duration * i / samples;
                if (a < 0F || !active(form, strike, off, a))
                    continue;
                if (first < 0)
                    first = i;
                last = i;
            }
            // At least two active samples are needed to form a curve.
            if (first < 0 || last <= first)
                continue;
            float startTime = time - duration + duration * first / samples;
            float endTime = time - duration + duration * last / samples;
            Vector3f start = edgePoint(form, strike, startTime, off, camera, radius * .82F);
            Vector3f middle = edgePoint(form, strike, (startTime + endTime) * .5F, off, camera, radius * .82F);
            Vector3f end = edgePoint(form, strike, endTime, off, camera, radius * .82F);
            // Puts the control point where a quadratic Bezier passes through middle at u = .5.
            Vector3f control = new Vector3f(middle).mul(2F).sub(new Vector3f(start).add(end).mul(.5F));
            Vector3f plane = new Vector3f(middle).sub(start).cross(new Vector3f(end).sub(start));
            // Normal of the start-middle-end plane, with +z as the fallback when the points are
            // collinear. It is flipped so its largest component is positive, which keeps the
            // ribbon's side direction from flipping between frames.
            if (plane.lengthSquared() < .00001F) plane.set(0F, 0F, 1F); else plane.normalize();
            float majorAxis = Math.abs(plane.x) > Math.abs(plane.y)
                    ? (Math.abs(plane.x) > Math.abs(plane.z) ? plane.x : plane.z)
                    : (Math.abs(plane.y) > Math.abs(plane.z) ? plane.y : plane.z);
            if (majorAxis < 0F) plane.negate();
            Vector3f chord = new Vector3f(end).sub(start);
            float chordLength = chord.length();
            // Rebuilds control so the curve peaks bow units off the chord midpoint (held in
            // normal) toward middle. bow is middle's distance clamped to 12–35% of the chord, so a
            // chord of 2 bows between .24 and .7.
            if (chordLength > .001F) {
                chord.div(chordLength);
                Vector3f normal = new Vector3f(start).add(end).mul(.5F);
                Vector3f side = new Vector3f(middle).sub(normal);
                side.sub(new Vector3f(chord).mul(side.dot(chord)));
                float sideLength = side.length();
                // If middle sits on the chord, the bulge direction comes from plane × chord
                // instead, mirrored for the off hand.
                if (sideLength < .001F) {
                    side.set(plane).cross(chord);
                    if (side.lengthSquared() < .00001F) side.set(0F, 1F, 0F);
                    side.normalize().mul(off ? -1F : 1F);
                } else {
                    side.div(sideLength);
                }
                float bow = Math.max(chordLength * .12F, Math.min(chordLength * .35F, sideLength));
                control.set(normal).add(side.mul(2F * bow));
            }
            for (int i = first; i <= last; i++) {
                // u runs 0 at the oldest active sample to 1 at the newest.
                float u = (float) (i - first) / (last - first);
                float inv = 1F - u;
                Vector3f center = new Vector3f(start).mul(inv * inv)
                        .add(new Vector3f(control).mul(2F * inv * u))
                        .add(new Vector3f(end).mul(u * u));
                // Bezier derivative (up to a factor of 2), with fallbacks to the chord and then +x
                // when it degenerates.
                Vector3f tangent = new Vector3f(control).sub(start).mul(inv)
                        .add(new Vector3f(end).sub(control).mul(u));
                if (tangent.lengthSquared() < .000001F) tangent.set(end).sub(start);
                if (tangent.lengthSquared() < .000001F) tangent.set(1F, 0F, 0F);
                tangent.normalize();
                Vector3f side = new Vector3f(plane).cross(tangent);
                if (side.lengthSquared() < .000001F) side.set(0F, 1F, 0F);
                side.normalize();
                // Width grows as u^1.35 from zero at the oldest row. For form 0 in chase view at u
                // = 1 it is 63.133·.108·.9375/16 ≈ .3995, so the outer band spans ±.659.
                float width = radius * .108F * (camera ? .78F : .9375F) / 16F * (float) Math.pow(u, 1.35D);
                // Same band layout as strip's profile, expressed directly as multiples of width.
                float[] offsets = {-1.65F, 1.65F, -.72F, .72F, -.16F, .16F, -1.445F, -1.395F, 1.425F, 1.475F};
                rows[i] = new Vector3f[offsets.length];
                for (int j = 0; j < offsets.length; j++)
                    rows[i][j] = new Vector3f(center).add(new Vector3f(side).mul(width * offsets[j]));
            }
            for (int i = 0; i < samples; i++) {
                Vector3f[] prev = rows[i], next = rows[i + 1];
                // Rows outside first..last stay null, and slices that barely move are skipped.
                if (prev == null || next == null || prev[1].distance(next[1]) < .001F)
                    continue;
                // Opacity rises with the square root of slice position. Slice 13 of 28 gets
                // √(14/28) ≈ .71.
                float alpha = (float) (i + 1) / samples;
                alpha = (float) Math.sqrt(alpha);
                // Five layered bands: dark outer body, inner tint, white core and two thin accent lines.
                quad(out, prev[0], prev[1], next[1], next[0], 0x080B13, (camera ? .49F : .78F) * alpha);
                quad(out, prev[2], prev[3], next[3], next[2], 0xC5D4E4, .36F * alpha);
                quad(out, prev[4], prev[5], next[5], next[4], 0xFFFFFF, .94F * alpha);
                quad(out, prev[6], prev[7], next[7], next[6], 0xE2EBF6, .66F * alpha);
                quad(out, prev[8], prev[9], next[9], next[8], 0xF2F6FF, .79F * alpha);
            }
        }
        return out;
    }

    private static List<Face> mook(float time, boolean camera) {
        List<Face> out = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Five strokes start .0375 of clip time apart from .44; age counts in 1/16 steps, so
            // each lives 3.5/16 ≈ .219 of the clip.
            float age = (time - (.44F + i * .075F * .5F)) * 16F;
            if (age < 0F || age > 3.5F) continue;
            float fade = 1F - age / 3.5F;
            // Angles alternate sides and drift by .13 rad per stroke: stroke 0 gets .65 and stroke
            // 1 gets −.57.
            double angle = (i % 2 == 0 ? .65D : -.7D) + i * .13D;
            // First person draws the strokes screen-parallel just ahead of the camera;
            // chase view places them in front of the figure.
            Vector3f centre = camera ? new Vector3f(0F, 0F, -1.45F) : new Vector3f(0F, 1.05F, 3.8F);
            Vector3f dir = new Vector3f((float) Math.cos(angle), (float) Math.sin(angle), 0F);
            float half = camera ? 1.1F : 3.25F;
            Vector3f a = new Vector3f(centre).sub(new Vector3f(dir).mul(half));
            Vector3f b = new Vector3f(centre).add(new Vector3f(dir).mul(half));
            Vector3f across = new Vector3f(-dir.y, dir.x, 0F).mul(camera ? .015F : .027F);
            // Three layers along the same line: a dark halo 5 times as wide, a white core, and a
            // grey mid layer 3 times as wide drawn last.
            strokeLine(out, a, b, new Vector3f(across).mul(5F), 0x080A10, .80F * fade);
            strokeLine(out, a, b, across, 0xFFFFFF, .95F * fade);
            strokeLine(out, a, b, new Vector3f(across).mul(3F), 0x28313D, .30F * fade);
        }
        return out;
    }

    /** Two-layer hexagonal smoke puff around centre, jittered by the seed. */
    private static void smokePuff(List<Face> out, Vector3f centre, float radius, float alpha, int seed, boolean pale) {
        // Dark puffs vary slightly in shade with the seed.
        int shade = 13 + seed % 5 * 3;
        int smoke = shade << 16 | (shade + 3) << 8 | (shade + 8);
        int[] colours = pale ? new int[] {0xCCD3DB, 0xF3F5F7} : new int[] {smoke, smoke};
        float[] scale = {1F, .62F};
        float[] base = pale ? new float[] {.10F, .70F} : new float[] {.08F, .31F};
        for (int ring = 0; ring < 2; ring++)
            for (int i = 0; i < 6; i++) {
                // Six wedges per ring, rotated by .73 rad per seed unit. Each corner radius
                // wobbles between .63 and 1.07 of the ring size, squashed to 78% vertically.
                double a = i * Math.PI / 3D + seed * .73D;
                double b = (i + 1) * Math.PI / 3D + seed * .73D;
                float ra = radius * scale[ring] * (.85F + .22F * (float) Math.sin(i * 2.7D + seed));
                float rb = radius * scale[ring] * (.85F + .22F * (float) Math.sin((i + 1) * 2.7D + seed));
                Vector3f pa = new Vector3f(centre).add((float) Math.cos(a) * ra, (float) Math.sin(a) * ra * .78F, -ring * .003F);
                Vector3f pb = new Vector3f(centre).add((float) Math.cos(b) * rb, (float) Math.sin(b) * rb * .78F, -ring * .003F);
                // Repeating the centre makes each quad a triangle fan wedge; the inner ring sits
                // .003 further along −z.
                quad(out, new Vector3f(centre), pa, pb, new Vector3f(centre), colours[ring], alpha * base[ring]);
            }
    }

    /** Impact geometry that starts at the form's contact time; only forms 8 and 4 have any. */
    public static List<Face> impacts(int form, int strike, float time, boolean camera) {
        List<Face> out = new ArrayList<>();
        // Negative age means contact has not happened yet, so nothing is drawn. Forms other than 8
        // and 4 always return empty.
        float age = (time - FixerRebuiltMotion.contact(form)) * ticks(form);
        if (age < 0F) return out;
        if (form == 8 && age < 9F) {
            // Form 8 always builds in chase coordinates from the main tool tip at contact. y is
            // pinned to .025 so the effect lies just above the floor.
            Vector3f centre = point(form, strike, FixerRebuiltMotion.contact(form), false, false, 35.8F);
            centre.y = .025F;
            float f = 1F - age / 9F;
            // The ring grows .47 per age unit from .18. Each of the 32 arcs covers .78 of its
            // slot, and every fifth slot is left out, giving 25 broken arcs.
            float radius = .18F + age * .47F;
            int segments = 32;
            for (int i = 0; i < segments; i++) {
                if (i % 5 == 0) continue;
                double a = i * Math.PI * 2D / segments, b = (i + .78D) * Math.PI * 2D / segments;
                Vector3f pa = new Vector3f((float) Math.cos(a), 0F, (float) Math.sin(a));
                Vector3f pb = new Vector3f((float) Math.cos(b), 0F, (float) Math.sin(b));
                quad(out, new Vector3f(centre).add(new Vector3f(pa).mul(radius)),
                        new Vector3f(centre).add(new Vector3f(pa).mul(radius + .055F)),
                        new Vector3f(centre).add(new Vector3f(pb).mul(radius + .055F)),
                        new Vector3f(centre).add(new Vector3f(pb).mul(radius)), 0xDCE4E8, .65F * f);
            }
            // Floor cracks radiating from the impact point.
            for (int i = 0; i < 9; i++) {
                // Nine cracks spaced about 2.399 rad apart. Each has three segments bending .15
                // rad per step, reaching full length (3.36) at age 2 when .4 + .3·age reaches 1.
                double a = i * 2.399D; Vector3f prev = new Vector3f(centre);
                for (int s = 1; s <= 3; s++) {
                    float len = s * 1.12F * Math.min(1F, .4F + age * .3F);
                    Vector3f next = new Vector3f(centre).add((float) Math.cos(a + s * .15D) * len, .002F * s,
                            (float) Math.sin(a + s * .15D) * len);
                    line(out, prev, next, new Vector3f((float) -Math.sin(a) * .025F, 0F,
                            (float) Math.cos(a) * .025F), 0x202631, .80F * f);
                    prev = next;
                }
            }
            // Twenty debris chips drift outward. Their height follows one half sine over the
            // 9-unit life, never below .02; every third chip is lighter.
            for (int i = 0; i < 20; i++) {
                double a = i * 2.399D;
                float depth = .45F + (i % 5) * .12F;
                float r = .15F + age * .12F * depth;
                float wave = (float) Math.sin(Math.min(1F, age / 9F) * Math.PI);
                float y = Math.max(.02F, wave * (.35F + (i % 4) * .19F));
                Vector3f p = new Vector3f(centre).add((float) Math.cos(a) * r, y, (float) Math.sin(a) * r);
                float h = .035F + (i % 3) * .022F;
                quad(out, new Vector3f(p).add(-h, -h, 0F), new Vector3f(p).add(h, -h, 0F),
                        new Vector3f(p).add(h * .6F, h, 0F), new Vector3f(p).add(-h * .5F, h, 0F),
                        i % 3 == 0 ? 0xD2CBC0 : 0x8A8278, .55F * f);
            }
            // For first person, the finished chase-space faces are lowered by 1.62 and have z
            // negated; x is kept.
            if (camera) for (int i = 0; i < out.size(); i++) {
                Face face = out.get(i);
                Vector3f[] flipped = new Vector3f[4];
                for (int j = 0; j < 4; j++)
                    flipped[j] = new Vector3f(face.points[j].x, face.points[j].y - 1.62F, -face.points[j].z);
                out.set(i, new Face(flipped, face.color, face.alpha));
            }
        }
        if (form == 4 && age < 6F) {
            // Form 4 uses the camera-aware tip at contact, pushed 2 units along the view-facing z
            // (negative in first person).
            Vector3f centre = point(form, strike, FixerRebuiltMotion.contact(form), false, camera, 35F);
            centre.z += camera ? -2F : 2F;
            float f = 1F - age / 6F;
            Vector3f normal = new Vector3f(0F, 0F, camera ? -1F : 1F);
            // Twelve evenly spaced rays bursting out from the hit point.
            float r = .18F + age * .12F;
            // Ray starts move out .12 per age unit, their length .42·f shrinks to zero by age 6,
            // and they drift along the normal.
            for (int i = 0; i < 12; i++) {
                double a = i * Math.PI * 2D / 12D;
                Vector3f along = new Vector3f((float) Math.cos(a), (float) Math.sin(a), 0F);
                Vector3f start = new Vector3f(centre).add(new Vector3f(along).mul(r));
                Vector3f end = new Vector3f(centre).add(new Vector3f(along).mul(r + .42F * f)).add(new Vector3f(normal).mul(age * .035F));
                line(out, start, end, new Vector3f(-along.y, along.x, 0F).mul(.012F), 0xC6E8F4, .85F * f);
            }
            // Three streaks run from .65 behind the centre to .25 + .11·age in front. The middle
            // one is white and wider, and the outer two are offset by ±(.06, .035).
            for (int s = -1; s <= 1; s++) {
                Vector3f start = new Vector3f(centre).add(s * .06F, s * .035F, 0F).sub(new Vector3f(normal).mul(.65F));
                Vector3f end = new Vector3f(centre).add(new Vector3f(normal).mul(.25F + age * .11F));
                line(out, start, end, new Vector3f(s == 0 ? .018F : .007F, .008F, 0F), s == 0 ? 0xFFFFFF : 0x89A8BA, .70F * f);
            }
        }
        return out;
    }

    /** Trail faces followed by impact faces. */
    public static List<Face> faces(int form, int strike, float time, boolean camera) {
        // Every path through trails returns a fresh ArrayList, so impact faces can be appended to
        // it; trail faces come first.
        List<Face> out = trails(form, strike, time, camera);
        out.addAll(impacts(form, strike, time, camera));
        return out;
    }

    /**
     * Holds only static helpers and is never instantiated.
     */
    private FixerRebuiltEffects() {}
}
