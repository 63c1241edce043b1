/*
 * Defines one spell class used for both toggles, where the constructor flag picks mana eater or
 * conversion. Casting does not spend mana or deal damage; on the server it only calls
 * LibrarySpellbladeRuntime.toggle with that flag. The spell has one level, can't be crafted,
 * belongs to the library's mage school and is configured with a one-second cooldown.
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

public final class LibrarySpellbladeSpell extends AbstractSpell {
	/**
	 * True selects the mana-eater toggle and false selects conversion, which changes the resource
	 * id, display name, tooltip lines and the key passed to toggle.
	 */
	private final boolean mana;

	/**
	 * All costs and power values are zero, so casting is a free on/off switch.
	 */
	public LibrarySpellbladeSpell(boolean mana) {
		this.mana = mana;
		baseManaCost = 0;
		manaCostPerLevel = 0;
		baseSpellPower = 0;
		spellPowerPerLevel = 0;
	}

	@Override
	public ResourceLocation getSpellResource() {
		// Gives each variant its own id under the akashic_library namespace, so both can be
		// registered side by side.
		return new ResourceLocation("akashic_library:" + (mana ? "mana_eater" : "spellblade_conversion"));
	}

	public String getComponentId() {
		return mana ? "마나이터" : "마력 전환";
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

	public DefaultConfig getDefaultConfig() {
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1)
				.setSchoolResource(LibrarySchoolRegistry.MAGE_RESOURCE).setAllowCrafting(false).build();
	}

	public CastType getCastType() {
		return CastType.INSTANT;
	}

	/**
	 * The first four lines are shared; the last two differ by variant.
	 */
	public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
		return List.of(Component.m_237113_("전투 ON: 1~5 등록 주문 시전 · ` 키로 다음 5칸 전환 · 최대 15칸"),
				Component.m_237113_(
						"마력 전환 ON · F 전투 전환 · G 기준 무기 · 좌 찌르기→오른쪽 베기 · 우 정면 막기 · 좌우 돌진 찌르기"),
				Component.m_237113_("총 투자 100 이상 · 마검사 힘·지능 각각 35% 이상"),
				Component.m_237113_("ON / OFF · 추가 마나 소모 없음 · 두 스킬 동시 사용 가능"),
				Component.m_237113_(mana ? "직접 근접 실제 HP 피해의 10% MP 회복 · 최근 1초 최대 MP 5%"
						: "근접 마법 전환 · 주문력 증가분 20% 반영 · 최대 3배 · 방어력 적용"),
				Component.m_237113_(mana ? "주문·투사체·지속 피해·과잉 피해·아군으로 MP 회복 불가"
						: "G 무기의 강화 포함 공격력 ÷ 100 → 주문력 추가 · 마법서는 큐리오스"));
	}

	@Override
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
		// Only server-side player casters toggle anything; other casters still reach super.onCast.
		if (caster instanceof ServerPlayer p)
			LibrarySpellbladeRuntime.toggle(p, mana);
		super.onCast(world, level, caster, source, data);
	}
}
