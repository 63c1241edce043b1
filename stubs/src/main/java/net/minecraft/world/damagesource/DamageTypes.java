// Stand-in for Minecraft 1.20.1 in this project: the keys of the vanilla damage types.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only a few of vanilla's damage type keys exist here.
 */
public interface DamageTypes {
	ResourceKey<DamageType> f_268631_ = key("in_fire");
	ResourceKey<DamageType> f_268612_ = key("in_wall");
	ResourceKey<DamageType> f_268722_ = key("drown");
	ResourceKey<DamageType> f_268724_ = key("out_of_world");
	ResourceKey<DamageType> f_268739_ = key("arrow");
	ResourceKey<DamageType> f_268464_ = key("player_attack");
	ResourceKey<DamageType> f_268566_ = key("mob_attack");
	ResourceKey<DamageType> f_268511_ = key("mob_attack_no_aggro");
	ResourceKey<DamageType> f_268530_ = key("mob_projectile");
	ResourceKey<DamageType> f_268425_ = key("indirect_magic");
	ResourceKey<DamageType> f_268515_ = key("magic");
	ResourceKey<DamageType> f_268433_ = key("generic");

	private static ResourceKey<DamageType> key(String name) {
		return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
	}

	/** The vanilla damage types by key, for whoever fills the damage type registry. */
	static Map<ResourceKey<DamageType>, DamageType> m_268761_() {
		// Vanilla registers these through a bootstrap context, with scaling and effects too; here
		// a plain map comes back.
		Map<ResourceKey<DamageType>, DamageType> all = new LinkedHashMap<>();
		all.put(f_268631_, new DamageType("inFire", 0.1F));
		all.put(f_268612_, new DamageType("inWall", 0.0F));
		all.put(f_268722_, new DamageType("drown", 0.0F));
		all.put(f_268724_, new DamageType("outOfWorld", 0.0F));
		all.put(f_268739_, new DamageType("arrow", 0.1F));
		all.put(f_268464_, new DamageType("player", 0.1F));
		all.put(f_268566_, new DamageType("mob", 0.1F));
		all.put(f_268511_, new DamageType("mob", 0.1F));
		all.put(f_268530_, new DamageType("mob", 0.1F));
		all.put(f_268425_, new DamageType("indirectMagic", 0.0F));
		all.put(f_268515_, new DamageType("magic", 0.0F));
		all.put(f_268433_, new DamageType("generic", 0.0F));
		return all;
	}
}
