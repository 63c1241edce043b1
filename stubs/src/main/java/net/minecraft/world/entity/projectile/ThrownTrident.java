// Stand-in for Minecraft 1.20.1 in this project: a thrown trident (8 damage, keeps its stack).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
	private ItemStack tridentItem = new ItemStack(Items.f_42713_);

	public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
		super(type, level);
		// Minecraft leaves base damage at 2 and deals a fixed 8 when the trident hits an entity.
		this.m_36781_(8.0D);
	}

	@Override
	protected ItemStack m_7941_() {
		return tridentItem.m_41777_();
	}

	public boolean m_37593_() {
		return tridentItem.m_41790_();
	}
}
