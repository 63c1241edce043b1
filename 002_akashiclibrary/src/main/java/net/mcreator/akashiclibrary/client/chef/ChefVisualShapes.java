/*
 * Builds render-only chef effect geometry as lists of four-corner colored faces, plus flame sprite
 * descriptors. Each public builder returns a new list. The private helpers vec, radial, quad and
 * box make vertices and append faces. quad drops nearly invisible faces and clamps alpha.
 * Animation comes from the age or time argument, and pan, sandwich, vegetable and flames return an
 * empty list for out-of-range or non-finite input instead of throwing.
 */
package net.mcreator.akashiclibrary.client.chef;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/** Render-local chef geometry. None of these shapes are block registrations or world state. */
public final class ChefVisualShapes {
    /**
     * Four corners in drawing order; triangles are stored with a repeated corner, as in the pan
     * floor and the filling fans.
     */
    public record Face(Vector3f[] points, int color, float alpha) {}
    /**
     * Frame is kept in 0..31 by flames; width and height size the sprite around its center point.
     */
    public record Flame(Vector3f at, float width, float height, int frame, int color, float alpha) {}

    private static final double TAU = Math.PI * 2.0;

    private static Vector3f vec(double x, double y, double z) {
        return new Vector3f((float) x, (float) y, (float) z);
    }

    /**
     * Places a point on a circle of the given radius in the XZ plane at height y, so angle 0 lies
     * on +X.
     */
    private static Vector3f radial(double angle, double radius, double y) {
        return vec(Math.cos(angle) * radius, y, Math.sin(angle) * radius);
    }

    private static void quad(List<Face> out, Vector3f a, Vector3f b, Vector3f c, Vector3f d, int color, float alpha) {
        // The negated comparison also rejects NaN alpha, because any comparison with NaN is false;
        // values above 1 are clamped below.
        if (!(alpha > 0.001F)) return;
        out.add(new Face(new Vector3f[]{a, b, c, d}, color, Math.max(0.0F, Math.min(1.0F, alpha))));
    }

    /**
     * Builds an axis-aligned box from half-extents; the six faces share the eight corner vectors.
     */
    private static void box(List<Face> out, Vector3f center, float hx, float hy, float hz, int color, float alpha) {
        Vector3f[] v = {
            new Vector3f(center).add(-hx, -hy, -hz), new Vector3f(center).add( hx, -hy, -hz),
            new Vector3f(center).add( hx,  hy, -hz), new Vector3f(center).add(-hx,  hy, -hz),
            new Vector3f(center).add(-hx, -hy,  hz), new Vector3f(center).add( hx, -hy,  hz),
            new Vector3f(center).add( hx,  hy,  hz), new Vector3f(center).add(-hx,  hy,  hz)
        };
        // Rows are the -Z, +Z, bottom, top, -X and +X faces; opposite faces list their corners in
        // reverse order so each faces outward.
        int[][] f = {{0,1,2,3},{4,7,6,5},{0,4,5,1},{3,2,6,7},{0,3,7,4},{1,5,6,2}};
        for (int[] a : f) quad(out, v[a[0]], v[a[1]], v[a[2]], v[a[3]], color, alpha);
    }

