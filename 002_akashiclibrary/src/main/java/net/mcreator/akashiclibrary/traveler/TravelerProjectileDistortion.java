/*
 * Connects Forge projectile hits on a server player to TravelerDistortionRules. supported and
 * relation turn a projectile and its owner into the inputs of eligible. redirect builds a body
 * sphere from the defender's box, asks turn for a new velocity, applies it, re-aims a hurting
 * projectile's acceleration, and stamps the projectile with the tick and the defender. impact
 * makes the projectile skip the defender by setting SKIP_ENTITY, either after a fresh redirect or
 * when the same defender already turned it this tick.
 */
package net.mcreator.akashiclibrary.traveler;

import net.mcreator.akashiclibrary.spirit.SpiritRuntime;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.LlamaSpit;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

/** Glue between the Forge projectile event and the pure redirection rules. */
public final class TravelerProjectileDistortion {
    /**
     * Persistent keys: the game tick of the last turn, and the defender it turned away from.
     */
    private static final String LAST_TURN = "akashic_traveler_distortion_tick";
    private static final String DEFENDER = "akashic_traveler_distortion_defender";

    public static boolean supported(Projectile projectile) {
        if (projectile instanceof AbstractArrow arrow)
            return !arrow.m_36797_();
        if (projectile instanceof AbstractHurtingProjectile || projectile instanceof Snowball
                || projectile instanceof LlamaSpit)
            return true;
        // Potions count only when they carry a harmful effect.
        return projectile instanceof ThrownPotion potion
                && PotionUtils.m_43547_(potion.m_7846_()).stream()
                        .anyMatch(effect -> effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL);
    }

    private static TravelerDistortionRules.Owner relation(Entity owner, ServerPlayer defender) {
        // An unknown owner maps to UNKNOWN, which eligible still lets through.
        if (owner == null)
            return TravelerDistortionRules.Owner.UNKNOWN;
        if (owner == defender)
            return TravelerDistortionRules.Owner.SELF;
        if (defender.m_7307_(owner) || owner instanceof LivingEntity living && SpiritRuntime.ally(defender, living))
            return TravelerDistortionRules.Owner.ALLY;
        // Owned entities count as allies when owned by the defender or by one of its allies.
        if (owner instanceof OwnableEntity pet) {
            if (defender.m_20148_().equals(pet.m_21805_()))
                return TravelerDistortionRules.Owner.ALLY;
            Entity master = pet.m_269323_();
            if (master != null && defender.m_7307_(master))
                return TravelerDistortionRules.Owner.ALLY;
        }
        return TravelerDistortionRules.Owner.OTHER;
    }

    private static TravelerDistortionRules.V vector(Vec3 v) {
        return new TravelerDistortionRules.V(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    private static boolean enabled(ServerPlayer defender, Projectile projectile, boolean passive) {
        // Server side only, in the same level as the defender, and not yet removed.
        return !projectile.m_9236_().f_46443_ && projectile.m_9236_() == defender.m_9236_()
                && !projectile.m_213877_()
                && TravelerDistortionRules.eligible(passive, defender.m_6084_(), defender.m_5833_(),
                        supported(projectile), relation(projectile.m_19749_(), defender));
    }

    /** Redirect at most once per tick. */
    public static boolean redirect(ServerPlayer defender, Projectile projectile, boolean passive) {
        if (!enabled(defender, projectile, passive))
            return false;
        long tick = projectile.m_9236_().m_46467_();
        CompoundTag data = projectile.getPersistentData();
        // At most one turn per tick for each projectile.
        if (data.m_128441_(LAST_TURN) && data.m_128454_(LAST_TURN) == tick)
            return false;
        AABB bounds = defender.m_20191_();
        Vec3 center = bounds.m_82399_();
        // Half the box diagonal plus 0.1: a 0.6 by 1.8 by 0.6 box gives about 1.095, and the
        // radius then becomes max(2.25, 1.595) = 2.25.
        double bodyRadius = Math.sqrt(
                bounds.m_82362_() * bounds.m_82362_()
                        + bounds.m_82376_() * bounds.m_82376_()
                        + bounds.m_82385_() * bounds.m_82385_())
                * .5 + .1;
        double radius = Math.max(TravelerDistortionRules.DRAFT_RADIUS, bodyRadius + .5);
        TravelerDistortionRules.Turn turn = TravelerDistortionRules.turn(vector(projectile.m_20182_()),
                vector(projectile.m_20184_()), vector(center), bodyRadius, radius,
                projectile.m_20148_().getLeastSignificantBits());
        if (turn == null)
            return false;
        TravelerDistortionRules.V speed = turn.velocity();
        projectile.m_20334_(speed.x(), speed.y(), speed.z());
        // Hurting projectiles keep accelerating along their power fields, so those fields are
        // re-aimed along the new velocity with their old magnitude; turn keeps the speed at 1e-6
        // or above, so unit is defined.
        if (projectile instanceof AbstractHurtingProjectile fireball) {
            double acceleration = Math.sqrt(fireball.f_36813_ * fireball.f_36813_
                    + fireball.f_36814_ * fireball.f_36814_ + fireball.f_36815_ * fireball.f_36815_);
            TravelerDistortionRules.V direction = speed.unit().scale(acceleration);
            fireball.f_36813_ = direction.x();
            fireball.f_36814_ = direction.y();
            fireball.f_36815_ = direction.z();
        }
        projectile.f_19812_ = true;
        data.m_128356_(LAST_TURN, tick);
        // The defender is recorded so that impact can tell whether this defender already turned
        // the shot this tick.
        data.m_128362_(DEFENDER, defender.m_20148_());
        return true;
    }

    public static boolean impact(ServerPlayer defender, ProjectileImpactEvent event, boolean passive) {
        // Only an uncanceled entity hit on this defender with the default result is handled.
        if (event.isCanceled() || event.getImpactResult() != ProjectileImpactEvent.ImpactResult.DEFAULT
                || !(event.getRayTraceResult() instanceof EntityHitResult hit)
                || hit.m_82443_() != defender)
            return false;
        Projectile projectile = event.getProjectile();
        if (!enabled(defender, projectile, passive))
            return false;
        CompoundTag data = projectile.getPersistentData();
        // If this defender already turned the shot this tick, redirect would refuse it under its
        // once-per-tick rule, so this check lets impact still skip the hit.
        boolean alreadyTurned = data.m_128441_(LAST_TURN)
                && data.m_128454_(LAST_TURN) == projectile.m_9236_().m_46467_()
                && data.m_128403_(DEFENDER) && data.m_128342_(DEFENDER).equals(defender.m_20148_());
        // When turn declines, for instance for a shot whose line misses the body sphere, the hit
        // proceeds normally.
        if (!alreadyTurned && !redirect(defender, projectile, passive))
            return false;
        // SKIP_ENTITY lets the projectile pass the defender instead of striking it.
        event.setImpactResult(ProjectileImpactEvent.ImpactResult.SKIP_ENTITY);
        return true;
    }

    private TravelerProjectileDistortion() {}
}
