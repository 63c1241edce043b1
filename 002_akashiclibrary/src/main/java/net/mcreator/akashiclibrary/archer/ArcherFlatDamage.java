package net.mcreator.akashiclibrary.archer;

/**
 * Arrows implementing this skip speed scaling and the critical bonus in TitanArrowProjectile.
 */
public interface ArcherFlatDamage {
	/** Damage before criticals and without any speed multiplier. */
	float akashic$directArrowDamage();
}