    /** Layered round pan with a rolled rim, a handle and rising particles. */
    public static List<Face> pan(float radius, float age) {
        ArrayList<Face> out = new ArrayList<>();
        // A radius outside 1..6, a non-finite radius or a non-finite age gives an empty list.
        if (!Float.isFinite(radius) || radius < 1.0F || radius > 6.0F || !Float.isFinite(age)) return out;
        final int seg = 64;
        // Radius and height pairs of a cross-section revolved about Y; eight points make seven
        // bands, one per entry in colors.
        float[][] profile = {
            {radius - 0.28F,0.100F},{radius - 0.12F,0.130F},{radius + 0.02F,0.240F},
            {radius + 0.10F,0.430F},{radius + 0.20F,0.400F},{radius + 0.21F,0.180F},
            {radius + 0.10F,-0.020F},{radius - 0.12F,-0.080F}
        };
        int[] colors = {0x262A2D,0x353B40,0x4B5258,0x7A838B,0x42494F,0x252A2F,0x191D21};
        for (int i = 0; i < seg; i++) {
            double a0 = TAU * i / seg, a1 = TAU * (i + 1) / seg;
            // The floor is a fan of degenerate quads meeting at the center, just above the lowest
            // profile height.
            quad(out, vec(0,0.101,0), radial(a0,profile[0][0],0.101), radial(a1,profile[0][0],0.101), vec(0,0.101,0), 0x25292B, 1.0F);
            for (int j = 0; j < profile.length - 1; j++) quad(out,
                radial(a0,profile[j][0],profile[j][1]), radial(a1,profile[j][0],profile[j][1]),
                radial(a1,profile[j+1][0],profile[j+1][1]), radial(a0,profile[j+1][0],profile[j+1][1]), colors[j], 1.0F);
        }
        // The handle points along (0.28, 0, -1) normalized; side is that direction turned 90
        // degrees in the XZ plane and sets the tube's width axis.
        Vector3f dir = vec(0.28,0,-1).normalize(); Vector3f side = vec(-dir.z,0,dir.x);
        // Five stations make four 12-sided tube segments, each tapering between the ww
        // half-widths; height climbs 0.09 per unit past the rim, e.g. radius+1.70 sits at
        // 0.27+0.153 = 0.423.
        float[] start = {radius - 0.08F,radius + 0.42F,radius + 0.68F,radius + 1.70F,radius + 1.83F};
        float[] ww = {0.19F,0.16F,0.22F,0.19F,0.09F};
        for (int r = 0; r < start.length - 1; r++) for (int i = 0; i < 12; i++) {
            double a0 = TAU*i/12, a1=TAU*(i+1)/12;
            Vector3f c0 = new Vector3f(dir).mul(start[r]).add(0,0.27F+(start[r]-radius)*0.09F,0);
            Vector3f c1 = new Vector3f(dir).mul(start[r+1]).add(0,0.27F+(start[r+1]-radius)*0.09F,0);
            Vector3f p0 = new Vector3f(c0).add(new Vector3f(side).mul((float)Math.cos(a0)*ww[r])).add(0,(float)Math.sin(a0)*0.105F,0);
            Vector3f p1 = new Vector3f(c0).add(new Vector3f(side).mul((float)Math.cos(a1)*ww[r])).add(0,(float)Math.sin(a1)*0.105F,0);
            Vector3f p2 = new Vector3f(c1).add(new Vector3f(side).mul((float)Math.cos(a1)*ww[r+1])).add(0,(float)Math.sin(a1)*0.105F,0);
            Vector3f p3 = new Vector3f(c1).add(new Vector3f(side).mul((float)Math.cos(a0)*ww[r+1])).add(0,(float)Math.sin(a0)*0.105F,0);
            // The first segment uses the collar color; on the others, steps with i < 6 have a
            // non-negative sine and form the lighter upper half.
            int color = r == 0 ? 0x7D8589 : (i < 6 ? 0x34383A : 0x202527);
            quad(out,p0,p1,p2,p3,color,1.0F);
        }
        // Two small flat plates sit on top of the handle, just past the rim.
        for (float d : new float[]{radius + 0.12F, radius + 0.35F}) box(out, new Vector3f(dir).mul(d).add(0,0.39F,0),0.05F,0.012F,0.05F,0xA5ABAD,1.0F);
        // Rising particles placed at fixed golden-angle offsets.
        for (int i = 0; i < 20; i++) {
            // Each particle loops from 0 to 1, offset by 0.173 per index; at age 10, particle 0
            // has local 0.65, height 0.735 and alpha 0.35*0.65 ≈ 0.23.
            float local = (age * 0.065F + i * 0.173F) % 1.0F;
            // i % 5 picks one of five rings, from 0.15 to 0.85 of the pan radius.
            double a = i * 2.399963; Vector3f center = radial(a, radius*(0.15+0.7*(i%5)/4.0), 0.15+local*0.90);
            box(out,center,0.012F,0.025F,0.012F,i%2==0?0xFFCF69:0xD77B35,(1.0F-local)*0.65F);
        }
        return out;
    }

