/*
 * Turns the posed dragon mesh into one hitbox per named part. Each face carries a part index into
 * NAMES, and each of its points is rotated by yaw and added to the builder under that part's name.
 * The resulting boxes are then returned in NAMES order. A face without a valid index, or a part
 * that ends up with no box, throws IllegalStateException.
 */
package net.mcreator.akashiclibrary.boss.sovereign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.mcreator.akashiclibrary.boss.mokele.MokeleMesh;

/** Exposes the posed Sovereign Dragon mesh as the eight damage parts it represents. */
public final class SovereignDragonHurtboxes {

	/**
	 * A face's hitRegion is an index into this list, and the list order is also the order of the
	 * returned boxes.
	 */
	public static final List<String> NAMES =
			List.of("head", "neck", "body", "tail_base", "tail_mid", "tail_tip", "left_wing", "right_wing");

	private SovereignDragonHurtboxes() {}

	public static List<ModelHitboxes.Box> posed(SovereignDragonRules.Move move, double age, double clock, boolean walking,
			double clearance, double yaw) {
		ModelHitboxes.Builder out = new ModelHitboxes.Builder();
		for (MokeleMesh.Face face : SovereignDragonMesh.faces(move, age, clock, walking, clearance)) {
			if (face.hitRegion() < 0 || face.hitRegion() >= NAMES.size()) {
				throw new IllegalStateException("Unlabelled sovereign mesh face");
			}
			for (MokeleMesh.Point raw : face.points()) {
				MokeleMesh.Point p = SovereignDragonMesh.rotate(raw, yaw);
				out.add(NAMES.get(face.hitRegion()), p.x(), p.y(), p.z());
			}
		}
		HashMap<String, ModelHitboxes.Box> byName = new HashMap<>();
		// If the builder yields two boxes with the same name, the later one wins.
		for (ModelHitboxes.Box b : out.boxes()) byName.put(b.name(), b);
		ArrayList<ModelHitboxes.Box> ordered = new ArrayList<>();
		for (String name : NAMES) {
			ModelHitboxes.Box box = byName.get(name);
			if (box == null) throw new IllegalStateException("Missing dragon part " + name);
			ordered.add(box);
		}
		return List.copyOf(ordered);
	}
}
