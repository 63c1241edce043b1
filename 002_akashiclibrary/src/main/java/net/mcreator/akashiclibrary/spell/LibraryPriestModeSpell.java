/*
 * Implements the spell that switches priest combat mode on and off, with no mana cost and a
 * 1-second cooldown. Eligibility and the toggle itself are delegated to LibraryPriestRuntime,
 * which checks the build and hands the toggle to SpiritRuntime. canBeCastedBy adds the eligibility
 * check on top of the base checks. onCast runs super.onCast only when the toggle succeeds.
 * getUniqueInfo returns fixed tooltip text describing the mode.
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

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryPriestModeSpell extends AbstractSpell {
    public static final ResourceLocation ID = new ResourceLocation("akashic_library:priest_mode");

    public LibraryPriestModeSpell() {
        baseManaCost = 0;
        manaCostPerLevel = 0;
        // Spell power is fixed at 1 with no per-level growth; the level is capped at 1 in any
        // case.
        baseSpellPower = 1;
        spellPowerPerLevel = 0;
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

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return new DefaultConfig()
                .setMinRarity(SpellRarity.COMMON)
                .setMaxLevel(1)
                .setCooldownSeconds(1.0D)
                .setSchoolResource(LibrarySchoolRegistry.COMMON_RESOURCE)
                .setAllowCrafting(false)
                .build();
    }

    @Override
    public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player p) {
        CastResult result = super.canBeCastedBy(level, source, data, p);
        // Base failures are returned first, so their messages take precedence over the priest
        // check.
        if (!result.isSuccess()) return result;
        // There is no fallback for a mode that is already active. A player who is not eligible is
        // refused here, even when casting only to switch the mode off.
        return LibraryPriestRuntime.eligible(p) ? result
                : new CastResult(CastResult.Type.FAILURE,
                Component.m_237113_("프리스트 · 총 투자 100 이상 / 정신 70% 이상"));
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        return List.of(
                Component.m_237113_("사용하면 프리스트 전투모드 ON/OFF"),
                Component.m_237113_("전투모드: 1~5 등록 주문 시전 · ` 다음 주문 페이지"),
                Component.m_237113_("마법서의 실제 슬롯 수에 맞춰 최대 15칸 · 빈 칸은 사용 불가"),
                Component.m_237113_("주문의 기존 마나·재사용 대기시간 적용 · 지속 주문은 숫자키 유지"),
                Component.m_237113_("G: 기준 무기 장착 · F: 전투모드 ON/OFF"),
                Component.m_237113_("좌클릭: 양손 메이스 3연격 · 우클릭 유지: 정면 피해 50% 감소"),
                Component.m_237113_("좌+우 유지: 세라핌 기도 · 이동 불가 · 마나 지속 소모"),
                Component.m_237113_("세라핌: 반경 24블록 빛 요격 · 일반 몹을 크게, 보스를 약하게 밀침"),
                Component.m_237113_("정신 1당 근접·주문 피해 +0.15% · 정신 1,000 = 2.5배"),
                Component.m_237113_("정신 피해 배율은 회복량·투사체 수에 적용되지 않음"));
    }

    @Override
    public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
        // The toggle's result gates super.onCast. A false return, or a caster that is not a
        // ServerPlayer, skips the base handling entirely.
        if (caster instanceof ServerPlayer p && LibraryPriestRuntime.toggle(p)) {
            super.onCast(world, level, caster, source, data);
        }
    }
}