    /**
     * One half of a bread slice: a half-dome over angles -π/2..π/2 with levels as radius/height
     * rings and a flat cut face. sign mirrors it to the left or right.
     */
    private static void halfLoaf(List<Face> out, int sign, float x, float y, float alpha) {
        final int sections = 24;
        float[][] levels = {{0.92F,-0.32F},{1.0F,-0.17F},{0.96F,0.08F},{0.79F,0.29F},{0.43F,0.43F},{0,0.47F}};
        int[] colors = {0xA65E22,0xC98032,0xDDA04F,0xE9B15E,0xF1C479};
        for (int r=0;r<levels.length-1;r++) {
            for (int i=0;i<sections;i++) {
                double a0=-Math.PI/2+Math.PI*i/sections, a1=-Math.PI/2+Math.PI*(i+1)/sections;
                Vector3f p0=loafPoint(sign,x,y,a0,levels[r][0],levels[r][1]), p1=loafPoint(sign,x,y,a1,levels[r][0],levels[r][1]);
                Vector3f p2=loafPoint(sign,x,y,a1,levels[r+1][0],levels[r+1][1]), p3=loafPoint(sign,x,y,a0,levels[r+1][0],levels[r+1][1]);
                quad(out,p0,p1,p2,p3,colors[r],alpha);
            }
            // Closes each band on the cut plane, where both end angles land, using the crumb
            // color.
            quad(out,loafPoint(sign,x,y,-Math.PI/2,levels[r][0],levels[r][1]),
                loafPoint(sign,x,y,Math.PI/2,levels[r][0],levels[r][1]),loafPoint(sign,x,y,Math.PI/2,levels[r+1][0],levels[r+1][1]),
                loafPoint(sign,x,y,-Math.PI/2,levels[r+1][0],levels[r+1][1]),0xF4DDB0,alpha);
        }
        for (int i=0;i<14;i++) {
            // Integer division gives two rows of seven crumbs at r 0.27 and 0.60, each set on the
            // dome surface at height 0.47 - 0.19r.
            double a=-1.35+(i%7)*0.43; double r=0.27+(i/7)*0.33;
            Vector3f p=loafPoint(sign,x,y,a,(float)r,(float)(0.47-0.19*r));
            box(out,p,0.055F,0.018F,0.022F,0xFFF0BF,alpha);
        }
        for(int i=0;i<12;i++){float cz=-1.45F+(i%6)*0.55F;float h=-0.13F+(i/6)*0.27F;
            // Marks sit 0.003 past the cut plane on the side away from the loaf, so they draw just
            // outside the cut face.
            box(out,vec(x-sign*1.10-sign*0.003,y+h,cz),0.004F,0.035F,0.045F,0xD6B781,alpha*0.65F);}
    }

    private static Vector3f loafPoint(int sign,float cx,float cy,double a,float r,float h) {
        // An ellipse 2.20r wide in X and 2.00r deep in Z, shifted so ±π/2 falls on the cut at cx -
        // sign*1.10; for r = 1 and angle 0, x = cx + sign*1.10.
        return vec(cx+sign*(Math.cos(a)*2.20*r-1.10),cy+h,Math.sin(a)*2.00*r);
    }

    private static void filling(List<Face> out,int sign,float cx,float y,float r,float thickness,int color,boolean lettuce,float alpha) {
        // Lettuce edges ripple with amplitude 0.09 at eleven waves per radian of angle; other
        // fillings stay flat.
        int sections=32; double bend=lettuce?0.09:0.0;
        for(int i=0;i<sections;i++){double a0=-Math.PI/2+Math.PI*i/sections,a1=-Math.PI/2+Math.PI*(i+1)/sections;
            double b0=lettuce?bend*Math.sin(a0*11):0,b1=lettuce?bend*Math.sin(a1*11):0;
            Vector3f p0=vec(cx+sign*(Math.cos(a0)*r-1.10),y+b0,Math.sin(a0)*r*0.90);
            Vector3f p1=vec(cx+sign*(Math.cos(a1)*r-1.10),y+b1,Math.sin(a1)*r*0.90);
            Vector3f sp=vec(cx-sign*1.10,y,0);
            // Bottom fan from the cut-edge center sp, then the rim wall; the yellow layer gets a
            // darker edge, lettuce a dark green one, and others red-brown.
            quad(out,sp,p0,p1,sp,color,alpha); quad(out,p0,p1,new Vector3f(p1).add(0,thickness,0),new Vector3f(p0).add(0,thickness,0),color==0xF1CA57?0xC89D35:lettuce?0x3F7634:0xB7442B,alpha);
            // The top fan repeats the bottom one, raised by thickness.
            quad(out,new Vector3f(sp).add(0,thickness,0),new Vector3f(p1).add(0,thickness,0),new Vector3f(p0).add(0,thickness,0),new Vector3f(sp).add(0,thickness,0),color,alpha);
        }
    }

