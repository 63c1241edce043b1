/*
 * Collects vertices four at a time and, once a quad is complete, redraws it as a grid of smaller
 * quads so the morph can bend it smoothly. Positions are scaled by 16 on entry, bent by the morph,
 * divided back and forwarded with a pose-transformed normal to the wrapped consumer. Setters only
 * update pending fields and m_5752_ snapshots them, so vertices must arrive in complete groups of
 * four.
 */
package net.mcreator.akashiclibrary.client.fixer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Vector3f;

/** CPU only quad subdivision. */
public final class FixerSoftBuffer implements VertexConsumer {
	/**
	 * One captured vertex; point is in the space scaled by 16 that the morph works in.
	 */
	private record Vertex(Vector3f point, Vector3f normal, float u, float v, int r, int g, int b, int a, int ou, int ov, int lu, int lv) {}

	private final VertexConsumer out;
	private final PoseStack.Pose pose;
	private final FixerSkinning.Morph morph;
	private final Vertex[] quad = new Vertex[4];
	private int count;
	private Vector3f point = new Vector3f();
	private Vector3f normal = new Vector3f(0, 1, 0);
	private float u, v;
	private int r = 255, g = 255, b = 255, a = 255, ou, ov, lu, lv;

	public FixerSoftBuffer(VertexConsumer out, PoseStack.Pose pose, FixerSkinning.Morph morph) {
		this.out = out;
		this.pose = pose;
		this.morph = morph;
	}

	@Override
	public VertexConsumer m_5483_(double x, double y, double z) {
		// A fresh vector each call, as with normal, so vertices already stored in quad keep their
		// own values.
		point = new Vector3f((float) x * 16.0F, (float) y * 16.0F, (float) z * 16.0F);
		return this;
	}

	@Override
	public VertexConsumer m_6122_(int R, int G, int B, int A) {
		r = R;
		g = G;
		b = B;
		a = A;
		return this;
	}

	@Override
	public VertexConsumer m_7421_(float U, float V) {
		u = U;
		v = V;
		return this;
	}

	@Override
	public VertexConsumer m_7122_(int U, int V) {
		ou = U;
		ov = V;
		return this;
	}

	@Override
	public VertexConsumer m_7120_(int U, int V) {
		lu = U;
		lv = V;
		return this;
	}

	@Override
	public VertexConsumer m_5601_(float x, float y, float z) {
		normal = new Vector3f(x, y, z);
		return this;
	}

	@Override
	public void m_7404_(int R, int G, int B, int A) {
		m_6122_(R, G, B, A);
	}

	@Override
	public void m_141991_() {
		r = g = b = a = 255;
	}

	@Override
	public void m_5752_() {
		// The counter returns to 0 right after the fourth vertex triggers emit.
		quad[count++] = new Vertex(point, normal, u, v, r, g, b, a, ou, ov, lu, lv);
		if (count == 4) {
			emit();
			count = 0;
		}
	}

	private Vertex mix(Vertex a, Vertex b, float t) {
		// Only point, normal and the two floats blend; the ints come from a, so every sampled
		// vertex carries quad[0]'s ints.
		return new Vertex(new Vector3f(a.point()).lerp(b.point(), t), new Vector3f(a.normal()).lerp(b.normal(), t).normalize(),
				a.u() + (b.u() - a.u()) * t, a.v() + (b.v() - a.v()) * t, a.r(), a.g(), a.b(), a.a(), a.ou(), a.ov(), a.lu(), a.lv());
	}

	private Vertex sample(float u, float v) {
		// Bilinear: u runs along edges 0 to 1 and 3 to 2, v blends between them, so (0, 0) is
		// quad[0] and (1, 1) is quad[2].
		return mix(mix(quad[0], quad[1], u), mix(quad[3], quad[2], u), v);
	}

	private void write(Vertex vertex) {
		Vector3f point = morph.point(vertex.point()).div(16.0F);
		Vector3f n = FixerSkinning.normal(morph, vertex.point(), vertex.normal());
		pose.m_252943_().transform(n).normalize();
		out.m_252986_(pose.m_252922_(), point.x, point.y, point.z).m_6122_(vertex.r(), vertex.g(), vertex.b(), vertex.a())
				.m_7421_(vertex.u(), vertex.v()).m_7122_(vertex.ou(), vertex.ov()).m_7120_(vertex.lu(), vertex.lv())
				.m_5601_(n.x, n.y, n.z).m_5752_();
	}

	private void emit() {
		// Both counts use y spans, one cell per unit rounded up and clamped to 1..32: a span of
		// 5.3 gives 6, zero gives 1, 40 gives 32.
		int columns = Math.max(1, (int) Math.ceil(Math.abs(quad[1].point().y - quad[0].point().y)));
		int rows = Math.max(1, (int) Math.ceil(Math.abs(quad[3].point().y - quad[0].point().y)));
		columns = Math.min(32, columns);
		rows = Math.min(32, rows);
		for (int y = 0; y < rows; y++) for (int x = 0; x < columns; x++) {
			float u = (float) x / columns, v = (float) y / rows, un = (float) (x + 1) / columns, vn = (float) (y + 1) / rows;
			write(sample(u, v));
			write(sample(un, v));
			write(sample(un, vn));
			write(sample(u, vn));
		}
	}
}
