/*
 * Defines a single-level instant spell in the WARRIOR school whose cast flips the toggle in
 * LibraryJuggernautRuntime. Casting costs nothing, because the runtime charges mana for each swing
 * instead.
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

public final class LibraryJuggernautSpell extends AbstractSpell {
	/**
	 * All cost and power values are zero, so the base spell adds no mana cost and no scaling.
	 */
	public LibraryJuggernautSpell() {
		this.baseManaCost = 0;
		this.manaCostPerLevel = 0;
		this.baseSpellPower = 0;
		this.spellPowerPerLevel = 0;
	}

	@Override
	public ResourceLocation getSpellResource() {
		return new ResourceLocation("akashic_library:juggernaut");
	}

	public String getComponentId() {
		return "저거너트";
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
		return LibrarySchoolRegistry.WARRIOR.get();
	}

	/**
	 * Matches getMaxLevel and allowCrafting (max level 1, no crafting) and adds a one-second
	 * cooldown, which limits how fast the toggle can be flipped.
	 */
	public DefaultConfig getDefaultConfig() {
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1)
				.setSchoolResource(LibrarySchoolRegistry.WARRIOR_RESOURCE).setAllowCrafting(false).build();
	}

	public CastType getCastType() {
		return CastType.INSTANT;
	}

	/**
	 * Only the mana-per-swing line is computed, from LibraryJuggernautRuntime.level, which returns
	 * 1 for any input.
	 */
	public List<MutableComponent> getUniqueInfo(int value, LivingEntity caster) {
		int level = LibraryJuggernautRuntime.level(value);
		return List.of(Component.m_237113_("단일 1레벨 스킬 · 총 투자 100 이상 · 힘 70% 이상 · F 전투/일반"),
				Component.m_237113_("G 무기 장착 · 대검은 원래 외형 / 그 외는 가츠 대검"),
				Component.m_237113_("우클릭 유지: 정면 가드 · 피해 50% 감소 · 처음 0.25초는 패링"),
				Component.m_237113_("패링 성공: 기존 패링 효과 · 실패 시 재시도 1초 / 가드는 유지"),
				Component.m_237113_("전투 공격속도 1.0 고정 · 무기와 외부 공속 보너스는 피해로 전환"),
				Component.m_237113_("피해 배율: 최종 공속 ×1 이상 · 공속 1.6 → 피해 ×1.6"),
				Component.m_237113_("연격·모아찍기·검기 적용 · 공속 1.0 이하는 피해 ×1"),
				Component.m_237113_("전투 중 방어력 / 방어강도 +50%"),
				Component.m_237113_("휘두름당 마나 " + level + " · 헛스윙 포함 · 유지비 없음"),
				Component.m_237113_("버서크와 동시 사용 불가 · 마나 부족 시 자동 OFF"));
	}

	/**
	 * Toggles before calling super so that the base onCast still runs afterwards; casters that are
	 * not server players only get the base handling.
	 */
	@Override
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
		if (caster instanceof ServerPlayer p)
			LibraryJuggernautRuntime.toggle(p, level);
		super.onCast(world, level, caster, source, data);
	}
}
