/*
 * Builds untextured weapon models out of coloured quads, chosen by an integer form and an off-hand
 * flag, and writes them into the WEAPON render type. render picks either a dedicated builder or a
 * shared grip-and-blade layout for each form. All of its drawing sits between an m_85836_ call and
 * an m_85849_ call in a finally block. Builders combine a few primitives: box, poly, line and ring
 * for flat parts, and edgeBlade, diamondBlade and the durandal cross sections for lofted blades.
 * Every primitive emits vertices four at a time, and shading works by scaling the base colour.
 */
package net.mcreator.akashiclibrary.client.fixer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Vector3f;

public final class FixerMesh {
	/**
	 * Packed 0xRRGGBB colours that every emitter splits into bytes. STEEL, for example, becomes
	 * 0x66/255, 0x71/255 and 0x7E/255, about 0.40, 0.44 and 0.49, before any shade factor applies.
	 */
	private static final int DARK = 0x191C23, STEEL = 0x66717E, SILVER = 0xCED4DC, EDGE = 0xF2F4F6;

	/**
	 * True for forms 0, 1, 2, 5, 6 and 7, and false for every other value, including 3, 4 and 8.
	 */
	public static boolean dual(int form) {
		return form == 6 || form == 7 || form == 2 || form == 1 || form == 5 || form == 0;
	}

	/**
	 * Draws one dark box 0.26 wide, 0.32 tall and 0.27 deep, centred 0.04 below the origin.
	 */
	public static void glove(PoseStack m, MultiBufferSource b) {
		box(m, b.m_6299_(Type.WEAPON), 0, -0.04, 0, 0.13, 0.16, 0.135, 0x202128);
	}

	/**
	 * Same as the six-argument version with grip 0, which for form 2 selects the dagger rather
	 * than the claws.
	 */
	public static void render(PoseStack m, MultiBufferSource b, int form, boolean off, float idle) {
		render(m, b, form, off, idle, 0);
	}

