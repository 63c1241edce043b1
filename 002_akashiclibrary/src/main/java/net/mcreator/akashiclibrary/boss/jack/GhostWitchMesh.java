/*
 * Builds the ghost witch boss as a list of colored quads and triangles, posed for an animation
 * clock and an attack's progress. model stacks torso boxes, then two-bone arms solved through
 * attackArm and arm, the hands, a swinging basket, a tilted textured head with its hat, and a
 * swaying tail. Each range of faces is tagged with a part name, and everything is shifted by one
 * bob and sway offset. Every part goes through the box and beam primitives, which add faces
 * through face. hand and strikingBasket reuse attackArm and the same sway offset, so the basket
 * drawn alone lands where model puts it.
 */
package net.mcreator.akashiclibrary.boss.jack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Animated voxel mesh for the ghost witch and her basket. */
public final class GhostWitchMesh {
	static final int PURPLE = 0x70419A, DARK = 0x47295F, GOLD = 0xB99154, LINING = 0x352244;

	/**
	 * Immutable vector; every operation returns a new V through v.
	 */
	public record V(double x, double y, double z) {
		V add(V b) { return v(x+b.x,y+b.y,z+b.z); }
		V sub(V b) { return v(x-b.x,y-b.y,z-b.z); }
		V mul(double s) { return v(x*s,y*s,z*s); }
		double dot(V b) { return x*b.x+y*b.y+z*b.z; }
		V cross(V b) { return v(y*b.z-z*b.y,z*b.x-x*b.z,x*b.y-y*b.x); }
		double len() { return Math.sqrt(dot(this)); }
		/**
		 * A length below 1e-9 yields (1,0,0) instead of dividing by zero, so beam and arm still
		 * get a frame when two points coincide.
		 */
		V unit() { double n=len(); return n<1e-9?v(1,0,0):mul(1/n); }
		V lerp(V b,double t) { return mul(1-t).add(b.mul(t)); }
	}

	public record UV(double u, double v) {}

	/**
	 * The six-argument constructor sets part to "body"; tag replaces it later.
	 */
	public record Face(List<V> points,int color,int material,double alpha,boolean glow,List<UV> uv,String part) {
		public Face(List<V>p,int c,int m,double a,boolean g,List<UV>uv){this(p,c,m,a,g,uv,"body");}
	}

	/* Re-tags the faces in [from, to) with a part name; geometry is unchanged. */
	static void tag(List<Face> faces,int from,int to,String part){for(int i=from;i<to;i++){Face a=faces.get(i);faces.set(i,new Face(a.points,a.color,a.material,a.alpha,a.glow,a.uv,part));}}

	public record Arm(V hand,V elbow) {}

	static V v(double x,double y,double z){return new V(x,y,z);}
	static final List<UV>UV4=List.of(new UV(0,1),new UV(1,1),new UV(1,0),new UV(0,0));

	/**
	 * Quads get UV4 in point order, triangles its first three corners, and any other count gets
	 * all (0,0); faces are opaque and never glow.
	 */
	static void face(List<Face>f,List<V>p,int c,int mat) {
		f.add(new Face(p,c,mat,1,false,
			p.size()==4?UV4:p.size()==3?List.of(UV4.get(0),UV4.get(1),UV4.get(2)):Collections.nCopies(p.size(),new UV(0,0))));
	}

	static void tri(List<Face>f,V a,V b,V c,int rgb) {
		face(f,List.of(a,b,c),rgb,0);
	}

	static void box(List<Face>out,V c,V r,int color,int mat) {
		// Unit-cube corners are scaled per axis by the half-extents r, so the box spans c±r; the
		// chest at y 2.25 with r.y .40 spans 1.85 to 2.65.
		V p[]={v(-1,-1,-1),v(1,-1,-1),v(1,1,-1),v(-1,1,-1),v(-1,-1,1),v(1,-1,1),v(1,1,1),v(-1,1,1)};
		for(int i=0;i<8;i++)p[i]=c.add(v(p[i].x*r.x,p[i].y*r.y,p[i].z*r.z));
		// Faces come in the order -Z, +Z, -Y, +Y, +X, -X, and nativeCube and basket pick faces by
		// these indices.
		for(int q[]:new int[][]{{3,2,1,0},{4,5,6,7},{0,1,5,4},{7,6,2,3},{1,2,6,5},{4,7,3,0}})
			face(out,List.of(p[q[0]],p[q[1]],p[q[2]],p[q[3]]),color,mat);
	}

