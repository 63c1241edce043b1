/*
 * Builds the pendulum's static meshes, and the helpers that assemble them, as lists of quad faces.
 * The primitives quad, ring, band, box and link emit faces in local space, and transform copies
 * them through a matrix. bobMesh and reelMesh combine these into the bob and the reel, which the
 * Models holder builds once on first request and shares as unmodifiable lists. The two chain
 * methods lay alternating brass and steel links, either on a sagging arc between two points or
 * along a polyline carrying a frame.
 */
package net.mcreator.akashiclibrary.client.clockmaker.pendulum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** Geometry for the pendulum bob, the reel and chain links. */
public final class ClockPendulumMesh {
    /**
     * Height on the bob where the cable attaches; ClockPendulumEchoStrike.cableEnd uses the same
     * .62.
     */
    public static final float ATTACH = .62F;
    public static final int BRASS = 0xb58a47, LIGHT = 0xe2c483, EDGE = 0xf0d49a, STEEL = 0x465358, DARK = 0x242d32, IVORY = 0xd1c4a0;
    public static Vector3f v(double x, double y, double z) {return new Vector3f((float)x,(float)y,(float)z);}
    /**
     * Every primitive face starts fully opaque.
     */
    static void quad(List<ReaperScytheShape.Face> out,int color,Vector3f a,Vector3f b,Vector3f c,Vector3f d){out.add(new ReaperScytheShape.Face(List.of(a,b,c,d),color,1));}
    /**
     * Builds a flat annulus in the plane at z, split into n segments; an inner radius of 0 gives a
     * filled disc.
     */
    static void ring(List<ReaperScytheShape.Face> out,float inner,float outer,float z,int color,int n){for(int i=0;i<n;i++){double a=i*Math.PI*2/n,b=(i+1)*Math.PI*2/n;quad(out,color,v(inner*Math.cos(a),inner*Math.sin(a),z),v(outer*Math.cos(a),outer*Math.sin(a),z),v(outer*Math.cos(b),outer*Math.sin(b),z),v(inner*Math.cos(b),inner*Math.sin(b),z));}}
    /**
     * Builds a side wall from a circle of radius r1 at z1 to a circle of radius r2 at z2. Equal
     * radii make a cylinder and unequal radii a bevel.
     */
    static void band(List<ReaperScytheShape.Face> out,float r1,float z1,float r2,float z2,int color,int n){for(int i=0;i<n;i++){double a=i*Math.PI*2/n,b=(i+1)*Math.PI*2/n;quad(out,color,v(r1*Math.cos(a),r1*Math.sin(a),z1),v(r2*Math.cos(a),r2*Math.sin(a),z2),v(r2*Math.cos(b),r2*Math.sin(b),z2),v(r1*Math.cos(b),r1*Math.sin(b),z1));}}

