/*
 * Turns each boss's animated mesh into a list of named boxes, one per mesh part. Each builder
 * poses every vertex of the mesh for the given move, age and turn, then adds it to a
 * ModelHitboxes.Builder under its part name, and boxes() gives the result. names takes the part
 * names from such a list; ModelBodyParts uses those names as its fixed set and rejects any box
 * whose name was not in the set. How the turn is applied differs between bosses, as the comments
 * on each method describe.
 */
package net.mcreator.akashiclibrary.boss.hitbox;

import java.util.List;

import net.mcreator.akashiclibrary.boss.coffin.CoffinMesh;
import net.mcreator.akashiclibrary.boss.dragonfly.DragonflyChoreography;
import net.mcreator.akashiclibrary.boss.dragonfly.DragonflyCombat;
import net.mcreator.akashiclibrary.boss.dragonfly.DragonflyMesh;
import net.mcreator.akashiclibrary.boss.geyser.GeyserAnimation;
import net.mcreator.akashiclibrary.boss.geyser.GeyserMesh;
import net.mcreator.akashiclibrary.boss.geyser.GeyserPattern;
import net.mcreator.akashiclibrary.boss.jack.GhostWitchMesh;
import net.mcreator.akashiclibrary.boss.mokele.MokeleChoreography;
import net.mcreator.akashiclibrary.boss.mokele.MokeleCombat;
import net.mcreator.akashiclibrary.boss.mokele.MokeleMesh;
import net.mcreator.akashiclibrary.boss.mothman.MothmanChoreography;
import net.mcreator.akashiclibrary.boss.mothman.MothmanCombat;
import net.mcreator.akashiclibrary.boss.mothman.MothmanMesh;
import net.mcreator.akashiclibrary.boss.salt.SaltCrabCombat;
import net.mcreator.akashiclibrary.boss.salt.SaltCrabMesh;

public final class BossModelBounds {
	private BossModelBounds() {}

	/**
	 * Names come out in the sample's order, which fixes the order of parts when ModelBodyParts is
	 * built from them.
	 */
	public static List<String> names(List<ModelHitboxes.Box> sample) {
		return sample.stream().map(ModelHitboxes.Box::name).toList();
	}

	public static List<ModelHitboxes.Box> mokele(MokeleCombat.Move move, double age, double clock, double yaw, boolean moving, boolean inWater) {
		var out = new ModelHitboxes.Builder();
		// Mokele and mothman fold yaw into a frame from their combat class, so their points are
		// not turned again afterwards.
		var frame = MokeleCombat.visualFrame(move, age, clock, yaw, moving, inWater);
		for (var face : MokeleMesh.faces())
			for (var raw : face.points()) {
				var p = MokeleChoreography.vertex(raw, face.part(), MokeleCombat.scene(move, inWater),
						MokeleCombat.animationAge(move, age, clock), MokeleCombat.still(move, moving, inWater), frame);
				out.add(face.part().name(), p.x(), p.y(), p.z());
			}
		return out.boxes();
	}

	public static List<ModelHitboxes.Box> mothman(MothmanCombat.Move move, double age, double clock, double yaw) {
		var out = new ModelHitboxes.Builder();
		var frame = MothmanCombat.frame(move, age, clock, yaw);
		for (var face : MothmanMesh.faces())
			for (var raw : face.points()) {
				var p = MothmanChoreography.vertex(raw, face.part(), MothmanCombat.scene(move), MothmanCombat.animationAge(move, age, clock), false, frame);
				out.add(face.part().name(), p.x(), p.y(), p.z());
			}
		return out.boxes();
	}

	public static List<ModelHitboxes.Box> dragonfly(DragonflyCombat.Move move, double age, double clock, double yaw, double pitch, double bank) {
		var out = new ModelHitboxes.Builder();
		// Dragonfly builds its frame here from a fixed pivot at height 1.2 plus yaw, pitch and
		// bank, instead of asking the combat class for one.
		var frame = new DragonflyChoreography.Frame(DragonflyMesh.p(0, 1.2, 0), yaw, pitch, bank);
		for (var face : DragonflyMesh.faces())
			for (var raw : face.points()) {
				var p = DragonflyChoreography.vertex(raw, face.part(), DragonflyCombat.scene(move), DragonflyCombat.animationAge(move, age, clock), false, frame);
				out.add(face.part().name(), p.x(), p.y(), p.z());
			}
		return out.boxes();
	}

