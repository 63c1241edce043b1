/*
 * Defines an instant Orbit Anchor spell that costs no mana and fires the retribution attack
 * through OrbitRetribution. Casting passes three checks in turn: the base Iron's Spells checks,
 * ParryHeartRules eligibility and OrbitRetribution.ready. Each check returns its own failure
 * result. onCast lets OrbitRetribution.cast do the work and runs the base cast handling only when
 * cast returns true. The tooltip lines are fixed text.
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

import net.mcreator.akashiclibrary.combat.OrbitRetribution;
import net.mcreator.akashiclibrary.combat.ParryHeartRules;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryRetributionSpell extends AbstractSpell {
    public static final ResourceLocation ID = new ResourceLocation("akashic_library", "retribution");

    /**
     * With all four fields at zero, the spell has no mana cost and no spell power at any level.
     */
    public LibraryRetributionSpell() {
        this.baseManaCost = 0;
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 0;
        this.spellPowerPerLevel = 0;
    }

    @Override public ResourceLocation getSpellResource() { return ID; }
    @Override public int getMaxLevel() { return 1; }
    @Override public boolean allowCrafting() { return false; }
    @Override public SchoolType getSchoolType() { return LibrarySchoolRegistry.ORBIT_ANCHOR.get(); }
    @Override public CastType getCastType() { return CastType.INSTANT; }

    @Override
    public DefaultConfig getDefaultConfig() {
        // The default config sets an 8-second cooldown, a single level, no crafting and the
        // ORBIT_ANCHOR school resource. These match the overrides above.
        return new DefaultConfig()
                .setMinRarity(SpellRarity.COMMON)
                .setMaxLevel(1)
                .setCooldownSeconds(8.0D)
                .setSchoolResource(LibrarySchoolRegistry.ORBIT_ANCHOR_RESOURCE)
                .setAllowCrafting(false)
                .build();
    }

    @Override
    public CastResult canBeCastedBy(int spellLevel, CastSource source, MagicData data, Player player) {
        CastResult base = super.canBeCastedBy(spellLevel, source, data, player);
        // Base failures come first and are returned unchanged.
        if (!base.isSuccess()) return base;
        // Eligibility is tested before readiness, so an ineligible player sees the build
        // requirement message even while holding stacks.
        if (!ParryHeartRules.eligible(player)) return new CastResult(CastResult.Type.FAILURE,
                Component.m_237113_("오르빗 앵커 · 총 투자 100 이상 / STR·정신 각각 35% 이상 필요"));
        // This test is reached only by eligible players, and it rejects the cast while
        // OrbitRetribution.ready is false.
        if (!OrbitRetribution.ready(player)) {
            return new CastResult(CastResult.Type.FAILURE,
                    Component.m_237113_("패링하트 스택이 1개 이상 필요합니다"));
        }
        return base;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // These lines are literal text. The damage figures, beam size and range in them are not
        // computed in this class.
        return List.of(
                Component.m_237113_("보유 패링하트 스택 전부 소모 · OFF 중에도 사용 가능"),
                Component.m_237113_("STR+정신 합계 1,000 = 피해 3배 · 일반 공격과 같은 스탯 보정"),
                Component.m_237113_("스택당 최종 평타 피해 100% · 10스택 1000% + 확정 치명타"),
                Component.m_237113_("치명타 피해는 장비·스탯 적용 · 발사 시 스택 피해 증가 반영"),
                Component.m_237113_("푸른 레이저 · 단면 8×8 · 전방 64블록 · 적마다 1회 타격"),
                Component.m_237113_("지형을 부수지 않고 통과 · 자신과 아군 제외"),
                Component.m_237113_("기본 쿨타임 8초 · 쿨타임 감소 적용 · 마나 소모 없음"));
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity caster, CastSource source, MagicData data) {
        // Casters that are not a ServerPlayer do nothing. If cast returns false even after
        // canBeCastedBy passed, super.onCast is skipped too.
        if (caster instanceof ServerPlayer player && OrbitRetribution.cast(player)) {
            super.onCast(world, spellLevel, caster, source, data);
        }
    }
}
