/*
 * Defines an instant, level-one archer-school spell whose cast only prepares the Titan Arrow
 * effect kept by TitanArrowSkill, with no mana cost and a 20-second default cooldown.
 * canBeCastedBy runs the base checks first, then ArcherRules eligibility, a not-already-ready
 * check and a bow check, and returns the first failure with a literal message. onCast then arms
 * the skill on the server player and shows a notice.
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

import net.mcreator.akashiclibrary.archer.ArcherRules;
import net.mcreator.akashiclibrary.archer.TitanArrowSkill;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryTitanArrowSpell extends AbstractSpell {
    public static final ResourceLocation ID = new ResourceLocation("akashic_library:titan_arrow");

    /**
     * All cost and power fields are zero, so casting spends no mana and spell power does not
     * change with level.
     */
    public LibraryTitanArrowSpell() {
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

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return new DefaultConfig()
                .setMinRarity(SpellRarity.COMMON)
                .setMaxLevel(1)
                .setCooldownSeconds(20)
                .setSchoolResource(LibrarySchoolRegistry.ARCHER_RESOURCE)
                .setAllowCrafting(false)
                .build();
    }

    @Override
    public CastResult canBeCastedBy(int spellLevel, CastSource castSource, MagicData playerMagicData, Player player) {
        // A failed base result is returned unchanged, so its reason takes precedence over the
        // archer checks below.
        CastResult parent = super.canBeCastedBy(spellLevel, castSource, playerMagicData, player);
        if (!parent.isSuccess()) {
            return parent;
        }
        if (!ArcherRules.eligible(player)) {
            return fail("아처 · 총 투자 100 이상 / STR·DEX 각각 35% 이상 필요");
        }
        // Casting again while the arrow is already prepared is refused rather than arming it a
        // second time.
        if (TitanArrowSkill.ready(player)) {
            return fail("거신의 화살이 이미 준비되어 있습니다");
        }
        // Passes when TitanArrowSkill.bow accepts either the m_21205_ stack or the m_21206_ stack;
        // only both failing blocks the cast.
        if (!TitanArrowSkill.bow(player.m_21205_()) && !TitanArrowSkill.bow(player.m_21206_())) {
            return fail("활을 든 상태에서 사용하세요");
        }
        // On success the base result itself is returned, keeping whatever it carries.
        return parent;
    }

    /**
     * Builds a FAILURE result whose message is a literal, untranslated component.
     */
    private static CastResult fail(String message) {
        return new CastResult(CastResult.Type.FAILURE, Component.m_237113_(message));
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // Tooltip lines are fixed literal text and ignore spellLevel and caster.
        return List.of(
                Component.m_237113_("아처 전용 · 다음 활 발사의 화살 1발을 거대화"),
                Component.m_237113_("매 타격 화살 직접 피해 150% · 적 한 마리당 최대 40타"),
                Component.m_237113_("0.2초 간격 · 겹쳐 있는 동안 타격 · 초당 3.6블록 이동"),
                Component.m_237113_("길이 6블록 · 최대 이동 24블록 · 적 관통 / 벽에서 소멸"),
                Component.m_237113_("활 피해·당긴 정도·활 피해/치명타 옵션 적용 · 폭발/추가 발사 효과는 복제하지 않음"),
                Component.m_237113_("기본 쿨타임 20초 · 쿨타임 감소 적용 · 추가 마나 소모 없음"),
                Component.m_237113_("실패한 발사는 준비 유지 · 사망/재접속 시 준비 해제")
        );
    }

    @Override
    public void onCast(Level world, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // Nothing happens for non-server casters or when arm returns false; super.onCast runs only
        // after a successful arm, so a failed arm also skips the base cast handling.
        if (caster instanceof ServerPlayer player && TitanArrowSkill.arm(player)) {
            player.m_5661_(Component.m_237113_("거신의 화살 준비 · 다음 화살 거대화"), true);
            super.onCast(world, spellLevel, caster, castSource, playerMagicData);
        }
    }
}