	public static List<ModelHitboxes.Box> geyser(GeyserPattern.Move move, float age, float clock, float anticipation, int index, double yaw) {
		var out = new ModelHitboxes.Builder();
		var root = GeyserAnimation.root(move, age, clock);
		// Every vertex is first made relative to its part's pivot, then moved by the part's own
		// animation with the pivot added back, then by the root motion of the whole model, and
		// last turned by -yaw; swapping these steps would move the part about the wrong centre.
		for (var part : GeyserMesh.Part.values()) {
			var pivot = GeyserMesh.pivot(part);
			var local = GeyserAnimation.part(move, age, clock, anticipation, part, index);
			for (var face : GeyserMesh.faces(part))
				for (var raw : new GeyserMesh.Point[] {face.a(), face.b(), face.c(), face.d()}) {
					var p = new ModelHitboxes.V(raw.x() - pivot.x(), raw.y() - pivot.y(), raw.z() - pivot.z());
					p = ModelHitboxes.transform(p, local.x() + pivot.x(), local.y() + pivot.y(), local.z() + pivot.z(), local.pitch(), local.yaw(), local.roll());
					p = ModelHitboxes.transform(p, root.x(), root.y(), root.z(), root.pitch(), root.yaw(), root.roll());
					out.add(part.name(), ModelHitboxes.rotate(p, -yaw));
				}
		}
		return out.boxes();
	}

	public static List<ModelHitboxes.Box> salt(SaltCrabCombat.Frame frame, double age, double speed, double acceleration, double yaw, boolean burrowed) {
		// A burrowed crab yields no boxes at all, so ModelBodyParts.update hides every part.
		if (burrowed)
			return List.of();
		var out = new ModelHitboxes.Builder();
		for (var face : SaltCrabMesh.faces())
			for (var raw : new SaltCrabMesh.Point[] {face.a(), face.b(), face.c(), face.d()}) {
				// With no frame the mesh poses the bone from age, speed and acceleration; a given
				// frame replaces that posing entirely.
				var p = frame == null ? SaltCrabMesh.transform(raw, face.bone(), age, speed, acceleration) : frame.transform(raw, face.bone());
				out.add(SaltCrabMesh.bones().get(face.bone()).name(), ModelHitboxes.rotate(new ModelHitboxes.V(p.x(), p.y(), p.z()), -yaw));
			}
		return out.boxes();
	}

	public static List<ModelHitboxes.Box> jack(double age, int attack, double progress, double yaw) {
		var out = new ModelHitboxes.Builder();
		for (var face : GhostWitchMesh.model(age, attack, progress)) {
			// Faces with material 200 through 206 add no points, so they never widen a box.
			if (face.material() >= 200 && face.material() < 207)
				continue;
			for (var p : face.points())
				out.add(face.part(), ModelHitboxes.rotate(new ModelHitboxes.V(p.x(), p.y(), p.z()), -yaw));
		}
		return out.boxes();
	}

	public static List<ModelHitboxes.Box> coffin(int state, double age, double yaw, boolean ghostVisible,
			ModelHitboxes.V ghostDisplacement, double ghostYaw) {
		var frame = CoffinMesh.frame(state, age);
		var out = new ModelHitboxes.Builder();
		// The body is turned by 180 minus yaw; a yaw of 30 gives 150.
		double bodyYaw = 180.0 - yaw;
		// The ghost offset is turned the opposite way here before the whole point is turned by
		// bodyYaw at the end.
		var offset = ModelHitboxes.rotate(ghostDisplacement, -bodyYaw);
		// Faces are read by group index, so frame(state, age) must list at least GROUPS.length
		// faces, in the order of the frame(0, 0) that CoffinModelGroups numbered.
		for (int group = 0; group < CoffinModelGroups.GROUPS.length; group++) {
			var face = frame.faces()[group];
			// Faces carrying flag 4 add nothing.
			if ((face.flags() & 4) != 0)
				continue;
			var data = face.vertices();
			boolean ghost = (face.flags() & 1) != 0;
			for (int index = 0; index < 4; index++) {
				// Each vertex takes five floats and only the first three, x, y and z, are read.
				var p = new ModelHitboxes.V(data[index * 5], data[index * 5 + 1], data[index * 5 + 2]);
				// Ghost faces move only while the ghost is visible: taken relative to the frame's
				// x, y and z, turned by yaw minus ghostYaw, then shifted by the offset.
				if (ghost && ghostVisible) {
					p = ModelHitboxes.rotate(new ModelHitboxes.V(p.x() - frame.x(),
							p.y() - frame.y(), p.z() - frame.z()), yaw - ghostYaw);
					p = new ModelHitboxes.V(p.x() + offset.x(), p.y() + offset.y(), p.z() + offset.z());
				}
				// All faces in one connected piece share a name such as piece_3, so they merge
				// into one box.
				out.add("piece_" + CoffinModelGroups.GROUPS[group], ModelHitboxes.rotate(p, bodyYaw));
			}
		}
		return out.boxes();
	}
}
