/*
 * Builds the echo-strike animation as a list of coloured faces for a time t. pose and primary
 * replay the ordinary pendulum swing up to SWING_END, then blend toward the frame sampled at END,
 * so the character and the primary bob move back together. scene combines these with the reel, the
 * cable, fading ghost copies of the bob that each replay the swing from their own phase, seal
 * rings, motion trails and impact bursts. Per-echo timings come from the constant tables indexed 0
 * to ECHO_COUNT-1. First-person output is built in world layout, then lowered and half-turned.
 */
package net.mcreator.akashiclibrary.client.clockmaker.pendulum;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Timing, pose and geometry for the echo strike: a primary swing followed by three launched echo bobs. */
public final class ClockPendulumEchoStrike {
    public static final int ECHO_COUNT = 3;
    /**
     * Times in the same units as t: the swing runs to SWING_END, the recovery blend to
     * RECOVER_END, and the strike lasts to END. HIT_PHASE is used both as the swing phase an echo
     * must reach and as the time of the primary impact burst.
     */
    public static final float END = 3.40F, SWING_END = 1.10F, RECOVER_END = 1.85F, HIT_PHASE = 0.73F;
    /**
     * Per echo: SEED is the phase the echo starts from and also the time it starts to fade in,
     * LAUNCH is when it starts moving, and TRAVEL is how long the move lasts. Each array needs
     * ECHO_COUNT entries.
     */
    private static final float[] SEED = {0.5F, 0.6F, 0.7F}, LAUNCH = {1.4F, 1.76F, 2.12F}, TRAVEL = {0.65F, 0.56F, 0.47F};
    public static float seed(int i) {return SEED[i];}public static float launch(int i) {return LAUNCH[i];}public static float travel(int i) {return TRAVEL[i];}
    private static float s(float x) {return ClockPendulumMotion.smooth(x);}private static float mix(float a,float b,float u) {return a+(b-a)*u;}

