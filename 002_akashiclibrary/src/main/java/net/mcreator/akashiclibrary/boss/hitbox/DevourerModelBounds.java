/*
 * Gives one box for a devourer segment, or null, which DevourerPart.place treats as hidden.
 */
package net.mcreator.akashiclibrary.boss.hitbox;

import java.util.List;

import net.mcreator.akashiclibrary.boss.devourer.DevourerChoreography;
import net.mcreator.akashiclibrary.boss.devourer.DevourerMesh;

public final class DevourerModelBounds {
	private DevourerModelBounds() {}

	public static ModelHitboxes.Box segment(DevourerChoreography.Segment segment, int visibleSegments, double mouthOpen) {
		// Segments at or below 0.01 opacity give null without building any points.
		if (segment.opacity() <= 0.01)
			return null;
		var out = new ModelHitboxes.Builder();
		for (var face : DevourerMesh.faces(segment.shape(), visibleSegments)) {
			var posed = face.points().stream()
					.map(point -> segment.transform(DevourerMesh.joint(point, face.joint(), mouthOpen))).toList();
			// Only points kept by the segment's clips are added; if clipping leaves none, null is
			// returned.
			for (var point : DevourerChoreography.clip(posed, segment.clips()))
				out.add("segment_" + segment.index(), point.x(), point.y(), point.z());
		}
		var boxes = out.boxes();
		// Every point uses the same name, so the first box is taken.
		return boxes.isEmpty() ? null : boxes.get(0);
	}
}