	static void beam(List<Face>out,V a,V b,double ra,double rb,int color,int mat) {
		// The helper vector switches to Z when the axis is nearly vertical, so the cross product
		// cannot vanish.
		V axis=b.sub(a).unit(),right=axis.cross(Math.abs(axis.y)>.9?v(0,0,1):v(0,1,0)).unit(),up=right.cross(axis).unit();
		V[]p=new V[8]; // ring at a, then ring at b
		// Corner k runs (-right,-up), (+right,-up), (+right,+up), (-right,+up), scaled by ra at a
		// and rb at b, giving a tapered square prism.
		for(int j=0;j<2;j++)for(int k=0;k<4;k++)p[j*4+k]=(j==0?a:b).add(right.mul((k==0||k==3?-1:1)*(j==0?ra:rb)))
			.add(up.mul((k<2?-1:1)*(j==0?ra:rb)));
		// Side quads join each corner to the next, with the modulo closing 3 back to 0.
		for(int k=0;k<4;k++){int n=(k+1)%4;face(out,List.of(p[k],p[n],p[n+4],p[k+4]),color,mat);}
		face(out,List.of(p[3],p[2],p[1],p[0]),color,mat); face(out,List.of(p[4],p[5],p[6],p[7]),color,mat);
	}

	static Arm arm(V shoulder,V desired) {
		// The reach is clamped between .1 and 1.085, the two bone lengths added, so a target out
		// of reach leaves the hand fully extended along the same direction. Then along =
		// (d²+.53²-.56²)/(2d) and h is the elbow's offset from the axis. At d = 1.085, along ≈
		// .527 and h ≈ .052.
		V delta=desired.sub(shoulder); double d=Math.max(.1,Math.min(1.085,delta.len())); V axis=delta.unit();
		// Two-bone solve: upper arm .53, forearm .56 (0.2809 = .53^2, 0.0327 = .56^2 - .53^2)
		double along=(-0.03270000000000001+d*d)/(2*d),h=Math.sqrt(Math.max(0,0.28090000000000004-along*along));
		// The pole loses its component along the arm, so the elbow bends down and back. If the arm
		// is parallel to the pole, unit falls back to +X.
		V pole=v(0,-.7,-.45),bend=pole.sub(axis.mul(pole.dot(axis))).unit();
		return new Arm(shoulder.add(axis.mul(d)),shoulder.add(axis.mul(along)).add(bend.mul(h)));
	}

	static void nativeCube(List<Face>f,V c,V r,boolean carved) {
		ArrayList<Face>tmp=new ArrayList<>(); box(tmp,c,r,0xffffff,0); // face 1 is +Z
		// The +Z front takes material 100, or 105 when carved. Faces -Y and +Y take 102, and the
		// sides take 101.
		for(int j=0;j<tmp.size();j++){Face a=tmp.get(j); int mat=j==1?(carved?105:100):(j==2||j==3?102:101); List<UV>uv=new ArrayList<>();
			// Top and bottom map x and z. The other faces map x, or reversed z on the ±X sides,
			// with v flipped so the top edge is 0. A front corner at c+r gets (1,0).
			for(V p:a.points){double u,yy;if(j==2||j==3){u=(p.x-c.x+r.x)/(2*r.x);yy=(p.z-c.z+r.z)/(2*r.z);}else{u=j>=4?(c.z+r.z-p.z)/(2*r.z):(p.x-c.x+r.x)/(2*r.x);yy=(c.y+r.y-p.y)/(2*r.y);}uv.add(new UV(u,yy));}
			f.add(new Face(a.points,0xffffff,mat,1,!carved&&j==1,uv));
		}
	}

	static void gem(List<Face>f,V center,double size) {
		// The diamond is .65 as wide as it is tall, with its front point pushed out in z by
		// .4·size.
		V t=center.add(v(0,size,0)),r=center.add(v(size*.65,0,0)),d=center.add(v(0,-size,0)),l=center.add(v(-size*.65,0,0)),fr=center.add(v(0,0,size*.4));
		for(V[]e:new V[][]{{t,r},{r,d},{d,l},{l,t}}){tri(f,e[0],e[1],fr,0xAC6BE4);beam(f,e[0],e[1],.013,.013,GOLD,0);}
	}

