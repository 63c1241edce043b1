/*
 * A hitbox entity owned by a ChupacabraEntity. place positions it from a box given relative to the
 * parent, and its damage, identity and liveness checks defer to the parent.
 */
package net.mcreator.akashiclibrary.boss.chupacabra;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.entity.PartEntity;

public final class ChupacabraPart extends PartEntity<ChupacabraEntity> {
	public ChupacabraPart(ChupacabraEntity parent) {
		super(parent);
	}

	public void place(ChupacabraHurtboxes.Box box) {
		ChupacabraEntity p = getParent();
		double x = p.m_20185_(), y = p.m_20186_(), z = p.m_20189_(), oldX = m_20185_(), oldY = m_20186_(), oldZ = m_20189_();
		// The position is the box's bottom centre: x and z are the midpoints and y is the box
		// floor.
		m_6034_(x + (box.minX() + box.maxX()) / 2, y + box.minY(), z + (box.minZ() + box.maxZ()) / 2);
		// The bounding box is the relative box shifted by the three values read from the parent.
		m_20011_(new AABB(x + box.minX(), y + box.minY(), z + box.minZ(), x + box.maxX(), y + box.maxY(), z + box.maxZ()));
		// keep the previous position so the part interpolates instead of snapping
		f_19790_ = f_19854_ = oldX;
		f_19791_ = f_19855_ = oldY;
		f_19792_ = f_19856_ = oldZ;
	}

	@Override
	public boolean m_6087_() {
		return getParent().m_6084_();
	}

	/**
	 * Damage reaches the parent only when m_6087_ is true and m_6673_ is false for the source, and
	 * the parent's result is returned.
	 */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return m_6087_() && !m_6673_(source) && getParent().m_6469_(source, amount);
	}

	@Override
	public boolean m_7306_(Entity entity) {
		// The part and its parent count as the same entity.
		return entity == this || entity == getParent();
	}

	@Override
	public boolean m_142391_() {
		return false;
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// The part has no spawn packet of its own, so calling this always throws.
		throw new UnsupportedOperationException("Parent owns part spawn");
	}
}
