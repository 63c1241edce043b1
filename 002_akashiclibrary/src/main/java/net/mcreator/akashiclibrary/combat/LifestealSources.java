/*
 * Decides whether the current heal comes from a known lifesteal path by inspecting the call stack.
 * SOURCES maps exact class names to method names. current walks the stack, skips frames of the
 * limiter and of LivingEntity heal plumbing, and tests only the first remaining frame with caller.
 * caller accepts a direct name match, or a Player or LivingEntity method merged in by Mixin whose
 * recorded origin is a listed mixin, looked up through the MERGED per-class cache.
 */
package net.mcreator.akashiclibrary.combat;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/**
 * Exact source markers for player lifesteal paths. HP is restricted only when
 * the nearest real caller is one of these methods or the corresponding
 * Mixin-merged method, so unrelated healing and mob sustain are not
 * misclassified.
 */
public final class LifestealSources {
	public static final Map<String, Set<String>> SOURCES;

	/**
	 * Lets frames reported under the readable name match entries stored under the m_ name. For
	 * example, a StarsEdgeSwordItem.hurtEnemy frame looks up m_7579_, which is listed for that
	 * class. Names not in this map are tested only as they stand.
	 */
	private static final Map<String, String> MOJMAP = Map.of(
			"hurtEnemy", "m_7579_",
			"doPostHurtEffects", "m_7761_",
			"onHitEntity", "m_5790_",
			"tick", "m_8119_");

	/**
	 * Set.of throws on a repeated method name, so each list must be distinct. Adding the same
	 * owner twice replaces the earlier set.
	 */
	private static void add(Map<String, Set<String>> map, String owner, String... methods) {
		map.put(owner, Set.of(methods));
	}

	static {
		LinkedHashMap<String, Set<String>> m = new LinkedHashMap<>();
		add(m, "net.mcreator.akashiclibrary.enchant.HealthLeechRuntime", "onDamage");
		add(m, "dev.shadowsoffire.attributeslib.impl.AttributeEvents", "lifeStealOverheal");
		add(m, "mod.chloeprime.apotheosismodernragnarok.common.eventhandlers.MiscAttributesAdapter", "lifeStealOverheal0");
		add(m, "dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.special.LeechBlockBonus", "onShieldBlock");
		add(m, "dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.special.MageSlayerBonus", "onHurt");
		add(m, "net.mcreator.akashiclibrary.enhancement.EnhancementCombat", "post");
		add(m, "artifacts.item.wearable.hands.VampiricGloveItem", "onLivingDamage");
		add(m, "net.acetheeldritchking.cataclysm_spellbooks.events.ServerEvents", "lambda$onLivingDamageEvent$2");
		add(m, "io.redspace.ironsspellbooks.damage.DamageSources", "postHitEffects");
		add(m, "io.redspace.ironsspellbooks.entity.spells.devour_jaw.DevourJaw", "applyEffect");
		add(m, "com.hollingsworth.arsnouveau.common.perk.VampiricPerk", "onPostSpellDamageEvent");
		add(m, "com.github.alexthe666.alexsmobs.event.ServerEvents", "onLivingDamageEvent");
		add(m, "com.somakespells.entity.SoulLatchControllerEntity", "release");
		add(m, "com.somakespells.entity.FuneralBloomBudEntity", "impact");
		add(m, "net.miauczel.legendary_monsters.entity.AnimatedMonster.AnimatedEntity.SoulBladeEntity", "damage");
		add(m, "net.soulsweaponry.items.abilities.posthit.LifeSteal", "checkAndHeal");
		add(m, "net.soulsweaponry.mixin.PlayerEntityMixin", "interceptAttack");
		add(m, "net.soulsweaponry.mixin.LivingEntityMixin", "interceptDismount");
		add(m, "net.sweenus.simplyswords.item.custom.StarsEdgeSwordItem", "m_7579_");
		add(m, "net.sweenus.simplyswords.item.custom.SoulrenderSwordItem", "consumeSoulrenderMarks");
		add(m, "net.sweenus.simplyswords.power.powers.BerserkPower", "postHit");
		add(m, "net.sweenus.simplyswords.world.WatcherAbilityManager", "applyHuntStrike");
		add(m, "net.sweenus.simplyswords.world.DreadwhisperAbilityManager", "damageDashTargets");
		add(m, "net.sweenus.simplyswords.util.AbilityMethods", "tickAbilitySoulAnguish");
		add(m, "net.sweenus.simplyswords.world.BloodStainManager", "applySurfaceEffects");
		add(m, "reascer.wom.skill.passive.VampirizeSkill", "lambda$onInitiate$0");
		add(m, "reascer.wom.skill.weaponpassive.EvilTachiPassive", "lambda$onInitiate$3");
		add(m, "reascer.wom.skill.weaponinnate.DemonicAscensionSkill", "lambda$onInitiate$1");
		add(m, "com.hm.efn.skill.weapon_innate.ScytheSkill", "lambda$onInitiate$3", "updateContainer");
		add(m, "com.Harbinger.Spore.Sitems.BaseWeapons.SporeWeaponData", "doEntityHurtAfterEffects", "abstractMutationBuffs");
		add(m, "com.Harbinger.Spore.Sentities.Projectile.AbstractGunProjectile", "mutationBuffs");
		add(m, "com.github.alexthe666.iceandfire.entity.EntityHydraArrow", "m_7761_");
		add(m, "org.thecelestialworkshop.celestisynth.common.item.weapons.KeresItem", "m_7579_");
		add(m, "org.thecelestialworkshop.celestisynth.common.entity.projectile.KeresRend", "checkWalls");
		add(m, "org.thecelestialworkshop.celestisynth.common.entity.projectile.KeresShadow", "m_5790_");
		add(m, "org.thecelestialworkshop.celestisynth.common.entity.projectile.KeresSlash", "m_5790_");
		add(m, "org.thecelestialworkshop.celestisynth.common.entity.skillcast.SkillCastKeresSmash", "doSmashAttack");
		add(m, "stepsword.mahoutsukai.tile.boundary.DrainLifeBoundaryMahoujinTileEntity", "giveLife");
		add(m, "com.gametechbc.traveloptics.effects.CrimsonDescendEffect", "executeShockwave");
		add(m, "com.gametechbc.traveloptics.effects.vigor_siphon.VigorSiphonHandler", "onDamage", "lambda$onDamage$1");
		add(m, "com.gametechbc.traveloptics.entity.projectiles.stellothorn_projectile.StellothornProjectileEntity",
				"m_8119_");
		add(m, "com.gametechbc.traveloptics.entity.extended_projectiles.ExtendedIgnisFireballEntity", "m_5790_");
		add(m, "com.gametechbc.traveloptics.entity.extended_projectiles.ExtendedWitherHowitzerEntity", "m_5790_");
		add(m, "com.github.L_Ender.cataclysm.entity.projectile.Ignis_Abyss_Fireball_Entity", "m_5790_");
		add(m, "com.github.L_Ender.cataclysm.entity.projectile.Ignis_Fireball_Entity", "m_5790_");
		add(m, "com.github.L_Ender.cataclysm.entity.projectile.Wither_Homing_Missile_Entity", "m_5790_");
		add(m, "com.github.L_Ender.cataclysm.entity.projectile.Wither_Howitzer_Entity", "m_5790_");
		add(m, "com.github.L_Ender.cataclysm.entity.projectile.Wither_Missile_Entity", "m_5790_");
		// Read-only after class initialisation. Keys must be the binary class name a stack frame
		// reports.
		SOURCES = Collections.unmodifiableMap(m);
	}

