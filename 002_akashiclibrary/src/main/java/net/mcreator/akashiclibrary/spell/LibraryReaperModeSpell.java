/*
 * Defines an instant, single-level spell that costs no mana and switches reaper mode through
 * ReaperRuntime. canBeCastedBy runs the base Iron's Spells checks first and only then applies
 * ReaperRuntime's eligibility rule. onCast gives the toggle to ReaperRuntime and runs the base
 * cast handling only when the toggle reports success.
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

import net.mcreator.akashiclibrary.reaper.ReaperRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryReaperModeSpell extends AbstractSpell {
    /**
     * Returned by getSpellResource as this spell's identifier.
     */
    public static final ResourceLocation ID = new ResourceLocation("akashic_library", "reaper_mode");

    /**
     * With both mana fields at zero, casting costs nothing at any level. Spell power stays fixed
     * at 1 because it has no per-level growth.
     */
    public LibraryReaperModeSpell() {
        this.baseManaCost = 0;
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
    }

    @Override
    public ResourceLocation getSpellResource() { return ID; }

    @Override
    public int getMaxLevel() { return 1; }

    @Override
    public boolean allowCrafting() { return false; }

    @Override
    public SchoolType getSchoolType() { return LibrarySchoolRegistry.COMMON.get(); }

    @Override
    public CastType getCastType() { return CastType.INSTANT; }

    /**
     * The config matches the overrides above: a single level, not craftable and in the COMMON
     * school resource. It adds a one-second cooldown.
     */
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
    public CastResult canBeCastedBy(int spellLevel, CastSource source, MagicData data, Player player) {
        // A failure from the base checks is returned as it is, so its reason takes precedence over
        // the eligibility message.
        CastResult base = super.canBeCastedBy(spellLevel, source, data, player);
        if (!base.isSuccess()) return base;
        // On success the base result is passed through unchanged, and only the eligibility failure
        // is replaced with a fixed message.
        return ReaperRuntime.eligible(player)
                ? base
                : new CastResult(CastResult.Type.FAILURE, Component.m_237113_("사신 · 총 투자 100 이상 / 정신·LUK 각각 35% 이상"));
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // These tooltip lines are literal text. None of the numbers in them is computed in this
        // class.
        return List.of(
                Component.m_237113_("F 전투 전환 · G 근접 무기 장착"),
                Component.m_237113_("LUK+정신 합계 1,000 = 피해 3배"),
                Component.m_237113_("좌클릭 4연격 · 우클릭 회전격 0.4배 / 최종 공속의 2배"),
                Component.m_237113_("우클릭 유지 후 좌클릭: 정면 가드 50% / 저스트 패링"),
                Component.m_237113_("동시 클릭: 영혼 20 소모 · 거대 사신 10초"),
                Component.m_237113_("소환 중 참격은 발사 순간의 조준점을 향해 직진"),
                Component.m_237113_("성공한 기본·회전 공격마다 영혼 충전 · 소환 중에도 충전"));
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity caster, CastSource source, MagicData data) {
        // Any caster that is not a ServerPlayer skips both the toggle and super.onCast. For a
        // ServerPlayer, the boolean from ReaperRuntime.toggle decides whether the base cast
        // handling runs.
        if (caster instanceof ServerPlayer p && ReaperRuntime.toggle(p)) {
            super.onCast(world, spellLevel, caster, source, data);
        }
    }
}