	/**
	 * Only form 2 reads grip, and only mookBlade receives idle. off selects the second-hand model
	 * for the forms that have one.
	 */
	public static void render(PoseStack m, MultiBufferSource b, int form, boolean off, float idle, int grip) {
		VertexConsumer v = b.m_6299_(Type.WEAPON);
		m.m_85836_();
		// The try pairs m_85836_ with the m_85849_ in finally, so the closing call also runs after
		// the form 2 early return.
		try {
			if (form == 6) {
				box(m, v, 0, 0.12, 0, 0.06, 0.22, 0.07, DARK);
				box(m, v, 0, 0.32, -0.04, 0.06, 0.15, 0.05, STEEL);
			} else if (form == 2) {
				if (grip == 1) {
					rangaClaws(m, v, off);
				} else if (off) {
					// Form 2 without the claw grip draws nothing in the off hand.
					return;
				} else rangaDagger(m, v);
			} else if (form == 5 && off) mookSheath(m, v);
			else if (form == 0) {
				if (off)
					durandalSheath(m, v);
				else durandal(m, v);
			} else if (form == 5)
				mookBlade(m, v, idle);
			else if (form == 4 || form == 1 || form == 7) {
				// Forms 4, 1 and 7 draw prebuilt face lists: form 4 the lance faces, form 7 the
				// crystal faces, and form 1 the axe faces in the off hand or the mace faces
				// otherwise.
				List<FixerLanceShape.Face> faces = form == 4 ? FixerLanceShape.faces()
						: form == 7 ? FixerWorkshopShapes.crystalFaces()
								: off ? FixerWorkshopShapes.axeFaces() : FixerWorkshopShapes.maceFaces();
				// Points are emitted in stored order with no shading, so the grouping into quads
				// follows each face's point order and count.
				for (FixerLanceShape.Face f : faces)
					for (Vector3f p : f.points())
						v.m_252986_(m.m_85850_().m_252922_(), p.x, p.y, p.z)
								.m_85950_(((f.color() >> 16) & 255) / 255f, ((f.color() >> 8) & 255) / 255f,
										(f.color() & 255) / 255f, 1f)
								.m_5752_();
			} else {
				// For form 3 the m_85837_ call with 0.36 on y comes before the grip, so the grip
				// and the whole head are drawn after it.
				if (form == 3)
					m.m_85837_(0, 0.36, 0);
				// Sets the grip half-length: 0.47 for form 3, 0.24 for form 8, and 0.15 for any
				// other form that reaches this branch.
				grip(m, v, form == 4 ? .1 : form == 3 ? .47 : form == 8 ? .24 : form == 2 ? .13 : .15);
				switch (form) {
					case 3 -> {
						box(m, v, 0, 0.58, 0, 0.045, 0.55, 0.045, DARK);
						box(m, v, 0, 1.06, 0, 0.30, 0.14, 0.14, STEEL);
						// s mirrors each hexagonal side plate and its silver stripe across x,
						// giving one of each on both sides of the head.
						for (int s : new int[] { -1, 1 }) {
							poly(m, v, new double[][] { { s * 0.16, 0.91 }, { s * 0.30, 0.86 }, { s * 0.40, 0.91 },
									{ s * 0.40, 1.21 }, { s * 0.30, 1.26 }, { s * 0.16, 1.21 } }, 0, 0.16, DARK);
							line(m, v, s * 0.36, 0.91, s * 0.36, 1.21, 0.17, 0.025, SILVER);
						}
						ring(m, v, 0, 1.06, 0.16, 0.12, 0.025, SILVER);
						box(m, v, 0, 1.26, 0, 0.055, 0.11, 0.055, SILVER);
					}
					case 8 -> {
						// Section rows are {height, spine x, edge x, half-thickness}. The edge
						// widens from 0.27 to 0.30 before narrowing at 2.25, where a cap closes
						// the blade.
						edgeBlade(m, v, new double[][] { { .25, -.26, .27, .09 }, { 1.95, -.30, .295, .09 },
								{ 2.08, -.26, .30, .09 }, { 2.25, -.20, .23, .06 } }, 0.065, STEEL);
						poly(m, v, new double[][] { { -.18, .48 }, { -.20, 1.98 }, { -.12, 2.12 }, { .15, 2.12 },
								{ .19, 2.01 }, { .16, .48 } }, -0.10, .015, DARK);
						for (int s : new int[] { -1, 1 })
							line(m, v, s * .21, .51, s * .23, 2.06, .125, .021, SILVER);
						// Adds five diagonal stripes 0.24 apart, starting at y 0.72, each rising
						// 0.12 across the plate.
						for (int i = 0; i < 5; i++) {
							double y = .72 + i * .24;
							line(m, v, -.15, y, .13, y + .12, .14, .025, STEEL);
						}
						// At each of two heights, a wide silver ring has a small dark ring in
						// front of it, slightly further out on z.
						for (double y : new double[] { .30, .48 }) {
							ring(m, v, -.03, y, .145, .105, .025, SILVER);
							ring(m, v, -.03, y, .17, .047, .018, DARK);
						}
						box(m, v, 0, 0.18, 0, 0.32, 0.055, 0.105, DARK);
					}
					default -> {
						boolean rapier = form == 2, mook = form == 5;
						double length = rapier ? .68 : mook ? 1.45 : 1.80;
						// The sections depend on length. With length 1.80 they sit at 0.24, 1.65,
						// 2.00 and 2.17. The last row has zero thickness and equal spine and edge
						// x, so it closes to one tip point.
						edgeBlade(m, v,
								new double[][] { { .24, -.065, .060, .032 }, { length - .15, -.055, .070, .032 },
										{ length + .20, .03, .110, .018 }, { length + .37, .12, .120, 0 } },
								0.027, SILVER);
						line(m, v, -.045, .30, -.03, length - .18, -.04, .016, DARK);
						if (mook)
							box(m, v, 0, .22, 0, .115, .025, .09, DARK);
						else {
							poly(m, v, new double[][] { { -.23, .22 }, { -.18, .31 }, { -.06, .28 }, { .07, .25 },
									{ .20, .30 }, { .24, .24 }, { .08, .18 }, { -.07, .20 } }, 0, .055, STEEL);
							ring(m, v, 0, .22, .065, .055, .012, EDGE);
						}
					}
				}
			}
		} finally {
			m.m_85849_();
		}
	}

