/*
 * Declares the gambler school's single-level slot machine spell. canBeCastedBy rejects players who
 * fail GamblerRules.eligible. onCast checks again and then hands the result to
 * GamblerSlotMachine.spin, which takes only the player. The info lines are display text, and spin
 * does not read them.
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

import net.mcreator.akashiclibrary.gambler.GamblerRules;
import net.mcreator.akashiclibrary.gambler.GamblerSlotMachine;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Slot machine: each cast spins GamblerSlotMachine, whose buffs raise card damage and critical
 * damage for a while.
 */
public final class LibrarySlotMachineSpell extends AbstractSpell {
	/**
	 * Public so other code can refer to this spell by id without building an instance.
	 */
	public static final ResourceLocation ID = new ResourceLocation("akashic_library:slot_machine");

	public LibrarySlotMachineSpell() {
		// Costs a flat 20 mana. Spell power is fixed at 1 because the spell has one level.
		this.baseManaCost = 20;
		this.manaCostPerLevel = 0;
		this.baseSpellPower = 1;
		this.spellPowerPerLevel = 0;
	}

	@Override
	public ResourceLocation getSpellResource() {
		return ID;
	}

	@Override
	public int getMaxLevel() {
		// Must match setMaxLevel(1) in the default config.
		return 1;
	}

	@Override
	public boolean allowCrafting() {
		return false;
	}

	@Override
	public SchoolType getSchoolType() {
		return LibrarySchoolRegistry.GAMBLER.get();
	}

	@Override
	public CastType getCastType() {
		return CastType.INSTANT;
	}

	@Override
	public DefaultConfig getDefaultConfig() {
		// Sets a 30-second cooldown, so a spin can be repeated at most every 30 seconds.
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(30.0)
				.setSchoolResource(LibrarySchoolRegistry.GAMBLER_RESOURCE).setAllowCrafting(false).build();
	}

	@Override
	public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player player) {
		// The base refusal (mana, cooldown) takes precedence over the build refusal.
		CastResult result = super.canBeCastedBy(level, source, data, player);
		if (!result.isSuccess()) return result;
		// Eligibility is checked here and again in onCast, because the build can change between
		// the check and the cast.
		return GamblerRules.eligible(player) ? result : new CastResult(CastResult.Type.FAILURE, Component.m_237113_("갬블러 · 총 투자 100 이상 / LUK 70% 이상"));
	}

	@Override
	public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
		// Display text only. Changing these lines does not change what spin grants, and changing
		// spin does not update them.
		return List.of(Component.m_237113_("릴 3개 · 7 7 7: 피해 200% · 치명타 피해 +100% (20초)"),
				Component.m_237113_("트리플: 피해 150% · 치명타 피해 +50% (15초)"),
				Component.m_237113_("페어: 피해 125% (10초) · 꽝: 치명타 피해 +25% (10초)"),
				Component.m_237113_("새로 돌리면 이전 결과를 대체"));
	}

	@Override
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
		// A non-server caster, or a player who is no longer eligible, gets no spin. The base cast
		// handling is skipped as well.
		if (caster instanceof ServerPlayer player && GamblerRules.eligible(player)) {
			GamblerSlotMachine.spin(player);
			// Runs after spin, and only when spin was reached.
			super.onCast(world, level, caster, source, data);
		}
	}
}
