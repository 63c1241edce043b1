/*
 * Maps Apotheosis affixes and gem bonuses onto ApotheosisDefenseRules. It resolves attributes and
 * effects to registry ids through the Forge registries. It reads private values from affixes and
 * bonuses through the accessor interfaces these objects are cast to. It offers two levels of
 * strictness for gem bonuses.
 */
package net.mcreator.akashiclibrary.integration;

import dev.shadowsoffire.apotheosis.adventure.affix.Affix;
import dev.shadowsoffire.apotheosis.adventure.affix.AttributeAffix;
import dev.shadowsoffire.apotheosis.adventure.affix.effect.DamageReductionAffix;
import dev.shadowsoffire.apotheosis.adventure.affix.effect.PotionAffix;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.AttributeBonus;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.GemBonus;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.MultiAttrBonus;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.PotionBonus;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.special.AllStatsBonus;

import net.mcreator.akashiclibrary.integration.curioapoth.CurioGemBonus;
import net.mcreator.akashiclibrary.mixin.LibraryApotheosisAffixAttributeAccess;
import net.mcreator.akashiclibrary.mixin.LibraryApotheosisAffixEffectAccess;
import net.mcreator.akashiclibrary.mixin.LibraryApotheosisAmrEffectAccess;
import net.mcreator.akashiclibrary.mixin.LibraryApotheosisGemAllStatsAccess;
import net.mcreator.akashiclibrary.mixin.LibraryApotheosisGemAttributeAccess;
import net.mcreator.akashiclibrary.mixin.LibraryApotheosisGemEffectAccess;
import net.mcreator.akashiclibrary.mixin.LibraryApotheosisGemModifierAccess;
import net.mcreator.akashiclibrary.mixin.LibraryApotheosisGemMultiAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

/** Decides which Apotheosis affixes and gem bonuses grant blocked defensive stats or effects. */
public final class LibraryApotheosisDefense {
   private LibraryApotheosisDefense() {
   }

   /**
    * An attribute missing from the Forge registry has no key and is never blocked.
    */
   public static boolean attribute(Attribute attr) {
      ResourceLocation key = ForgeRegistries.ATTRIBUTES.getKey(attr);
      return key != null && ApotheosisDefenseRules.blockedAttribute(key.toString());
   }

   public static boolean effect(MobEffect effect) {
      ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
      // An effect is blocked either by its own id or indirectly: an entry in its m_19485_() map
      // whose m_22218_() value is above zero and whose attribute is blocked also blocks it.
      return id != null && ApotheosisDefenseRules.blockedEffect(id.toString()) || effect.m_19485_().entrySet().stream().anyMatch(e -> e.getValue().m_22218_() > 0 && attribute(e.getKey()));
   }

   /**
    * DamageReductionAffix is always blocked. Attribute and potion affixes are judged by what they
    * grant. Any other affix type passes.
    */
   public static boolean affix(Affix affix) {
      if (affix instanceof AttributeAffix attr) {
         return attribute(((LibraryApotheosisAffixAttributeAccess) attr).akashic$get());
      }

      if (affix instanceof DamageReductionAffix) {
         return true;
      }

      // This interface check comes before PotionAffix, so an affix matching both is judged by the
      // effect from this accessor.
      if (affix instanceof LibraryApotheosisAmrEffectAccess amr) {
         return effect(amr.akashic$get());
      }

      if (affix instanceof PotionAffix potion) {
         return effect(((LibraryApotheosisAffixEffectAccess) potion).akashic$get());
      }

      return false;
   }

   public static boolean bonus(GemBonus bonus) {
      // Curio bonuses are decided only by their own hasAllowedBonus, before the bonus-type id list
      // is consulted.
      if (bonus instanceof CurioGemBonus curio) {
         return !curio.hasAllowedBonus();
      }

      if (ApotheosisDefenseRules.blockedBonusType(bonus.getId().toString())) {
         return true;
      }

      if (bonus instanceof AttributeBonus attr) {
         return attribute(((LibraryApotheosisGemAttributeAccess) attr).akashic$get());
      }

      if (bonus instanceof PotionBonus potion) {
         return effect(((LibraryApotheosisGemEffectAccess) potion).akashic$get());
      }

      if (bonus instanceof AllStatsBonus all) {
         // allMatch is true on an empty stream, so an AllStatsBonus listing no attributes counts
         // as blocked. With a mixed list it is not blocked.
         return ((LibraryApotheosisGemAllStatsAccess) all).akashic$get().stream().allMatch(LibraryApotheosisDefense::attribute);
      }

      if (bonus instanceof MultiAttrBonus multi) {
         // Same all-must-match rule as AllStatsBonus, applied to the attribute of each modifier
         // held by the bonus.
         return ((LibraryApotheosisGemMultiAccess) multi).akashic$get().stream().allMatch(m -> attribute(((LibraryApotheosisGemModifierAccess) m).akashic$get()));
      }

      return false;
   }

   /**
    * Looser than bonus(): one blocked attribute is enough. A MultiAttrBonus with armor and attack
    * damage is not blocked by bonus(), because only armor matches, but it is restricted here.
    * Tooltips use this method.
    */
   public static boolean restricted(GemBonus bonus) {
      if (bonus(bonus)) return true;
      if (bonus instanceof AllStatsBonus all)
         return ((LibraryApotheosisGemAllStatsAccess) all).akashic$get().stream().anyMatch(LibraryApotheosisDefense::attribute);
      if (bonus instanceof MultiAttrBonus multi)
         return ((LibraryApotheosisGemMultiAccess) multi).akashic$get().stream().anyMatch(m -> attribute(((LibraryApotheosisGemModifierAccess) m).akashic$get()));
      return false;
   }
}
