/*
 * Keeps one collision part of a DevourerEntity in step with a box chosen elsewhere, such as the
 * one DevourerModelBounds.segment yields. place takes box coordinates as given, with no parent
 * offset; a null box collapses the part onto the parent and hides it. While the part is visible
 * and its parent passes m_6084_, damage is passed on to the parent. The part stores no data of its
 * own, and its spawn packet method throws, since the parent owns part spawn.
 */
package net.mcreator.akashiclibrary.boss.devourer;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

public final class DevourerPart extends PartEntity<DevourerEntity> {
	private final EntityDimensions size;
	private boolean visible;

	public DevourerPart(DevourerEntity parent, int segment) {
		super(parent);
		// Segment 0 gets a 2.7 by 2.7 size and every other segment 2.0 by 2.0; this size is fixed
		// for the part's life and does not follow the boxes given to place.
		size = EntityDimensions.m_20398_(segment == 0 ? 2.7F : 2.0F, segment == 0 ? 2.7F : 2.0F);
		m_6210_();
	}

	public void place(ModelHitboxes.Box box) {
		// A null box hides the part and shrinks it to a zero-volume box on the parent's position,
		// so m_6087_ then reports false and damage is ignored.
		visible = box != null;
		if (box == null) {
			Vec3 origin = getParent().m_20182_();
			m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
			m_20011_(new AABB(origin, origin));
			return;
		}
		double oldX = m_20185_();
		double oldY = m_20186_();
		double oldZ = m_20189_();
		// The anchor is the box's centre in x and z and its floor in y: a box spanning x 1..3, y
		// 0..2, z -1..1 is anchored at (2, 0, 0).
		m_6034_((box.minX() + box.maxX()) / 2.0, box.minY(), (box.minZ() + box.maxZ()) / 2.0);
		m_20011_(new AABB(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ()));
		// The coordinates read before the move go into these six inherited fields, so they keep
		// the part's previous spot rather than the new one.
		f_19790_ = oldX;
		f_19854_ = oldX;
		f_19791_ = oldY;
		f_19855_ = oldY;
		f_19792_ = oldZ;
		f_19856_ = oldZ;
	}

	public void visible(boolean value) {
		visible = value;
	}

	@Override
	public EntityDimensions m_6972_(Pose pose) {
		// The null check covers any call that reaches this override before the constructor has
		// assigned size; such a call gets a 1 by 1 size.
		return size == null ? EntityDimensions.m_20398_(1F, 1F) : size;
	}

	@Override
	protected void m_8097_() {
		// Physical hitboxes carry no host state.
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		// Physical hitboxes carry no host state.
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		// Physical hitboxes carry no host state.
	}

	@Override
	public boolean m_6087_() {
		return visible && getParent().m_6084_();
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Short-circuit order matters: a hidden part, or a source that m_6673_ accepts, never
		// reaches the parent, and otherwise the parent's own result is returned unchanged.
		return m_6087_() && !m_6673_(source) && getParent().m_6469_(source, amount);
	}

	@Override
	public boolean m_7306_(Entity entity) {
		// Treats the parent as the same entity as this part.
		return entity == this || entity == getParent();
	}

	@Override
	public boolean m_142391_() {
		return false;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		throw new UnsupportedOperationException("Parent owns part spawn");
	}
}