	/**
	 * The scabbard outline narrows from 0.24 wide at the throat to a point at 2.22 and is extruded
	 * 0.05 to each side of z 0.
	 */
	private static void durandalSheath(PoseStack m, VertexConsumer v) {
		poly(m, v, new double[][] { { -.12, -.05 }, { .12, -.05 }, { .12, .12 }, { .075, 1.92 }, { .035, 2.18 },
				{ 0, 2.22 }, { -.035, 2.18 }, { -.075, 1.92 }, { -.12, .12 } }, 0, .05, DARK);
		box(m, v, 0, 0, 0, .135, .035, .06, STEEL);
		// Each s pass draws the same trim at z ±0.053, just beyond the shell faces at ±0.05, so
		// both sides are decorated.
		for (int s : new int[] { -1, 1 }) {
			line(m, v, -.100, .13, -.045, 1.96, s * .053, .008, STEEL);
			line(m, v, .100, .13, .045, 1.96, s * .053, .008, STEEL);
			for (int i = 0; i < 4; i++) {
				double y = .18 + i * .11;
				line(m, v, -.075, y, .075, y + .035, s * .057, .011, SILVER);
				line(m, v, -.025, y + .03, .045, y + .08, s * .057, .007, STEEL);
			}
			line(m, v, -.055, 1.50, .055, 1.58, s * .054, .012, STEEL);
		}
	}

	private static void durandal(PoseStack m, VertexConsumer v) {
		box(m, v, 0, -.035, 0, .043, .215, .043, DARK);
		// Nine wrap rows, 0.045 apart from y -0.22, each draw a short diagonal on both faces of
		// the hilt box.
		for (int i = 0; i < 9; i++)
			for (int s : new int[] { -1, 1 })
				line(m, v, -.039, -.22 + i * .045, .039, -.195 + i * .045, s * .047, .006, STEEL);
		poly(m, v, new double[][] { { -.065, -.28 }, { .065, -.28 }, { .050, -.235 }, { -.050, -.235 } }, 0, .050,
				STEEL);
		box(m, v, 0, .22, 0, .055, .045, .044, STEEL);
		for (int s : new int[] { -1, 1 }) {
			// Each side gets a crossguard arm reaching to x ±0.28 and a flared end block that runs
			// to ±0.32.
			poly(m, v,
					new double[][] { { s * .04, .19 }, { s * .28, .20 }, { s * .28, .235 }, { s * .04, .25 } }, 0,
					.035, STEEL);
			poly(m, v, new double[][] { { s * .28, .20 }, { s * .32, .18 }, { s * .32, .28 },
					{ s * .28, .235 } }, 0, .035, STEEL);
		}
		// Cross-sections along the blade: height, half-width, half-thickness.
		double[][] x = { { .25, .055, .025 }, { .34, .065, .033 }, { .45, .115, .045 }, { .58, .105, .041 },
				{ 1.78, .060, .027 }, { 2.17, 0, 0 } };
		// Each pair of sections is joined by six facets. Facets 1 and 4 are the flats at ±t and
		// take DARK, while the four bevels take SILVER. Facets 0 to 2, the -z half, are dimmed to
		// 0.82. The last section is a single point, so the blade tapers to a tip.
		for (int i = 0; i < x.length - 1; i++) {
			double[][] a = doubleEdge(x[i]), b = doubleEdge(x[i + 1]);
			for (int f = 0; f < 6; f++)
				facet(m, v, a[f], a[(f + 1) % 6], b[(f + 1) % 6], b[f],
						f == 1 || f == 4 ? DARK : SILVER, f < 3 ? 0.82f : 1.0f);
		}
		for (int s : new int[] { -1, 1 }) {
			line(m, v, -.024, .47, -.014, 1.76, s * .045, .008, STEEL);
			line(m, v, .024, .47, .014, 1.76, s * .045, .008, STEEL);
			line(m, v, 0, .29, 0, .50, s * .048, .016, STEEL);
		}
	}

