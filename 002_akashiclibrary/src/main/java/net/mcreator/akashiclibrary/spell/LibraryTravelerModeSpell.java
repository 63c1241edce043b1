/*
 * Declares a common-school, level-one instant spell that switches a spirit mode through
 * SpiritRuntime.toggle, with no mana cost and a one-second default cooldown. Only players whose
 * SpiritRuntime.kind is 19 may cast it, and its tooltip lists the mode's abilities as fixed
 * literal text.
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

import net.mcreator.akashiclibrary.spirit.SpiritRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * canBeCastedBy returns any base-class failure first, then passes the base result through only
 * when SpiritRuntime.kind(player) equals 19, otherwise failing with a literal message.
 * baseSpellPower is 1 while every other cost and scaling field is 0, so power stays flat across
 * levels. onCast acts only for a ServerPlayer and calls super.onCast only when toggle returns
 * true, so a refused toggle also skips the base cast handling.
 */
public final class LibraryTravelerModeSpell extends AbstractSpell { public static final ResourceLocation ID = new ResourceLocation("akashic_library:traveler_mode"); public LibraryTravelerModeSpell() { this.baseManaCost = 0; this.manaCostPerLevel = 0; this.baseSpellPower = 1; this.spellPowerPerLevel = 0; } @Override public ResourceLocation getSpellResource() { return ID; } @Override public int getMaxLevel() { return 1; } @Override public boolean allowCrafting() { return false; } @Override public SchoolType getSchoolType() { return LibrarySchoolRegistry.COMMON.get(); } @Override public CastType getCastType() { return CastType.INSTANT; } @Override public DefaultConfig getDefaultConfig() { return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1).setSchoolResource(LibrarySchoolRegistry.COMMON_RESOURCE).setAllowCrafting(false).build(); } @Override public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player player) { CastResult parent = super.canBeCastedBy(level, source, data, player); if (!parent.isSuccess()) return parent; return SpiritRuntime.kind(player) == 19 ? parent : new CastResult(CastResult.Type.FAILURE, Component.m_237113_("차원술사 전용 · 총 투자 100 이상 / 두 주 스탯 각각 35% 이상")); } @Override public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) { return List.of(Component.m_237113_("좌클릭: 조준한 적 위치에 차원 폭발 · 1.5배율"), Component.m_237113_("우클릭: 공간 접기 · 앞에 열린 문으로 걸어 들어가 이동"), Component.m_237113_("벽 너머 빈 공간 연결 · 문을 통과한 투사체는 출구에서 비행 계속"), Component.m_237113_("공간 접기: 최대 32블록 · 2쌍(입구·출구 합계 4개)"), Component.m_237113_("한 쌍당 유지 마나 8/초 · G에서 개별/전체 닫기"), Component.m_237113_("포탈 열기 재사용 8초 (임시) · 통과 후에도 유지"), Component.m_237113_("좌+우: 반경 6블록 차원 낙하 · 8배율 · 30초 재사용"), Component.m_237113_("차원술사 전용 공격: 방어력 무시"), Component.m_237113_("INT+정신 1,000 = 피해 2배 · G 기준 무기 / F 전투"), Component.m_237113_("직업 패시브: 적대 화살 등의 궤도를 바깥으로 왜곡")); } @Override
    public void onCast(Level world, int level, LivingEntity entity, CastSource source, MagicData data) { if (entity instanceof ServerPlayer player && SpiritRuntime.toggle(player)) super.onCast(world, level, entity, source, data); } }
