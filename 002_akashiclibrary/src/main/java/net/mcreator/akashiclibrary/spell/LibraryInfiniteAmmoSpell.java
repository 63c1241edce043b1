/*
 * An instant, zero-cost, single-level HUNTER-school spell. For server casters it flips the
 * mana-magazine flag through LibraryInfiniteAmmoRuntime.toggle, and it always runs super.onCast
 * afterwards. The tooltip reads LibraryManaReload.COEFFICIENT each time it is built, so the mana
 * formula it shows follows that setting. There is no stat requirement, matching
 * LibraryInfiniteAmmoRuntime.eligible, which accepts every player.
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

public final class LibraryInfiniteAmmoSpell extends AbstractSpell {
	public LibraryInfiniteAmmoSpell() {
		this.baseManaCost = 0;
		this.manaCostPerLevel = 0;
		// Spell power is zero at every level.
		this.baseSpellPower = 0;
		this.spellPowerPerLevel = 0;
	}

	@Override public ResourceLocation getSpellResource() { return new ResourceLocation("akashic_library:infinite_ammo"); }
	/**
	 * The component id is returned as a literal Korean label.
	 */
	@Override public String getComponentId() { return "마나탄창"; }
	@Override public int getMaxLevel() { return 1; }
	@Override public SchoolType getSchoolType() { return LibrarySchoolRegistry.HUNTER.get(); }
	@Override public boolean allowCrafting() { return false; }

	@Override
	public DefaultConfig getDefaultConfig() {
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1)
				.setCooldownSeconds(1.0).setSchoolResource(LibrarySchoolRegistry.HUNTER_RESOURCE)
				.setAllowCrafting(false).build();
	}

	@Override public CastType getCastType() { return CastType.INSTANT; }

	@Override public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
		return List.of(
				Component.m_237113_("공용 기본 스킬 · 스탯 조건 없음 · 재시전 ON / OFF"),
				Component.m_237113_("보충 탄수 × 총 기본 피해 × " + LibraryManaReload.COEFFICIENT.get() + " 마나 소모"),
				Component.m_237113_("마나 부족 시 일반 탄약 사용 · 탄창 용량/장전 시간 유지"));
	}

	@Override
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
		// toggle derives the new state from active. A cast while gunslinger combat or a held fixer
		// gun already makes active true therefore stores false.
		if (caster instanceof ServerPlayer p) LibraryInfiniteAmmoRuntime.toggle(p);
		super.onCast(world, level, caster, source, data);
	}
}