	/**
	 * Owner and method must both match. An override in an unlisted subclass does not match,
	 * because the frame names the subclass.
	 */
	public static boolean matches(String owner, String method) {
		Set<String> methods = SOURCES.get(owner);
		return methods != null && (methods.contains(method)
				|| methods.contains(MOJMAP.getOrDefault(method, method)));
	}

	/**
	 * Frames skipped when finding the nearest caller: everything in this class and in
	 * LifestealLimit, LivingEntity's heal under either name, and any method whose name contains
	 * akashic$limitLifesteal. Any other LivingEntity frame is not skipped, so it becomes the
	 * caller that is tested.
	 */
	public static boolean infrastructure(String owner, String method) {
		if (owner.equals(LifestealSources.class.getName())
				|| owner.equals("net.mcreator.akashiclibrary.combat.LifestealLimit"))
			return true;
		return owner.equals("net.minecraft.world.entity.LivingEntity")
				&& (method.equals("heal") || method.equals("m_5634_") || method.contains("akashic$limitLifesteal"));
	}

	/**
	 * RETAIN_CLASS_REFERENCE is required because caller reads getDeclaringClass, which otherwise
	 * throws UnsupportedOperationException.
	 */
	private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);
	/**
	 * Computed once per class and cached by ClassValue. It maps the names of declared methods
	 * carrying MixinMerged, whose mixin is a SOURCES key, to that mixin name.
	 */
	private static final ClassValue<Map<String, String>> MERGED = new ClassValue<>() {
		@Override protected Map<String, String> computeValue(Class<?> type) {
			HashMap<String, String> origins = new HashMap<>();
			for (Method method : type.getDeclaredMethods()) {
				MixinMerged annotation = method.getAnnotation(MixinMerged.class);
				if (annotation != null && SOURCES.containsKey(annotation.mixin()))
					origins.put(method.getName(), annotation.mixin());
			}
			return Map.copyOf(origins);
		}
	};

	/**
	 * A merged method carries its listed name only as a suffix after $, so both the exact form and
	 * the suffix form count. A name ending in $interceptAttack matches; one ending in
	 * $interceptAttackX does not.
	 */
	public static boolean mergedMatches(String origin, String transformedName) {
		Set<String> methods = SOURCES.get(origin);
		return methods != null && methods.stream().anyMatch(m ->
				transformedName.equals(m) || transformedName.endsWith("$" + m));
	}

	/**
	 * Only Player and LivingEntity frames whose names end in $interceptAttack or
	 * $interceptDismount reach the reflective lookup, which keeps the MERGED scan away from other
	 * frames. A name with no recorded origin returns false.
	 */
	private static boolean caller(StackWalker.StackFrame frame) {
		if (matches(frame.getClassName(), frame.getMethodName())) return true;
		if (!frame.getClassName().equals("net.minecraft.world.entity.player.Player")
				&& !frame.getClassName().equals("net.minecraft.world.entity.LivingEntity")) return false;
		if (!frame.getMethodName().endsWith("$interceptAttack")
				&& !frame.getMethodName().endsWith("$interceptDismount")) return false;
		String origin = MERGED.get(frame.getDeclaringClass()).get(frame.getMethodName());
		return origin != null && mergedMatches(origin, frame.getMethodName());
	}

	/**
	 * The 24-frame limit also counts skipped infrastructure frames. Only the first remaining frame
	 * decides, so a listed method that heals through its own unlisted helper is not matched.
	 */
	public static boolean current() {
		return WALKER.walk(frames -> frames.limit(24)
				.filter(f -> !infrastructure(f.getClassName(), f.getMethodName()))
				.findFirst()
				.map(LifestealSources::caller)
				.orElse(false));
	}

	private LifestealSources() {}
}
