/*
 * Defines an instant, single-level, uncraftable spell with no mana cost that switches clockmaker
 * mode on or off through ClockmakerRuntime. canBeCastedBy runs the base checks first and only then
 * applies ClockmakerRuntime.eligible, so a base failure comes back unchanged. onCast passes
 * control to ClockmakerRuntime.toggle and runs the base cast handling only when that toggle
 * reports true. getUniqueInfo and getDefaultConfig return fixed data that ignore level and caster.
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

import net.mcreator.akashiclibrary.clockmaker.ClockmakerRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryClockmakerModeSpell extends AbstractSpell {

    /**
     * getSpellResource returns this field, so every call gives back the same instance.
     */
    public static final ResourceLocation ID = new ResourceLocation("akashic_library:clockmaker_mode");

    /**
     * Mana cost is zero at every level, and spell power stays fixed at 1 with no per-level growth.
     */
    public LibraryClockmakerModeSpell() {
        // 마나 소모하지 않는다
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
        // Repeats getMaxLevel and allowCrafting (level 1, no crafting) and adds a one-second
        // cooldown under the COMMON school resource.
        return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1.0)
                .setSchoolResource(LibrarySchoolRegistry.COMMON_RESOURCE).setAllowCrafting(false).build();
    }

    @Override
    public CastResult canBeCastedBy(int spellLevel, CastSource castSource, MagicData playerMagicData,
                                    Player player) {
        CastResult r = super.canBeCastedBy(spellLevel, castSource, playerMagicData, player);
        if (!r.isSuccess()) return r;
        // A player who passes the base checks but fails ClockmakerRuntime.eligible gets a FAILURE
        // result with the requirement text in place of r.
        return ClockmakerRuntime.eligible(player)
                ? r
                : new CastResult(CastResult.Type.FAILURE, Component.m_237113_("시계공 · 총 투자 100 이상 / TECH·정신 각각 35% 이상"));
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The tooltip lines are fixed: spellLevel and caster are never read, so every player sees
        // the same text.
        return List.of(
                Component.m_237113_("F 전투 · G 기준 무기 장착"),
                Component.m_237113_("좌클릭: 시계추 3연계 · 적중마다 시간 +1"),
                Component.m_237113_("시간 스택 최대 12 · 한 번에 여러 적을 맞혀도 +1"),
                Component.m_237113_("우클릭: 저장된 수만큼 잔상 발사 · 개당 피해 ×0.8"),
                Component.m_237113_("잔상으로는 스택 획득 불가 · 조준할 적이 없으면 보존"),
                Component.m_237113_("좌우 동시 클릭: 반경 16블록 시간 정지 8초 · 쿨타임 30초"),
                Component.m_237113_("아군·플레이어 제외 · 멈춘 적도 공격 가능"),
                Component.m_237113_("한 칸의 무기 능력치를 시계추와 잔상에 반영"));
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // Casters that are not server players do nothing here. For a ServerPlayer the toggle runs
        // first, and a false result skips super.onCast entirely.
        if (caster instanceof ServerPlayer p && ClockmakerRuntime.toggle(p)) {
            super.onCast(world, spellLevel, caster, castSource, playerMagicData);
        }
    }
}
