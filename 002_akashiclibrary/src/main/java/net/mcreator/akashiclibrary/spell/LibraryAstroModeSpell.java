/*
 * Exposes the astrologer combat mode as a free, single-level, uncraftable instant spell of the
 * ASTRO school. Eligibility is kept apart from the switch: AstroRules.eligible gates casting after
 * the inherited checks, while AstroRuntime.toggle does the work on cast. Only a true result from
 * the toggle lets the base onCast run. The tooltip list is static text and does not read mana
 * costs, cooldowns or star counts from the runtime.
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

import net.mcreator.akashiclibrary.astro.AstroRules;
import net.mcreator.akashiclibrary.astro.AstroRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryAstroModeSpell extends AbstractSpell {
    public static final ResourceLocation ID = new ResourceLocation("akashic_library:astro_mode");

    /**
     * All mana fields are zero, so this spell charges nothing. Any mana spent while the mode is on
     * is not charged by this class.
     */
    public LibraryAstroModeSpell() {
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
        // Ties the spell to the ASTRO school, and getDefaultConfig points at the matching
        // ASTRO_RESOURCE.
        return LibrarySchoolRegistry.ASTRO.get();
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1.0)
                .setSchoolResource(LibrarySchoolRegistry.ASTRO_RESOURCE).setAllowCrafting(false).build();
    }

    @Override
    public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player player) {
        CastResult result = super.canBeCastedBy(level, source, data, player);
        // A failed inherited check returns its own result untouched. Only a passing result reaches
        // the AstroRules check.
        if (!result.isSuccess())
            return result;
        if (!AstroRules.eligible(player)) {
            return new CastResult(CastResult.Type.FAILURE, Component.m_237113_("아스트로 매지션 · 총 투자 100 이상 / INT·LUK 각각 35% 이상"));
        }
        return result;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        // Seven fixed tooltip lines in display order. They must be edited by hand whenever the
        // runtime's numbers change.
        return List.of(Component.m_237113_("점성술사 전투 모드 ON/OFF · 기본기와 천체 관측 패시브 포함"),
                Component.m_237113_("좌클릭: 별빛 창 · 마나 6 · 기본 마법 피해 12 · 0.5초 간격"),
                Component.m_237113_("우클릭: 성좌 개방 · 마나 12 · 보유 별 전부 소비 · 2초 재사용"),
                Component.m_237113_("양쪽 클릭: 낙성 · 마나 40 · 별 6개 소비 · 8초 재사용"),
                Component.m_237113_("마법 적중: 별 1개 / 마법 치명타: 2개 · 최대 6개 · 획득 간격 0.5초"),
                Component.m_237113_("성좌·낙성은 별을 생성하지 않음 · 주문력·마법 저항·마법 치명타 적용"),
                Component.m_237113_("쿨타임 감소 적용 · 상자·문·설치·양동이 상호작용 우선"));
    }

    @Override
    public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
        // The pattern guard binds player only for server players, so a cast seen on the client
        // skips toggling entirely.
        if (caster instanceof ServerPlayer player && AstroRuntime.toggle(player))
            super.onCast(world, level, caster, source, data);
    }
}
