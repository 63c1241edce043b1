// Stand-in for Minecraft 1.20.1 in this project: a level's scoreboard, keeping which team each name is on.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
	private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

	public PlayerTeam m_83500_(String name) {
		// Nothing fills this map, so this always gives null.
		return teamsByPlayer.get(name);
	}
}
