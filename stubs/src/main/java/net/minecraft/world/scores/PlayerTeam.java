// Stand-in for Minecraft 1.20.1 in this project: a named team with a prefix and suffix for member names.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class PlayerTeam extends Team {
	private final Scoreboard scoreboard;
	private final String name;
	private Component playerPrefix = Component.m_237119_();
	private Component playerSuffix = Component.m_237119_();

	public PlayerTeam(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.name = name;
	}

	@Override
	public String m_5758_() {
		return name;
	}

	@Override
	public MutableComponent m_6870_(Component name) {
		// Unlike Minecraft, this never applies the team color, while Minecraft styles the result
		// with it unless it is RESET.
		return Component.m_237119_().m_7220_(playerPrefix).m_7220_(name).m_7220_(playerSuffix);
	}

	/** The name decorated by the team, or a copy of it when there is no team. */
	public static MutableComponent m_83348_(Team team, Component name) {
		return team == null ? name.m_6881_() : team.m_6870_(name);
	}
}
