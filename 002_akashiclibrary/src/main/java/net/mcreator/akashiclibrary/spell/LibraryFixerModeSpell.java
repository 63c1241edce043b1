/*
 * An instant, zero-mana, single-level spell in the FIXER school that switches fixer combat mode on
 * and off through FixerRuntime. canBeCastedBy runs the base spell checks first, then refuses
 * players that FixerRuntime.eligible rejects and shows the Korean requirement message. onCast
 * passes server players to FixerRuntime.toggle and calls super.onCast only when toggle returns
 * true. getUniqueInfo only builds tooltip text describing the controls.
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

import net.mcreator.akashiclibrary.fixer.FixerRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LibraryFixerModeSpell extends AbstractSpell {
	/**
	 * The id is public so other code can name this spell by the same value getSpellResource
	 * returns.
	 */
	public static final ResourceLocation ID = new ResourceLocation("akashic_library:fixer_mode");

	public LibraryFixerModeSpell() {
		// The spell costs no mana and has a fixed spell power of 1; with max level 1 the per-level
		// values never add anything.
		this.baseManaCost = 0;
		this.manaCostPerLevel = 0;
		this.baseSpellPower = 1;
		this.spellPowerPerLevel = 0;
	}

	@Override public ResourceLocation getSpellResource() { return ID; }
	@Override public int getMaxLevel() { return 1; }
	@Override public boolean allowCrafting() { return false; }
	@Override public SchoolType getSchoolType() { return LibrarySchoolRegistry.FIXER.get(); }
	@Override public CastType getCastType() { return CastType.INSTANT; }

	@Override
	public DefaultConfig getDefaultConfig() {
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1)
				.setCooldownSeconds(1.0).setSchoolResource(LibrarySchoolRegistry.FIXER_RESOURCE)
				.setAllowCrafting(false).build();
	}

	@Override
	public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player p) {
		// A failure from the base checks is returned unchanged, and the eligibility test can only
		// turn a success into a failure.
		CastResult result = super.canBeCastedBy(level, source, data, p);
		if (!result.isSuccess()) return result;
		return FixerRuntime.eligible(p)
				? result : new CastResult(CastResult.Type.FAILURE,
				Component.m_237113_("해결사 · 총 투자 100 이상 / DEX·TECH 각각 35% 이상"));
	}

	@Override
	public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
		return List.of(
				Component.m_237113_("G: 근접 공통 무기·권총·산탄총 각각 장착"),
				Component.m_237113_("근접은 전용 모델링 · 장착 무기의 능력치·강화·인챈트 반영"),
				Component.m_237113_("해결사 전투 ON/OFF · 1 근접 / 2 창 / 3 권총 ↔ 산탄총"),
				Component.m_237113_("근접: 좌 공격 / 우 회피 / 웅크리기+좌 강공격"),
				Component.m_237113_("총 모드: 좌 유지 사격 / 우 조준 / 총 모드 장전 키로 마나 장전"),
				Component.m_237113_("마나 장전: 보충 탄수 × 총 기본 피해 × 마나탄창 계수"),
				Component.m_237113_("상자: 우클릭 / 손 아이템 사용: 웅크리기+우클릭"),
				Component.m_237113_("근접 기술은 마나 소비 · DEX·TECH 기반 물리 피해"),
				Component.m_237113_("정면 근접 타격이 겹치면 합: 서로의 피해 상쇄, 회복 없음"));
	}

	@Override
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
		// Non-server casters, and casts where toggle returns false, skip super.onCast entirely, so
		// a refused toggle never reaches the superclass cast handling.
		if (caster instanceof ServerPlayer p && FixerRuntime.toggle(p)) {
			super.onCast(world, level, caster, source, data);
		}
	}
}
