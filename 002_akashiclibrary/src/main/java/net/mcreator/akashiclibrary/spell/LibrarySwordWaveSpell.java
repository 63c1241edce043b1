/*
 * Defines a one-level, instant, warrior-school spell in two variants, blood or heavy, chosen when
 * it is constructed. Casting on the server calls LibrarySwordWaveRuntime.toggle(), which passes
 * heavy requests to the Juggernaut skill and switches the stored blood mode on or off. The spell's
 * own mana cost is zero; the runtime charges mana for each wave instead.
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

public final class LibrarySwordWaveSpell extends AbstractSpell {
    /**
     * Selects the resource id, name, cooldown and tooltip of the variant.
     */
    private final boolean blood;

    public LibrarySwordWaveSpell(boolean blood) {
        this.blood = blood;
        // Casting costs nothing and has no spell power; each wave is charged later by the runtime.
        this.baseManaCost = 0;
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 0;
        this.spellPowerPerLevel = 0;
    }

    @Override public ResourceLocation getSpellResource() { return new ResourceLocation("akashic_library", blood ? "blood_wave" : "heavy_wave"); }
    /**
     * These names match the ones used in toggle()'s on and off messages.
     */
    public String getComponentId() { return blood ? "혈광 검기" : "파쇄 검기"; }
    @Override public int getMaxLevel() { return 1; }
    @Override public boolean allowCrafting() { return false; }
    @Override public SchoolType getSchoolType() { return LibrarySchoolRegistry.WARRIOR.get(); }

    @Override public DefaultConfig getDefaultConfig() {
        // Cooldown is 1 second for blood and 3 for heavy; the spell cannot be crafted and has a
        // maximum level of 1.
        return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1)
            .setCooldownSeconds(blood ? 1.0D : 3.0D).setSchoolResource(LibrarySchoolRegistry.WARRIOR_RESOURCE)
            .setAllowCrafting(false).build();
    }

    @Override public CastType getCastType() { return CastType.INSTANT; }
    @Override public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        // The heavy tooltip lists the controls, 32-block range, damage bonuses, the 3-second
        // cooldown with 0.2 × damage mana cost, and piercing; the blood tooltip says the skill is
        // retired.
        if (!blood) return List.of(
            Component.m_237113_("저거너트 전투 모드 · Shift+좌클릭 / 스킬 사용"),
            Component.m_237113_("조준 방향으로 32블록 물리 검기 · 공중 대상 타격 가능"),
            Component.m_237113_("피해 2배 · 저거너트 피해 보정 적용 · 주문력 미적용"),
            Component.m_237113_("쿨타임 3초 · 발사 피해 × 0.2 MP"),
            Component.m_237113_("적 관통 · 대상당 1회 · 벽에서 소멸 · 자동 발사 없음"));
        return List.of(
            Component.m_237113_("버서커 스킬 사용 중지"),
            Component.m_237113_("배운 레벨은 보존됩니다. 힘·민첩 계열은 아처로 변경되었습니다."));
    }

    @Override public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
        // Only server players toggle; super.onCast() runs for every caster.
        if (caster instanceof ServerPlayer player) LibrarySwordWaveRuntime.toggle(player, blood);
        super.onCast(world, level, caster, source, data);
    }

}
