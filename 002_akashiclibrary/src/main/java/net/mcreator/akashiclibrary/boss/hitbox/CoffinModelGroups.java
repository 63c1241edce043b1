/*
 * Works out, once at class load, which connected piece each face of the coffin mesh at frame(0, 0)
 * belongs to, using union-find over shared vertices. GROUPS[face] is the piece number that
 * BossModelBounds.coffin uses to name the face's box.
 */
package net.mcreator.akashiclibrary.boss.hitbox;

import java.util.HashMap;
import java.util.LinkedHashMap;

import net.mcreator.akashiclibrary.boss.coffin.CoffinMesh;

public final class CoffinModelGroups {
	public static final int[] GROUPS = groups();

	private static int root(int[] parents, int face) {
		// Path halving: each step points a face at its grandparent, which shortens later searches.
		while (parents[face] != face) {
			parents[face] = parents[parents[face]];
			face = parents[face];
		}
		return face;
	}

	// Joins faces that share a vertex into connected pieces and numbers them in order of first appearance.
	private static int[] groups() {
		var faces = CoffinMesh.frame(0, 0).faces();
		int[] parents = new int[faces.length];
		for (int i = 0; i < parents.length; i++)
			parents[i] = i;
		var seen = new HashMap<String, Integer>();
		for (int face = 0; face < faces.length; face++) {
			var mesh = faces[face];
			var data = mesh.vertices();
			for (int vertex = 0; vertex < 4; vertex++) {
				// The ghost bit is part of the key, so ghost and solid faces never join even where
				// their corners touch; coordinates are scaled by 100000 and rounded, so 0.123456
				// and 0.1234561 both give 12346 and match.
				String key = (mesh.flags() & 1)
						+ ":" + Math.round(data[vertex * 5] * 100_000F)
						+ ":" + Math.round(data[vertex * 5 + 1] * 100_000F)
						+ ":" + Math.round(data[vertex * 5 + 2] * 100_000F);
				// The first face to reach a key keeps it, and each later face with that key is
				// joined to that face's piece.
				var previous = seen.putIfAbsent(key, face);
				if (previous != null)
					parents[root(parents, face)] = root(parents, previous);
			}
		}

		var ids = new LinkedHashMap<Integer, Integer>();
		int[] groups = new int[parents.length];
		for (int face = 0; face < parents.length; face++) {
			int component = root(parents, face);
			// Pieces are numbered from 0 in the order their first face appears: roots 5, 5, 2 give
			// ids 0, 0, 1.
			groups[face] = ids.computeIfAbsent(component, ignored -> ids.size());
		}
		return groups;
	}

	private CoffinModelGroups() {}
}
