/*
 * Connects chef mode to Iron's Spellbooks. canBeCastedBy gates the cast on ChefRuntime.eligible
 * once the base checks pass. onCast sends a sneaking caster's open request to ChefRuntime.request,
 * and otherwise calls ChefRuntime.toggle. All mode state lives in ChefRuntime; this class holds
 * nothing beyond its id.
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

import net.mcreator.akashiclibrary.chef.ChefRequest;
import net.mcreator.akashiclibrary.chef.ChefRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Toggle spell for battle chef combat, on the fixer's pattern: no mana, a single level and a
 * one-second cooldown. ChefRuntime.toggle reports the ON/OFF itself. Cast while sneaking, it opens
 * today's menu instead, as the menu key does.
 */
public final class LibraryChefModeSpell extends AbstractSpell {
	/**
	 * Public, so other code can refer to this spell by the same id that getSpellResource returns.
	 */
	public static final ResourceLocation ID = new ResourceLocation("akashic_library:chef_mode");

	public LibraryChefModeSpell() {
		this.baseManaCost = 0;
		this.manaCostPerLevel = 0;
		// Spell power is a flat 1 with no growth, and the single level never changes it.
		this.baseSpellPower = 1;
		this.spellPowerPerLevel = 0;
	}

	@Override public ResourceLocation getSpellResource() { return ID; }
	@Override public int getMaxLevel() { return 1; }
	@Override public boolean allowCrafting() { return false; }
	@Override public SchoolType getSchoolType() { return LibrarySchoolRegistry.CHEF.get(); }
	@Override public CastType getCastType() { return CastType.INSTANT; }

	@Override
	public DefaultConfig getDefaultConfig() {
		// Max level 1 and crafting off agree with getMaxLevel and allowCrafting.
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1)
				.setCooldownSeconds(1.0).setSchoolResource(LibrarySchoolRegistry.CHEF_RESOURCE)
				.setAllowCrafting(false).build();
	}

	/**
	 * The base checks run first so their failure result wins; the chef build (tech with strength,
	 * build 12) is checked after.
	 */
	@Override
	public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player p) {
		// Any base failure is returned untouched, so its message is the one the player sees.
		CastResult result = super.canBeCastedBy(level, source, data, p);
		if (!result.isSuccess()) return result;
		// For example, an ineligible player who is still on cooldown sees the cooldown failure and
		// never the build message.
		return ChefRuntime.eligible(p)
				? result : new CastResult(CastResult.Type.FAILURE,
				Component.m_237113_("배틀셰프 · 총 투자 100 이상 / TECH·STR 각각 35% 이상"));
	}

	@Override
	public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
		return List.of(
				Component.m_237113_("배틀셰프 전투 ON/OFF · 마나 소모 없음"),
				Component.m_237113_("좌클릭 손질 / 우클릭 요리 / 양쪽 풀코스"));
	}

	@Override
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
		// A sneaking cast opens today's menu and leaves the mode as it is. The base cast handling
		// runs only when the toggle took effect.
		if (caster instanceof ServerPlayer p && p.m_6144_()) {
			ChefRuntime.request(p, new ChefRequest(ChefRequest.OPEN, 0, 0));
		} else if (caster instanceof ServerPlayer p && ChefRuntime.toggle(p)) {
			super.onCast(world, level, caster, source, data);
		}
	}
}
