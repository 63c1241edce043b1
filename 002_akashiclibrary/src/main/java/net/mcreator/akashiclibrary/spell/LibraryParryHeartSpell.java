/*
 * Implements a free, cooldown-less spell that switches the ParryHeart state on and off. Casting
 * passes when ParryHeartRules.eligible holds or when the player already has the ParryHeart.BUFF
 * effect, so a player with the buff can cast even without eligibility. On the server, onCast
 * delegates to ParryHeart.toggle. Only when that toggle succeeds does it show the new on/off state
 * with the stack count out of 10, and then run super.onCast.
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

import net.mcreator.akashiclibrary.combat.ParryHeart;
import net.mcreator.akashiclibrary.combat.ParryHeartRules;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryParryHeartSpell extends AbstractSpell {
    /**
     * Constant resource id, returned by getSpellResource.
     */
    public static final ResourceLocation ID = new ResourceLocation("akashic_library:parry_heart");

    public LibraryParryHeartSpell() {
        // Costs and power are all zero because the spell only flips a state. Casting spends no
        // mana and has nothing to scale.
        baseManaCost = 0;
        manaCostPerLevel = 0;
        baseSpellPower = 0;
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
        return LibrarySchoolRegistry.ORBIT_ANCHOR.get();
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
                .setCooldownSeconds(0.0D)
                .setSchoolResource(LibrarySchoolRegistry.ORBIT_ANCHOR_RESOURCE)
                .setAllowCrafting(false)
                .build();
    }

    @Override
    public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player player) {
        CastResult result = super.canBeCastedBy(level, source, data, player);
        if (!result.isSuccess()) return result;
        // Either condition alone is enough, and the base success result is returned as is.
        if (ParryHeartRules.eligible(player) || player.m_21023_(ParryHeart.BUFF.get())) return result;
        // Reached only when the player is neither eligible nor has the buff effect.
        return new CastResult(CastResult.Type.FAILURE,
                Component.m_237113_("총 투자 100 이상 · STR·정신 각각 35% 이상 필요"));
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        return List.of(
                Component.m_237113_("패링하트 ON / OFF · 마나 소모 / 전환 쿨타임 없음"),
                Component.m_237113_("총 투자 100 이상 · STR·정신 각각 35% 이상"),
                Component.m_237113_("ON 중 패링 성공마다 1스택 · 최대 10스택"),
                Component.m_237113_("STR+정신 합계 1,000 = 근접 피해 3배"),
                Component.m_237113_("보유 스택당 최종 피해 +5% · 최대 +50%"),
                Component.m_237113_("패링 성공 시 공격자에게 내 최종 평타 피해로 1회 자동 반격"),
                Component.m_237113_("반격 시 스택 소모 없음 · 스택 방출은 별도 스킬"),
                Component.m_237113_("스탯·인챈트·치명타·무기 고유 효과와 스택 피해 증가 적용"),
                Component.m_237113_("공격 쿨타임을 소모하지 않음 · 아군 / 자신 / 무한 반격 제외"),
                Component.m_237113_("패링 시간창 0.5초 · 기본 패링 키 V"),
                Component.m_237113_("OFF 중 스택 보존 · 피해 증가 / 패링 보정 / 반격 중지"),
                Component.m_237113_("사망·재접속 시 OFF · 스택은 보존"));
    }

    @Override
    public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
        // When the caster is not a ServerPlayer, or toggle returns false, nothing further happens.
        // No message is shown, and super.onCast is skipped, so base cast handling does not run.
        if (caster instanceof ServerPlayer p && ParryHeart.toggle(p)) {
            // The message reads active and stacks after the toggle, so it reports the new state,
            // for example "ON · 3/10". The true flag shows it as an overlay message rather than in
            // chat.
            p.m_5661_(Component.m_237113_("패링하트 " + (ParryHeart.active(p) ? "ON" : "OFF")
                    + " · " + ParryHeart.stacks(p) + "/10"), true);
            super.onCast(world, level, caster, source, data);
        }
    }
}
