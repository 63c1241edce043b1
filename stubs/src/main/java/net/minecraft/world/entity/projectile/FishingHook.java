// Stand-in for Minecraft 1.20.1 in this project: a fishing bobber (a player's f_36083_ while fishing).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FishingHook extends Projectile {
	public FishingHook(EntityType<? extends FishingHook> type, Level level) {
		super(type, level);
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() {
		return new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(this);
	}
}