	private static double[][] doubleEdge(double[] s) {
		// Builds a hexagon with sharp edges at x ±w on z 0 and flats from -r to r at z ±t. r keeps
		// the bevels 0.022 wide and is clamped at 0. For {.45, .115, .045}, r is 0.093.
		double y = s[0], w = s[1], t = s[2], r = Math.max(0, w - .022);
		return new double[][] { { -w, y, 0 }, { -r, y, -t }, { r, y, -t }, { w, y, 0 }, { r, y, t }, { -r, y, t } };
	}

	private static void mookBlade(PoseStack m, VertexConsumer v, float idle) {
		// The value FixerMotionDraft.mookBladeLimit returns for idle is the cut height for the
		// blade, fullers and stripes. The hilt parts drawn before the blade ignore it.
		double thrust = FixerMotionDraft.mookBladeLimit(idle);
		box(m, v, 0, -.035, 0, .04, .215, .04, DARK);
		// Eleven rows, 0.036 apart, each cross two diagonals into an X on both faces of the hilt.
		for (int i = 0; i < 11; i++)
			for (int s : new int[] { -1, 1 }) {
				line(m, v, -.036, -.23 + i * .036, .036, -.195 + i * .036, s * .043, .006, STEEL);
				line(m, v, .036, -.23 + i * .036, -.036, -.195 + i * .036, s * .043, .006, STEEL);
			}
		box(m, v, 0, -.26, 0, .049, .018, .048, STEEL);
		poly(m, v, new double[][] { { -.065, .18 }, { -.075, .20 }, { -.075, .25 }, { -.060, .27 }, { .060, .27 },
				{ .075, .25 }, { .075, .20 }, { .065, .18 } }, 0, .065, DARK);
		box(m, v, 0, .21, 0, .070, .012, .068, SILVER);
		box(m, v, 0, .25, 0, .043, .022, .048, STEEL);
		// The blade is cut off at the current limit height.
		edgeBlade(m, v, bladeUntil(new double[][] { { .27, -.042, .033, .028 }, { .36, -.060, .039, .032 },
				{ .67, -.060, .039, .032 }, { 1.43, -.060, .039, .028 }, { 1.64, -.065, .025, .023 },
				{ 1.75, -.075, -.005, .016 }, { 1.82, -.080, -.080, 0 } }, thrust), 0.019, STEEL);
		// Fuller plates at z ±0.034 stop at the cut height or at 0.61, whichever is lower.
		poly(m, v, new double[][] { { -.045, .28 }, { .018, .28 }, { .016, Math.min(.61, thrust) },
				{ -.047, Math.min(.61, thrust) } }, -.034, .004, DARK);
		poly(m, v, new double[][] { { -.045, .28 }, { .018, .28 }, { .016, Math.min(.61, thrust) },
				{ -.047, Math.min(.61, thrust) } }, .034, .004, DARK);
		for (int s : new int[] { -1, 1 })
			for (int i = 0; i < 5; i++) {
				double y = .32 + i * .052;
				mookLine(m, v, -.039, y, -.009, y + .018, s * .040, .005, SILVER, thrust);
				mookLine(m, v, -.009, y + .018, -.027, y + .031, s * .040, .004, STEEL, thrust);
			}
	}

	/**
	 * Always keeps the first section, then each later section whose height is at most limit. At
	 * the first section above limit it adds one row with every column interpolated to limit, then
	 * stops. For rows at 0.36 and 0.67 with limit 0.5, t is 0.14/0.31, about 0.45. A limit at or
	 * above the last height returns every section.
	 */
	private static double[][] bladeUntil(double[][] source, double limit) {
		ArrayList<double[]> out = new ArrayList<>();
		out.add(source[0]);
		for (int i = 1; i < source.length; i++) {
			double[] a = source[i - 1], b = source[i];
			if (b[0] <= limit) {
				out.add(b);
			} else {
				double t = (limit - a[0]) / (b[0] - a[0]);
				double[] c = new double[a.length];
				for (int k = 0; k < a.length; k++)
					c[k] = a[k] + (b[k] - a[k]) * t;
				out.add(c);
				break;
			}
		}
		return out.toArray(double[][]::new);
	}

