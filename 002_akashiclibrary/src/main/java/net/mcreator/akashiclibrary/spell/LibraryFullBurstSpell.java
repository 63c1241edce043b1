/*
 * Connects full burst to Iron's Spellbooks. canBeCastedBy rejects builds that
 * LibraryFullBurstRuntime.eligible refuses. onCast passes the caster and level to
 * LibraryFullBurstRuntime.start, which owns the timed effect. The tooltip works out its duration
 * on its own from the level.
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

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Full burst, levels 1 to 5, on the mana magazine's pattern: no mana, and the cast starts
 * LibraryFullBurstRuntime for 2 seconds a level, keeping both hands' guns chambered.
 */
public final class LibraryFullBurstSpell extends AbstractSpell {
	/**
	 * With no mana and no spell power, the effect depends only on the level.
	 */
	public LibraryFullBurstSpell() {
		this.baseManaCost = 0;
		this.manaCostPerLevel = 0;
		this.baseSpellPower = 0;
		this.spellPowerPerLevel = 0;
	}

	@Override public ResourceLocation getSpellResource() { return new ResourceLocation("akashic_library:full_burst"); }
	@Override public String getComponentId() { return "전탄 전개"; }
	@Override public int getMaxLevel() { return 5; }
	@Override public SchoolType getSchoolType() { return LibrarySchoolRegistry.HUNTER.get(); }
	@Override public boolean allowCrafting() { return false; }

	@Override
	public DefaultConfig getDefaultConfig() {
		// Max level 5 and crafting off agree with getMaxLevel and allowCrafting.
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(5)
				.setCooldownSeconds(1.0).setSchoolResource(LibrarySchoolRegistry.HUNTER_RESOURCE)
				.setAllowCrafting(false).build();
	}

	@Override public CastType getCastType() { return CastType.INSTANT; }

	@Override
	public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player player) {
		CastResult result = super.canBeCastedBy(level, source, data, player);
		// A base failure is returned first, so its reason is shown instead of the build message.
		if (!result.isSuccess()) return result;
		return LibraryFullBurstRuntime.eligible(player) ? result
				: new CastResult(CastResult.Type.FAILURE, Component.m_237113_("총 투자 100 이상 · 민첩 70% 이상 필요"));
	}

	@Override public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
		// The level is clamped to 1..5 before it is doubled. Level 3 reads 6 seconds, and any
		// level above 5 reads 10.
		return List.of(
				Component.m_237113_(Math.max(1, Math.min(5, level)) * 2 + "초간 양손 총기 무한 사격"),
				Component.m_237113_("총 투자 100 이상 · 민첩 70% 이상"));
	}

	@Override
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
		// start runs only for a server player, while the base handling runs for every caster.
		if (caster instanceof ServerPlayer p) LibraryFullBurstRuntime.start(p, level);
		super.onCast(world, level, caster, source, data);
	}
}