    static List<ReaperScytheShape.Face> bobMesh(){
        // The bob is a disc with rim radius R .40 and half-thickness T. On each side it steps
        // inward through a bevel, a brass ring, a recessed edge and an ivory dial. Each layer sits
        // a little further out along z, so that stacked faces do not coincide.
        ArrayList<ReaperScytheShape.Face> out=new ArrayList<>();int n=24;float R=.40F,T=.085F,I=.30F,O=.365F,P=.275F;
        band(out,R,-T,R,T,STEEL,n);
        for(int sign:new int[]{-1,1}){float z=sign*T,pz=sign*.125F;band(out,R,z,O,pz,LIGHT,n);ring(out,I,O,pz,BRASS,n);band(out,I,pz,P,sign*.105F,EDGE,n);ring(out,0,P,sign*.105F,IVORY,n);ring(out,.225F,.232F,sign*.106F,BRASS,n);ring(out,.08F,.10F,sign*.107F,STEEL,16);
            // Twelve ticks at radius .31, made by rotating one box about Z in 30 degree steps;
            // every third tick is longer and lighter.
            for(int i=0;i<12;i++){float a=(float)(i*Math.PI/6),len=i%3==0?.046F:.025F;Matrix4f m=new Matrix4f().translate(0,0,sign*.127F).rotateZ(a);out.addAll(transform(box(-.009F,.31F,0,.018F,len,.003F,i%3==0?EDGE:DARK),m));}
            quad(out,LIGHT,v(0,.18,sign*.108),v(.055,0,sign*.108),v(0,-.18,sign*.108),v(-.055,0,sign*.108));ring(out,0,.037F,sign*.11F,DARK,12);}
        // A steel cap above the rim and a link centred at y .57 form the hanging point.
        out.addAll(box(-.058F,.35F,-.055F,.116F,.21F,.11F,STEEL));
        out.addAll(link(v(0,.57,0),v(0,1,0),.10F,.045F,.014F,0,LIGHT));
        // The lower point is four quads that each repeat one vertex, so each draws as a triangle.
        Vector3f a=v(-.15,-.32,-.065),b=v(.15,-.32,-.065),c=v(0,-.54,0),d=v(-.15,-.32,.065),e=v(.15,-.32,.065);quad(out,BRASS,a,b,c,c);quad(out,LIGHT,d,c,e,e);quad(out,EDGE,a,c,d,d);quad(out,STEEL,b,e,c,c);
        // Because the list is unmodifiable, callers must work on transformed copies.
        return List.copyOf(out);
    }
    static List<ReaperScytheShape.Face> reelMesh(){
        // Builds the reel from a dark body, four brass bands and a toothed disk raised to y .2.
        // The end link at y .405 is where cableStart attaches.
        ArrayList<ReaperScytheShape.Face> out=new ArrayList<>();out.addAll(box(-.04F,-.18F,-.042F,.08F,.34F,.084F,DARK));
        for(int i=0;i<4;i++)out.addAll(box(-.043F,-.15F+i*.065F,-.045F,.086F,.014F,.09F,BRASS));
        ArrayList<ReaperScytheShape.Face> disk=new ArrayList<>();band(disk,.15F,-.055F,.15F,.055F,STEEL,16);for(int sign:new int[]{-1,1}){ring(disk,.095F,.15F,sign*.056F,BRASS,16);ring(disk,0,.095F,sign*.057F,DARK,16);ring(disk,.058F,.067F,sign*.059F,LIGHT,16);ring(disk,.028F,.035F,sign*.059F,LIGHT,12);ring(disk,0,.016F,sign*.061F,IVORY,8);}
        for(int i=0;i<12;i++)disk.addAll(transform(box(-.016F,.13F,-.06F,.032F,.043F,.12F,LIGHT),new Matrix4f().rotateZ((float)(i*Math.PI/6))));out.addAll(transform(disk,new Matrix4f().translate(0,.2F,0)));
        out.addAll(link(v(0,.405,0),v(0,1,0),.062F,.035F,.009F,0,BRASS));return List.copyOf(out);}
    /**
     * The holder class is initialised on the first call to bob() or reel(), so both meshes are
     * built then and shared afterwards.
     */
    private static final class Models { static final List<ReaperScytheShape.Face> BOB = bobMesh(), REEL = reelMesh(); }
    public static List<ReaperScytheShape.Face> bob(){return Models.BOB;}public static List<ReaperScytheShape.Face> reel(){return Models.REEL;}
    /**
     * Builds an axis-aligned box from the corner (x,y,z) and the sizes sx, sy and sz. The index
     * table picks each face's four corners from the eight points.
     */
    public static List<ReaperScytheShape.Face> box(float x,float y,float z,float sx,float sy,float sz,int color){ArrayList<ReaperScytheShape.Face> out=new ArrayList<>();Vector3f[] p={v(x,y,z),v(x+sx,y,z),v(x+sx,y+sy,z),v(x,y+sy,z),v(x,y,z+sz),v(x+sx,y,z+sz),v(x+sx,y+sy,z+sz),v(x,y+sy,z+sz)};for(int[] f:new int[][]{{0,1,2,3},{4,7,6,5},{0,4,5,1},{3,2,6,7},{0,3,7,4},{1,5,6,2}})quad(out,color,p[f[0]],p[f[1]],p[f[2]],p[f[3]]);return out;}
    /**
     * Points are copied because transformPosition overwrites its argument, so the source mesh
     * stays unchanged; colour and alpha carry over.
     */
    public static List<ReaperScytheShape.Face> transform(List<ReaperScytheShape.Face> source,Matrix4f m){ArrayList<ReaperScytheShape.Face> out=new ArrayList<>();for(ReaperScytheShape.Face f:source)out.add(new ReaperScytheShape.Face(f.points().stream().map(p->m.transformPosition(new Vector3f(p))).toList(),f.color(),f.alpha()));return out;}
    public static List<ReaperScytheShape.Face> link(Vector3f center,Vector3f axis,float ry,float rx,float thickness,float roll,int color){
        // The link is an oval in XY, ry tall and rx wide. It is turned so local +Y follows axis,
        // rolled about that axis, and moved to center.
        ArrayList<ReaperScytheShape.Face> out=new ArrayList<>();Matrix4f m=new Matrix4f().translate(center).rotate(new Quaternionf().rotationTo(v(0,1,0),new Vector3f(axis).normalize())).rotateY(roll);int n=8;
        // Each of the 8 segments adds front and back faces, a steel outer wall and a dark inner
        // wall; thickness sets both the band width and the depth.
        for(int i=0;i<n;i++){double a=Math.PI*2*i/n,b=Math.PI*2*(i+1)/n;Vector3f[]front={v(rx*Math.cos(a),ry*Math.sin(a),thickness*.5),v((rx-thickness)*Math.cos(a),(ry-thickness)*Math.sin(a),thickness*.5),v((rx-thickness)*Math.cos(b),(ry-thickness)*Math.sin(b),thickness*.5),v(rx*Math.cos(b),ry*Math.sin(b),thickness*.5)};Vector3f[]back=Arrays.stream(front).map(p->v(p.x,p.y,-thickness*.5)).toArray(Vector3f[]::new);ArrayList<ReaperScytheShape.Face>faces=new ArrayList<>();quad(faces,color,front[0],front[1],front[2],front[3]);quad(faces,color,back[3],back[2],back[1],back[0]);quad(faces,STEEL,front[0],front[3],back[3],back[0]);quad(faces,DARK,front[1],back[1],back[2],front[2]);out.addAll(transform(faces,m));}
        return out; }
    /** Chain of links hung between two points with a parabolic sag. */
    public static List<ReaperScytheShape.Face> chain(Vector3f from,Vector3f to,float sag){
        // The link count is the distance over .12, rounded up and kept between 2 and 52, and link
        // height is .62 of the spacing. For example, a distance of 1.0 gives 9 links with ry near
        // .069. Points closer than .01 give no links.
        ArrayList<ReaperScytheShape.Face> out=new ArrayList<>();float distance=from.distance(to);if(distance<.01)return out;int count=Math.max(2,Math.min(52,(int)Math.ceil(distance/.12)));float ry=(distance/count)*.62F;
        // Each link sits mid-slot, lowered by 4*sag*t*(1-t), which peaks at sag halfway along, and
        // is aimed along that curve's slope. Alternate links are rolled 90 degrees and change
        // colour.
        for(int i=0;i<count;i++){float t=(i+.5F)/count;Vector3f p=new Vector3f(from).lerp(to,t).add(0,-sag*4*t*(1-t),0);Vector3f dir=new Vector3f(to).sub(from).add(0,-sag*4*(1-2*t),0).normalize();out.addAll(link(p,dir,ry,.035F,.012F,(i%2)*(float)Math.PI/2,i%2==0?BRASS:STEEL));}
        return out;
    }
    /** Chain laid along a polyline from its far end; the link frame is carried along the path starting from the attachment normal. */
    public static List<ReaperScytheShape.Face> chain(List<Vector3f> points,Vector3f attachmentNormal){
        // lengths holds the cumulative arc length, so total is the path length, and links are
        // spaced at a pitch of .09. At least one point is needed; a single point gives total 0 and
        // no links.
        ArrayList<ReaperScytheShape.Face> out=new ArrayList<>();int n=points.size();float[]lengths=new float[n];for(int i=1;i<n;i++)lengths[i]=lengths[i-1]+points.get(i).distance(points.get(i-1));float total=lengths[n-1],pitch=.09F;Vector3f normal=new Vector3f(attachmentNormal);
        // Links are placed from the far end backward, at arc length total-(i+.5)*pitch while that
        // is non-negative; a path .5 long gets links at .455, .365, .275, .185, .095 and .005. The
        // normal is made perpendicular to the segment in place and carried on to the next link. If
        // the normal is nearly parallel to the segment, it restarts from X, or from Z when the
        // axis is close to X.
        for(int i=0;total-(i+.5F)*pitch>=0;i++){float at=total-(i+.5F)*pitch;int k=0;while(k<n-2&&lengths[k+1]<at)k++;float span=lengths[k+1]-lengths[k],u=span>1e-5F?(at-lengths[k])/span:0;Vector3f center=new Vector3f(points.get(k)).lerp(points.get(k+1),u),axis=new Vector3f(points.get(k+1)).sub(points.get(k)).normalize();if(new Vector3f(normal).fma(-normal.dot(axis),axis).lengthSquared()<1e-5)normal=Math.abs(axis.x)<.9F?v(1,0,0):v(0,0,1);normal.fma(-normal.dot(axis),axis).normalize();
            // x, axis and normal become the link's local X, Y and Z, and center becomes its
            // origin, so each link's plane follows the carried normal.
            Vector3f x=new Vector3f(axis).cross(normal).normalize();Matrix4f basis=new Matrix4f().setColumn(0,new Vector4f(x,0)).setColumn(1,new Vector4f(axis,0)).setColumn(2,new Vector4f(normal,0)).setColumn(3,new Vector4f(center,1));
            out.addAll(transform(link(v(0,0,0),v(0,1,0),.06F,.031F,.012F,(i%2)*(float)Math.PI/2,i%2==0?BRASS:STEEL),basis));}
        return out;
    }
    private ClockPendulumMesh(){}
}
