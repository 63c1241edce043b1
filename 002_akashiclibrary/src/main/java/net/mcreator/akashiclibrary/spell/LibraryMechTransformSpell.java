/*
 * Defines a single-level instant spell with no mana cost that switches a player into or out of the
 * engineer mech through SteamMechRuntime. The static EngineerDroneMode.ENABLED flag picks between
 * two sets of tooltip text. Casting on a server player calls the toggle and shows one of two
 * messages based on its boolean result. The base cast logic then runs either way.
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

import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.mech.arms.EngineerDroneMode;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class LibraryMechTransformSpell extends AbstractSpell {
	/**
	 * Zero base and per-level mana cost; the cast itself charges nothing.
	 */
	public LibraryMechTransformSpell() { this.baseManaCost=0; this.manaCostPerLevel=0; }
	public ResourceLocation getSpellResource() { return new ResourceLocation("akashic_library:mech_transform"); }
	public String getComponentId() { return "엔지니어"; }
	public int getMaxLevel() { return 1; }
	public boolean allowCrafting() { return false; }
	public SchoolType getSchoolType() { return LibrarySchoolRegistry.MAGE.get(); }
	/**
	 * One level only, one-second cooldown, tied to the MAGE school resource and never craftable.
	 */
	public DefaultConfig getDefaultConfig() { return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1).setSchoolResource(LibrarySchoolRegistry.MAGE_RESOURCE).setAllowCrafting(false).build(); }
	public CastType getCastType() { return CastType.INSTANT; }
	public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
		// The flag is read on each tooltip request, so both branches give three lines but their
		// text depends on the current flag value.
		if (EngineerDroneMode.ENABLED) {
			return List.of(
				Component.m_237113_("엔지니어 · 총 투자 100 이상 · TECH 70% 이상"),
				Component.m_237113_("기계새 소환 ON/OFF · F 자동 공격 ON/OFF · G 설정·장착·재료창고"),
				Component.m_237113_("좌클릭 유지: 쪼기 채굴 · 표적 탐색 32블록 / 추격 40블록")
			);
		}
		return List.of(
			Component.m_237113_("엔지니어 · 총 투자 100 이상 · TECH 70% 이상"),
			Component.m_237113_("ON/OFF 변신 · H 작업/사격 · G 장착·비행·불도저·재료창고"),
			Component.m_237113_("제트팩 기본 OFF · ON일 때 Space 추진 · 추진 중 마나 50/초")
		);
	}
	/**
	 * A false result from toggle still reaches super.onCast, so the cooldown path runs even when
	 * the switch was refused.
	 */
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) { if (caster instanceof ServerPlayer player) { boolean ok = SteamMechRuntime.toggle(player); player.m_5661_(Component.m_237113_(ok ? "엔지니어 전환" : "TECH 70% 엔지니어 조건 필요 / 탑승 중 사용 불가"), true); } super.onCast(world, level, caster, source, data); }
}
