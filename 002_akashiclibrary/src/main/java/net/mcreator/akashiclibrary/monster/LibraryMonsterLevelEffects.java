/*
 * Scales mob health, damage, armor and speed when mobs enter a server level, and scales the damage
 * mobs deal. On join, most mobs go straight through apply. Mobs from the block_factorys_bosses
 * namespace and void worms are queued instead and handled on their first server tick. apply clears
 * combat-config attributes, rebuilds this class's modifiers in applyLevels, then reapplies
 * combat-config attributes. applyLevels stores a damage factor and cap in the mob's persistent
 * data, which onDamage reads back when that mob deals damage.
 */
package net.mcreator.akashiclibrary.monster;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.boss.sovereign.SovereignDragonController;
import net.mcreator.akashiclibrary.integration.IceFireBalance;
import net.mcreator.akashiclibrary.integration.LibraryTamedCreature;
import net.mcreator.akashiclibrary.port.EntityTickEvent;
import net.mcreator.akashiclibrary.port.LibraryAttributes;
import net.mcreator.akashiclibrary.trial.LibraryLostCityHealth;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryMonsterLevelEffects {
	/**
	 * Fixed modifier ids let applyLevels remove its earlier modifiers before adding new ones, so
	 * repeated apply calls replace values instead of stacking them.
	 */
	private static final ResourceLocation HEALTH_ID = id("monster_level_health");
	private static final ResourceLocation HEALTH_REBALANCE_ID = id("monster_health_rebalance");
	private static final ResourceLocation DAMAGE_ID = id("monster_level_damage");
	private static final ResourceLocation ARMOR_ID = id("monster_level_armor");
	private static final ResourceLocation SPEED_ID = id("monster_level_speed");
	/**
	 * Persistent-data keys for the outgoing damage multiplier and the absolute damage cap, written
	 * by damageSettings and read by onDamage.
	 */
	private static final String FACTOR = "akashic_monster_damage_factor";
	private static final String CAP = "akashic_monster_damage_cap";
	/**
	 * Mobs waiting for their first server tick. The weak keys let a mob that is dropped before it
	 * ever ticks be collected without being removed here.
	 */
	private static final Set<Mob> PENDING_BOSS_INITIALIZATION = Collections.newSetFromMap(new WeakHashMap<>());

	private LibraryMonsterLevelEffects() {
		// 工具类：不允许创建实例
	}

	/**
	 * Lowest priority, so the scaling applies to the amount left after higher-priority handlers
	 * have run.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onDamage(LivingHurtEvent event) {
		// Client-side hurts and damage not attributed to a Mob are left untouched.
		if (event.getEntity().m_9236_().m_5776_() || !(event.getSource().m_7639_() instanceof Mob mob))
			return;
		CompoundTag data = mob.getPersistentData();
		// A mob without a stored factor deals unscaled damage.
		double mobMultiplier = data.m_128441_(FACTOR) ? data.m_128459_(FACTOR) : 1.0D;
		double damage = event.getAmount();
		// A NaN, infinite or negative factor, or non-positive damage, leaves the event amount as
		// it is.
		if (!Double.isFinite(mobMultiplier) || mobMultiplier < 0.0D || !Double.isFinite(damage) || damage <= 0.0D)
			return;
		damage *= mobMultiplier;
		// An absent key reads as 0, and a cap of 0 or below means no cap. For example, factor 2.5
		// on 8 damage gives 20, and a cap of 15 lowers that to 15.
		double cap = data.m_128459_(CAP);
		if (Double.isFinite(cap) && cap > 0.0D) {
			damage = Math.min(damage, cap);
		}
		// Combat-config scaling comes after the cap, and the early-boss adjustment applies only
		// when the victim is a player.
		damage = LibraryMobCombatConfig.outgoing(mob, damage);
		if (event.getEntity() instanceof Player)
			damage = EarlyBossDamage.apply(mob, event.getSource(), damage);
		// Clamping before the float cast keeps a huge double from becoming float infinity.
		event.setAmount((float) Math.min(Float.MAX_VALUE, damage));
	}

	/**
	 * Non-finite multipliers fall back to 1 and negatives to 0. Non-finite caps become 0, which
	 * onDamage treats as uncapped.
	 */
	private static void damageSettings(Mob mob, double multiplier, double cap) {
		mob.getPersistentData().m_128347_(FACTOR, Double.isFinite(multiplier) ? Math.max(0.0D, multiplier) : 1.0D);
		mob.getPersistentData().m_128347_(CAP, Double.isFinite(cap) ? Math.max(0.0D, cap) : 0.0D);
	}

	@SubscribeEvent
	public static void onEntityJoin(EntityJoinLevelEvent event) {
		// Only server-side Mob joins are scaled.
		if (!event.getLevel().m_5776_() && event.getEntity() instanceof Mob mob) {
			// These mobs are skipped here and scaled once by beforeBossFirstTick.
			if (BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_()).m_135827_().equals("block_factorys_bosses")
					|| LibraryVoidWormHealth.matches(mob)) {
				PENDING_BOSS_INITIALIZATION.add(mob);
				return;
			}
			apply(mob);
		}
	}

	/**
	 * Highest priority, so a queued boss is scaled before other tick handlers see it.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void beforeBossFirstTick(EntityTickEvent.Pre event) {
		if (event.getEntity().m_9236_().m_5776_() || !(event.getEntity() instanceof Mob mob) || !mob.m_6084_())
			return;
		// remove returns true only once, so each queued mob is scaled exactly one time.
		if (PENDING_BOSS_INITIALIZATION.remove(mob)) {
			apply(mob);
		}
		// The kraken refresh runs on every tick for every living server-side mob, not only queued
		// ones.
		LibraryKrakenHealth.refresh(mob);
	}

	/**
	 * Rescales every living mob in every loaded level. A null server does nothing.
	 */
	public static void reapplyAll(MinecraftServer server) {
		if (server == null)
			return;
		for (ServerLevel level : server.m_129785_()) {
			for (Entity entity : level.m_8583_()) {
				if (entity instanceof Mob mob && mob.m_6084_()) {
					apply(mob);
				}
			}
		}
	}

	/**
	 * Combat-config attributes are cleared first so the level calculation reads base values
	 * without them, then reapplied on top.
	 */
	public static void apply(Mob mob) {
		LibraryMobCombatConfig.clearAttributes(mob);
		applyLevels(mob);
		LibraryMobCombatConfig.applyAttributes(mob);
	}

	private static void applyLevels(Mob mob) {
		if (IceFireBalance.matches(mob))
			return;
		ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_());
		if (id == null)
			return;
		// The health fraction is captured before any modifier changes so it can be restored
		// afterwards. For example, 10 of 40 gives 0.25, so a new maximum of 80 yields 20 health. A
		// non-positive maximum counts as full health.
		double oldMax = mob.m_21233_();
		double ratio = oldMax <= 0.0D ? 1.0D : mob.m_21223_() / oldMax;
		LibraryLostCityHealth.restoreOutside(mob);
		// Every modifier this class adds is removed first, so each branch starts from the
		// unmodified base values.
		remove(mob.m_21051_(Attributes.f_22276_), HEALTH_REBALANCE_ID);
		remove(mob.m_21051_(Attributes.f_22276_), HEALTH_ID);
		remove(mob.m_21051_(Attributes.f_22281_), DAMAGE_ID);
		remove(mob.m_21051_(Attributes.f_22284_), ARMOR_ID);
		remove(mob.m_21051_(Attributes.f_22279_), SPEED_ID);
		// A mob counts as a monster by its MONSTER category or by implementing Enemy, and that
		// decides the config's default.
		boolean levelsEnabled = LibraryMonsterLevelConfig.isLevelEnabled(id.toString(),
				mob.m_6095_().m_20674_() == MobCategory.MONSTER || mob instanceof Enemy);
		// Clearing the stored settings means branches that never call damageSettings leave
		// onDamage at factor 1 with no cap.
		mob.getPersistentData().m_128473_(FACTOR);
		mob.getPersistentData().m_128473_(CAP);
		// Lost-city health handling takes precedence over everything below.
		if (LibraryLostCityHealth.apply(mob, ratio))
			return;
		if (levelsEnabled && mob instanceof EnderDragon dragon && SovereignDragonController.applyHealthOverride(dragon, ratio))
			return;
		// Withers get exact health from their override's maxHealth, defaulting to 32400, even when
		// levels are disabled. Their damage stays unscaled and uncapped.
		if (mob instanceof WitherBoss) {
			JsonObject marker = LibraryMonsterLevelConfig.monsterOverride("minecraft:wither");
			double health = marker == null ? 32400.0D : number(marker, "maxHealth", 32400.0D);
			applyExactHealth(mob.m_21051_(Attributes.f_22276_), health);
			mob.m_21153_((float) Math.max(1.0D, Math.min(mob.m_21233_(), mob.m_21233_() * ratio)));
			damageSettings(mob, 1.0D, 0.0D);
			return;
		}
		// && binds tighter than ||, so this means levels are disabled, or the mob is vanilla and
		// excludeVanilla is set.
		if (!levelsEnabled || id.m_135827_().equals("minecraft") && LibraryMonsterLevelConfig.globalBoolean("excludeVanilla", false)) {
			mob.m_21153_((float) Math.min(mob.m_21233_(), mob.m_21233_() * ratio));
			return;
		}
		JsonObject marker = LibraryMonsterLevelConfig.monsterOverride(id.toString());
		// Tamed creatures are skipped only when their override sets excludeTamed.
		if (marker != null && bool(marker, "excludeTamed", false) && mob instanceof LibraryTamedCreature tamed
				&& tamed.akashic$isTamed()) {
			mob.m_21153_((float) Math.min(mob.m_21233_(), mob.m_21233_() * ratio));
			return;
		}
		// An override without applyWorldRules uses fixed values. A default of -1 means unset,
		// because applyFixed ignores negative targets.
		if (marker != null && !bool(marker, "applyWorldRules", false)) {
			double rawMaxHealth = number(marker, "maxHealth", -1.0D);
			// The void worm fraction is applied before the kraken target.
			rawMaxHealth = LibraryKrakenHealth.target(mob, LibraryVoidWormHealth.target(mob, rawMaxHealth));
			// exactHealth makes the final value, after all other modifiers, hit the target.
			// Otherwise only base plus this modifier equals it, and healthOnly never lets that sum
			// fall below the base.
			if (bool(marker, "exactHealth", false)) {
				applyExactHealth(mob.m_21051_(Attributes.f_22276_), rawMaxHealth);
			} else {
				applyFixed(mob.m_21051_(Attributes.f_22276_), HEALTH_ID,
						LibraryMonsterLevelConfig.globalBoolean("healthOnly", false)
								? Math.max(mob.m_21051_(Attributes.f_22276_).m_22115_(), rawMaxHealth)
								: rawMaxHealth);
			}
			if (!LibraryMonsterLevelConfig.globalBoolean("healthOnly", false)) {
				// damagePercent 150 gives a factor of 1.5, with no cap.
				damageSettings(mob, number(marker, "damagePercent", 100.0D) / 100.0D, 0.0D);
				applyFixed(mob.m_21051_(Attributes.f_22284_), ARMOR_ID, number(marker, "armor", -1.0D));
				applyFixed(mob.m_21051_(Attributes.f_22279_), SPEED_ID, number(marker, "movementSpeed", -1.0D));
			}
		} else {
			// Distance-based levels. Each dimension setting falls back to its global value.
			String dimension = mob.m_9236_().m_46472_().m_135782_().toString();
			double safe = LibraryMonsterLevelConfig.dimensionValue(dimension, "safeRadius", LibraryMonsterLevelConfig.global("safeRadius"));
			double perLevel = Math.max(1.0D, LibraryMonsterLevelConfig.dimensionValue(dimension, "blocksPerLevel", LibraryMonsterLevelConfig.global("blocksPerLevel")));
			// Distance is the larger absolute coordinate. With x -1200 and z 300, safe 500 and 100
			// blocks per level, the level is floor(700/100)+1 = 8. At or inside the safe radius,
			// the level is 0. blocksPerLevel is clamped to at least 1, so the division stays
			// finite.
			double distance = Math.max(Math.abs(mob.m_20185_()), Math.abs(mob.m_20189_()));
			int level = LibraryMonsterLevelConfig.globalBoolean("coordinateGrowthEnabled", true) && !(distance <= safe)
					? (int) Math.floor((distance - safe) / perLevel) + 1
					: 0;
			double healthMultiplier = LibraryMonsterLevelConfig.dimensionValue(dimension, "startHealthPercent", 100.0D) / 100.0D;
			double damageMultiplier = LibraryMonsterLevelConfig.dimensionValue(dimension, "startDamagePercent", 100.0D) / 100.0D;
			double speedMultiplier = LibraryMonsterLevelConfig.dimensionValue(dimension, "startSpeedPercent", 100.0D) / 100.0D;
			double armor = LibraryMonsterLevelConfig.dimensionValue(dimension, "startArmorBonus", 0.0D);
			double healthLevelPercent = LibraryMonsterLevelConfig.dimensionValue(dimension, "healthPerLevelPercent", LibraryMonsterLevelConfig.global("healthPerLevelPercent"));
			double damageLevelPercent = LibraryMonsterLevelConfig.dimensionValue(dimension, "damagePerLevelPercent", LibraryMonsterLevelConfig.global("damagePerLevelPercent"));
			double armorPerLevel = LibraryMonsterLevelConfig.dimensionValue(dimension, "armorPerLevel", LibraryMonsterLevelConfig.global("armorPerLevel"));
			double speedLevelPercent = LibraryMonsterLevelConfig.dimensionValue(dimension, "speedPerLevelPercent", LibraryMonsterLevelConfig.global("speedPerLevelPercent"));
			double maxHealth = LibraryMonsterLevelConfig.dimensionValue(dimension, "maximumHealthPercent", LibraryMonsterLevelConfig.global("maximumHealthPercent"));
			double maxDamage = LibraryMonsterLevelConfig.dimensionValue(dimension, "maximumDamage", LibraryMonsterLevelConfig.global("maximumDamage"));
			double maxArmor = LibraryMonsterLevelConfig.dimensionValue(dimension, "maximumArmor", LibraryMonsterLevelConfig.global("maximumArmor"));
			double maxSpeed = LibraryMonsterLevelConfig.dimensionValue(dimension, "maximumMovementSpeed", LibraryMonsterLevelConfig.global("maximumMovementSpeed"));
			// The per-level percentages grow linearly. Eight levels at 10% multiply the starting
			// multiplier by 1.8.
			healthMultiplier *= 1.0D + (level * healthLevelPercent / 100.0D);
			damageMultiplier *= 1.0D + (level * damageLevelPercent / 100.0D);
			speedMultiplier *= 1.0D + (level * speedLevelPercent / 100.0D);
			AttributeInstance healthAttribute = mob.m_21051_(Attributes.f_22276_);
			if (healthAttribute != null) {
				double baseHealth = marker != null && marker.has("maxHealth")
						? LibraryVoidWormHealth.target(mob, fixedValue(marker, "maxHealth", healthAttribute.m_22115_()))
						: healthAttribute.m_22115_();
				// maximumHealthPercent is relative to the base value. Base 20 times 1.8 gives 36,
				// and a 150% maximum caps it at 30. A maximum of 0 or below leaves it uncapped.
				double target = capped(baseHealth * healthMultiplier, maxHealth > 0.0D ? baseHealth * maxHealth / 100.0D : 0.0D);
				// The modifier is the difference from the base, so base plus modifier equals the
				// target before other modifiers apply.
				addValue(healthAttribute, HEALTH_ID, target - healthAttribute.m_22115_());
			}
			if (!LibraryMonsterLevelConfig.globalBoolean("healthOnly", false)) {
				// maximumDamage becomes the absolute cap that onDamage enforces.
				damageSettings(mob, damageMultiplier * fixedValue(marker, "damagePercent", 100.0D) / 100.0D, maxDamage);
				AttributeInstance speedAttribute = mob.m_21051_(Attributes.f_22279_);
				if (speedAttribute != null) {
					double baseSpeed = fixedValue(marker, "movementSpeed", speedAttribute.m_22115_());
					double targetSpeed = capped(baseSpeed * speedMultiplier, maxSpeed);
					addValue(speedAttribute, SPEED_ID, targetSpeed - speedAttribute.m_22115_());
				}
				AttributeInstance armorAttribute = mob.m_21051_(Attributes.f_22284_);
				if (armorAttribute != null) {
					double baseArmor = fixedValue(marker, "armor", armorAttribute.m_22115_());
					// Armor grows additively, by the start bonus plus level times armorPerLevel,
					// unlike the multiplied health and speed.
					double addition = armor + level * armorPerLevel;
					double target = capped(baseArmor + addition, maxArmor);
					addValue(armorAttribute, ARMOR_ID, target - armorAttribute.m_22115_());
				}
			}
		}
		// Restores the captured health fraction, with a floor of 1 health.
		mob.m_21153_((float) Math.max(1.0D, Math.min(mob.m_21233_(), mob.m_21233_() * ratio)));
	}

	/**
	 * A negative or non-finite target means unset and changes nothing.
	 */
	private static void applyFixed(AttributeInstance attribute, ResourceLocation id, double target) {
		if (attribute == null || target < 0.0D || !Double.isFinite(target))
			return;
		addValue(attribute, id, target - attribute.m_22115_());
	}

	/**
	 * Solves for the addition that makes (base + additions) × (1 + sum of MULTIPLY_BASE) × product
	 * of (1 + MULTIPLY_TOTAL) equal the target. For example, with base 100, one MULTIPLY_BASE of
	 * 0.5 and a target of 300, the addition is 300/1.5 - 100 = 100.
	 */
	private static void applyExactHealth(AttributeInstance attribute, double target) {
		if (attribute == null || target < 0.0D || !Double.isFinite(target))
			return;
		double additions = attribute.m_22115_();
		double base = 1.0D;
		double total = 1.0D;
		for (AttributeModifier modifier : attribute.m_22122_()) {
			switch (modifier.m_22217_()) {
				case ADDITION -> additions += modifier.m_22218_();
				case MULTIPLY_BASE -> base += modifier.m_22218_();
				case MULTIPLY_TOTAL -> total *= 1.0D + modifier.m_22218_();
				default -> {
				}
			}
		}
		double multiplier = base * total;
		// A non-positive or non-finite multiplier cannot be solved, so health is left unchanged.
		if (multiplier > 0.0D && Double.isFinite(multiplier)) {
			addValue(attribute, HEALTH_ID, target / multiplier - additions);
		}
	}

	private static void addMultiply(AttributeInstance attribute, ResourceLocation id, double amount) {
		if (attribute == null || amount == 0.0D || !Double.isFinite(amount))
			return;
		attribute.m_22118_(LibraryAttributes.modifier(id, amount, AttributeModifier.Operation.MULTIPLY_BASE));
	}

	/**
	 * Zero or non-finite amounts add no modifier.
	 */
	private static void addValue(AttributeInstance attribute, ResourceLocation id, double amount) {
		if (attribute == null || amount == 0.0D || !Double.isFinite(amount))
			return;
		AttributeModifier modifier = LibraryAttributes.modifier(id, amount, AttributeModifier.Operation.ADDITION);
		// The health modifier is added as permanent, so it is saved with the entity. The others
		// are transient and rebuilt by apply.
		if (HEALTH_ID.equals(id)) {
			attribute.m_22125_(modifier);
		} else {
			attribute.m_22118_(modifier);
		}
	}

	private static void remove(AttributeInstance attribute, ResourceLocation id) {
		if (attribute != null) {
			LibraryAttributes.remove(attribute, id);
		}
	}

	/**
	 * Missing keys and values that cannot be read as numbers both yield the default instead of
	 * throwing.
	 */
	private static double number(JsonObject json, String key, double defaultValue) {
		try {
			return json.has(key) ? json.get(key).getAsDouble() : defaultValue;
		} catch (Exception ignored) {
			return defaultValue;
		}
	}

	/**
	 * A null marker yields the fallback, which lets the level branch use these with or without an
	 * override.
	 */
	private static double fixedValue(JsonObject marker, String key, double fallback) {
		return marker == null ? fallback : number(marker, key, fallback);
	}

	/**
	 * A cap of 0 or below disables capping.
	 */
	private static double capped(double value, double cap) {
		return cap > 0.0D ? Math.min(value, cap) : value;
	}

	/**
	 * Values that cannot be read as booleans fall back to the default.
	 */
	private static boolean bool(JsonObject json, String key, boolean defaultValue) {
		try {
			return json.has(key) ? json.get(key).getAsBoolean() : defaultValue;
		} catch (Exception ignored) {
			return defaultValue;
		}
	}

	private static ResourceLocation id(String path) {
		return new ResourceLocation("akashic_library", path);
	}
}
