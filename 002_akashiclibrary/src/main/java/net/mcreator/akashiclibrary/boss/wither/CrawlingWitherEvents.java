/*
 * Forge event handlers that shape how withers interact with the rest of the game. Every wither
 * gets a fixed hitbox size, and its skulls pass through itself, its body parts and its summons.
 * Damage a wither causes is cancelled against its summons and rescaled for skull hits. Skeletons
 * tagged with an owner UUID are expired, kept on the owner's target and removed once the owner is
 * gone, and anything carrying that tag drops no items or experience.
 */
package net.mcreator.akashiclibrary.boss.wither;

import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyPart;
import net.mcreator.akashiclibrary.monster.EarlyBossDamageMath;
import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.mcreator.akashiclibrary.port.EntityTickEvent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class CrawlingWitherEvents {
    /**
     * Resizes every WitherBoss to 2.8 wide by 3.9 tall, whatever else drives it.
     */
    @SubscribeEvent public static void size(EntityEvent.Size event) { if (event.getEntity() instanceof WitherBoss) event.setNewSize(EntityDimensions.m_20398_(2.8F, 3.9F)); }

    @SubscribeEvent public static void projectile(ProjectileImpactEvent event) {
        if (event.getProjectile() instanceof WitherSkull skull && skull.m_19749_() instanceof WitherBoss boss && event.getRayTraceResult() instanceof EntityHitResult hit) {
            // A hit on a model body part counts as a hit on its parent, so skulls can't strike the
            // boss through its parts.
            Entity target = hit.m_82443_(); if (target instanceof ModelBodyPart part) target = part.getParent();
            if (target == boss || CrawlingWitherController.owned(boss, target)) event.setCanceled(true); }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void damage(LivingHurtEvent event) {
        // Applies to any damage whose causing entity is a wither, whether it hits directly or
        // through a projectile.
        if (!(event.getSource().m_7639_() instanceof WitherBoss boss)) return;
        if (CrawlingWitherController.owned(boss, event.getEntity())) { event.setCanceled(true); return; }
        if (event.getSource().m_7640_() instanceof WitherSkull skull) { CompoundTag data = skull.getPersistentData();
            // A skull's explosion doesn't hurt the entity it already hit directly.
            if (event.getSource().m_269533_(DamageTypeTags.f_268415_) && data.m_128403_("AkashicDirectVictim")
                    && data.m_128342_("AkashicDirectVictim").equals(event.getEntity().m_20148_())) { event.setCanceled(true); return; }
            // The first non-explosion hit records its victim on the skull, and the check above
            // then uses that record.
            if (!event.getSource().m_269533_(DamageTypeTags.f_268415_)) data.m_128362_("AkashicDirectVictim", event.getEntity().m_20148_());
            // Every remaining skull damage, direct or explosion, is replaced by the config skull
            // value with its raw default.
            event.setAmount((float) LibraryMobCombatConfig.attack(boss, "skull", EarlyBossDamageMath.raw(2, 6.8, false, false))); }
    }

    @SubscribeEvent
    public static void minionTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof WitherSkeleton skeleton) || skeleton.m_9236_().f_46443_ || !skeleton.getPersistentData().m_128403_(CrawlingWitherController.OWNER)) return;
        // Expiry is checked every tick, and an expired skeleton is discarded.
        CompoundTag data = skeleton.getPersistentData(); if (skeleton.m_9236_().m_46467_() >= data.m_128454_(CrawlingWitherController.EXPIRY)) { skeleton.m_146870_(); return; }
        // Owner checks run every 20 ticks of the skeleton's own tick count.
        if (skeleton.f_19797_ % 20 == 0) { Entity owner = ((ServerLevel)skeleton.m_9236_()).m_8791_(data.m_128342_(CrawlingWitherController.OWNER));
            // While the owner is a wither passing m_6084_, the skeleton follows the owner's target
            // only when that target qualifies as an enemy. Otherwise the skeleton is kept only
            // while its tick count is 100 or less.
            if (owner instanceof WitherBoss boss && boss.m_6084_()) { if (CrawlingWitherController.enemy(boss, boss.m_5448_())) skeleton.m_6710_(boss.m_5448_()); }
            else if (skeleton.f_19797_ > 100) skeleton.m_146870_(); }
    }

    /**
     * Lowest priority runs after other handlers, so any drops they add are cleared too. It applies
     * to any entity with an owner tag, not just skeletons.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST) public static void drops(LivingDropsEvent event) {
        if (event.getEntity().getPersistentData().m_128403_(CrawlingWitherController.OWNER)) event.getDrops().clear();
    }
    @SubscribeEvent public static void xp(LivingExperienceDropEvent event) {
        if (event.getEntity().getPersistentData().m_128403_(CrawlingWitherController.OWNER)) event.setDroppedExperience(0);
    }
    private CrawlingWitherEvents() {}
}