	/**
	 * Drops a stripe that starts at or above limit, and shortens one that crosses it by sliding x2
	 * along the segment. For y 0.32, y2 0.338 and limit 0.33, x2 moves about 56% of the way from
	 * x. Every call here passes y2 above y.
	 */
	private static void mookLine(PoseStack m, VertexConsumer v, double x, double y, double x2, double y2,
			double z, double width, int color, double limit) {
		if (y >= limit)
			return;
		if (y2 > limit) {
			x2 = x + (x2 - x) * (limit - y) / (y2 - y);
			y2 = limit;
		}
		line(m, v, x, y, x2, y2, z, width, color);
	}

	/**
	 * The outline runs straight to 1.35, then hooks its tip toward -x, ending at 1.67.
	 */
	private static void mookSheath(PoseStack m, VertexConsumer v) {
		poly(m, v,
				new double[][] { { -.06, -.04 }, { .06, -.04 }, { .06, 1.35 }, { .035, 1.53 }, { -.015, 1.64 },
						{ -.07, 1.67 }, { -.09, 1.61 }, { -.06, 1.45 } },
				0, .055, DARK);
		for (int s : new int[] { -1, 1 }) {
			line(m, v, .055, .02, .055, 1.34, s * .06, .008, STEEL);
			line(m, v, .055, 1.34, .025, 1.52, s * .06, .008, STEEL);
			line(m, v, .025, 1.52, -.06, 1.63, s * .06, .008, STEEL);
			// At three heights, two steel lines form a chevron pointing toward +x, repeated front
			// and back.
			for (double y : new double[] { .27, .72, 1.22 }) {
				line(m, v, -.055, y, .055, y + .09, s * .063, .008, STEEL);
				line(m, v, .055, y + .09, -.055, y + .15, s * .063, .008, STEEL);
			}
		}
		box(m, v, 0, -.025, 0, .065, .024, .062, SILVER);
	}

	private static void rangaDagger(PoseStack m, VertexConsumer v) {
		box(m, v, 0, -.015, 0, .052, .190, .045, DARK);
		for (int i = 0; i < 7; i++)
			for (int s : new int[] { -1, 1 })
				line(m, v, -.045, -.16 + i * .045, .045, -.135 + i * .045, s * .049, .008, STEEL);
		poly(m, v,
				new double[][] { { -.060, -.22 }, { .070, -.22 }, { .090, -.15 }, { .050, -.12 }, { -.060, -.13 } },
				0, .052, DARK);
		line(m, v, -.055, -.21, .065, -.21, .055, .009, SILVER);
		poly(m, v,
				new double[][] { { -.065, .11 }, { -.150, .21 }, { -.130, .27 }, { -.045, .23 }, { .085, .19 },
						{ .120, .13 }, { .045, .105 } },
				0, .055, STEEL);
		line(m, v, -.13, .225, .08, .17, .060, .012, SILVER);
		// Sections bulge the spine at 0.32, then ten row pairs every 0.052 from 0.39 step the edge
		// out by 0.018 to form teeth. Above 0.65 the edge is pulled in by 0.07 per unit of height;
		// at y 0.858 the belly is about 0.089.
		ArrayList<double[]> r = new ArrayList<>();
		r.add(new double[] { .170, -.055, .045, .034 });
		r.add(new double[] { .280, -.065, .075, .034 });
		r.add(new double[] { .320, -.105, .085, .034 });
		r.add(new double[] { .370, -.055, .100, .034 });
		for (int i = 0; i < 10; i++) {
			double y = .390 + i * .052;
			double edge = Math.max(0, y - .65);
			double belly = .104 - .070 * edge;
			r.add(new double[] { y, -.055, belly - .018, .032 });
			r.add(new double[] { y + .028, -.055, belly, .032 });
		}
		r.add(new double[] { .930, -.060, .073, .025 });
		r.add(new double[] { .995, -.075, .025, .014 });
		r.add(new double[] { 1.075, -.115, -.115, 0 });
		edgeBlade(m, v, r.toArray(double[][]::new), 0.035, DARK);
	}