	static void sleeve(List<Face>f,V a,V b) {
		beam(f,a,b,.19,.19,PURPLE,103);
	}

	/* Cuff box around the hand. */
	static void hands(List<Face>f,V hand,boolean asking,double clock) {
		box(f,hand,v(.13,.12,.13),0xD8BB89,104);
	}

	/* Basket hanging below the hand, rotated about the hand origin. */
	static void basket(List<Face>f,V hand,double clock,double pour,double tip) {
		// The basket is built in its own list so the rotation below moves only its faces.
		ArrayList<Face>b=new ArrayList<>();
		V c=hand.add(v(0,-.63,0));
		nativeCube(b,c,v(.35,.28,.32),true);
		// Index 3 is the +Y face, so removing it leaves the basket top open.
		for(int i=0;i<b.size();i++)if(i==3){b.remove(i);break;}
		// Rim ring around the open top.
		for(int i=0;i<16;i++){double a=i*Math.PI/8,c2=(i+1)*Math.PI/8;beam(b,c.add(v(.355*Math.cos(a),.29,.325*Math.sin(a))),c.add(v(.355*Math.cos(c2),.29,.325*Math.sin(c2))),.025,.025,0x87431B,0);}
		// Handle arc through the hand.
		for(int i=0;i<16;i++){double a=i*Math.PI/16,c2=(i+1)*Math.PI/16;beam(b,hand.add(v(.32*Math.cos(a),-.35+.35*Math.sin(a),0)),hand.add(v(.32*Math.cos(c2),-.35+.35*Math.sin(c2),0)),.024,.024,0x4D3631,0);}
		// Seven small quads sit in the opening. Each steps 2.399 rad around, the radius alternates
		// .12 and .18, the height cycles through three levels, and the materials run 200 to 205
		// before i = 6 wraps back to 200.
		for(int i=0;i<7;i++){double a=i*2.399,r=.12+i%2*.06;V p=c.add(v(Math.cos(a)*r,.27+i%3*.035,Math.sin(a)*r));face(b,List.of(p.add(v(-.06,-.06,0)),p.add(v(.06,-.06,0)),p.add(v(.06,.06,0)),p.add(v(-.06,.06,0))),0xffffff,200+i%6);}
		// A .045 rad sway with a period of 120 clock units, plus the pour offset.
		double angle=.045*Math.sin(clock*Math.PI/60+1)+pour;
		// Points are rotated relative to the hand, so the handle arc through the hand stays pinned
		// there.
		for(Face a:b){
			// Tip about the hand's X axis, then swing about Z.
			List<V>p=a.points.stream().map(q->{V d=q.sub(hand);d=v(d.x,d.y*Math.cos(tip)-d.z*Math.sin(tip),d.y*Math.sin(tip)+d.z*Math.cos(tip));return hand.add(v(d.x*Math.cos(angle)-d.y*Math.sin(angle),d.x*Math.sin(angle)+d.y*Math.cos(angle),d.z));}).toList();
			f.add(new Face(p,a.color,a.material,a.alpha,a.glow,a.uv,a.part));
		}
	}

	/**
	 * Basket faces (materials 100 to 105) posed at the swinging right hand of attack 7.
	 */
	public static List<Face> strikingBasket(double clock,double age) {
		double t=CandyRules.progress(7,age);
		ArrayList<Face>f=new ArrayList<>();
		// The tip matches the value model uses for attack 7, and pour is 0 because only attack 4
		// pours.
		basket(f,hand(clock,7,t,true),clock,0,-.8*Math.sin(Math.PI*t));
		// Keeps only the woven cube faces, dropping the rim, handle (material 0) and contents (200
		// and up).
		return f.stream().filter(face->face.material>=100&&face.material<106).toList();
	}

	/** Hand position including the idle body sway. */
	public static V hand(double clock,int attack,double t,boolean right) {
		// Matches the final bob and sway shift in model, so callers get the hand where the full
		// model draws it.
		return attackArm(clock,attack,t,right).hand
			.add(v(.025*Math.sin(clock*Math.PI/30),.065*Math.sin(clock*Math.PI/60),0));
	}

