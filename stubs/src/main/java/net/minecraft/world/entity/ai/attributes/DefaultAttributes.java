// Stand-in for Minecraft 1.20.1 in this project: the attribute supplier of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
	private static Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers;

	private static synchronized Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers() {
		if (suppliers == null) {
			// Only four types get a vanilla set here, while Minecraft's table covers every living
			// entity type.
			Map<EntityType<? extends LivingEntity>, AttributeSupplier> map = new HashMap<>();
			map.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
			map.put(EntityType.f_20565_, EnderDragon.m_31167_().m_22265_());
			map.put(EntityType.f_20496_, WitherBoss.m_31501_().m_22265_());
			map.put(EntityType.f_20497_, AbstractSkeleton.m_32166_().m_22265_());
			// The player's set takes Forge's reach attributes, so it is kept only once they exist.
			if (!net.minecraftforge.common.ForgeMod.BLOCK_REACH.isPresent())
				return map;
			suppliers = map;
		}
		return suppliers;
	}

	/**
	 * The type's supplier: Forge's when its attribute events gave the type one (a created type, or
	 * vanilla's set with the attributes mods added), else vanilla's.
	 */
	public static AttributeSupplier m_22297_(EntityType<?> type) {
		AttributeSupplier forge = net.minecraftforge.common.ForgeHooks.getAttributesView().get(type);
		return forge != null ? forge : suppliers().get(type);
	}
}
