// Stand-in for Minecraft 1.20.1 in this project: a mob's path navigation (held, not run).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class PathNavigation {
	protected final Mob f_26494_;
	protected final Level f_26495_;

	public PathNavigation(Mob mob, Level level) {
		this.f_26494_ = mob;
		this.f_26495_ = level;
	}

	/** Starts moving to the entity; no path is ever found (the stand-in does no pathfinding). */
	public boolean m_5624_(net.minecraft.world.entity.Entity target, double speed) {
		return false;
	}

	/** Starts moving to the point; no path is ever found (the stand-in does no pathfinding). */
	public boolean m_26519_(double x, double y, double z, double speed) {
		return false;
	}

	/** Stops following the current path (there is none: the stand-in does no pathfinding). */
	public void m_26573_() {
	}
}
