/*
 * Adjusts mob drops after Forge's living-drops hook returns. Each dropped item stack is replaced
 * with the result of BossWeaponEnhancement.reward for the boss stage of the entity that died.
 */
package net.mcreator.akashiclibrary.mixin;

import java.util.Collection;

import net.mcreator.akashiclibrary.enhancement.BossWeaponEnhancement;
import net.mcreator.akashiclibrary.loot.RewardProgression;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.common.ForgeHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ForgeHooks.class, remap = false)
public abstract class LibraryBossWeaponDropsMixin {

    /**
     * require and allow of 1 mean this injection must apply exactly once, or mixin application
     * fails.
     */
    @Inject(
            method = "onLivingDrops",
            at = @At("RETURN"),
            require = 1,
            allow = 1)
    private static void akashic$bonus(LivingEntity entity, DamageSource source,
            Collection<ItemEntity> drops, int lootingLevel, boolean recentlyHit,
            CallbackInfoReturnable<Boolean> cir) {
        // Nothing changes when the hook returned true or when m_5776_ on the entity's level is
        // true.
        if (cir.getReturnValue() || entity.m_9236_().m_5776_()) return;
        int stage = RewardProgression.bossStage(entity);
        // A stage of zero or below means this entity gives no reward bonus.
        if (stage <= 0) return;
        for (ItemEntity drop : drops) {
            // Each drop's stack is replaced in place, so the same ItemEntity objects keep their
            // position in the collection.
            drop.m_32045_(BossWeaponEnhancement.reward(drop.m_32055_(), stage));
        }
    }
}
