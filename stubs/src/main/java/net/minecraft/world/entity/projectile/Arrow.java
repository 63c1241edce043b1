// Stand-in for Minecraft 1.20.1 in this project: the plain arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
	public Arrow(EntityType<? extends Arrow> type, Level level) {
		super(type, level);
	}

	/** An arrow shot by the shooter, at its eyes. */
	public Arrow(Level level, LivingEntity shooter) {
		super(EntityType.f_20548_, shooter, level);
	}

	@Override
	protected ItemStack m_7941_() {
		// This stub always gives the plain item, while Minecraft gives a tipped arrow for an arrow
		// that carries a potion.
		return new ItemStack(Items.f_42412_);
	}
}
