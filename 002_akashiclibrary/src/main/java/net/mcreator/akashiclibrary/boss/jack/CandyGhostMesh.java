/*
 * Builds the candy ghost's pose in actor-local block coordinates from a time value and a swing
 * age, using GhostWitchMesh geometry helpers. ghost returns render faces for the body, arm, stick
 * and spiral lollipop. edge returns only the lollipop's rim points, computed with the same pose
 * formulas; CandyGhostEntity rotates these into world space for hit tests. Both add the same
 * vertical bob from time, so the hit rim follows the drawn candy.
 */
package net.mcreator.akashiclibrary.boss.jack;

import java.util.ArrayList;
import java.util.List;

/** Deterministic actor-local candy ghost poses, in blocks. */
public final class CandyGhostMesh {
	static GhostWitchMesh.V v(double x,double y,double z){return GhostWitchMesh.v(x,y,z);}
	/**
	 * Every body box passes material value 103, as the arm beam does; the stick, disc and rim pass
	 * 0.
	 */
	static void box(List<GhostWitchMesh.Face> out,double x,double y,double z,double hx,double hy,double hz,int color){GhostWitchMesh.box(out,v(x,y,z),v(hx,hy,hz),color,103);}

	public static List<GhostWitchMesh.V> edge(double time,double age){
		// The phases run on progress t. prepare rises from 0 to 1 over t 0–.30 and falls back by
		// .50. swing rises over .30–.55 and returns over .55–1. Strike ages 10–16 of 28 fall at t
		// ≈ .36–.57, during the forward sweep.
		double t=CandyMinionRules.progress(age),prepare=t<.30?GhostWitchMesh.smooth(t/.30):t<.50?1-GhostWitchMesh.smooth((t-.30)/.20):0,swing=t<.30?0:t<.55?GhostWitchMesh.smooth((t-.30)/.25):1-GhostWitchMesh.smooth((t-.55)/.45);
		// Disc angle a is -.2 at rest, -1.15 at full prepare and 1.9 at full swing. The 24 points
		// sit 15° apart on a circle of radius .25 around hand+axis·.58, which is the drawn disc's
		// rim.
		double a=-.2-.95*prepare+2.1*swing;var axis=v(0,Math.cos(a),Math.sin(a));var side=v(0,-Math.sin(a),Math.cos(a));var hand=v(.52-.32*swing,1.02+.55*prepare-.12*swing,.12+.5*swing-.15*prepare);var out=new ArrayList<GhostWitchMesh.V>();for(int i=0;i<24;i++){double angle=i*Math.PI/12;out.add(hand.add(axis.mul(.58+Math.sin(angle)*.25)).add(side.mul(Math.cos(angle)*.25)).add(v(0,.045*Math.sin(time*Math.PI/25),0)));}return out;}

	public static List<GhostWitchMesh.Face> ghost(double time,double age){var out=new ArrayList<GhostWitchMesh.Face>();
		box(out,0,1.30,0,.30,.29,.25,0xB5ECF5);box(out,0,.85,0,.29,.20,.22,0x92D9EC);box(out,0,.57,0,.23,.09,.18,0x7CC4E2);box(out,.055,.42,0,.15,.06,.12,0xB3EDFA);box(out,.14,.34,0,.075,.025,.07,0xDCF9FF);
		box(out,-.125,1.35,.29,.048,.085,.012,0x263348);box(out,.125,1.35,.29,.048,.085,.012,0x263348);box(out,0,1.17,.29,.04,.035,.012,0x3B526A);
		// Unlike edge, this applies the thresholds to age directly, so age must already be 0–1
		// progress for the drawing to match the hit rim.
		double prepare=age<.30?GhostWitchMesh.smooth(age/.30):age<.50?1-GhostWitchMesh.smooth((age-.30)/.20):0,swing=age<.30?0:age<.55?GhostWitchMesh.smooth((age-.30)/.25):1-GhostWitchMesh.smooth((age-.55)/.45);
		var shoulder=v(.29,1.06,0);var hand=v(.52-.32*swing,1.02+.55*prepare-.12*swing,.12+.5*swing-.15*prepare);GhostWitchMesh.beam(out,shoulder,hand,.09,.09,0xB6EFF9,103);box(out,-.36,1.01,.1,.09,.1,.1,0xB6EFF9);box(out,hand.x(),hand.y(),hand.z(),.1,.1,.1,0xCDF7FC);
		// The stick runs from .12 behind the hand to the disc centre, .58 along the axis.
		double a=-.2-.95*prepare+2.1*swing;var axis=v(0,Math.cos(a),Math.sin(a));var side=v(0,-Math.sin(a),Math.cos(a));var center=hand.add(axis.mul(.58));GhostWitchMesh.beam(out,hand.sub(axis.mul(.12)),center,.033,.033,0xC89D68,0);
		// Two disc faces sit ±.035 along x, each with 14 rings × 64 sectors. A cell's colour comes
		// from its mid angle minus a radial twist of up to 4π, split into four quarter-turn bands,
		// which forms a two-turn spiral. The back face lists its points in reverse so it faces the
		// other way.
		var front=v(1,0,0);int rings=14,sectors=64;for(int face=-1;face<=1;face+=2)for(int ring=0;ring<rings;ring++)for(int i=0;i<sectors;i++){double a0=i*Math.PI*2/sectors,a1=(i+1)*Math.PI*2/sectors,r0=.25*ring/rings,r1=.25*(ring+1)/rings,angle=(a0+a1)*.5-(r0+r1)*.5/.25*Math.PI*4,band=Math.floorMod((int)Math.floor(angle/(Math.PI/2)),4);int color=band==0?0xD94B8F:band==1?0xFFF0DD:band==2?0xF58ABC:0xFFF0DD;var off=front.mul(face*.035);var p0=center.add(side.mul(Math.cos(a0)*r0)).add(axis.mul(Math.sin(a0)*r0)).add(off);var p1=center.add(side.mul(Math.cos(a1)*r0)).add(axis.mul(Math.sin(a1)*r0)).add(off);var p2=center.add(side.mul(Math.cos(a1)*r1)).add(axis.mul(Math.sin(a1)*r1)).add(off);var p3=center.add(side.mul(Math.cos(a0)*r1)).add(axis.mul(Math.sin(a0)*r1)).add(off);GhostWitchMesh.face(out,face>0?List.of(p0,p1,p2,p3):List.of(p3,p2,p1,p0),color,0);}
		// 32 quads join the two faces around the .25 rim.
		for(int i=0;i<32;i++){double a0=i*Math.PI/16,a1=(i+1)*Math.PI/16;var p0=center.add(side.mul(Math.cos(a0)*.25)).add(axis.mul(Math.sin(a0)*.25));var p1=center.add(side.mul(Math.cos(a1)*.25)).add(axis.mul(Math.sin(a1)*.25));var off=front.mul(.035);GhostWitchMesh.face(out,List.of(p0.add(off),p0.sub(off),p1.sub(off),p1.add(off)),0xF2A0C7,0);}
		// The bob has amplitude .045 and a period of 50 time units, the same as in edge. Faces are
		// rebuilt with offset points, keeping colour, material, alpha, glow and uv.
		double bob=.045*Math.sin(time*Math.PI/25);var moved=new ArrayList<GhostWitchMesh.Face>();for(var face:out)moved.add(new GhostWitchMesh.Face(face.points().stream().map(p->p.add(v(0,bob,0))).toList(),face.color(),face.material(),face.alpha(),face.glow(),face.uv()));return moved;}
}
