// Stand-in for Minecraft 1.20.1 in this project: a horse-like animal (tamed state, owner, saddle and armor slots).
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal implements OwnableEntity {
	protected SimpleContainer f_30520_ = new SimpleContainer(2);
	private UUID owner;
	private boolean tamed;

	protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
		super(type, level);
	}

	public boolean m_30614_() {
		// Always false, since nothing here sets it.
		return tamed;
	}

	@Override
	public UUID m_21805_() {
		return owner;
	}

	@Override
	public LivingEntity m_269323_() {
		return owner == null || m_9236_() == null ? null : m_9236_().m_46003_(owner);
	}

	/** Slot 400 is the saddle, 401 the armor. */
	@Override
	public SlotAccess m_141942_(int slot) {
		int index = slot - 400;
		// Any stack fits here, while Minecraft takes only a saddle and horse armor.
		return index >= 0 && index < 2 ? SlotAccess.m_147292_(f_30520_, index) : super.m_141942_(slot);
	}
}
