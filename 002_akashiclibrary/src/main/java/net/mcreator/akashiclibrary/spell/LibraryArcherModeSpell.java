/*
 * Defines a single-level, zero-mana instant spell in the archer school that turns archer mode on
 * or off for a server player. canBeCastedBy adds ArcherRules.eligible on top of the base spell
 * checks. onCast flips the mode with ArcherMode.toggle and, when that succeeds, reports the new
 * state before running the base cast handling. ArcherMode.active is read by both onCast and
 * getUniqueInfo, so the tooltip's last line tracks the toggle.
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

import net.mcreator.akashiclibrary.archer.ArcherMode;
import net.mcreator.akashiclibrary.archer.ArcherRules;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryArcherModeSpell extends AbstractSpell {
  /**
   * Key that getSpellResource returns for this spell.
   */
  public static final ResourceLocation ID = new ResourceLocation("akashic_library:archer_mode");

  /**
   * Unlike the two mode spells above, base spell power here is 0, and with no per-level growth it
   * stays 0. Mana cost is 0 at every level.
   */
  public LibraryArcherModeSpell() {
    this.baseManaCost = 0;
    this.manaCostPerLevel = 0;
    this.baseSpellPower = 0;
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
    return LibrarySchoolRegistry.ARCHER.get();
  }

  public CastType getCastType() {
    return CastType.INSTANT;
  }

  public DefaultConfig getDefaultConfig() {
    // Mirrors the cap of 1 from getMaxLevel and the false from allowCrafting, with a one-second
    // cooldown on the archer school resource.
    return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1.0)
        .setSchoolResource(LibrarySchoolRegistry.ARCHER_RESOURCE).setAllowCrafting(false).build();
  }

  @Override
  public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player player) {
    CastResult result = super.canBeCastedBy(level, source, data, player);
    // Base-check failures pass through as they are, so the archer requirement message appears only
    // after those checks succeed.
    if (!result.isSuccess()) return result;
    return ArcherRules.eligible(player) ? result : new CastResult(CastResult.Type.FAILURE, Component.m_237113_("아처 · 총 투자 100 이상 / STR·DEX 각각 35% 이상 필요"));
  }

  @Override
  public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
    // Every line is fixed except the last. It shows ON only when the caster is a player whose
    // archer mode is active, and OFF otherwise, including for non-player casters.
    return List.of(Component.m_237113_("아처 ON / OFF · 마나 소모 없음"), Component.m_237113_("총 투자 100 이상 · STR·DEX 각각 35% 이상"), Component.m_237113_("ON 상태에서 쏜 화살이 적을 연속 관통 · 한 대상당 직접 적중 1회"), Component.m_237113_("화살 1발당 최대 128대상 · 벽 관통은 추가하지 않음"), Component.m_237113_("ON 상태에서는 화살 소모 없음 · 화살 없이도 발사 가능"), Component.m_237113_("활을 당기는 속도 3배 · 활 고유 충전 시간 기준"), Component.m_237113_("보유한 특수 화살 효과 유지 · 무료 발사 화살은 회수 불가"), Component.m_237113_("활 내구도와 고유 재료·체력 등의 비용은 그대로 적용"), Component.m_237113_("기존 활 피해·인챈트·고유 효과 유지"), Component.m_237113_("사망·재접속 시 OFF · 전환 기본 쿨타임 1초 (쿨타임 감소 적용)"), Component.m_237113_((caster instanceof Player p && ArcherMode.active(p)) ? "현재: ON" : "현재: OFF"));
  }

  @Override
  public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
    // Non-server-player casters never reach toggle, and a toggle that returns false skips both the
    // message and super.onCast.
    if (caster instanceof ServerPlayer player && ArcherMode.toggle(player)) {
      // Reads active after the toggle, so the message names the state just entered: a switch from
      // OFF to ON shows the ON text.
      player.m_5661_(Component.m_237113_(ArcherMode.active(player) ? "아처 ON" : "아처 OFF"), true);
      super.onCast(world, level, caster, source, data);
    }
  }
}
