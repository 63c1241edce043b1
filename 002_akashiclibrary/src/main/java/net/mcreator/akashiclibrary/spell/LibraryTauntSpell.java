/*
 * Declares the juggernaut's taunt spell. canBeCastedBy gates it on
 * LibraryJuggernautRuntime.eligible, and onCast checks again before calling taunt. taunt picks
 * mobs within RADIUS and makes each one target the caster. The cast then reports how many mobs
 * were taunted.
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
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The juggernaut's taunt: every mob within RADIUS blocks turns on the caster. The juggernaut build
 * rule gates it (as in LibraryBuildSkills); no mana, an 8 second cooldown.
 */
public final class LibraryTauntSpell extends AbstractSpell {
	/**
	 * Used for the search box, the exact distance check and the info text, so changing it changes
	 * all three.
	 */
	public static final double RADIUS = 12.0;

	public LibraryTauntSpell() {
		// All costs are zero, so the cast is limited only by the eight-second cooldown from the
		// config.
		this.baseManaCost = 0;
		this.manaCostPerLevel = 0;
		this.baseSpellPower = 0;
		this.spellPowerPerLevel = 0;
	}

	@Override
	public ResourceLocation getSpellResource() {
		return new ResourceLocation("akashic_library:taunt");
	}

	public String getComponentId() {
		return "도발";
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

	public DefaultConfig getDefaultConfig() {
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(8)
				.setSchoolResource(LibrarySchoolRegistry.WARRIOR_RESOURCE).setAllowCrafting(false).build();
	}

	public CastType getCastType() {
		return CastType.INSTANT;
	}

	@Override
	public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player player) {
		CastResult result = super.canBeCastedBy(level, source, data, player);
		// Base refusals come back first. Only after they pass is the build rule checked.
		if (!result.isSuccess())
			return result;
		return LibraryJuggernautRuntime.eligible(player) ? result
				: new CastResult(CastResult.Type.FAILURE, Component.m_237113_("저거너트: 직접 투자한 힘 비율 70% 이상 필요"));
	}

	public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
		// The cast to int truncates: 12.0 shows as "12", and a radius of 12.9 would show as "12".
		return List.of(Component.m_237113_("반경 " + (int) RADIUS + "블록 몬스터가 시전자를 노림"),
				Component.m_237113_("저거너트 전용 · 마나 소모 없음"));
	}

	@Override
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
		// A non-server caster, or one who is no longer eligible, taunts nothing and skips the base
		// cast handling.
		if (caster instanceof ServerPlayer p && LibraryJuggernautRuntime.eligible(p)) {
			int taunted = taunt(p);
			// The count is shown even when it is 0.
			p.m_5661_(Component.m_237113_("도발 · " + taunted + "마리"), true);
			super.onCast(world, level, caster, source, data);
		}
	}

	/** Living mobs within RADIUS turn on the player; returns how many. */
	static int taunt(ServerPlayer p) {
		// The box query gathers candidates cheaply. The filter then keeps mobs within the sphere,
		// comparing against RADIUS squared (144). A mob at a box corner about 16.97 blocks away is
		// dropped.
		List<Mob> mobs = p.m_9236_().m_6443_(Mob.class, p.m_20191_().m_82400_(RADIUS),
				mob -> mob.m_6084_() && mob.m_20280_(p) <= RADIUS * RADIUS);
		// Every mob in the list is retargeted, with no check of whether it was already targeting
		// the caster.
		for (Mob mob : mobs)
			mob.m_6710_(p);
		// The size of the filtered list, so it counts exactly the mobs that were retargeted.
		return mobs.size();
	}
}
