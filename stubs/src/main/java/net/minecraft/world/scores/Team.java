// Stand-in for Minecraft 1.20.1 in this project: a scoreboard team.
package net.minecraft.world.scores;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Component;

public abstract class Team {
	public boolean m_83536_(Team other) {
		return other != null && this == other;
	}

	public abstract String m_5758_();

	public abstract MutableComponent m_6870_(Component name);
}
