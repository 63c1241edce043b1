/*
 * Raises the max health of hostile mobs and of mobs tagged akashic_city_boss while they are in the
 * Lost City dimension, and puts the base value back once they are elsewhere. apply saves the mob's
 * base max health once under akashic_city_original_health, then sets a new base and scales current
 * health. restoreOutside only has work to do after apply has saved that key. It writes the saved
 * base back and deletes the key.
 */
package net.mcreator.akashiclibrary.trial;

import net.mcreator.akashiclibrary.monster.LibraryVoidWormHealth;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;

public final class LibraryLostCityHealth {
   public static final String BOSS = "akashic_city_boss";
   public static final double BOSS_HEALTH = 2e5; // 도시 보스

   private LibraryLostCityHealth() {}

   public static void restoreOutside(Mob mob) {
      // Inside the Lost City the raised health must stay, so nothing is restored there.
      if (LibraryLostCitySpawnRules.restricted(mob.m_9236_())) return;
      CompoundTag data = mob.getPersistentData();
      AttributeInstance health = mob.m_21051_(Attributes.f_22276_);
      if (health != null && data.m_128441_("akashic_city_original_health")) {
         health.m_22100_(data.m_128459_("akashic_city_original_health")); // setBaseValue
         data.m_128473_("akashic_city_original_health");
      }
   }
   /**
    * ratio is the share of the new max that current health is set to. For example, an original
    * base of 20 and a ratio of 0.5 give a target of 900 and current health of 450. Current health
    * is clamped to the range 0 to target. Returns false when the mob was not changed.
    */
   public static boolean apply(Mob mob, double ratio) {
      if (!LibraryLostCitySpawnRules.restricted(mob.m_9236_())) return false;
      boolean boss = mob.getPersistentData().m_128441_("akashic_city_boss");
      if (!boss && !(mob instanceof Enemy) && mob.m_6095_().m_20674_() != MobCategory.MONSTER) return false;
      AttributeInstance health = mob.m_21051_(Attributes.f_22276_);
      if (health == null) return false;
      CompoundTag data = mob.getPersistentData();
      // The original is saved only once, so calling apply again does not compound. Without this
      // guard a second call would read 900 as the original and set 40500.
      if (!data.m_128441_("akashic_city_original_health"))
         data.m_128347_("akashic_city_original_health", health.m_22115_()); // getBaseValue
      double target = boss ? LibraryVoidWormHealth.target(mob, BOSS_HEALTH)
         : Math.max(1.0, data.m_128459_("akashic_city_original_health")) * 45.0;
      if (!boss && LibrarySporeRules.spore(mob)) { // 포자 몹은 고정 체력
         double fixed = LibrarySporeBalance.health(mob);
         // A spore mob with no positive fixed value keeps its original base, which is not
         // multiplied.
         target = fixed > 0.0 ? fixed : Math.max(1.0, data.m_128459_("akashic_city_original_health"));
      }
      // All modifiers are cleared so that the max health comes out equal to target.
      health.m_22132_(); // removeModifiers
      health.m_22100_(target); // setBaseValue
      mob.m_21153_((float) Math.min(target, Math.max(0.0, target * ratio)));
      return true;
   }
}
