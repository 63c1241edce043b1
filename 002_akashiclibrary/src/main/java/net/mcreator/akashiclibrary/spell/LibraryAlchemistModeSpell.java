/*
 * Defines a single-level, zero-mana instant spell in the common library school that switches
 * alchemist mode for a server player. Casting goes through canBeCastedBy first: the base spell
 * checks run, then AlchemistRuntime.eligible decides whether the cast may go ahead. After that,
 * onCast hands the switch to AlchemistRuntime.toggle and runs the base cast handling only when
 * toggle reports success. getUniqueInfo only supplies fixed tooltip lines.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastResult;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.mcreator.akashiclibrary.alchemist.AlchemistRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryAlchemistModeSpell extends AbstractSpell {
  /**
   * Registry key of the spell, returned by getSpellResource.
   */
  public static final ResourceLocation ID = new ResourceLocation("akashic_library:alchemist_mode");

  /**
   * With no per-level growth, mana cost stays 0 and spell power stays 1 at every level.
   */
  public LibraryAlchemistModeSpell() {
    this.baseManaCost = 0;
    this.manaCostPerLevel = 0;
    this.baseSpellPower = 1;
    this.spellPowerPerLevel = 0;
  }

  @Override
  public ResourceLocation getSpellResource() {
    return ID;
  }

  @Override
  public int getMaxLevel() {
    return 1;
  }

  @Override
  public boolean allowCrafting() {
    return false;
  }

  @Override
  public SchoolType getSchoolType() {
    return LibrarySchoolRegistry.COMMON.get();
  }

  public CastType getCastType() {
    return CastType.INSTANT;
  }

  public DefaultConfig getDefaultConfig() {
    // Repeats the level cap of 1 from getMaxLevel and the false from allowCrafting, and adds a
    // one-second cooldown and the common school resource.
    return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1.0)
        .setSchoolResource(LibrarySchoolRegistry.COMMON_RESOURCE).setAllowCrafting(false).build();
  }

  @Override
  public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player p) {
    CastResult result = super.canBeCastedBy(level, source, data, p);
    // A failure from the base checks is returned unchanged, so the eligibility message only shows
    // once those checks pass.
    if (!result.isSuccess()) return result;
    return AlchemistRuntime.eligible(p) ? result : new CastResult(CastResult.Type.FAILURE, Component.m_237113_("알케미스트 · 총 투자 100 이상 / INT·TECH 각각 35% 이상"));
  }

  @Override
  public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
    // Fixed text: neither level nor caster affects the returned lines.
    return List.of(Component.m_237113_("G: 전용 무기 1칸 · 공격력·공격속도·강화·인챈트 반영"), Component.m_237113_("전투 ON/OFF · 좌클릭 유지: 포물선 연금 폭탄 투척"), Component.m_237113_("좌우 동시: 32×32 연쇄 반응 · 초당 1회, 8초간 8회 피해"), Component.m_237113_("뉴클리퍼 폭발 이펙트 · 자신·아군 피해와 지형 파괴 없음"), Component.m_237113_("포션 창고: 물약 4개 장착 · 전투 중 1~4로 선택"), Component.m_237113_("우클릭: 선택 물약 효과 투척 · 물약 무소모 · 공유 쿨타임 5초"), Component.m_237113_("휴대용 양조: 원래 양조법·20초 유지 · 연료용 블레이즈 가루 불필요"), Component.m_237113_("충돌 시 반경 6블록 무속성 마법 피해 · 중심부 100%, 가장자리 25%"), Component.m_237113_("TECH·INT 및 주문력 반영 · 투척당 마나 6"), Component.m_237113_("자신·아군·벽 너머 대상 피해 없음 · 지형 파괴 없음"), Component.m_237113_("상자 우클릭 · 손 아이템은 웅크리기+우클릭"));
  }

  @Override
  public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
    // The instanceof test short-circuits, so toggle is never reached for a caster that is not a
    // server player and such a cast does nothing.
    if (caster instanceof ServerPlayer p && AlchemistRuntime.toggle(p)) super.onCast(world, level, caster, source, data);
  }
}
