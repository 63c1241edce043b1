/*
 * Gives Jack's thrown candy its own entity class that keeps all inherited Arrow behaviour and
 * overrides only the spawn packet, which it delegates to Forge's NetworkHooks.
 */
package net.mcreator.akashiclibrary.boss.jack;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/** Thrown candy. */
public final class CandyArrow extends Arrow {
	public CandyArrow(EntityType<? extends Arrow> type,Level level) { super(type,level); }
	/** Server-spawned boss projectile reaches clients without custom spawn data. */
	@Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
