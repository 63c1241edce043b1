/*
 * Computes time-driven poses and face geometry for two pendulum skills, ANCHOR and GRAND, where t
 * is seconds since the skill began. Easing helpers shape keyframed paths. anchorCenter gives the
 * thrown bob's path, and pose turns blend weights into clamped hand targets and solved arms, which
 * reel and the cable endpoints reuse. The face builders layer rings, ribbon lines and bursts in
 * world space, then move them into first-person view with one fixed Y drop and half turn. GRAND's
 * swing timing comes from phase, whose inverse yields the impact and per-pass burst times.
 */
package net.mcreator.akashiclibrary.client.clockmaker.pendulum;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.fixer.FixerRig.Frame;
import net.mcreator.akashiclibrary.client.fixer.FixerRig.Tool;
import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape.Face;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ClockPendulumSkills {
    public enum Skill { ANCHOR, GRAND }

    /**
     * The anchor waits at LOCK until RELEASE, poses stop advancing at END, and the grand swing
     * begins at GRAND_START.
     */
    public static final float RELEASE = 1.650F, END = 3.400F, GRAND_START = .720F;
    /**
     * Inverts phase: 0.6u²+3u = acc gives u = (-3+√(9+2.4·acc))/1.2, and 42.929… = 9+2.4·4.5π.
     * Impact therefore comes when phase reaches 4.5π, about 2.96 s after GRAND_START (t ≈ 3.68).
     * There cos is zero, so angle meets the 0 it is held at afterwards.
     */
    public static final float GRAND_IMPACT = GRAND_START + (float)((-3.0D + Math.sqrt(42.929200658769766D)) / 1.2D);
    public static final float GRAND_END = GRAND_IMPACT + 1.05F;
    public static final Vector3f LOCK = ClockPendulumMesh.v(-1.25D, 1.65D, 4.25D), TARGET = ClockPendulumMesh.v(0, 1.2D, 6.4D);
    public static final Vector3f PIVOT = ClockPendulumMesh.v(0, 5.2D, 7.0D);
    private static final float GRAND_SCALE = 2.0F, CABLE = 2.5F;
    private static final int GOLD = 0xE4BC64, PALE = 0xFFE6A8;
    private ClockPendulumSkills() {}
    /**
     * s is a clamped smoothstep: p=0.5 gives 0.5 and p=1.4 gives 1, so every fade-in times
     * fade-out product below stays within 0..1.
     */
    private static float sat(float t){return Math.max(0, Math.min(1, t));} public static float s(float p){p=sat(p);return p*p*(3-2*p);}
    private static Vector3f mix(Vector3f a,Vector3f b,float t){return new Vector3f(a).lerp(b,s(t));}
    /**
     * Cubic Bezier whose parameter is eased by s, so motion starts and ends at rest.
     */
    private static Vector3f bez(Vector3f a,Vector3f b,Vector3f c,Vector3f d,float t){t=s(t);float u=1-t;return new Vector3f(a).mul(u*u*u).fma(3*u*u*t,b).fma(3*u*t*t,c).fma(t*t*t,d);}

    /**
     * Piecewise bob path: rise, curve to LOCK by t=.72, hold until RELEASE, ease-in throw, short
     * overshoot, then curve back to rest by t=3.04. Each piece starts where the last ends, so the
     * path never jumps.
     */
    public static Vector3f anchorCenter(float t){
        Vector3f rest=ClockPendulumMesh.v(-.65D,.65D,.50D);
        if(t<.24F)return mix(rest,ClockPendulumMesh.v(-.80D,1.20D,.35D),t/.24F);
        if(t<.72F)return bez(ClockPendulumMesh.v(-.80D,1.20D,.35D),ClockPendulumMesh.v(-1.80D,2.00D,1.20D),ClockPendulumMesh.v(-1.60D,1.90D,3.70D),LOCK,(t-.24F)/.48F);
        if(t<=RELEASE)return new Vector3f(LOCK);
        // u² makes the throw start slow and accelerate; u reaches 1 at 1.65+.47 = 2.12.
        if(t<2.120F){float u=sat((t-RELEASE)/.470F);return new Vector3f(LOCK).lerp(ClockPendulumMesh.v(.72D,.95D,7.65D),u*u);}
        if(t<2.280F)return mix(ClockPendulumMesh.v(.72D,.95D,7.65D),ClockPendulumMesh.v(.90D,1.00D,7.85D),(t-2.120F)/.16F);
        if(t<3.040F)return bez(ClockPendulumMesh.v(.90D,1.00D,7.85D),ClockPendulumMesh.v(2.40D,1.30D,5.30D),ClockPendulumMesh.v(1.70D,.80D,1.10D),rest,(t-2.280F)/.76F);
        return rest;
    }
    /**
     * reveal is 0 at t=0, 1 from t=.30 to 2.85 and 0 again by 3.04; while it is low the
     * first-person point is pulled toward a fixed offset.
     */
    public static Vector3f presentedCenter(float t,boolean first){Vector3f p=anchorCenter(t);if(first){p=toCamera(p);float reveal=s(t/.30F)*(1-s((t-2.850F)/.19F));p.lerp(ClockPendulumMesh.v(.9D,-.9D,-1.9D),(1-reveal));}return p;}

    public static Matrix4f anchorBob(float t,boolean first){
        Vector3f f=new Vector3f(TARGET).sub(LOCK);f.y=0;f.normalize();
        // aim ramps in over .18 s after RELEASE and out between 2.35 and 2.85, so the bob yaws
        // toward its flight direction only during the throw.
        float aim=s((t-RELEASE)/.18F)*(1-s((t-2.350F)/.50F));
        float yaw=(float)Math.atan2(-f.z,f.x)*aim;
        // The extra half turn in first person matches the 180° yaw that toCamera gives the
        // position.
        return new Matrix4f().translate(presentedCenter(t,first)).rotateY(first?(float)Math.PI+yaw:yaw).scale(.8F);
    }

    /**
     * Undoes sway and lean about the chest pivot at height 12 and forces z ≤ -3. It then clamps
     * the shoulder-to-tip distance to [MIN_REACH+.05, 9.45] so the arm solver always gets a
     * reachable target.
     */
    private static Tool hand(Vector3f tip,boolean left,float sway,float lean){
        Matrix4f chestInv=new Matrix4f().translate(0,12,0).rotateY(sway).rotateX(lean).translate(0,-12,0).invert();
        tip=chestInv.transformPosition(tip);tip.z=Math.min(-3.0F,tip.z);
        Vector3f shoulder=ClockPendulumMesh.v(left?6.0D:-6.0D,2.0D,0),d=new Vector3f(tip).sub(shoulder);
        float wanted=Math.max(FixerRig.MIN_REACH+.05F,Math.min(9.45F,d.length()));
        tip.set(shoulder).fma(wanted,d.normalize());
        return new Tool(tip,new Quaternionf().rotationTo(ClockPendulumMesh.v(0,1,0),ClockPendulumMesh.v(left?-.08D:.08D,-.94D,-.32D).normalize()));
    }
    /**
     * Each weight is a fade-in times a fade-out, so it rises to 1 and returns to 0 within the
     * skill. Sway, lean, step and hand targets are linear mixes of these weights.
     */
    public static ClockPendulumMotion.Frame pose(Skill skill,float t){
        float cycle,cast,rise,sway,lean,step;Vector3f r,l;
        if(skill==Skill.ANCHOR){
            rise=s(t/.20F)*(1-s((t-2.900F)/.20F));cast=s((t-.200F)/.180F)*(1-s((t-.700F)/.180F));float aim=s((t-1.620F)/.140F)*(1-s((t-2.150F)/.300F));
            sway=-.28F*rise+.42F*cast+.18F*aim;lean=.08F*rise+.10F*aim;step=.025F*rise;
            // The right hand follows the larger of cast and aim, so the two gestures share one
            // target without stacking; the left hand moves only with rise.
            r=mix(ClockPendulumMesh.v(-6.6D,8.2D,-5.4D),ClockPendulumMesh.v(-7.0D,4.5D,-7.0D),rise).lerp(ClockPendulumMesh.v(-5.0D,4.0D,-9.0D),Math.max(cast,aim));l=mix(ClockPendulumMesh.v(3.50D,9.0D,-6.5D),ClockPendulumMesh.v(5.0D,3.8D,-8.0D),rise);
        }else{
            // cycle holds until .10 s after GRAND_IMPACT, then fades over .65 s; cast drops both
            // hands early and fades between .78 and 1.20.
            cycle=s(t/.50F)*(1-s((t-GRAND_IMPACT-.10F)/.65F));cast=s(t/.65F)*(1-s((t-.78F)/.42F));sway=.10F*cycle;lean=-.10F*cast+.09F*cycle;step=.025F*cycle;
            r=mix(ClockPendulumMesh.v(-6.6D,8.2D,-5.4D),ClockPendulumMesh.v(-6.0D,3.5D,-7.0D),cycle).lerp(ClockPendulumMesh.v(-7.0D,-2.5D,-4.0D),cast);l=mix(ClockPendulumMesh.v(3.5D,9.0D,-6.5D),ClockPendulumMesh.v(6.0D,3.5D,-7.0D),cycle).lerp(ClockPendulumMesh.v(7.0D,-2.5D,-4.0D),cast);
        }
        // Tools come first because the arm solves read the clamped tool positions, not the raw
        // targets.
        Tool L=hand(l,true,sway,lean),R=hand(r,false,sway,lean);
        Frame rig=new Frame(R,L,FixerRig.solve(ClockPendulumMesh.v(-6.0D,2,0),R.position(),ClockPendulumMesh.v(-.8D,.4D,.5D)),FixerRig.solve(ClockPendulumMesh.v(6.0D,2,0),L.position(),ClockPendulumMesh.v(.8D,.4D,.5D)),true);
        // Time is clamped to END so the frame stops advancing after the skill.
        return new ClockPendulumMotion.Frame(rig,sway,sway*.4F,lean,step,Math.min(END,t),anchorCenter(t));
    }
    public static Matrix4f reel(Skill skill,float t,boolean first){return ClockPendulumMotion.reel(pose(skill,t),first);}
    /**
     * Both cable ends use the same first flag, so the reel point and bob point share one space.
     */
    public static Vector3f cableStart(float t,boolean first){return reel(Skill.ANCHOR,t,first).transformPosition(ClockPendulumMesh.v(0,.405D,0));}
    public static Vector3f cableEnd(float t,boolean first){return anchorBob(t,first).transformPosition(ClockPendulumMesh.v(0,.62F,0));}
    /**
     * Same mapping as camera(): y drops by 1.22, and x and z are negated (a half turn about Y).
     */
    private static Vector3f toCamera(Vector3f p){return ClockPendulumMesh.v(-p.x,p.y-1.22D,-p.z);}
    private static List<Face> camera(List<Face> faces){return ClockPendulumMesh.transform(faces,new Matrix4f().translate(0,-1.22F,0).rotateY((float)Math.PI));}
    /**
     * Below .002 alpha this returns no faces at all; otherwise each face is copied with its alpha
     * scaled by the clamped factor.
     */
    private static List<Face> opacity(List<Face> faces, float alpha){if(alpha<.002F)return List.of();return faces.stream().map(f->new Face(f.points(),f.color(),f.alpha()*sat(alpha))).toList();}
    /**
     * Two crossed quads form the ribbon: one of half-width width, and one half as wide
     * perpendicular to it. The y axis replaces z when the segment is nearly parallel to z.
     * Segments shorter than .001 add nothing, which silently drops collapsed trail pieces.
     */
    private static void line(List<Face> out,Vector3f a,Vector3f b,float width,int color,float alpha){Vector3f d=new Vector3f(b).sub(a);if(d.lengthSquared()<1.0E-6D)return;d.normalize();Vector3f side=new Vector3f(d).cross(ClockPendulumMesh.v(0,0,1));if(side.lengthSquared()<.001D)side=new Vector3f(d).cross(ClockPendulumMesh.v(0,1,0));side.normalize().mul(width);Vector3f side2=new Vector3f(d).cross(side).normalize().mul(width*.5F);for(Vector3f x:List.of(side,side2))out.add(new Face(List.of(new Vector3f(a).sub(x),new Vector3f(a).add(x),new Vector3f(b).add(x),new Vector3f(b).sub(x)),color,alpha));}
    private static List<Face> circle(Vector3f c,float radius,float width,boolean flat,int color,float alpha){ArrayList<Face> fs=new ArrayList<>();ClockPendulumMesh.ring(fs,radius,radius+width,0,color,48);Matrix4f m=new Matrix4f().translate(c);if(flat)m.rotateX(-1.5707964F);return opacity(ClockPendulumMesh.transform(fs,m),alpha);}
    /**
     * Progress outside 0..1 draws nothing, and alpha falls as (1-t)². The 24 rays step by the
     * golden angle and take seven heights from i%7. Outer ends travel from .30 to 1.95 times size
     * while inner ends lag by .4·size·(1-t), so at t=1 the rays have zero length.
     */
    private static void burst(List<Face> out,Vector3f c,float t,float size){if(t<0||t>1)return;float a=(1-t)*(1-t);for(int i=0;i<24;i++){double ang=i*2.399963229728653D;Vector3f dir=ClockPendulumMesh.v(Math.cos(ang),.28D+(i%7)*.14D,Math.sin(ang)).normalize();float r=size*(.30F+t*1.65F);Vector3f hi=new Vector3f(c).fma(r,dir),lo=new Vector3f(c).fma(Math.max(0,r-size*.4F*(1-t)),dir);line(out,lo,hi,.018F+(i%3)*.006F,i%3==0?PALE:GOLD,a);}out.addAll(circle(new Vector3f(c).setComponent(1,.04F),size*(.30F+t*1.80F),.055F,true,GOLD,a*.65F));out.addAll(circle(c,size*(.20F+t*1.20F),.035F,false,PALE,a*.65F));}

    @Deprecated public static List<Face> anchor(float t,boolean first){
        ArrayList<Face> out=new ArrayList<>();Matrix4f bob=anchorBob(t,first);out.addAll(ClockPendulumMesh.transform(ClockPendulumMesh.reel(),reel(Skill.ANCHOR,t,first)));out.addAll(ClockPendulumMesh.transform(ClockPendulumMesh.bob(),bob));out.addAll(ClockPendulumMesh.chain(ClockPendulumSkillCable.sample(t,first),bob.transformDirection(ClockPendulumMesh.v(0,0,1)).normalize()));
        // A clock face glows at LOCK from .62 to .78 and fades .16 s after RELEASE. It has two
        // rings, 12 ticks 30° apart and two hands.
        ArrayList<Face> fx=new ArrayList<>();float armed=s((t-.620F)/.160F)*(1-s((t-RELEASE)/.160F));if(armed>0){Vector3f c=new Vector3f(LOCK).add(0,0,-.16F);fx.addAll(circle(c,.50F,.025F,false,GOLD,armed*.85F));fx.addAll(circle(c,.62F,.012F,false,PALE,armed*.65F));for(int i=0;i<12;i++){double a=i*Math.PI/6;Vector3f p=new Vector3f(c).add((float)Math.cos(a)*.62F,(float)Math.sin(a)*.62F,0);line(fx,p,new Vector3f(c).add((float)Math.cos(a)*.69F,(float)Math.sin(a)*.69F,0),.014F,GOLD,armed);}line(fx,new Vector3f(c).add(0,0,-.01F),new Vector3f(c).add(0,.40F,-.01F),.018F,PALE,armed);line(fx,new Vector3f(c).add(0,0,-.01F),new Vector3f(c).add(-.24F,.15F,-.01F),.022F,PALE,armed);}
        // The trail samples anchorCenter over the last .11 s. Later pieces are wider and more
        // opaque, with alpha (i+1)/15. Pieces clamped to RELEASE collapse to zero length early in
        // the throw.
        if(t>RELEASE&&t<2.280F){for(int i=0;i<12;i++){float a=Math.max(RELEASE,t-.110F+i*.009F),b=Math.min(t,a+.009F);Vector3f p=anchorCenter(a),q=anchorCenter(b);line(fx,p,q,.035F+i*.006F,i%3==0?PALE:GOLD,(i+1)/15.0F);}burst(fx,LOCK,(t-RELEASE)/.4F,.65F);}
        // hit solves the u² segment for the moment z reaches TARGET.z: u =
        // √((TARGET.z-LOCK.z)/(7.65-LOCK.z)) and t = RELEASE+.47u.
        float hit=RELEASE+.470F*(float)Math.sqrt((TARGET.z-LOCK.z)/(7.65F-LOCK.z));burst(fx,TARGET,(t-hit)/.55F,1.1F);out.addAll(first?camera(fx):fx);return out;
    }
    /**
     * Angular speed grows from 3 to 3+1.2u; phase is 0 before GRAND_START and frozen at
     * GRAND_IMPACT.
     */
    public static float phase(float t){float u=Math.max(0,Math.min(GRAND_IMPACT,t)-GRAND_START);return 3*u+.6F*u*u;}
    /**
     * The angle starts at -1.02 rad and crosses 0 each time phase hits an odd multiple of π/2.
     */
    public static float angle(float t){return t>=GRAND_IMPACT?0:-(float)Math.cos(phase(t))*1.02F;}
    public static Matrix4f grandBob(float t){float a=angle(t);Vector3f down=ClockPendulumMesh.v(Math.sin(a),-Math.cos(a),0);Vector3f c=new Vector3f(PIVOT).fma(3.74F,down);return new Matrix4f().translate(c).rotateZ(a).scale(GRAND_SCALE);}
    /**
     * alpha fades in over .55 s and out over .80 s after impact. Meanwhile after drives each wedge
     * outward at .9 per second, upward and back, spinning in alternating directions so the dial
     * breaks apart.
     */
    private static List<Face> device(float t){ArrayList<Face> fs=new ArrayList<>();float after=Math.max(0,t-GRAND_IMPACT),alpha=s(t/.55F)*(1-s(after/.80F));Vector3f c=ClockPendulumMesh.v(0,5.55D,7.22D);for(int i=0;i<24;i++){double a=i*Math.PI/12,b=(i+1)*Math.PI/12;ArrayList<Face> wedge=new ArrayList<>();ClockPendulumMesh.quad(wedge,i%2==0?0xB58A47:0xE2C483,ClockPendulumMesh.v(1.05*Math.cos(a),1.05*Math.sin(a),0),ClockPendulumMesh.v(1.35*Math.cos(a),1.35*Math.sin(a),0),ClockPendulumMesh.v(1.35*Math.cos(b),1.35*Math.sin(b),0),ClockPendulumMesh.v(1.05*Math.cos(b),1.05*Math.sin(b),0));Vector3f drift=ClockPendulumMesh.v(Math.cos(a)*after*.90D,Math.sin(a)*after*.90D+after*.35D,-after*.30D);Matrix4f m=new Matrix4f().translate(new Vector3f(c).add(drift)).rotateZ(after*(i%2==0?1:-1)*.5F);fs.addAll(opacity(ClockPendulumMesh.transform(wedge,m),alpha));List<Face> tick=ClockPendulumMesh.box(-.035F,.88F,-.05F,.07F,i%2==0?.15F:.08F,.08F,i%2==0?0xE2C483:0xB58A47);fs.addAll(opacity(ClockPendulumMesh.transform(tick,new Matrix4f(m).rotateZ((float)a)),alpha));}
        ArrayList<Face> hub=new ArrayList<>();ClockPendulumMesh.ring(hub,.12F,.22F,0,0xB58A47,20);ClockPendulumMesh.ring(hub,0,.11F,-.04F,PALE,20);Matrix4f m=new Matrix4f().translate(c).translate(0,0,-.08F);fs.addAll(opacity(ClockPendulumMesh.transform(hub,m),alpha));
        // The second hand turns at .35 of phase's rate; both use the hub matrix m.
        for(int i=0;i<2;i++){float a=phase(t)*(i==0?1:.35F)+(float)Math.PI*(i==0?.1F:.7F);Vector3f tip=ClockPendulumMesh.v(-Math.sin(a)*(i==0?.84D:.56D),Math.cos(a)*(i==0?.84D:.56D),-.02D);ArrayList<Face> hand=new ArrayList<>();line(hand,ClockPendulumMesh.v(0,0,-.02D),tip,i==0?.035F:.055F,0xE2C483,alpha);fs.addAll(ClockPendulumMesh.transform(hand,m));}
        // Two 12-tooth gears at x = ±1.55 turn by ±phase, counter-rotating in step with the swing.
        fs.addAll(opacity(ClockPendulumMesh.transform(ClockPendulumMesh.box(-.32F,-.09F,-.13F,.64F,.18F,.26F,0x465358),new Matrix4f().translate(PIVOT)),alpha));ArrayList<Face> gear=new ArrayList<>();ClockPendulumMesh.band(gear,.29F,-.07F,.29F,.07F,0x465358,20);for(int side:new int[]{-1,1}){ClockPendulumMesh.ring(gear,.15F,.29F,side*.071F,0xB58A47,20);ClockPendulumMesh.ring(gear,.08F,.15F,side*.072F,0x242D32,20);ClockPendulumMesh.ring(gear,0,.08F,side*.073F,0xE2C483,16);}for(int i=0;i<12;i++)gear.addAll(ClockPendulumMesh.transform(ClockPendulumMesh.box(-.035F,.25F,-.07F,.07F,.10F,.14F,0xE2C483),new Matrix4f().rotateZ((float)(i*Math.PI/6))));for(int side:new int[]{-1,1})fs.addAll(opacity(ClockPendulumMesh.transform(gear,new Matrix4f().translate(side*1.55F,5.5F,7.18F).rotateZ(side*phase(t))),alpha));return fs;}
    public static List<Face> ultimate(float t,boolean first){return ClockPendulumTimeStop.effects(t,first);}

    @Deprecated public static List<Face> secondary(float t,boolean first){return ClockPendulumEchoStrike.scene(t,first);}
    /**
     * The chain points reach only halfway (i/64 up to 32), and the transform doubles them from
     * PIVOT, so the last point lands exactly on the bob tip.
     */
    @Deprecated public static List<Face> grand(float t,boolean first){ArrayList<Face> world=new ArrayList<>();world.addAll(device(t));float fade=s(t/.65F)*(1-s((t-GRAND_IMPACT)/.20F));Matrix4f bob=grandBob(t);Vector3f c=new Vector3f();bob.getTranslation(c);world.addAll(opacity(ClockPendulumMesh.transform(ClockPendulumMesh.bob(),bob),fade));Vector3f end=bob.transformPosition(ClockPendulumMesh.v(0,.62F,0));ArrayList<Vector3f> pts=new ArrayList<>();for(int i=0;i<=32;i++)pts.add(new Vector3f(end).sub(PIVOT).mul(i/64.0F));world.addAll(opacity(ClockPendulumMesh.transform(ClockPendulumMesh.chain(pts,ClockPendulumMesh.v(0,0,1)),new Matrix4f().translate(PIVOT).scale(GRAND_SCALE)),fade));
        float field=s(t/.50F)*(1-s((t-GRAND_IMPACT)/.65F));world.addAll(circle(ClockPendulumMesh.v(0,.035D,7),3.70F,.025F,true,GOLD,field*.42F));for(int i=0;i<12;i++){double a=i*Math.PI/6;line(world,ClockPendulumMesh.v(Math.cos(a)*3.45D,.04D,7+Math.sin(a)*3.45D),ClockPendulumMesh.v(Math.cos(a)*3.75D,.04D,7+Math.sin(a)*3.75D),.025F,0xE2C483,field*.7F);}
        // The small bursts invert phase at π/2, 3π/2, 5π/2 and 7π/2, the passes through the
        // bottom. For π/2, √(9+2.4·1.571) ≈ 3.574, giving hit ≈ .72+.478 ≈ 1.20 s.
        if(t>GRAND_START&&t<GRAND_IMPACT){for(int i=0;i<16;i++){float a=Math.max(GRAND_START,t-.110F+i*.0068F),b=Math.min(t,a+.0068F);Vector3f p=grandBob(a).getTranslation(new Vector3f()),q=grandBob(b).getTranslation(new Vector3f());line(world,p,q,.05F+i*.012F,i%4==0?PALE:GOLD,(i+1)/22.0F);}for(int i=0;i<4;i++){double acc=Math.PI*(.5D+i);float hit=GRAND_START+(float)((-3.0D+Math.sqrt(9.0D+2.4D*acc))/1.2D);burst(world,ClockPendulumMesh.v(0,1.45D,7),(t-hit)/.22F,.50F);}}
        // The large burst marks GRAND_IMPACT and runs .85 s; world effects get the camera
        // transform only in first person.
        burst(world,ClockPendulumMesh.v(0,1.45D,7),(t-GRAND_IMPACT)/.85F,3.20F);ArrayList<Face> out=new ArrayList<>();out.addAll(ClockPendulumMesh.transform(ClockPendulumMesh.reel(),reel(Skill.GRAND,t,first)));out.addAll(first?camera(world):world);return out;}
}
