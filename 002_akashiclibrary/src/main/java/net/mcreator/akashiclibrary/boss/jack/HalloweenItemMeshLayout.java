package net.mcreator.akashiclibrary.boss.jack;

import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.IntStream;

/**
 * Lays the weapon meshes out in item-renderer block space.
 *
 * <p>Holds 21 precomputed bow pull frames plus the sword and book meshes,
 * each also in a copy centred on the block for GUI use.
 */
public final class HalloweenItemMeshLayout {
	/**
	 * Static fields initialize in textual order, so SWORD and BOOK must precede their GUI copies,
	 * and BOWS must precede GUI_BOWS.
	 */
	private static final List<GhostWitchMesh.Face> SWORD = map(HalloweenWeaponMesh.claymore(),HalloweenItemMeshLayout::swordPoint);
	private static final List<GhostWitchMesh.Face> BOOK = bookMesh();
	private static final List<GhostWitchMesh.Face> GUI_SWORD = centered(SWORD);
	private static final List<GhostWitchMesh.Face> GUI_BOOK = centered(BOOK);
	/**
	 * Frame i holds pull i/20, from 0 to 1 in steps of .05.
	 */
	private static final List<List<GhostWitchMesh.Face>> BOWS = IntStream.rangeClosed(0,20)
		.mapToObj(i->map(HalloweenWeaponMesh.bow(i/20d),HalloweenItemMeshLayout::bowPoint)).toList();
	private static final List<List<GhostWitchMesh.Face>> GUI_BOWS = BOWS.stream().map(HalloweenItemMeshLayout::centered).toList();

	private static List<GhostWitchMesh.Face> map(List<GhostWitchMesh.Face> mesh,UnaryOperator<GhostWitchMesh.V>transform){
		// The six-argument Face constructor resets every part tag to "body".
		return mesh.stream().map(f->new GhostWitchMesh.Face(f.points().stream().map(transform).toList(),f.color(),f.material(),f.alpha(),f.glow(),f.uv())).toList();
	}

	/** Scales the claymore into item space, stretching the part above y = 0.7448. */
	private static GhostWitchMesh.V swordPoint(GhostWitchMesh.V p){
		// Above y = .7448 the mesh is stretched by 1.25, so y = .8448 becomes .8698.
		double y=p.y(); if(y>.7448) y=.7448+(y-.7448)*1.25;
		// Source y = .6992 lands at block height .46875.
		return GhostWitchMesh.v(.565625+p.x()*.80,.46875+(y-.6992)*.4253629764065336,.46875+p.z()*.85);
	}

	private static GhostWitchMesh.V bowPoint(GhostWitchMesh.V p){
		// Source y drives block x, and source x drives block y inverted. The point x = -.14, y =
		// .98 lands at (.5, .75).
		return GhostWitchMesh.v(.5+(p.y()-0.9799999999999999)*.80,.75-(p.x()+0.13999999999999999)*.80,.5+p.z()*.80);
	}

	/** Swaps the book's X and Z axes and fits its X extent to 0.625 of the block depth. */
	private static List<GhostWitchMesh.Face> bookMesh(){
		List<GhostWitchMesh.Face> mesh=HalloweenWeaponMesh.book();
		// An empty book mesh throws NoSuchElementException here, during class initialization.
		double minX=mesh.stream().flatMap(f->f.points().stream()).mapToDouble(GhostWitchMesh.V::x).min().orElseThrow();
		double maxX=mesh.stream().flatMap(f->f.points().stream()).mapToDouble(GhostWitchMesh.V::x).max().orElseThrow();
		// The X extent minX..maxX becomes block z .1875..8125.
		return map(mesh,p->GhostWitchMesh.v(.5+p.z()*0.9230542017427265,(p.y()-0.1258)*0.42229729729729726,.1875+(p.x()-minX)*(.625/(maxX-minX))));
	}

	private static List<GhostWitchMesh.Face> centered(List<GhostWitchMesh.Face> mesh){
		double[]lo={Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY,Double.POSITIVE_INFINITY},
			hi={Double.NEGATIVE_INFINITY,Double.NEGATIVE_INFINITY,Double.NEGATIVE_INFINITY};
		for(GhostWitchMesh.Face f:mesh)for(GhostWitchMesh.V p:f.points()){double[]a={p.x(),p.y(),p.z()};for(int i=0;i<3;i++){lo[i]=Math.min(lo[i],a[i]);hi[i]=Math.max(hi[i],a[i]);}}
		// Moves the bounding-box centre to (.5, .5, .5) without scaling.
		return map(mesh,p->GhostWitchMesh.v(p.x()+.5-(lo[0]+hi[0])/2,p.y()+.5-(lo[1]+hi[1])/2,p.z()+.5-(lo[2]+hi[2])/2));
	}

	public static List<GhostWitchMesh.Face> sword(boolean centered){return centered?GUI_SWORD:SWORD;}
	public static List<GhostWitchMesh.Face> book(boolean centered){return centered?GUI_BOOK:BOOK;}
	/** Picks the nearest of the 21 precomputed pull frames. */
	public static List<GhostWitchMesh.Face> bow(double pull,boolean centered){
		// Pull is clamped before rounding, so the index stays in 0–20. A pull of .33 rounds to
		// frame 7, and NaN to frame 0.
		int i=(int)Math.round(Math.max(0,Math.min(1,pull))*20);
		return (centered?GUI_BOWS:BOWS).get(i);
	}
	public static List<GhostWitchMesh.Face> thirdSword(){return SWORD;}
	/**
	 * Without aiming, the undrawn frame 0 is used. Third-person meshes are never centred.
	 */
	public static List<GhostWitchMesh.Face> thirdBow(double pull,boolean aiming){return bow(aiming?pull:0,false);}

	private HalloweenItemMeshLayout(){}
}