	public static List<Face> model(double clock) {
		// Attack 0 matches no branch in attackArm, so both arms stay at rest.
		return model(clock,0,0);
	}

	public static List<Face> model(double clock,int attack,double t) {
		ArrayList<Face>f=new ArrayList<>();
		// The bob has a period of 120 clock units and the sway 60; both are applied to every face
		// at the end.
		double bob=.065*Math.sin(clock*Math.PI/60),sway=.025*Math.sin(clock*Math.PI/30);
		/* Torso, waist and hips. */
		box(f,v(0,2.25,0),v(.38,.40,.24),PURPLE,103); // chest
		box(f,v(0,1.55,0),v(.40,.30,.25),PURPLE,103); // lower body
		box(f,v(0,1.10,0),v(.43,.15,.27),PURPLE,103); // hips
		box(f,v(0,.94,.275),v(.43,.035,.012),GOLD,0); // belt
		box(f,v(0,2.58,0),v(.44,.10,.27),DARK,103); // neck / collar
		/* Outfit details: sash, buckle, crest and buttons. */
		box(f,v(0,1.94,0),v(.395,.055,.255),0x403033,0); // sash
		box(f,v(0,1.94,.268),v(.105,.075,.018),GOLD,0); // buckle
		box(f,v(0,1.94,.290),v(.065,.042,.008),DARK,0); // dark center
		box(f,v(0,2.48,.251),v(.055,.055,.018),GOLD,0); // collar crest
		for(int i=0;i<3;i++)box(f,v(0,2.32-i*.11,.251),v(.019,.019,.010),GOLD,0); // buttons
		V shL=v(-.39,2.57,0),shR=v(.39,2.57,0);
		Arm left=attackArm(clock,attack,t,false),right=attackArm(clock,attack,t,true);
		int armIdx=0;
		for(V[] arm:new V[][]{{shL,left.elbow,left.hand},{shR,right.elbow,right.hand}}){
			// Part ranges are found by recording the list size before and after each helper.
			int first=f.size(); beam(f,arm[0],arm[1],.18,.16,PURPLE,103); tag(f,first,f.size(),"upper_arm_"+armIdx);
			first=f.size(); sleeve(f,arm[1],arm[2]); tag(f,first,f.size(),"forearm_"+armIdx);
			armIdx++;
		}
		int first=f.size();hands(f,left.hand,true,clock); tag(f,first,f.size(),"left_hand");
		first=f.size();hands(f,right.hand,false,clock); tag(f,first,f.size(),"right_hand");
		// Pour peaks at 1.5 rad at t = .5 in attack 4. Tip reaches -.8 rad in attack 7.
		first=f.size();basket(f,right.hand,clock,attack==4?1.5*Math.sin(Math.PI*t):0,attack==7?-.8*Math.sin(Math.PI*t):0); tag(f,first,f.size(),"basket");
		// start marks where the head faces begin, for the tag and the tilt.
		int start=f.size(); V head=v(0,2.96,.03);
		/* Head uses the textured cube materials. */
		nativeCube(f,head,v(.455,.455,.455),false);
		int hatStart=f.size();
		/* Stepped witch hat: brim, crown stack and a bent tip. */
		box(f,v(0,3.43,.03),v(.78,.055,.65),0x623489,103); // brim
		box(f,v(0,3.59,.01),v(.43,.12,.39),0x713C95,103);
		box(f,v(-.035,3.80,.01),v(.34,.09,.31),0x713C95,103);
		box(f,v(-.105,3.97,.02),v(.25,.08,.23),0x713C95,103);
		box(f,v(-.220,4.105,.03),v(.18,.055,.16),0x713C95,103);
		box(f,v(-.400,4.160,.04),v(.13,.050,.11),0x713C95,103); // bent tip
		box(f,v(-.550,4.105,.04),v(.07,.055,.075),0x713C95,103);
		box(f,v(0,3.54,.01),v(.441,.055,.401),0x3F2E38,0); // hat band
		box(f,v(0,3.54,.424),v(.120,.085,.018),GOLD,0);
		box(f,v(0,3.54,.446),v(.075,.045,.009),DARK,0);
		tag(f,start,hatStart,"head");tag(f,hatStart,f.size(),"hat");
		/* Head and hat lean slightly, with a slow sway. */
		double tilt=.10+.025*Math.sin(clock*Math.PI/60);
		for(int i=start;i<f.size();i++){Face a=f.get(i);List<V>ps=a.points.stream().map(p->{V d=p.sub(head);return head.add(v(d.x*Math.cos(tilt)-d.y*Math.sin(tilt),d.x*Math.sin(tilt)+d.y*Math.cos(tilt),d.z));}).toList();f.set(i,new Face(ps,a.color,a.material,a.alpha,a.glow,a.uv,a.part));}
		/* Ghost tail: four tapering layers, the lower three swaying. */
		int tailStart=f.size();
		// Same phase as the bob, so the three lower layers shift sideways as it rises and falls.
		double tailSway=.025*Math.sin(clock*Math.PI/60);
		box(f,v(0,.86,0),v(.34,.10,.23),0x74BDD8,103);
		box(f,v(.025+tailSway,.77,0),v(.26,.07,.18),0x8DD8EC,103);
		box(f,v(.085+tailSway,.655,0),v(.18,.045,.13),0xABE8F5,103);
		box(f,v(.19+tailSway,.62,0),v(.105,.025,.08),0xD0F5FC,103);
		tag(f,tailStart,f.size(),"ghost_tail");
		ArrayList<Face>out=new ArrayList<>();
		// New faces are built with the part names kept, so the tags set above survive the shift.
		for(Face a:f)out.add(new Face(a.points.stream().map(p->p.add(v(sway,bob,0))).toList(),a.color,a.material,a.alpha,a.glow,a.uv,a.part));
		return out;
	}

