/*
 * Loads the coffin bearer's keyframe meshes from gzipped resources, one file per action index 0 to
 * 5, and keeps them in a shared cache. frames() checks the whole file before caching it, so a file
 * that fails is never stored and is read again on the next call.
 */
package net.mcreator.akashiclibrary.boss.coffin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class CoffinMesh {
	public record Face(int flags, float[] vertices) {}
	public record Frame(float x, float y, float z, Face[] faces) {}
	private static final Frame[][] CACHE = new Frame[6][];

	/**
	 * Synchronized so only one caller at a time fills the shared cache. An action outside 0 to 5
	 * is treated as action 0, and any read or format failure becomes an IllegalStateException.
	 */
	public static synchronized Frame[] frames(int action) {
		if (action < 0 || action >= 6) action = 0;
		if (CACHE[action] != null) return CACHE[action];
		try (InputStream raw = CoffinMesh.class.getResourceAsStream("/assets/akashic_library/coffin/" + action + ".mesh.gz");
				DataInputStream in = raw == null ? null : new DataInputStream(new GZIPInputStream(raw))) {
			if (in == null) throw new IOException("Missing coffin mesh " + action);
			if (in.readInt() != 0x434f4631) throw new IOException("Invalid coffin mesh");
			int n = in.readInt();
			if (n < 1 || n > 200) throw new IOException("Invalid frame count");
			Frame[] result = new Frame[n];
			for (int f = 0; f < n; f++) {
				float x = in.readFloat(), y = in.readFloat(), z = in.readFloat();
				int count = in.readInt();
				if (count < 1 || count > 1500) throw new IOException("Invalid face count");
				Face[] faces = new Face[count];
				for (int i = 0; i < count; i++) {
					int flags = in.readInt();
					float[] vertices = new float[20];
					for (int j = 0; j < vertices.length; j++) {
						vertices[j] = in.readFloat();
						if (!Float.isFinite(vertices[j])) throw new IOException("Non-finite vertex");
					}
					faces[i] = new Face(flags, vertices);
				}
				result[f] = new Frame(x, y, z, faces);
			}
			// Any bytes after the last face are rejected, so the counts must match the file
			// exactly.
			if (in.read() != -1) throw new IOException("Trailing mesh data");
			CACHE[action] = result;
			return result;
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load coffin bearer animation", e);
		}
	}

	public static Frame frame(int action, double tick) {
		Frame[] frames = frames(action);
		// Truncates the tick and clamps it to the array: tick 7.9 gives frame 7, tick -3 gives
		// frame 0, and tick 500 with 120 frames gives frame 119.
		return frames[Math.max(0, Math.min(frames.length - 1, (int) tick))];
	}

	private CoffinMesh() {
	}
}