	private static void edgeBlade(PoseStack m, VertexConsumer v, double[][] section, double bevel, int face) {
		for (int i = 0; i < section.length - 1; i++) {
			double[][] a = wedge(section[i], bevel), b = wedge(section[i + 1], bevel);
			// Facets 1 and 2 are the cutting bevels and take EDGE, at brightness 1 and 0.82. Facet
			// 4 is the spine at 0.6, and the flats 0 and 3 are at 0.82.
			for (int f = 0; f < 5; f++)
				facet(m, v, a[f], a[(f + 1) % 5], b[(f + 1) % 5], b[f],
						f == 1 || f == 2 ? EDGE : face, f == 1 ? 1f : f == 2 ? .82f : f == 4 ? .6f : .82f);
		}
		// Caps close both ends. A zero-thickness tip section collapses to a point, so its cap has
		// no area.
		capBlade(m, v, wedge(section[0], bevel), face);
		capBlade(m, v, wedge(section[section.length - 1], bevel), face);
	}

	private static double[][] wedge(double[] s, double bevel) {
		// Builds a pentagon: the spine at x w on z ±t, the bevel start at x edge on z ±t, and the
		// cutting edge at x on z 0. edge never falls behind the spine. For {.24, -.065, .060,
		// .032} with bevel .027, edge is 0.033.
		double y = s[0], w = s[1], x = s[2], t = s[3], edge = Math.max(w, x - bevel);
		return new double[][] { { w, y, -t }, { edge, y, -t }, { x, y, 0 }, { edge, y, t }, { w, y, t } };
	}

	private static void diamondBlade(PoseStack m, VertexConsumer v, double[][] section, int face) {
		for (int i = 0; i < section.length - 1; i++) {
			double[][] a = diamond(section[i]), b = diamond(section[i + 1]);
			// The two facets meeting the -x edge at the back and the +x edge at the front are
			// SILVER, at brightness 1 and 0.85. The other two take face at 0.65.
			for (int f = 0; f < 4; f++)
				facet(m, v, a[f], a[(f + 1) % 4], b[(f + 1) % 4], b[f],
						f == 0 || f == 2 ? SILVER : face, f == 0 ? 1f : f == 2 ? .85f : .65f);
		}
		capBlade(m, v, diamond(section[0]), face);
		capBlade(m, v, diamond(section[section.length - 1]), face);
	}

	private static double[][] diamond(double[] s) {
		// Rows are {height, centre x, half-width, half-thickness}. The points are the edges at
		// centre ± half-width on z 0 and the ridges at z ±half-thickness.
		return new double[][] { { s[1] - s[2], s[0], 0 }, { s[1], s[0], -s[3] }, { s[1] + s[2], s[0], 0 },
				{ s[1], s[0], s[3] } };
	}

	// Fans the section into triangles, each sent as a quad with its last vertex repeated.
	private static void capBlade(PoseStack m, VertexConsumer v, double[][] p, int color) {
		for (int i = 1; i < p.length - 1; i++)
			facet(m, v, p[0], p[i], p[i + 1], p[i + 1], color, .65f);
	}

	/**
	 * Writes a, b, c, d in order as one quad with alpha 1. Each channel is multiplied by scale, so
	 * any scale below 1 darkens the colour.
	 */
	private static void facet(PoseStack m, VertexConsumer v, double[] a, double[] b, double[] c, double[] d,
			int color, float scale) {
		for (double[] p : new double[][] { a, b, c, d })
			v.m_252986_(m.m_85850_().m_252922_(), (float) p[0], (float) p[1], (float) p[2])
					.m_85950_(((color >> 16) & 255) / 255f * scale, ((color >> 8) & 255) / 255f * scale,
							(color & 255) / 255f * scale, 1f)
					.m_5752_();
	}

