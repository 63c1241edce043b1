/*
 * Each instance is fixed to one variant at construction. Its resource id, display name, tooltip
 * and runtime key all derive from the same two flags with the same precedence. The cast itself
 * only passes that key to LibraryEnchantRuntime.toggle.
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

/**
 * One class serves the three element enchants, on the spellblade's pattern: fire (key 1), ice
 * (key 2) and dual (key 3). The cast only toggles LibraryEnchantRuntime, which refuses ineligible
 * players and charges its mana per second itself.
 */
public final class LibraryEnchantSpell extends AbstractSpell {
	private final boolean fire;
	/**
	 * dual takes precedence over fire, so (true, true) and (false, true) both act as the dual
	 * enchant.
	 */
	private final boolean dual;

	public LibraryEnchantSpell(boolean fire) {
		// The one-argument form builds only the single-element variants.
		this(fire, false);
	}

	public LibraryEnchantSpell(boolean fire, boolean dual) {
		this.fire = fire;
		this.dual = dual;
		baseManaCost = 0;
		manaCostPerLevel = 0;
		baseSpellPower = 0;
		spellPowerPerLevel = 0;
	}

	/** 1 fire, 2 ice, 3 dual: the runtime's stored value. */
	private int key() {
		// dual is tested first, so the fire flag is ignored for the dual spell.
		return dual ? 3 : fire ? 1 : 2;
	}

	@Override
	public ResourceLocation getSpellResource() {
		// The same precedence as key gives three distinct resource ids.
		return new ResourceLocation("akashic_library:" + (dual ? "dual_enchant" : fire ? "fire_enchant" : "ice_enchant"));
	}

	public String getComponentId() {
		return dual ? "듀얼 인챈트" : fire ? "화염 인챈트" : "냉기 인챈트";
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
		// Max level 1 and crafting off agree with getMaxLevel and allowCrafting. The one-second
		// cooldown limits how fast the toggle can flip.
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(1)
				.setSchoolResource(LibrarySchoolRegistry.MAGE_RESOURCE).setAllowCrafting(false).build();
	}

	public CastType getCastType() {
		return CastType.INSTANT;
	}

	public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
		// The upkeep line asks the runtime with the dual flag alone, so the fire and ice spells
		// show the same rate.
		return List.of(Component.m_237113_("인챈터 · 총 투자 100 이상 / DEX·INT 각각 35% 이상"),
				Component.m_237113_(dual ? "근접·총알·주문 피해에 화염과 냉기 추가 타격"
						: (fire ? "근접·총알·주문 피해에 화염 추가 타격 · 점화" : "근접·총알·주문 피해에 냉기 추가 타격 · 둔화")),
				Component.m_237113_("ON / OFF · 유지 마나 " + LibraryEnchantRuntime.manaPerSecond(dual) + "/초"));
	}

	@Override
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
		// Only a server player is toggled. The base handling below runs for every caster, even
		// when the runtime refused the toggle.
		if (caster instanceof ServerPlayer p)
			LibraryEnchantRuntime.toggle(p, key());
		super.onCast(world, level, caster, source, data);
	}
}
