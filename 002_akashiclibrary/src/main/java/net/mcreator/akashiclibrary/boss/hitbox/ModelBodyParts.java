/*
 * Holds one ModelBodyPart per mesh part name, in name order, and moves all of them from one list
 * of boxes each update.
 */
package net.mcreator.akashiclibrary.boss.hitbox;

import java.util.HashMap;
import java.util.List;

import net.minecraft.world.entity.Mob;

public final class ModelBodyParts {
	public final ModelBodyPart[] parts;
	private final List<String> names;

	public ModelBodyParts(Mob parent, List<String> names) {
		this.names = List.copyOf(names);
		parts = new ModelBodyPart[names.size()];
		for (int i = 0; i < parts.length; i++)
			parts[i] = new ModelBodyPart(parent);
	}

	public void ids(int parentId) {
		// Parts take consecutive ids after the parent's: parent 40 with three parts gives 41, 42
		// and 43.
		for (int i = 0; i < parts.length; i++)
			parts[i].m_20234_(parentId + i + 1);
	}

	public void update(List<ModelHitboxes.Box> boxes) {
		var byName = new HashMap<String, ModelHitboxes.Box>();
		for (var box : boxes) {
			// An unknown name throws before any part is moved; a repeated name keeps its last box.
			if (!names.contains(box.name()))
				throw new IllegalStateException("Unknown mesh part " + box.name());
			byName.put(box.name(), box);
		}
		// A name with no box gets null and is hidden, so an empty list hides every part.
		for (int i = 0; i < parts.length; i++)
			parts[i].place(byName.get(names.get(i)));
	}
}
