/*
 * Defines an instant, single-level, uncraftable MAGE-school spell with no mana cost. When a
 * ServerPlayer casts it, it switches the pure-mage state through LibraryPureMageRuntime.toggle.
 * Unlike a gated toggle, onCast always goes on into the base cast handling, whatever the caster is
 * and whatever the toggle did.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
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
import net.minecraft.world.level.Level;

public final class LibraryElementalResetSpell extends AbstractSpell {
    /**
     * Mana cost and spell power are both zero, and neither grows with level.
     */
    public LibraryElementalResetSpell() {
        this.baseManaCost = 0;
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 0;
        this.spellPowerPerLevel = 0;
    }

    @Override
    public ResourceLocation getSpellResource() {
        // Each call builds a new ResourceLocation, so two calls return equal but distinct objects.
        return new ResourceLocation("akashic_library:elemental_reset");
    }

    public String getComponentId() {
        return "엘리멘탈 리셋";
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
        return LibrarySchoolRegistry.MAGE.get();
    }

    public DefaultConfig getDefaultConfig() {
        // Sets level 1, a one-second cooldown, the MAGE school resource and crafting off, matching
        // getMaxLevel and allowCrafting.
        return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1.0)
                .setSchoolResource(LibrarySchoolRegistry.MAGE_RESOURCE).setAllowCrafting(false).build();
    }

    public CastType getCastType() {
        return CastType.INSTANT;
    }

    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        // The tooltip text is fixed; level and caster are ignored.
        return List.of(
                Component.m_237113_("F 전투 · G 기준 무기 · 마법서는 큐리오스"),
                Component.m_237113_("좌 유지: 손 마법진 레이저 · 초당 4회 · 마나 소모 없음"),
                Component.m_237113_("레이저: 강화 포함 무기 피해 × 스탯 피해 배율 × 0.4 × 주문력"),
                Component.m_237113_("G 무기의 강화 포함 공격력 ÷ 100 → 주문력 추가"),
                Component.m_237113_("우 유지: 전방위 보호막 막기 50% · 마나 8/초 · 직후 패링"),
                Component.m_237113_("전투 ON: 1~5 등록 주문 시전 · ` 키로 다음 5칸 전환 · 최대 15칸"),
                Component.m_237113_("총 투자 100 이상 · 순수법사 지능 70% 이상 · ON / OFF"),
                Component.m_237113_("마법 저항으로 감소하는 주문 피해를 정상화"),
                Component.m_237113_("활성화 중 주문력 ×1.5"),
                Component.m_237113_("아크메이지 상시: 최대 마나·자연 마나 회복량 ×1.5"),
                Component.m_237113_("상시 보너스는 리셋 OFF에도 유지 · 계열 이탈 시 해제"),
                Component.m_237113_("약점 보너스 유지 · 완전 면역 및 무적 제외"),
                Component.m_237113_("활성화 비용·유지 마나 소모 없음"));
    }

    @Override
    public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
        // Only a server-side player changes state. Any other caster falls straight through to the
        // base handling.
        if (caster instanceof ServerPlayer p) {
            LibraryPureMageRuntime.toggle(p);
        }
        // This runs unconditionally, because LibraryPureMageRuntime.toggle returns nothing that
        // could gate it.
        super.onCast(world, level, caster, source, data);
    }
}
