// Stand-in for Minecraft 1.20.1 in this project: flying path navigation (its settings held, not run).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
	/**
	 * These are only stored here, while Minecraft passes them to its path finder.
	 */
	private boolean canOpenDoors;
	private boolean canFloat;
	private boolean canPassDoors;

	public FlyingPathNavigation(Mob mob, Level level) {
		super(mob, level);
	}

	public void m_7008_(boolean canOpenDoors) {
		this.canOpenDoors = canOpenDoors;
	}

	public void m_26440_(boolean canFloat) {
		this.canFloat = canFloat;
	}

	public void m_26443_(boolean canPassDoors) {
		this.canPassDoors = canPassDoors;
	}
}