    /**
     * Up to SWING_END this is exactly the sampled swing. After it, the tools, body angles and
     * centre blend from the SWING_END frame to the END frame, with a smoothed weight spread over
     * RECOVER_END-SWING_END, which is 0.75.
     */
    public static ClockPendulumMotion.Frame pose(float t) {
        if(t<=SWING_END) return ClockPendulumMotion.sample(t);
        ClockPendulumMotion.Frame a=ClockPendulumMotion.sample(SWING_END),b=ClockPendulumMotion.sample(END);float u=s((t-SWING_END)/(RECOVER_END-SWING_END));
        FixerRig.Tool r=new FixerRig.Tool(new Vector3f(a.rig().main().position()).lerp(b.rig().main().position(),u),new Quaternionf(a.rig().main().rotation()).slerp(b.rig().main().rotation(),u));
        FixerRig.Tool l=new FixerRig.Tool(new Vector3f(a.rig().off().position()).lerp(b.rig().off().position(),u),new Quaternionf(a.rig().off().rotation()).slerp(b.rig().off().rotation(),u));
        // Arms are re-solved by FixerRig.solve from the fixed points (-6,2,0) and (6,2,0) toward
        // the blended tool positions, rather than being blended themselves.
        FixerRig.Frame rig=new FixerRig.Frame(r,l,FixerRig.solve(ClockPendulumMesh.v(-6,2,0),r.position(),ClockPendulumMesh.v(-.8,.4,.5)),FixerRig.solve(ClockPendulumMesh.v(6,2,0),l.position(),ClockPendulumMesh.v(.8,.4,.5)),true);
        return new ClockPendulumMotion.Frame(rig,mix(a.yaw(),b.yaw(),u),mix(a.hip(),b.hip(),u),mix(a.lean(),b.lean(),u),mix(a.drop(),b.drop(),u),mix(SWING_END,END,u),new Vector3f(a.center()).lerp(b.center(),u));
    }
    /**
     * After the swing, the bob position follows a cubic Bezier from its SWING_END position to its
     * END position. The control points b and c differ between first and third person, which makes
     * the path curve instead of running straight.
     */
    public static Matrix4f primary(float t,boolean first) {
        if(t<=SWING_END) return ClockPendulumMotion.bobMatrix(ClockPendulumMotion.sample(t),first);
        Matrix4f from=ClockPendulumMotion.bobMatrix(ClockPendulumMotion.sample(SWING_END),first),to=ClockPendulumMotion.bobMatrix(ClockPendulumMotion.sample(END),first);
        Vector3f a=from.getTranslation(new Vector3f()),d=to.getTranslation(new Vector3f()),b=first?ClockPendulumMesh.v(2.8,-.65,-1.4):ClockPendulumMesh.v(-2.4,.65,-.4),c=first?ClockPendulumMesh.v(1.4,-.9,-1.9):ClockPendulumMesh.v(-.95,.65,-.3);float u=s((t-SWING_END)/.75F),r=1-u;
        // Bernstein weights are (1-u)^3, 3(1-u)^2u, 3(1-u)u^2 and u^3. The rotations are
        // normalized before slerp because getUnnormalizedRotation keeps any scale held in the
        // matrix.
        Vector3f p=new Vector3f(a).mul(r*r*r).fma(3*r*r*u,b).fma(3*r*u*u,c).fma(u*u*u,d);Quaternionf rotation=from.getUnnormalizedRotation(new Quaternionf()).normalize().slerp(to.getUnnormalizedRotation(new Quaternionf()).normalize(),u);
        return new Matrix4f().translate(p).rotate(rotation).scale(0.8F);
    }
    /**
     * The reel point at y .405 is where reelMesh centres its end link, and the bob point .62
     * equals ClockPendulumMesh.ATTACH.
     */
    public static Vector3f cableStart(float t,boolean first){return ClockPendulumMotion.reel(pose(t),first).transformPosition(ClockPendulumMesh.v(0,.405,0));}
    public static Vector3f cableEnd(float t,boolean first){return primary(t,first).transformPosition(ClockPendulumMesh.v(0,.62F,0));}
    /**
     * The echo phase eases from SEED[i] toward 1.08 as t goes from LAUNCH[i] to
     * LAUNCH[i]+TRAVEL[i].
     */
    public static float echoPhase(float t,int i){return mix(SEED[i],1.08F,s((t-LAUNCH[i])/TRAVEL[i]));}
    /**
     * Alpha is the product of three terms: a fade-in over .06 after SEED[i], read here as a time;
     * a fade-out over .18 after travel ends; and a cap of .42 before launch and .8 after it.
     */
    public static float echoAlpha(float t,int i){return s((t-SEED[i])/.06F)*(1-s((t-LAUNCH[i]-TRAVEL[i])/.18F))*(t<LAUNCH[i]?.42F:.8F);}
    /** Echo bob matrix; in first person it is lowered and turned half a turn around Y. */
    public static Matrix4f echoMatrix(float t,int i,boolean first){Matrix4f world=ClockPendulumMotion.bobMatrix(ClockPendulumMotion.sample(echoPhase(t,i)),false);return first?new Matrix4f().translate(0,-1.22F,0).rotateY((float)Math.PI).mul(world):world;}
    /**
     * Finds the time at which the echo phase crosses HIT_PHASE. It runs 24 bisection steps on the
     * travel fraction, keeping lo below the threshold and hi at or above it. The midpoint, known
     * within 2^-24, is then mapped back through LAUNCH and TRAVEL.
     */
    public static float echoHit(int i){float lo=0,hi=1;for(int k=0;k<24;k++){float u=(lo+hi)*.5F;if(mix(SEED[i],1.08F,s(u))<HIT_PHASE)lo=u;else hi=u;}return LAUNCH[i]+(lo+hi)*.5F*TRAVEL[i];}

