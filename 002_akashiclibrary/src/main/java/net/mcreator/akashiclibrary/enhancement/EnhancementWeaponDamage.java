package net.mcreator.akashiclibrary.enhancement;

import com.tacz.guns.entity.EntityKineticBullet;

import net.mcreator.akashiclibrary.integration.LibraryWeaponDamageOrigin;
import net.mcreator.akashiclibrary.integration.bows.LibraryBowStatEffects;
import net.mcreator.akashiclibrary.mage.ArchmageLaserDamage;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class EnhancementWeaponDamage {
	public static final String KEY = "akashic_weapon_enhancement_origin";

	/**
	 * Runs last among listeners. Projectiles loaded from disk keep the data they were saved with.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void spawn(EntityJoinLevelEvent event) {
		if (!event.getLevel().m_5776_() && !event.loadedFromDisk() && event.getEntity() instanceof Projectile projectile) {
			var owner = projectile.m_19749_();
			// Stamp newly spawned owned projectiles with the shooter's enhancement snapshot.
			CompoundTag snapshot = new CompoundTag();
			if (owner instanceof Player player)
				snapshot = EnhancementAttackContext.current(player);
			else if (owner != null)
				snapshot = owner.getPersistentData().m_128469_(KEY).m_6426_();
			if (snapshot.m_128451_("version") == 2)
				projectile.getPersistentData().m_128365_(KEY, snapshot.m_6426_());
		}
	}

	public static boolean excluded(String namespace) {
		// Damage types from these namespaces are never scaled.
		return namespace.equals("attributeslib") || namespace.equals("apothic_attributes")
				|| namespace.equals("apotheosis_modern_ragnarok") || namespace.equals("akashic_library");
	}

	/** Scales damage by the enhancement level alone, without a bound level. */
	public static double scale(double damage, long level) {
		return scale(damage, level, 0);
	}

	public static double scale(double damage, ItemStack weapon) {
		return scale(damage, EnhancementData.level(weapon), BossWeaponEnhancement.level(weapon));
	}

	public static double scale(double damage, long level, int bound) {
		if (!Double.isFinite(damage) || damage <= 0)
			return damage;
		// The result is clamped because hurt() casts it to float. Non-finite or non-positive
		// damage passes through unchanged.
		return Math.min(Float.MAX_VALUE, damage * EnhancementProgression.multiplier(Math.max(0, level), bound));
	}

	/**
	 * Runs first, so later listeners see the scaled amount.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void hurt(LivingHurtEvent event) {
		if (event.getEntity().m_9236_().m_5776_())
			return;
		var source = event.getSource();
		// Bow damage is not scaled here.
		if (LibraryBowStatEffects.isBowSource(source))
			return;
		// TACZ bullets are not scaled here.
		if (source.m_7640_() instanceof EntityKineticBullet)
			return;
		if (!(source.m_7639_() instanceof Player player))
			return;
		// Archmage laser damage that is already enhanced is not scaled again.
		if (ArchmageLaserDamage.alreadyEnhanced(player, source))
			return;
		// Damage with no type key gives an empty namespace, which is never excluded.
		var namespace = source.m_269150_().m_203543_()
				.map(key -> key.m_135782_().m_135827_()).orElse("");
		if (excluded(namespace))
			return;
		// Sources are tried in order: the direct entity's stamp, the player's current context, the
		// weapon on the source, then the main-hand melee weapon.
		var origin = source.m_7640_() == null || source.m_7640_() == player
				? new CompoundTag()
				: source.m_7640_().getPersistentData().m_128469_(KEY).m_6426_();
		if (origin.m_128456_())
			origin = EnhancementAttackContext.current(player);
		// Fall back to the melee weapon recorded on the damage source.
		if (origin.m_128456_() && source instanceof LibraryWeaponDamageOrigin weaponSource
				&& weaponSource.akashic$usedWeapon() != null
				&& EnhancementData.kind(weaponSource.akashic$usedWeapon()) == EnhancementMath.Kind.MELEE)
			origin = EnhancementData.snapshot(weaponSource.akashic$usedWeapon());
		// Direct player attacks fall back to the melee weapon in the main hand.
		if (origin.m_128456_() && source.m_7640_() == player && source.m_276093_(DamageTypes.f_268464_)
				&& EnhancementData.kind(player.m_21205_()) == EnhancementMath.Kind.MELEE)
			origin = EnhancementData.snapshot(player.m_21205_());
		// Only snapshots of the current version are applied.
		if (origin.m_128451_("version") != 2)
			return;
		// A negative stored level is treated as 0.
		event.setAmount((float) scale(event.getAmount(), Math.max(0, origin.m_128454_("level")), origin.m_128451_("boundLevel")));
	}

	private EnhancementWeaponDamage() {
	}
}
