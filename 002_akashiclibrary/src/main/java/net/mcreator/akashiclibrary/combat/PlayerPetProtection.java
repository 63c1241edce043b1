/*
 * Cancels player-caused harm to tamed or owned mobs. playerCaused climbs an entity's owner chain,
 * protectedPet decides which targets count, and blocks combines both for a DamageSource. The
 * handlers apply these tests at HIGHEST priority to melee, the attack, hurt and damage events, and
 * arrow or fireball impacts, skipping levels whose f_46443_ flag is set.
 */
package net.mcreator.akashiclibrary.combat;

import net.mcreator.akashiclibrary.integration.LibraryEnderLeadCompat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Player-caused harm to tamed pets, tamed horses and player-owned summons is
 * cancelled at the highest Forge priority.
 *
 * <p>Melee that Ender Lead marks as a capture attempt is allowed rather than
 * cancelled.</p>
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class PlayerPetProtection {
	/**
	 * Follows owners for up to eight hops and returns true at the first Player. An arrow shot by a
	 * summon owned by a player reaches the player on the third step. The walk ends with false at a
	 * type that has no owner link, at an entity that reports itself as its own owner, or after
	 * eight hops.
	 */
	public static boolean playerCaused(Entity source) {
		for (int i = 0; source != null && i < 8; i++) {
			if (source instanceof Player)
				return true;
			Entity next = source instanceof Projectile p ? p.m_19749_()
					: source instanceof OwnableEntity o ? o.m_269323_()
					: source instanceof PrimedTnt t ? t.m_19749_()
					: source instanceof AreaEffectCloud c ? c.m_19749_()
					: source instanceof EvokerFangs f ? f.m_19749_() : null;
			if (next == source)
				return false;
			source = next;
		}
		return false;
	}

	/**
	 * Players are never protected. Tamable animals and horses need their tame flag set and a
	 * non-null m_21805_. Other ownables count when m_269323_ is null, so an owner that cannot be
	 * resolved still protects the mob, or when that owner is itself player-caused.
	 */
	public static boolean protectedPet(Entity target) {
		if (!(target instanceof LivingEntity) || target instanceof Player)
			return false;
		if (target instanceof TamableAnimal pet)
			return pet.m_21824_() && pet.m_21805_() != null;
		if (target instanceof AbstractHorse horse)
			return horse.m_30614_() && horse.m_21805_() != null;
		if (target instanceof OwnableEntity owned && owned.m_21805_() != null) {
			LivingEntity owner = owned.m_269323_();
			return owner == null || playerCaused(owner);
		}
		return false;
	}

	public static boolean blocks(Entity target, DamageSource source) {
		// Both m_7639_ and m_7640_ are checked, so it is enough for either entity to trace back to
		// a player.
		return protectedPet(target) && (playerCaused(source.m_7639_()) || playerCaused(source.m_7640_()));
	}

	public static boolean blocksEffect(Entity target, Entity source, boolean harmful) {
		return harmful && protectedPet(target) && playerCaused(source);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void melee(AttackEntityEvent e) {
		// The attacker in AttackEntityEvent is always a player, so only the target and the Ender
		// Lead capture test decide the outcome.
		if (!e.getEntity().m_9236_().f_46443_ && protectedPet(e.getTarget())
				&& !LibraryEnderLeadCompat.captureIntent(e.getEntity(), e.getTarget()))
			e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void attack(LivingAttackEvent e) {
		if (!e.getEntity().m_9236_().f_46443_ && blocks(e.getEntity(), e.getSource()))
			e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void hurt(LivingHurtEvent e) {
		if (!e.getEntity().m_9236_().f_46443_ && blocks(e.getEntity(), e.getSource()))
			e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void damage(LivingDamageEvent e) {
		if (!e.getEntity().m_9236_().f_46443_ && blocks(e.getEntity(), e.getSource()))
			e.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void projectile(ProjectileImpactEvent e) {
		Projectile p = e.getProjectile();
		// Only arrows and fireballs are stopped at impact; other projectiles are still checked by
		// the damage events.
		if (!p.m_9236_().f_46443_ && (p instanceof AbstractArrow || p instanceof Fireball) && playerCaused(p)
				&& e.getRayTraceResult() instanceof EntityHitResult hit
				&& protectedPet(hit.m_82443_()))
			e.setCanceled(true);
	}

	private PlayerPetProtection() {}
}