    public static List<Face> sandwich(float age) {
        // Ages below 0 or at 38 and above give nothing.
        ArrayList<Face> out=new ArrayList<>(); if(!Float.isFinite(age)||age<0||age>=38F) return out;
        // Alpha stays 1 until age 30 and is 0.5 at 34; the halves move apart from age 17 to 35, by
        // up to 1.70 each.
        float alpha=Math.min(1.0F,(38F-age)/8F); float split=Math.max(0,Math.min(1,(age-17F)/18F))*1.70F;
        // The top loaf drops from 5.65 to 1.65 over the first 12 age units; at age 6 it is at
        // 3.65.
        float top=1.65F+Math.max(0,1.0F-age/12F)*4.0F;
        for(int s:new int[]{-1,1}){float cx=s*(1.10F+split); halfLoaf(out,s,cx,0.35F,alpha); halfLoaf(out,s,cx,top,alpha);
            filling(out,s,cx,0.83F,2.28F,0.09F,0x78AB42,true,alpha);
            filling(out,s,cx,0.98F,2.08F,0.13F,0xDB6040,false,alpha);
            filling(out,s,cx,1.15F,2.22F,0.035F,0xF1CA57,true,alpha);
        }
        // A thin vertical plane sweeps along Z from -2.4 at age 13 to 2.4 at age 23.
        if(age>=13F&&age<=23F){float cz=-2.4F+(age-13F)*0.48F; quad(out,vec(-0.025,0,cz),vec(0.025,0,cz),vec(0.025,3.8,cz),vec(-0.025,3.8,cz),0xFFF5D0,alpha*0.8F);}
        // After age 16, crumbs spread outward 0.1 per unit while their height follows a parabola
        // that falls by 0.006t².
        if(age>16F) for(int i=0;i<22;i++){float t=age-16F;double a=i*2.399963;double rr=t*0.10;Vector3f p=vec(Math.cos(a)*rr,1.0+Math.sin(i)*0.4+t*0.03-0.006*t*t,Math.sin(a)*rr);box(out,p,0.035F,0.035F,0.045F,i%3==0?0xF1D6A2:0xBE8340,alpha);}
        return out;
    }

