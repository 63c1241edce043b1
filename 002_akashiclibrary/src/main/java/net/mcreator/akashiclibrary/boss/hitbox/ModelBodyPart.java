/*
 * Gives any Mob a hidden-or-shown collision part whose box is given relative to the mob's
 * position. place turns that box into world coordinates; damage is passed on only while the part
 * is shown and the mob passes m_6084_, while interaction is always passed on. The part stores no
 * data of its own, and its spawn packet method throws, since the parent owns part spawn.
 */
package net.mcreator.akashiclibrary.boss.hitbox;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.entity.PartEntity;

public final class ModelBodyPart extends PartEntity<Mob> {
	private boolean shown;

	public ModelBodyPart(Mob parent) {
		super(parent);
	}

	public void place(ModelHitboxes.Box box) {
		var mob = getParent();
		// The current coordinates are read before any move so they can be written back into the
		// previous-position fields below.
		double oldX = m_20185_(), oldY = m_20186_(), oldZ = m_20189_();
		shown = box != null;
		if (box == null) {
			m_6034_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_());
			m_20011_(new AABB(mob.m_20182_(), mob.m_20182_()));
			return;
		}
		double x = mob.m_20185_(), y = mob.m_20186_(), z = mob.m_20189_();
		// Unlike DevourerPart, box values are added to the mob's position: a mob at (10, 64, 10)
		// with box x -1..1, y 0..3, z 2..4 puts the part at (10, 64, 13) with bounds (9, 64, 12)
		// to (11, 67, 14).
		m_6034_(x + (box.minX() + box.maxX()) / 2, y + box.minY(), z + (box.minZ() + box.maxZ()) / 2);
		m_20011_(new AABB(x + box.minX(), y + box.minY(), z + box.minZ(), x + box.maxX(), y + box.maxY(), z + box.maxZ()));
		f_19790_ = oldX;
		f_19854_ = oldX;
		f_19791_ = oldY;
		f_19855_ = oldY;
		f_19792_ = oldZ;
		f_19856_ = oldZ;
	}

	@Override
	public boolean m_6087_() {
		return shown && getParent().m_6084_();
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		return m_6087_() && !m_6673_(source) && getParent().m_6469_(source, amount);
	}

	@Override
	public InteractionResult m_6096_(Player player, InteractionHand hand) {
		// Interaction reaches the parent even while the part is hidden.
		return getParent().m_6096_(player, hand);
	}

	@Override
	public boolean m_7306_(Entity other) {
		return other == this || other == getParent();
	}

	@Override
	public boolean m_142391_() {
		return false;
	}

	@Override
	protected void m_8097_() {}

	@Override
	protected void m_7378_(CompoundTag tag) {}

	@Override
	protected void m_7380_(CompoundTag tag) {}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		throw new UnsupportedOperationException("Parent owns part spawn");
	}
}