    public static List<ReaperScytheShape.Face> scene(float t, boolean first) {
        ArrayList<ReaperScytheShape.Face> out = new ArrayList<>(), fx = new ArrayList<>();
        ClockPendulumMotion.Frame f = pose(t);
        Matrix4f bm = primary(t, first);
        out.addAll(ClockPendulumMesh.transform(ClockPendulumMesh.reel(), ClockPendulumMotion.reel(f, first)));
        out.addAll(ClockPendulumMesh.transform(ClockPendulumMesh.bob(), bm));
        out.addAll(ClockPendulumMesh.chain(ClockPendulumEchoCable.sample(t, first).points(), bm.transformDirection(ClockPendulumMesh.v(0, 0, 1)).normalize()));
        // Swing effects are drawn only while the swing itself plays.
        if (t <= SWING_END) out.addAll(ClockPendulumMotion.effects(f, first));
        for (int i = 0; i < ECHO_COUNT; i++) {
            float a = echoAlpha(t, i);
            if (a < .001) continue;
            ArrayList<ReaperScytheShape.Face> ghost = new ArrayList<>();
            for (ReaperScytheShape.Face face : ClockPendulumMesh.bob()) {
                // Each ghost face takes its grey level l, the mean of its RGB bytes, and turns it
                // into a capped warm tint. For example, BRASS 0xb58a47 gives (181+138+71)/3 = 130,
                // so red is 195, green 160 and blue 90.
                int color = face.color(); int l = ((color >> 16 & 255) + (color >> 8 & 255) + (color & 255)) / 3;
                int r = Math.min(255, l + 65), g = Math.min(230, l + 30), b = Math.min(160, (l / 2) + 25);
                ghost.add(new ReaperScytheShape.Face(face.points(), r << 16 | g << 8 | b, a));
            }
            out.addAll(ClockPendulumMesh.transform(ghost, echoMatrix(t, i, first)));
            // Before launch the echo carries a seal in bob space: a ring at radius .46-.48 behind
            // the bob, plus twelve ticks every 30 degrees with every third one longer. The seal is
            // drawn at 90% of the ghost alpha.
            if (t < LAUNCH[i]) {
                ArrayList<ReaperScytheShape.Face> seal = new ArrayList<>();
                ClockPendulumMesh.ring(seal, .46F, .48F, -.14F, ClockPendulumMesh.LIGHT, 32);
                for (int k = 0; k < 12; k++) seal.addAll(ClockPendulumMesh.transform(ClockPendulumMesh.box(-.009F, .48F, -.14F, .018F, k % 3 == 0 ? .06F : .025F, .003F, ClockPendulumMesh.LIGHT), new Matrix4f().rotateZ((float) (k * Math.PI / 6))));
                for (ReaperScytheShape.Face face : ClockPendulumMesh.transform(seal, echoMatrix(t, i, first))) out.add(new ReaperScytheShape.Face(face.points(), face.color(), a * .9F));
            } else if (t < LAUNCH[i] + TRAVEL[i]) {
                // During travel, fourteen segments of .0078 each cover the last .11 before t, and
                // none starts before launch. Positions come from the world-layout echoMatrix
                // because fx is turned for first person only at the end.
                for (int k = 0; k < 14; k++) {
                    float start = Math.max(LAUNCH[i], t - .11F + k * .0078F), end = Math.min(t, start + .0078F);
                    Vector3f p = echoMatrix(start, i, false).getTranslation(new Vector3f()), q = echoMatrix(end, i, false).getTranslation(new Vector3f());
                    // Half-width grows by .011 per step from .03, and alpha is (k+1)/20, so the
                    // newest segment (k=13) is the widest at alpha .7.
                    float w = .03F + k * .011F;
                    fx.add(new ReaperScytheShape.Face(List.of(new Vector3f(p).add(0, -w, 0), new Vector3f(p).add(0, w, 0), new Vector3f(q).add(0, w, 0), new Vector3f(q).add(0, -w, 0)), k % 4 == 0 ? 0xfff1c0 : 0xe0b568, (k + 1) / 20F));
                }
            }
        }
        // Index 0 is the primary strike at HIT_PHASE, and the other indices are the echo hits.
        float[] hits = {HIT_PHASE, echoHit(0), echoHit(1), echoHit(2)};
        for (int i = 0; i < hits.length; i++) {
            // Each burst lasts .22. u is its progress, and nothing is drawn outside [0,1].
            float u = (t - hits[i]) / .22F;
            if (u < 0 || u > 1) continue;
            Vector3f center = ClockPendulumMesh.v(0, 1.15, 3.3);
            for (int k = 0; k < 12; k++) {
                // Twelve rays sit 30 degrees apart, offset by .17 rad per burst index and tilted
                // back in z. Each ray moves outward from .12 to .92 while its tail length, width
                // and alpha shrink to zero.
                double angle = k * Math.PI / 6 + i * .17; Vector3f dir = ClockPendulumMesh.v(Math.cos(angle), Math.sin(angle), -.3).normalize();
                Vector3f head = new Vector3f(center).fma(.12F + u * .8F, dir), tail = new Vector3f(head).fma(-.2F * (1 - u), dir), side = ClockPendulumMesh.v(-dir.y, dir.x, 0).mul(.018F * (1 - u));
                fx.add(new ReaperScytheShape.Face(List.of(new Vector3f(tail).sub(side), new Vector3f(tail).add(side), new Vector3f(head).add(side), new Vector3f(head).sub(side)), i == 0 ? ClockPendulumMesh.LIGHT : 0xffedba, 1 - u));
            }
        }
        // This applies the same lowering by 1.22 and half turn around Y that echoMatrix uses in
        // first person, so trails and bursts stay aligned with the ghosts.
        out.addAll(first ? ClockPendulumMesh.transform(fx, new Matrix4f().translate(0, -1.22F, 0).rotateY((float) Math.PI)) : fx);
        return out;
    }
    private ClockPendulumEchoStrike() {}
}
