/*
 * Wraps the bard combat mode as a zero-cost, one-level, uncraftable instant spell in the COMMON
 * school. Unlike the astro and assassin mode spells, casting is gated on the spirit kind that
 * SpiritRuntime reports, not on an eligibility rule. A cast by a server player toggles
 * SpiritRuntime, and the base onCast runs only when that toggle returns true. The tooltip lines
 * are hard-coded and carry no values from the runtime.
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

public final class LibraryBardModeSpell extends AbstractSpell {
    public static final ResourceLocation ID = new ResourceLocation("akashic_library:bard_mode");

    /**
     * Mana and spell power are set as in the other mode spells: nothing is charged, and power
     * stays at 1 for the single level.
     */
    public LibraryBardModeSpell() {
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
        // Shares the COMMON school and COMMON_RESOURCE with the assassin mode spell, so both draw
        // on the same school resource.
        return LibrarySchoolRegistry.COMMON.get();
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1.0)
                .setSchoolResource(LibrarySchoolRegistry.COMMON_RESOURCE).setAllowCrafting(false).build();
    }

    @Override
    public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player player) {
        // Any failure from the inherited checks is returned as it is, before the spirit kind is
        // looked at.
        CastResult result = super.canBeCastedBy(level, source, data, player);
        if (!result.isSuccess())
            return result;
        // 18 is the bard spirit kind
        return SpiritRuntime.kind(player) == 18 ? result
                : new CastResult(CastResult.Type.FAILURE, Component.m_237113_("음유시인 전용 · 총 투자 100 이상 / 두 주 스탯 각각 35% 이상"));
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        // Seven hand-written tooltip lines in display order. Radii, multipliers and mana figures
        // here are not taken from SpiritRuntime, so they need manual updates.
        return List.of(Component.m_237113_("좌클릭 유지: 반경 16블록 연주 · 초당 1.2배 피해 + 적 표식 / 아군 선율"),
                Component.m_237113_("우클릭: 표식 폭발 · 몸통에서 8방향 관통 음표"),
                Component.m_237113_("재생: 대상 최대체력 5%/초 · 마나 회복: 대상 최대마나 3%/초"),
                Component.m_237113_("좌+우: 천상의 종 ON/OFF · 반경 16블록 구형 음파"),
                Component.m_237113_("천상의 종: 켜둔 동안 자동 타종 · 지속시간·쿨타임 없음"),
                Component.m_237113_("타종: 초당 3.0배율 · 유지 마나 4/초 · 부족하면 종 OFF"),
                Component.m_237113_("DEX+정신 1,000 = 피해 2배 · G 무기·선율·음악 선택 / F 전투"));
    }

    @Override
    public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
        // SpiritRuntime.toggle is called for any server player who got past canBeCastedBy. A false
        // return skips the base onCast.
        if (caster instanceof ServerPlayer player && SpiritRuntime.toggle(player))
            super.onCast(world, level, caster, source, data);
    }
}
