/*
 * Defines a single-level instant spell with no mana cost that switches the overdrive of
 * FutureOverdrive on or off. Casting is blocked with a failure message unless the player is
 * eligible by FutureOverdrive. On a server player, a cast hands the toggle to FutureOverdrive
 * before the base spell's cast logic runs.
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

import net.mcreator.akashiclibrary.mech.FutureOverdrive;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryMatterOverdriveSpell extends AbstractSpell {
	/**
	 * Base and per-level mana costs are both zero, so the spell system charges nothing for the
	 * cast itself.
	 */
	public LibraryMatterOverdriveSpell() { this.baseManaCost=0; this.manaCostPerLevel=0; }
	public ResourceLocation getSpellResource() { return new ResourceLocation("akashic_library:matter_overdrive"); }
	public String getComponentId() { return "매터 오버드라이브"; }
	public int getMaxLevel() { return 1; }
	public boolean allowCrafting() { return false; }
	public SchoolType getSchoolType() { return LibrarySchoolRegistry.MAGE.get(); }
	public CastType getCastType() { return CastType.INSTANT; }
	public DefaultConfig getDefaultConfig() { return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1).setSchoolResource(LibrarySchoolRegistry.MAGE_RESOURCE).setAllowCrafting(false).build(); }
	/**
	 * Base checks come first: a failed base result is returned unchanged, and only a passing one
	 * can turn into the eligibility failure.
	 */
	public CastResult canBeCastedBy(int l, CastSource s, MagicData m, Player p) { var r=super.canBeCastedBy(l,s,m,p); return !r.isSuccess()?r : FutureOverdrive.eligible(p)?r : new CastResult(CastResult.Type.FAILURE, Component.m_237113_("퓨처 4티어 로봇 상태에서 사용 가능")); }
	/**
	 * Tooltip lines are fixed text; neither the level nor the caster changes them.
	 */
	public List<MutableComponent> getUniqueInfo(int l, LivingEntity c) { return List.of(
		Component.m_237113_("퓨처 전용 ON/OFF · 코어 개방 / 과충전 다이아몬드 공전"),
		Component.m_237113_("각 전투 레이저 명중 시 6칸 안의 적 최대 3명에게 35% 피해"),
		Component.m_237113_("양쪽 레이저 각각 발동 · 벽 너머/아군 제외 · 연쇄 재발동 없음"),
		Component.m_237113_("초당 마나 10 · 마나 부족/변신 해제 시 자동 OFF")
	); }
	/**
	 * The toggle only runs for server players, but super.onCast is called for every caster,
	 * whatever the toggle does.
	 */
	public void onCast(Level w,int l,LivingEntity c,CastSource s,MagicData d) { if(c instanceof ServerPlayer p) FutureOverdrive.toggle(p); super.onCast(w,l,c,s,d); }
}