	private static void rangaClaws(PoseStack m, VertexConsumer v, boolean right) {
		box(m, v, 0, -.16, 0, .145, .200, .135, DARK);
		box(m, v, 0, .04, 0, .215, .160, .115, DARK);
		for (int s : new int[] { -1, 1 }) {
			poly(m, v, new double[][] { { s * .13, -.38 }, { s * .21, -.24 }, { s * .18, .13 }, { s * .11, .18 } },
					-.13, .018, STEEL);
			line(m, v, s * .13, -.35, s * .15, .10, -.155, .012, SILVER);
		}
		for (int finger = 0; finger < 5; finger++) {
			double lane = finger - 2;
			// lane runs from -2 to 2, and tips spread outward beyond their bases. For lane 2, x is
			// 0.19, tip is 0.28 and length is 0.60.
			double x = lane * .095, tip = x + lane * .045;
			double length = .82 - Math.abs(lane) * .11;
			// The outermost finger on the side right selects, lane 2 if true and lane -2
			// otherwise, is 0.10 shorter.
			if (finger == (right ? 4 : 0))
				length -= .10;
			// The m_85837_ call with -0.12 on z sits inside its own m_85836_ and m_85849_ pair, so
			// only this blade is drawn under it. The knuckle box that follows uses its own z of
			// -0.145.
			m.m_85836_();
			m.m_85837_(0, 0, -.12);
			diamondBlade(m, v, new double[][] { { .100, x, .036, .024 }, { .290, x, .033, .024 },
					{ length - .130, tip, .025, .014 }, { length, tip, 0, 0 } }, STEEL);
			m.m_85849_();
			box(m, v, x, .17, -.145, .039, .035, .026, SILVER);
		}
	}

	private static void grip(PoseStack m, VertexConsumer v, double length) {
		box(m, v, 0, .03, 0, .046, length, .046, DARK);
		// Five bands at -0.7, -0.38, -0.06, 0.26 and 0.58 times length. For length 0.15, they sit
		// at about -0.105, -0.057, -0.009, 0.039 and 0.087.
		for (int i = 0; i < 5; i++)
			box(m, v, 0, -length * .7 + i * length * .32, 0, .050, .012, .05, STEEL);
		box(m, v, 0, -length, 0, .065, .035, .065, SILVER);
	}

	private static void line(PoseStack m, VertexConsumer v, double x1, double y1, double x2, double y2,
			double z, double width, int color) {
		// The 0.001 floor stops coincident endpoints from dividing by zero. (nx, ny) is the
		// perpendicular scaled to width, giving a strip 2·width wide.
		double dx = x2 - x1, dy = y2 - y1, length = Math.max(.001, Math.hypot(dx, dy));
		double nx = -dy / length * width, ny = dx / length * width;
		poly(m, v, new double[][] { { x1 + nx, y1 + ny }, { x1 - nx, y1 - ny }, { x2 - nx, y2 - ny },
				{ x2 + nx, y2 + ny } }, z, .006, color);
	}

	private static void ring(PoseStack m, VertexConsumer v, double x, double y, double z, double radius,
			double width, int color) {
		for (int i = 0; i < 12; i++) {
			// Twelve 30-degree chords close a full circle.
			double a = i * Math.PI / 6.0, b = (i + 1) * Math.PI / 6.0;
			line(m, v, x + Math.cos(a) * radius, y + Math.sin(a) * radius, x + Math.cos(b) * radius,
					y + Math.sin(b) * radius, z, width, color);
		}
	}

