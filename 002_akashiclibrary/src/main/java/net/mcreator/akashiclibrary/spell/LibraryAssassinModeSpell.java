/*
 * Registers the assassin combat mode as an Iron's Spellbooks spell that costs no mana, has a
 * single level and cannot be crafted. Casting first passes the inherited AbstractSpell checks and
 * then AssassinRuntime.eligible. A cast by a server player flips the mode through
 * AssassinRuntime.toggle, and the base onCast runs only when that call returns true. The tooltip
 * lines are fixed text, so they do not follow changes made to the runtime.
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

import net.mcreator.akashiclibrary.assassin.AssassinRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryAssassinModeSpell extends AbstractSpell {
    public static final ResourceLocation ID = new ResourceLocation("akashic_library:assassin_mode");

    /**
     * Zero base and per-level mana cost make the toggle itself free. With spellPowerPerLevel at 0
     * and only one level, power stays at the base of 1.
     */
    public LibraryAssassinModeSpell() {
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
        // Must agree with setMaxLevel(1) in getDefaultConfig, which also holds the one-second
        // cooldown and turns crafting off a second time.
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
        return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1.0)
                .setSchoolResource(LibrarySchoolRegistry.COMMON_RESOURCE).setAllowCrafting(false).build();
    }

    @Override
    public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player player) {
        // The inherited checks run first, and their failure is returned unchanged, so the
        // eligibility message appears only once those checks pass.
        CastResult result = super.canBeCastedBy(level, source, data, player);
        if (!result.isSuccess()) {
            return result;
        }
        return AssassinRuntime.eligible(player) ? result : new CastResult(CastResult.Type.FAILURE, Component.m_237113_("어쌔신 · 총 투자 100 이상 / LUK·DEX 각각 35% 이상"));
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        // Each entry is one tooltip line in display order. The damage factors, mark counts and
        // timers are written by hand and are not read from AssassinRuntime.
        return List.of(Component.m_237113_("F 전투 ON/OFF · G 근접 무기 한 칸"),
                Component.m_237113_("기준 피해: 강화된 무기 공격력 + DEX×0.14 + LUK×0.10"),
                Component.m_237113_("좌클릭 카타나: 1.0 / 1.1 / 1.5배 · 우클릭 표창: 0.6배"),
                Component.m_237113_("카타나·표창은 마나 소모 없이 장착 무기·장신구·버프의 최종 공속 반영"),
                Component.m_237113_("적중마다 표식 1개 · 최대 8개 · 8초 유지 / 재적중 시 갱신"),
                Component.m_237113_("좌우 동시: 도약 후 8초 안의 다음 적중에 표식당 0.75배 추가 피해"),
                Component.m_237113_("표식 폭발 최대 6배 · 추가 표식/연쇄 폭발 없음"),
                Component.m_237113_("도약 마나 20 / 재사용 6초 · 표식 폭발 성공 시 재사용 대기시간 초기화"),
                Component.m_237113_("Shift 은신 · 점프 후 Space 벽 잡기 · W 이동 · Space 놓기"),
                Component.m_237113_("장착 무기 인챈트·효과 반영 · 평상시 카타나는 등에 수납"),
                Component.m_237113_("도약 착지 낙하 피해 없음"));
    }

    @Override
    public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
        // Casters that are not server players do nothing here. A false toggle result skips
        // super.onCast, so whatever the base cast does is left out when a toggle is refused.
        if (caster instanceof ServerPlayer player && AssassinRuntime.toggle(player))
            super.onCast(world, level, caster, source, data);
    }
}
