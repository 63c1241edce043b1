/*
 * Defines an instant, single-level, uncraftable spell that asks the caster's steam-mech form to
 * fire its artillery. canBeCastedBy first runs the base Iron's Spellbooks checks. It then requires
 * NucleeperArtillery eligibility and a SteamMechEntity form, and it refuses while that mech is
 * already charging. onCast then calls requestArtillery on the same form. Mana cost is a flat 50,
 * and the cooldown comes from the default config.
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

import net.mcreator.akashiclibrary.mech.NucleeperArtillery;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryNucleeperShellSpell extends AbstractSpell {
    public LibraryNucleeperShellSpell() {
        // The max level is 1 and there is no per-level increase, so every cast costs exactly 50
        // mana.
        baseManaCost = 50;
        manaCostPerLevel = 0;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return new ResourceLocation("akashic_library:nucleeper_shell");
    }

    @Override
    public String getComponentId() {
        return "열화 뉴클리퍼탄";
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

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        // The defaults are a 10-second cooldown, common rarity and the MAGE school resource.
        // Crafting is turned off here as well as in allowCrafting.
        return new DefaultConfig()
                .setMinRarity(SpellRarity.COMMON)
                .setMaxLevel(1)
                .setCooldownSeconds(10.0D)
                .setSchoolResource(LibrarySchoolRegistry.MAGE_RESOURCE)
                .setAllowCrafting(false)
                .build();
    }

    @Override
    public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player p) {
        CastResult parent = super.canBeCastedBy(level, source, data, p);
        // A base failure, such as missing mana or an active cooldown, is returned unchanged, so
        // its own message takes precedence over the mech checks below.
        if (!parent.isSuccess()) return parent;
        // Both conditions must hold. The pattern variable m is bound only when the form is a
        // SteamMechEntity, which is why the charging check below can use it.
        if (!NucleeperArtillery.eligible(p) || !(SteamMechRuntime.form(p) instanceof SteamMechEntity m)) {
            return new CastResult(CastResult.Type.FAILURE, Component.m_237113_("원자력 3티어 이상 로봇 상태에서 사용 가능"));
        }
        // A mech that is still charging rejects a second request, so a shot cannot be requested
        // twice. Otherwise the base success result is passed through.
        return m.artilleryCharging()
                ? new CastResult(CastResult.Type.FAILURE, Component.m_237113_("뉴클리퍼탄 발사 준비 중"))
                : parent;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        return List.of(
                Component.m_237113_("원자력 3티어 이상 · 1초 탱크 변형 후 발사"),
                Component.m_237113_("뉴클리퍼 머리 충돌 시 원본 크기 폭발 · 지형 파괴 없음"),
                Component.m_237113_("지속 DPS 기반 로봇 출력으로 피해 산정 · 시전자·아군 제외"),
                Component.m_237113_("기본 마나 50 · Iron's Spellbooks 쿨타임 감소 적용"));
    }

    @Override
    public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
        // The form is looked up again at cast time. If the caster is not a ServerPlayer or has no
        // SteamMechEntity form, no artillery is requested, but super.onCast still runs.
        if (caster instanceof ServerPlayer p && SteamMechRuntime.form(p) instanceof SteamMechEntity m) {
            m.requestArtillery(p);
        }
        super.onCast(world, level, caster, source, data);
    }
}
