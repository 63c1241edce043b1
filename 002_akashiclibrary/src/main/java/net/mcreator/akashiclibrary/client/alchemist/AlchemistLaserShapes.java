/*
 * Turns laser rays into flat coloured quads. Each of the first six rays becomes two eight-sided
 * tubes: a wide tinted one and a thin pale core. The seventh ray gets thicker tubes, a pulsing
 * ring at its start and a ring at its end whose tint depends on friendly. One fade scales every
 * alpha, from full at age 4 down to zero at age 6.
 */
package net.mcreator.akashiclibrary.client.alchemist;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.client.chef.ChefVisualShapes;

import org.joml.Vector3f;

public final class AlchemistLaserShapes {
    public record Ray(Vector3f from, Vector3f to) {}
    /**
     * Skips quads with alpha at or below 0.001, so fully faded parts add nothing to the list.
     */
    private static void q(List<ChefVisualShapes.Face> out, Vector3f a, Vector3f b, Vector3f c, Vector3f d, int color, float alpha) { if (alpha > .001F) out.add(new ChefVisualShapes.Face(new Vector3f[]{a,b,c,d},color,alpha)); }
    private static void tube(List<ChefVisualShapes.Face> out, Vector3f from, Vector3f to, float width, int color, float alpha) {
        Vector3f axis = new Vector3f(to).sub(from); if (axis.lengthSquared() < .00001F) return; axis.normalize();
        // x is perpendicular to both the axis and world up. For a vertical axis that cross product
        // vanishes, so x falls back to world X, and y completes the frame around the axis.
        Vector3f x = new Vector3f(axis).cross(0,1,0); if (x.lengthSquared()<.001F) x.set(1,0,0); x.normalize(); Vector3f y=new Vector3f(x).cross(axis).normalize();
        // Eight segments of pi/4 approximate a circle of radius width, and each quad joins the
        // same arc at both ends of the ray.
        for (int i=0;i<8;i++){ double a=Math.PI*i/4, b=Math.PI*(i+1)/4; Vector3f p=new Vector3f(x).mul((float)Math.cos(a)*width).add(new Vector3f(y).mul((float)Math.sin(a)*width)); Vector3f r=new Vector3f(x).mul((float)Math.cos(b)*width).add(new Vector3f(y).mul((float)Math.sin(b)*width)); q(out,new Vector3f(from).add(p),new Vector3f(from).add(r),new Vector3f(to).add(r),new Vector3f(to).add(p),color,alpha);}    }
    public static List<ChefVisualShapes.Face> faces(List<Ray> rays, float age, int color, boolean friendly) {
        // Returns an empty list for anything other than exactly seven rays, or for an age outside
        // 0 to just under 6.
        ArrayList<ChefVisualShapes.Face> out=new ArrayList<>(); if (rays.size()!=7 || !Float.isFinite(age) || age<0 || age>=6) return out;
        // For example, age 5 gives alpha (6-5)/2 = 0.5, and any age up to 4 is clamped to 1.
        float alpha = Math.min(1F,(6F-age)/2F);
        for (int i=0;i<6;i++){Ray r=rays.get(i);tube(out,r.from,r.to,.025F,color,.13F*alpha);tube(out,r.from,r.to,.006F,0xFFF8ED,.82F*alpha);}mainBeam(out,rays.get(6),color,friendly,age,alpha);return out;}
    private static void mainBeam(List<ChefVisualShapes.Face> out, Ray main, int color, boolean friendly, float age, float alpha) {
        float travel = 1F; if (main.from.distanceSquared(main.to)<.00001F) return; Vector3f end=new Vector3f(main.from).lerp(main.to,travel);
        tube(out,main.from,end,.085F,color,.16F*alpha);tube(out,main.from,end,.025F,0xFFF8ED,.93F*alpha);
        Vector3f axis=new Vector3f(main.to).sub(main.from).normalize();Vector3f x=new Vector3f(axis).cross(0,1,0);if(x.lengthSquared()<.001F)x.set(1,0,0);x.normalize();Vector3f y=new Vector3f(x).cross(axis).normalize();
        // The start ring's inner radius pulses between 0.063 and 0.087 as sin(age*3) swings. The
        // ring keeps a constant width of 0.015 over 24 segments.
        for(int i=0;i<24;i++){double a=Math.PI*i/12,b=Math.PI*(i+1)/12;Vector3f p=new Vector3f(x).mul((float)Math.cos(a)).add(new Vector3f(y).mul((float)Math.sin(a)));Vector3f r=new Vector3f(x).mul((float)Math.cos(b)).add(new Vector3f(y).mul((float)Math.sin(b)));float pr=.075F+.012F*(float)Math.sin(age*3F);q(out,new Vector3f(main.from).add(new Vector3f(p).mul(pr)),new Vector3f(main.from).add(new Vector3f(p).mul(pr+.015F)),new Vector3f(main.from).add(new Vector3f(r).mul(pr+.015F)),new Vector3f(main.from).add(new Vector3f(r).mul(pr)),0xFFF1CE,.80F*alpha);}
        // The end ring's radius grows from 0.10 by 0.018 per tick. When friendly is set, a plus
        // made of two quads floats above the end and rises 0.02 per tick.
        if(travel>.001F){float head=.10F+age*.018F;int tint=friendly?0x87EDB2:0xFFC28C;for(int i=0;i<24;i++){double a=Math.PI*i/12,b=Math.PI*(i+1)/12;Vector3f p=new Vector3f(x).mul((float)Math.cos(a)).add(new Vector3f(y).mul((float)Math.sin(a)));Vector3f r=new Vector3f(x).mul((float)Math.cos(b)).add(new Vector3f(y).mul((float)Math.sin(b)));q(out,new Vector3f(end).add(new Vector3f(p).mul(head)),new Vector3f(end).add(new Vector3f(p).mul(head+.02F)),new Vector3f(end).add(new Vector3f(r).mul(head+.02F)),new Vector3f(end).add(new Vector3f(r).mul(head)),tint,.80F*alpha);}if(friendly&&travel>=1){Vector3f v=new Vector3f(end).add(0,.28F+age*.02F,0);q(out,new Vector3f(v).add(-.025F,-.1F,0),new Vector3f(v).add(.025F,-.1F,0),new Vector3f(v).add(.025F,.1F,0),new Vector3f(v).add(-.025F,.1F,0),tint,alpha);q(out,new Vector3f(v).add(-.1F,-.025F,0),new Vector3f(v).add(.1F,-.025F,0),new Vector3f(v).add(.1F,.025F,0),new Vector3f(v).add(-.1F,.025F,0),tint,alpha);}}    }
    private AlchemistLaserShapes(){}
}
