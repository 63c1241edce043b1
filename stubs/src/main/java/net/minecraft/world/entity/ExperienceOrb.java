// Stand-in for Minecraft 1.20.1 in this project: an experience orb with its value.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
	public int f_20770_;

	public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
		super(type, level);
	}

	public ExperienceOrb(Level level, double x, double y, double z, int value) {
		this(EntityType.f_20570_, level);
		this.m_6034_(x, y, z);
		this.m_146922_((float) (this.f_19796_.m_188500_() * 360.0D));
		this.m_20334_((this.f_19796_.m_188500_() * 0.2D - 0.1D) * 2.0D, this.f_19796_.m_188500_() * 0.2D * 2.0D, (this.f_19796_.m_188500_() * 0.2D - 0.1D) * 2.0D);
		this.f_20770_ = value;
	}

	/** The player takes the orb's experience (once its pickup delay allows) and the orb goes away. */
	@Override
	public void m_6123_(net.minecraft.world.entity.player.Player player) {
		// Here the whole value goes to the player and the orb is always removed. Minecraft first
		// spends some of the value on mending and posts Forge's pickup event.
		if (!this.m_9236_().f_46443_ && player.f_36101_ == 0) {
			player.f_36101_ = 2;
			player.m_6756_(f_20770_);
			this.m_146870_();
		}
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128376_("Value", (short) f_20770_);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		this.f_20770_ = tag.m_128448_("Value");
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(this);
	}
}
