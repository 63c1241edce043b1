// Stand-in for Minecraft 1.20.1 in this project: a mob's goals by priority (held, not run).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

public class GoalSelector {
	private final List<Goal> goals = new ArrayList<>();

	public void m_25352_(int priority, Goal goal) {
		// The priority is dropped here, while Minecraft keeps it with the goal.
		goals.add(goal);
	}

	public void m_262460_(java.util.function.Predicate<Goal> filter) {
		goals.removeIf(filter);
	}
}