	/**
	 * Arm pose for the given attack at normalized progress {@code t}; the left
	 * and right hand targets are solved with the two-bone {@link #arm}.
	 */
	public static Arm attackArm(double clock,int attack,double t,boolean right) {
		// Anticipation peaks at t = .15 and is 0 from t = .30 on. Follow-through runs from .30 to
		// .52 and peaks near .41.
		double anticipation=Math.sin(Math.PI*Math.min(1,t/.30)),followThrough=Math.sin(Math.PI*Math.max(0,Math.min(1,(t-.30)/.22)));
		V leftRest=v(-.82,2.29+.025*Math.sin(clock*Math.PI/60),.77),rightRest=v(.93,2.08,.22);
		V left=leftRest,rightTarget=rightRest;
		if(attack==1)left=v(-.82-.12*anticipation,2.29+.70*anticipation,.77-.95*anticipation+.35*followThrough);
		if(attack==2)left=v(-.82+.27*Math.sin(Math.PI*t),2.29+.25*Math.sin(Math.PI*t),.77+.21*Math.sin(Math.PI*t));
		if(attack==3)left=v(-.82,2.29-.55*Math.sin(Math.PI*t),.77+.10*Math.sin(Math.PI*t));
		if(attack==4)rightTarget=v(.93,2.08+.60*Math.sin(Math.PI*t),.22+.38*Math.sin(Math.PI*t));
		// Attack 7 has three phases: wind-up until .30, the strike until .62, then the return. At
		// t = .46, q = .5, so the target is the windUp–strike midpoint (.215, 2.325, .435) plus
		// the arc bulge, giving (.215, 2.105, 1.135).
		if(attack==7){V front=v(.93,2.08,.22),windUp=v(1.08,2.52,-.18),strike=v(-.65,2.13,1.05);
			/* Wind up high, swing across the body in an arc, then return to rest. */
			if(t<.30)rightTarget=front.lerp(windUp,smooth(t/.30)); else if(t<.62){double q=smooth((t-.30)/.32);rightTarget=windUp.lerp(strike,q).add(v(0,-.22*Math.sin(q*Math.PI),.7*Math.sin(q*Math.PI)));} else rightTarget=strike.lerp(front,smooth((t-.62)/.38));}
		// These shoulders match shL and shR in model, so the solved arms attach to the torso.
		return right?arm(v(.39,2.57,0),rightTarget):arm(v(-.39,2.57,0),left);
	}
	/**
	 * Clamped smoothstep; for example, .25 maps to .15625.
	 */
	static double smooth(double t){t=Math.max(0,Math.min(1,t));return t*t*(3-2*t);}
}
