/*
 * Defines the angler mode switch as an instant, single-level spell in the common school that costs
 * no mana. The cast path runs from canBeCastedBy, which adds AnglerRuntime.eligible after the base
 * spell checks, to onCast, which flips the mode through AnglerRuntime.toggle. The mode state
 * itself lives in AnglerRuntime and is not read here. The base cast handling is reached only when
 * toggle returns true.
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

import net.mcreator.akashiclibrary.angler.AnglerRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryAnglerModeSpell extends AbstractSpell {
  /**
   * Key returned by getSpellResource to identify this spell.
   */
  public static final ResourceLocation ID = new ResourceLocation("akashic_library:angler_mode");

  /**
   * Zero base and per-level mana cost keeps casting free; spell power is fixed at 1 because
   * spellPowerPerLevel is 0.
   */
  public LibraryAnglerModeSpell() {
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
    // Uses the same values as getMaxLevel (1) and allowCrafting (false), plus a one-second
    // cooldown tied to the common school resource.
    return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1.0)
        .setSchoolResource(LibrarySchoolRegistry.COMMON_RESOURCE).setAllowCrafting(false).build();
  }

  @Override
  public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player p) {
    CastResult result = super.canBeCastedBy(level, source, data, p);
    // An unsuccessful base result goes back untouched, so the angler requirement message only
    // replaces a result that had passed.
    if (!result.isSuccess()) return result;
    return AnglerRuntime.eligible(p) ? result : new CastResult(CastResult.Type.FAILURE, Component.m_237113_("앵글러 · 총 투자 100 이상 / LUK·TECH 각각 35% 이상"));
  }

  @Override
  public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
    // A constant list of tooltip lines that ignores both level and caster.
    return List.of(Component.m_237113_("G: 낚싯대·근접 무기 장착 / TECH·LUK 물리 피해"), Component.m_237113_("좌클릭 연계: 찌르기 → 횡베기 → 전진 찌르기 · 타당 마나 4"), Component.m_237113_("피해 배율: 1타 ×1 / 2타 ×1.25 / 마지막 찌르기 ×3"), Component.m_237113_("연계를 멈추면 첫 타로 복귀 / 꽂힌 상태는 반경 8블록 첨벙"), Component.m_237113_("우클릭: 약 1초 들어 모은 뒤 작살 투척 / 다시 누르면 당기기 · 마나 4/6"), Component.m_237113_("스킬 피해: 작살 명중 ×6 · 재사용 8초(미끼 감소) / 첨벙 ×5 · 재사용 6초"), Component.m_237113_("낚아챈 적 찌르기 강화 · 미끼: 재사용 감소 / 바다의 행운: 표식 강화"), Component.m_237113_("좌우 동시: 어군 습격 · 작살에 꽂힌 적 필요"), Component.m_237113_("최초 충격 ×1 + 등록한 물고기마다 ×0.1로 1회 공격 · 마나 30 / 재사용 60초"), Component.m_237113_("G 물고기 도감: 종류별 1마리 소비해 영구 해금 · 궁극기는 무소모"), Component.m_237113_("보스 강제 이동 없음 · 일반 낚시는 전투 OFF 상태에서"), Component.m_237113_("Aquaculture 낚싯대 지원 · 무기 공격력·공격속도·강화·인챈트 반영 / 낚싯대는 장착 보너스"));
  }

  @Override
  public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
    // Casters that are not server players skip toggle entirely, and a false from toggle also skips
    // super.onCast.
    if (caster instanceof ServerPlayer p && AnglerRuntime.toggle(p)) super.onCast(world, level, caster, source, data);
  }
}
