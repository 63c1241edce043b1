// Stand-in for Minecraft 1.20.1 in this project: the move control of a flying mob (held, not run).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class FlyingMoveControl extends MoveControl {
	/**
	 * The turn and hover settings are dropped here, while Minecraft keeps them.
	 */
	public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
		super(mob);
	}
}
