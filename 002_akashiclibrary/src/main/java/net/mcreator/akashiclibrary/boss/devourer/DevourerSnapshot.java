/*
 * Packs one Devourer pose into a versioned byte array for syncing, rebuilds it, and blends two
 * rebuilt frames on the client. encode writes a fixed order (header, segments, shared clips,
 * gates, rays), and decode reads it back in exactly that order. A field added to one side must be
 * added to the other at the same place, with VERSION raised. Vectors travel as three floats, so
 * doubles lose precision on the way. Right axes are never sent; segment rebuilds them from up and
 * forward on both the decode path and the interpolate path.
 */
package net.mcreator.akashiclibrary.boss.devourer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.boss.devourer.DevourerChoreography.Basis;
import net.mcreator.akashiclibrary.boss.devourer.DevourerChoreography.Clip;
import net.mcreator.akashiclibrary.boss.devourer.DevourerChoreography.Frame;
import net.mcreator.akashiclibrary.boss.devourer.DevourerChoreography.Gate;
import net.mcreator.akashiclibrary.boss.devourer.DevourerChoreography.Ray;
import net.mcreator.akashiclibrary.boss.devourer.DevourerChoreography.Segment;
import net.mcreator.akashiclibrary.boss.devourer.DevourerMesh.V;

/**
 * The pose sync: a frame packed as floats (positions, the up and forward axes; right is rebuilt),
 * and the client-side blend between two synced frames.
 */
public final class DevourerSnapshot {
	/**
	 * The first byte of every packet; decode returns null for any other value.
	 */
	private static final int VERSION = 1;

	private DevourerSnapshot() {}