	private static void poly(PoseStack m, VertexConsumer v, double[][] p, double z, double depth, int color) {
		// Fans triangles from p[0] on the front face at full brightness and the back face at 0.7.
		// Each triangle repeats its last vertex to fill a quad.
		for (int i = 1; i < p.length - 1; i++)
			for (int face : new int[] { -1, 1 }) {
				vertex(m, v, p[0], z + face * depth, color, face == 1 ? 1f : .7f);
				vertex(m, v, p[i], z + face * depth, color, face == 1 ? 1f : .7f);
				vertex(m, v, p[i + 1], z + face * depth, color, face == 1 ? 1f : .7f);
				vertex(m, v, p[i + 1], z + face * depth, color, face == 1 ? 1f : .7f);
			}
		// Side walls join every outline edge, including last back to first, between z-depth and
		// z+depth at 0.55.
		for (int i = 0; i < p.length; i++) {
			double[] a = p[i], b = p[(i + 1) % p.length];
			vertex(m, v, a, z - depth, color, .55f);
			vertex(m, v, b, z - depth, color, .55f);
			vertex(m, v, b, z + depth, color, .55f);
			vertex(m, v, a, z + depth, color, .55f);
		}
	}

	private static void vertex(PoseStack m, VertexConsumer v, double[] p, double z, int color, float scale) {
		v.m_252986_(m.m_85850_().m_252922_(), (float) p[0], (float) p[1], (float) z)
				.m_85950_(((color >> 16) & 255) / 255f * scale, ((color >> 8) & 255) / 255f * scale,
						(color & 255) / 255f * scale, 1f)
				.m_5752_();
	}

	private static void box(PoseStack m, VertexConsumer v, double x, double y, double z, double wx, double hy,
			double dz, int color) {
		float r = (color >> 16 & 255) / 255f, g = (color >> 8 & 255) / 255f, bl = (color & 255) / 255f;
		float[][] p = { { (float) (x - wx), (float) (y - hy), (float) (z - dz) },
				{ (float) (x + wx), (float) (y - hy), (float) (z - dz) },
				{ (float) (x + wx), (float) (y + hy), (float) (z - dz) },
				{ (float) (x - wx), (float) (y + hy), (float) (z - dz) },
				{ (float) (x - wx), (float) (y - hy), (float) (z + dz) },
				{ (float) (x + wx), (float) (y - hy), (float) (z + dz) },
				{ (float) (x + wx), (float) (y + hy), (float) (z + dz) },
				{ (float) (x - wx), (float) (y + hy), (float) (z + dz) } };
		// Faces are listed from corner indices. Face 2 is the bottom (y-hy) and face 3 the top
		// (y+hy).
		int[][] faces = { { 0, 1, 2, 3 }, { 4, 7, 6, 5 }, { 0, 4, 5, 1 }, { 3, 2, 6, 7 }, { 0, 3, 7, 4 },
				{ 1, 5, 6, 2 } };
		for (int i = 0; i < faces.length; i++) {
			// The top is brightest at 1.0, the bottom darkest at 0.55, and the four sides use 0.8.
			float shade = i == 3 ? 1.0f : i == 2 ? .55f : .8f;
			for (int p_i : faces[i])
				v.m_252986_(m.m_85850_().m_252922_(), p[p_i][0], p[p_i][1], p[p_i][2])
						.m_85950_(r * shade, g * shade, bl * shade, 1.0f).m_5752_();
		}
	}

	private FixerMesh() {
	}

	/**
	 * Holds WEAPON, the only render type these methods draw into. Its QUADS mode matches the
	 * four-vertex groups that box, poly, facet and the face lists emit.
	 */
	private static class Type extends RenderType {
		Type() {
			super("fixer_weapon", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, false,
					() -> {
					}, () -> {
					});
		}

		static final RenderType WEAPON = m_173215_("fixer_weapon", DefaultVertexFormat.f_85815_,
				VertexFormat.Mode.QUADS, 256, false, false,
				RenderType.CompositeState.m_110628_().m_173292_(RenderType.f_173091_).m_110661_(RenderType.f_110110_)
						.m_110663_(RenderType.f_110113_).m_110687_(RenderType.f_110114_).m_110691_(false));
	}
}