    public static List<Face> vegetable(int variant, float age) {
        ArrayList<Face> out=new ArrayList<>(); if(variant<0||variant>2||!Float.isFinite(age)) return out;
        // variant sets the tilt of the slice plane in XY, and across and forward span the disk of
        // radius 0.34.
        double dir=variant==0?0.30:(variant==1?1.05:-0.65); Vector3f across=vec(Math.cos(dir),Math.sin(dir),0), normal=vec(-Math.sin(dir),Math.cos(dir),0), forward=vec(0,0,1);
        int outside=variant==0?0xE77A27:(variant==1?0x3B8B39:0x962E49), inside=variant==0?0xFFCC70:(variant==1?0xD9E5A4:0xDD819D);
        // Two copies offset ±0.012 along normal each get an inner disk at 0.88 of the radius and
        // an outer ring of peel color.
        for(int i=0;i<32;i++){double a0=TAU*i/32,a1=TAU*(i+1)/32;Vector3f p0=new Vector3f(across).mul((float)Math.cos(a0)*0.34F).add(new Vector3f(forward).mul((float)Math.sin(a0)*0.34F));Vector3f p1=new Vector3f(across).mul((float)Math.cos(a1)*0.34F).add(new Vector3f(forward).mul((float)Math.sin(a1)*0.34F));for(int r=0;r<2;r++){float sx=r==0?-1:1;Vector3f off=new Vector3f(normal).mul(0.012F*sx);quad(out,new Vector3f(off),new Vector3f(p0).mul(0.88F).add(off),new Vector3f(p1).mul(0.88F).add(off),new Vector3f(off),inside,1);quad(out,new Vector3f(p0).mul(0.88F).add(off),new Vector3f(p1).mul(0.88F).add(off),p1,p0,outside,1);}}
        // Three seeds at -0.12, 0 and 0.12 along across, raised 0.013 along normal so they sit
        // just above the front copy at 0.012.
        for(int s=0;s<3;s++){float x=(s-1)*0.12F;Vector3f c=new Vector3f(across).mul(x).add(new Vector3f(normal).mul(0.013F));Vector3f a=new Vector3f(across).mul(0.025F),f=new Vector3f(forward).mul(0.045F);quad(out,new Vector3f(c).sub(a).sub(f),new Vector3f(c).add(a).sub(f),new Vector3f(c).add(a).add(f),new Vector3f(c).sub(a).add(f),0xFFF0C6,1);}
        // Two faint streaks trailing behind the slice.
        for(int s=0;s<2;s++){float sx=s==0?-1:1;Vector3f base=new Vector3f(across).mul(sx*0.13F).add(0,0,-0.23F);Vector3f side=new Vector3f(normal).mul(0.008F);quad(out,new Vector3f(base).sub(side),new Vector3f(base).add(side),new Vector3f(base).add(side).add(0,0,-0.55F),new Vector3f(base).sub(side).add(0,0,-0.55F),0xFFE8AF,0.3F);}        return out;
    }

    public static List<Flame> flames(float time, boolean grill, float radius) {
        // A grill gives 14 flames and the other mode gives 45.
        ArrayList<Flame> out=new ArrayList<>(); if(!Float.isFinite(time)) return out; int count=grill?14:45;
        // Negative time gives a negative remainder, so life is shifted back into 0..1. Grill
        // flames rise over the disk; the others spiral out along +Z from 0.5 to 6.8 in a cone,
        // with every fifth one at a quarter of the radius.
        for(int i=0;i<count;i++){float life=(time*0.08F+i*0.173F)%1.0F;if(life<0)life+=1.0F;Vector3f p;float w,h,a;if(grill){double ang=i*2.399963; p=radial(ang,radius*(0.08+0.72*(i%4)/3.0),0.22+life*0.55); w=0.32F+life*0.27F;h=w*1.6F;a=(1-life)*0.82F;}else{float z=0.5F+life*6.3F;double ang=i*2.399963+life*TAU;float rr=z*0.14F*(i%5==0?0.25F:1);p=vec(Math.cos(ang)*rr,Math.sin(ang)*rr,z);w=0.32F+z*0.13F;h=w*1.4F;a=(1-life)*0.82F;}
            // floorMod keeps the frame in 0..31 even for negative time; frames advance 1.2 per
            // time unit, offset by 3 per flame.
            out.add(new Flame(p,w,h,Math.floorMod((int)(time*1.2F)+i*3,32),i%4==0?0xFFF2C3:0xFFFFFF,a));
        }
        return out;
    }


    /** Five small dots circling along the delivery path. */
    public static List<Face> delivery(float age) {
        ArrayList<Face> out=new ArrayList<>();
        // Five dots 72 degrees apart on a 0.35 circle in XY turn 0.15 radians per age unit, each
        // 0.14 further along -Z.
        for(int i=0;i<5;i++){double a=i*TAU/5+age*0.15;Vector3f p=vec(Math.cos(a)*0.35,Math.sin(a)*0.35,-i*0.14);box(out,p,0.025F,0.025F,0.025F,0xFFE6A4,0.55F);}
        return out;
    }

    public static List<Face> knife(){
        return ChefCleaverShape.faces();
    }

    private ChefVisualShapes(){}
}