	public static byte[] encode(Frame frame) {
		var bytes = new ByteArrayOutputStream();
		// The header is 8 bytes: version, phase, the head flag, the jaw float and the segment
		// count. Each segment then adds 41 bytes (a shape byte, three 12-byte vectors and an
		// opacity float), so a 10-segment body is 418 bytes before the clips.
		try (var out = new DataOutputStream(bytes)) {
			out.writeByte(VERSION);
			out.writeByte(frame.phase());
			out.writeBoolean(frame.headActive());
			out.writeFloat((float) frame.jaw());
			// Every count is a single byte, and decode reads it back unsigned.
			out.writeByte(frame.body().size());
			for (Segment s : frame.body()) {
				out.writeByte(s.shape());
				write(out, s.center());
				write(out, s.basis().up());
				write(out, s.basis().forward());
				out.writeFloat((float) s.opacity());
			}
			// Every segment of a frame shares the same clips, so they are written once.
			List<Clip> clips = frame.body().isEmpty() ? List.of() : frame.body().get(0).clips();
			// With an empty body the clip count written is zero and no clips follow.
			out.writeByte(clips.size());
			for (Clip c : clips) {
				write(out, c.point());
				write(out, c.normal());
			}
			out.writeByte(frame.gates().size());
			for (Gate g : frame.gates()) {
				write(out, g.at());
				write(out, g.normal());
				out.writeFloat((float) g.open());
			}
			out.writeByte(frame.rays().size());
			for (Ray r : frame.rays()) {
				write(out, r.a());
				write(out, r.b());
				out.writeBoolean(r.active());
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/** Null for an empty, short or foreign array. */
	public static Frame decode(byte[] data) {
		if (data == null || data.length == 0)
			return null;
		// Reading past the end throws EOFException, which is an IOException, so a truncated array
		// ends in the catch and yields null rather than a partial frame.
		try (var in = new DataInputStream(new ByteArrayInputStream(data))) {
			if (in.readByte() != VERSION)
				return null;
			int phase = in.readByte();
			boolean headActive = in.readBoolean();
			double jaw = in.readFloat();
			// Segment fields are held in arrays first because the clips that every rebuilt Segment
			// needs come after all the segments in the stream.
			int count = in.readUnsignedByte();
			int[] shapes = new int[count];
			// Row order is centre, up, forward, the same order encode wrote them.
			V[][] axes = new V[count][3];
			double[] opacity = new double[count];
			for (int i = 0; i < count; i++) {
				shapes[i] = in.readByte();
				axes[i][0] = read(in);
				axes[i][1] = read(in);
				axes[i][2] = read(in);
				opacity[i] = in.readFloat();
			}
			List<Clip> clips = new ArrayList<>();
			for (int n = in.readUnsignedByte(); n > 0; n--)
				clips.add(new Clip(read(in), read(in)));
			List<Segment> body = new ArrayList<>();
			for (int i = 0; i < count; i++)
				body.add(segment(i, shapes[i], axes[i][0], axes[i][1], axes[i][2], opacity[i], clips));
			List<Gate> gates = new ArrayList<>();
			for (int n = in.readUnsignedByte(); n > 0; n--)
				gates.add(new Gate(read(in), read(in), in.readFloat()));
			List<Ray> rays = new ArrayList<>();
			for (int n = in.readUnsignedByte(); n > 0; n--)
				rays.add(new Ray(read(in), read(in), in.readBoolean()));
			return new Frame(body, headActive, phase, jaw, gates, rays);
		} catch (IOException e) {
			return null;
		}
	}

	/** Blends positions, axes, opacity, jaw and rays; anything else comes from cur. */
	public static Frame interpolate(Frame prev, Frame cur, float t) {
		// Returns cur unchanged when either frame is missing, when the segment counts differ so
		// nothing can be paired, or when t has reached 1.
		if (prev == null || cur == null || prev.body().size() != cur.body().size() || t >= 1)
			return cur;
		List<Segment> body = new ArrayList<>();
		for (int i = 0; i < cur.body().size(); i++) {
			Segment a = prev.body().get(i), b = cur.body().get(i);
			// The lerped axes are renormalised because a blend of two unit vectors is shorter than
			// unit; halfway between two perpendicular ones has length about 0.707. Index, shape
			// and clips come from cur.
			body.add(segment(b.index(), b.shape(), a.center().lerp(b.center(), t), a.basis().up().lerp(b.basis().up(), t).unit(),
					a.basis().forward().lerp(b.basis().forward(), t).unit(), a.opacity() + (b.opacity() - a.opacity()) * t, b.clips()));
		}
		List<Ray> rays = cur.rays();
		// Rays are paired by position only when both frames have the same count; otherwise cur's
		// list is used as is. The active flag always comes from cur.
		if (prev.rays().size() == rays.size()) {
			rays = new ArrayList<>();
			for (int i = 0; i < cur.rays().size(); i++) {
				Ray a = prev.rays().get(i), b = cur.rays().get(i);
				rays.add(new Ray(a.a().lerp(b.a(), t), a.b().lerp(b.b(), t), b.active()));
			}
		}
		// Jaw is a plain linear blend: prev 0.2 and cur 0.6 at t 0.25 give 0.3. Gates, phase and
		// the head flag come from cur.
		return new Frame(body, cur.headActive(), cur.phase(), prev.jaw() + (cur.jaw() - prev.jaw()) * t, cur.gates(), rays);
	}

	private static Segment segment(int index, int shape, V center, V up, V forward, double opacity, List<Clip> clips) {
		// Right is rebuilt from the cross of up and forward, normalised, so the stream never needs
		// to carry it.
		return new Segment(index, shape, center, new Basis(up.cross(forward).unit(), up, forward), opacity, clips);
	}

	/**
	 * Each vector costs 12 bytes, with every component cast to float.
	 */
	private static void write(DataOutputStream out, V v) throws IOException {
		out.writeFloat((float) v.x());
		out.writeFloat((float) v.y());
		out.writeFloat((float) v.z());
	}

	private static V read(DataInputStream in) throws IOException {
		return new V(in.readFloat(), in.readFloat(), in.readFloat());
	}
}
