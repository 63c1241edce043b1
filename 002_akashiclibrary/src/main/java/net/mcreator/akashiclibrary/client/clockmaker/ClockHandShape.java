/*
 * Builds a 3D model for each of three clock-hand kinds and caches it as a list of quad faces. body
 * draws a flat outline. build splits it into an outer band and two inner halves, and surface cuts
 * each part into trapezoids that strip raises into a top quad and a bottom quad. depth sets the
 * thickness at each corner, and side walls close the outline. transformed returns moved copies, so
 * the cached points stay unchanged.
 */
package net.mcreator.akashiclibrary.client.clockmaker;

import java.awt.BasicStroke;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.mcreator.akashiclibrary.client.reaper.ReaperScytheShape;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class ClockHandShape {
    public enum Kind { MINUTE, SECOND, HOUR }

    public static float length(Kind kind) {
        return kind == Kind.HOUR ? 1.35F : kind == Kind.MINUTE ? 1.48F : 1.68F;
    }

    /**
     * Holder idiom: the JVM runs this static block on first access, so each kind's model is built
     * once, on the first faces call.
     */
    private static final class Models {
        static final Map<Kind, List<ReaperScytheShape.Face>> ALL = new EnumMap<>(Kind.class);
        static { for (Kind kind : Kind.values()) ALL.put(kind, build(kind)); }
    }

    public static List<ReaperScytheShape.Face> faces(Kind kind) { return Models.ALL.get(kind); }
    public static Vector3f v(double x, double y, double z){ return new Vector3f((float)x,(float)y,(float)z); }
    /**
     * Points closer than 1e-6 to the previous one are merged, and a point that repeats the first
     * is dropped. A triangle becomes a quad by repeating its third corner. Any other count is
     * skipped without notice.
     */
    private static void face(List<ReaperScytheShape.Face> out,int color,Vector3f...input){
        ArrayList<Vector3f> p=new ArrayList<>();
        for(Vector3f v:input) if(p.isEmpty()||p.get(p.size()-1).distanceSquared(v)>1.0E-12F) p.add(v);
        if(p.size()>1&&p.get(0).distanceSquared(p.get(p.size()-1))<1.0E-12F)p.remove(p.size()-1);
        if(p.size()==3)p.add(p.get(2));
        if(p.size()==4)out.add(new ReaperScytheShape.Face(List.copyOf(p),color,1F));
    }
    private static Area polygon(double...v){ Path2D.Double path=new Path2D.Double(); path.moveTo(v[0],v[1]); for(int i=2;i<v.length;i+=2)path.lineTo(v[i],v[i+1]); path.closePath(); return new Area(path); }
    private static Area body(Kind kind){
        double len=length(kind);
        if(kind==Kind.HOUR)return polygon(-.034,-.24,.034,-.24,.034,.37,.025,len*.64,0,len,-.1,len-.29,-.026,len-.235,-.034,.37);
        if(kind==Kind.MINUTE)return polygon(-.034,-.24,.034,-.24,.034,.32,.082,.425,.037,.535,.024,len*.74,0,len,-.024,len*.74,-.037,.535,-.082,.425,-.034,.32);
        Area second=polygon(-.027,-.24,.027,-.24,.027,.175,-.027,.175);
        Path2D.Double neck=new Path2D.Double(); neck.moveTo(0,.14); neck.lineTo(0,.17); neck.curveTo(-.2,.23,-.23,.38,-.1,.48); neck.lineTo(0,.545); neck.lineTo(0,.6);
        second.add(new Area(new BasicStroke(.05F,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND).createStrokedShape(neck)));
        second.add(polygon(-.026,.545,.026,.545,.02,len*.72,0,len,-.02,len*.72));
        return second;
    }
    private record Edge(double ax,double ay,double bx,double by){
        double x(double y){ return ax+(bx-ax)*(y-ay)/(by-ay); }
        /**
         * The projection parameter t is clamped to 0..1, so points beyond either end measure to
         * that endpoint.
         */
        double distance(double x,double y){ double vx=bx-ax, vy=by-ay, t=Math.max(0,Math.min(1,((x-ax)*vx+(y-ay)*vy)/(vx*vx+vy*vy))); return Math.hypot(x-ax-t*vx,y-ay-t*vy); }
    }
    private static List<Edge> edges(Area area){
        // A flatness of .006 turns curves into line segments. Segments shorter than 1e-8 are
        // dropped, and each close adds an edge back to the subpath start.
        ArrayList<Edge>out=new ArrayList<>(); PathIterator i=area.getPathIterator(null,.006); double[]c=new double[6]; double x=0,y=0,sx=0,sy=0;
        while(!i.isDone()){ int t=i.currentSegment(c); if(t==PathIterator.SEG_MOVETO){x=sx=c[0];y=sy=c[1];} else if(t==PathIterator.SEG_LINETO){ if(Math.hypot(c[0]-x,c[1]-y)>1.0E-8)out.add(new Edge(x,y,c[0],c[1])); x=c[0];y=c[1]; } else if(t==PathIterator.SEG_CLOSE){ if(Math.hypot(sx-x,sy-y)>1.0E-8)out.add(new Edge(x,y,sx,sy)); x=sx;y=sy; } i.next(); }
        return out;
    }
    /**
     * blade ramps from 0 to 1 between y .28 and .38. bevel ramps over the first .009 in from the
     * outline, and tip fades to 0 over the last .08 below length. Examples: on the outline at y 0
     * the depth is .011, deep inside it is .018, on the outline above y .38 it is .001, and at y =
     * length it is 0.
     */
    private static double depth(double x,double y,List<Edge>boundary,Kind kind){ double d=Double.POSITIVE_INFINITY; for(Edge e:boundary)d=Math.min(d,e.distance(x,y)); double blade=Math.max(0,Math.min(1,(y-.28)/.10)), bevel=Math.min(1,d/.009), tip=Math.min(1,Math.max(0,(length(kind)-y)/.08)); return (.011*(1-blade)+.001*blade+(.007*(1-blade)+.017*blade)*bevel)*tip; }
    /**
     * mat 1 (the outline band) gets one light tint. Other parts get a darker tint where x < 0 and
     * a lighter one elsewhere.
     */
    private static int tint(int mat,double x,double y){ if(mat==1)return 0xC8D8DC; return x<0?0x8C9FA6:0xA5B9BF; }
    private record Span(Edge left,Edge right,int color){}
    /**
     * Each trapezoid is emitted twice, at +depth and at -depth, with depth sampled at each corner.
     */
    private static void strip(List<ReaperScytheShape.Face>out,Span s,double y0,double y1,List<Edge>boundary,Kind kind){ double x0=s.left.x(y0), x1=s.right.x(y0), x2=s.right.x(y1), x3=s.left.x(y1); for(int side:new int[]{-1,1}) face(out,s.color,v(x0,y0,side*depth(x0,y0,boundary,kind)),v(x1,y0,side*depth(x1,y0,boundary,kind)),v(x2,y1,side*depth(x2,y1,boundary,kind)),v(x3,y1,side*depth(x3,y1,boundary,kind))); }
    private static void surface(List<ReaperScytheShape.Face>out,Area area,List<Edge>boundary,Kind kind,int mat){
        // The cut heights are every edge endpoint plus .4 and .44. No edge starts or ends between
        // two neighbouring heights, so each slab splits cleanly into trapezoids.
        List<Edge>edges=edges(area); TreeSet<Double>levels=new TreeSet<>(); for(Edge e:edges){levels.add(e.ay);levels.add(e.by);} levels.add(.4);levels.add(.44); ArrayList<Double>ys=new ArrayList<>(levels); LinkedHashMap<Span,double[]>active=new LinkedHashMap<>();
        // Edges that cross the slab's middle height are sorted by x and paired; an odd count
        // throws. A span with the same edge pair and tint that ended exactly at y0 is extended
        // instead of emitted. Otherwise the older span is flushed first.
        for(int i=0;i<ys.size()-1;i++){ double y0=ys.get(i),y1=ys.get(i+1),ym=(y0+y1)/2; if(y1-y0<1.0E-7)continue; ArrayList<Edge>hits=new ArrayList<>(); for(Edge e:edges)if(ym>Math.min(e.ay,e.by)&&ym<Math.max(e.ay,e.by))hits.add(e); hits.sort(Comparator.comparingDouble(e->e.x(ym))); if(hits.size()%2!=0)throw new IllegalStateException("Open clock-hand contour"); for(int j=0;j<hits.size();j+=2){Edge l=hits.get(j),r=hits.get(j+1); Span s=new Span(l,r,tint(mat,(l.x(ym)+r.x(ym))/2,ym)); double[]old=active.get(s); if(old!=null&&Math.abs(old[1]-y0)<1.0E-6) old[1]=y1; else{if(old!=null)strip(out,s,old[0],old[1],boundary,kind); active.put(s,new double[]{y0,y1});}} }
        for(var e:active.entrySet())strip(out,e.getKey(),e.getValue()[0],e.getValue()[1],boundary,kind);
    }
    private static List<ReaperScytheShape.Face> build(Kind kind){
        Area body=body(kind); List<Edge>boundary=edges(body); ArrayList<ReaperScytheShape.Face>out=new ArrayList<>();
        // Subtracting a .009-wide stroke leaves inner inset by about .0045 on each side, and
        // stroke is the band that was removed. glass is the part of inner with x from -2 to 0, and
        // brass is the rest.
        Area inner=new Area(body); inner.subtract(new Area(new BasicStroke(.009F,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER).createStrokedShape(body))); Area stroke=new Area(body); stroke.subtract(inner); Area glass=new Area(inner); glass.intersect(new Area(new Rectangle2D.Double(-2,-1,2,4))); Area brass=new Area(inner); brass.subtract(glass);
        surface(out,glass,boundary,kind,0); surface(out,brass,boundary,kind,0); surface(out,stroke,boundary,kind,1);
        // Side walls: one quad per outline edge, running from +depth to -depth at each end.
        for(Edge e:boundary){ double dl=depth(e.ax,e.ay,boundary,kind),dr=depth(e.bx,e.by,boundary,kind); face(out,0x74898F,v(e.ax,e.ay,dl),v(e.ax,e.ay,-dl),v(e.bx,e.by,-dr),v(e.bx,e.by,dr)); }
        return List.copyOf(out);
    }
    /**
     * Each point is copied because transformPosition writes into its argument, which would
     * otherwise change the cached model.
     */
    public static List<ReaperScytheShape.Face> transformed(Kind kind, Matrix4f matrix){ ArrayList<ReaperScytheShape.Face>out=new ArrayList<>(); for(ReaperScytheShape.Face f:faces(kind))out.add(new ReaperScytheShape.Face(f.points().stream().map(p->matrix.transformPosition(new Vector3f(p))).toList(),f.color(),f.alpha())); return out; }
    private ClockHandShape() {}
}
