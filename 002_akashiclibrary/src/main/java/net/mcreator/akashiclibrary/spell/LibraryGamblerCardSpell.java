/*
 * Gates and dispatches the card throw. canBeCastedBy runs three checks in order: the base checks,
 * GamblerRules.eligible, and an already armed fan. onCast reads GamblerRuntime.active to choose
 * between armFan and toggle. All card state is owned by GamblerRuntime; the fan flag read here is
 * its fanReady field.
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
import net.mcreator.akashiclibrary.gambler.GamblerRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Card throw (id card_throw): with card combat off the cast turns it on; with it on the cast arms
 * the next throw as a five-card fan. Card combat is turned off from the G menu.
 */
public final class LibraryGamblerCardSpell extends AbstractSpell {
	/**
	 * Public, so other code can refer to this spell by the same id that getSpellResource returns.
	 */
	public static final ResourceLocation ID = new ResourceLocation("akashic_library:card_throw");

	public LibraryGamblerCardSpell() {
		this.baseManaCost = 0;
		this.manaCostPerLevel = 0;
		// Spell power is a flat 1, and the single level never changes it.
		this.baseSpellPower = 1;
		this.spellPowerPerLevel = 0;
	}

	@Override
	public ResourceLocation getSpellResource() {
		return ID;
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
		return LibrarySchoolRegistry.GAMBLER.get();
	}

	@Override
	public CastType getCastType() {
		return CastType.INSTANT;
	}

	@Override
	public DefaultConfig getDefaultConfig() {
		// Max level 1 and crafting off must match getMaxLevel and allowCrafting.
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(3.0)
				.setSchoolResource(LibrarySchoolRegistry.GAMBLER_RESOURCE).setAllowCrafting(false).build();
	}

	@Override
	public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player player) {
		// Each message appears only when the earlier checks pass: base failures come first, then
		// the build, then the armed fan.
		CastResult result = super.canBeCastedBy(level, source, data, player);
		if (!result.isSuccess()) return result;
		if (!GamblerRules.eligible(player)) return new CastResult(CastResult.Type.FAILURE, Component.m_237113_("갬블러 · 총 투자 100 이상 / LUK 70% 이상"));
		// The armed-fan test needs a ServerPlayer. On the client only the base and build checks
		// can refuse, and a second arming is caught on the server.
		if (player instanceof ServerPlayer server && GamblerRuntime.active(server) && GamblerRuntime.state(server).fanReady)
			return new CastResult(CastResult.Type.FAILURE, Component.m_237113_("다음 투척 5장이 이미 준비되어 있습니다"));
		return result;
	}

	@Override
	public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
		// The tooltip lines are fixed text that takes no level, matching the single level.
		return List.of(Component.m_237113_("카드 전투 OFF: 카드 전투 ON · G 근접 무기 한 칸"),
				Component.m_237113_("카드 전투 ON: 다음 투척이 부채꼴 5장"),
				Component.m_237113_("2~A: 피해 60~180% · ♦ 2배 · ♠ 관통 · ♥ 흡혈 · ♣ 유도"),
				Component.m_237113_("조커: 180% + 관통·흡혈·유도"));
	}

	@Override
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
		// The base cast handling runs only when the toggle or the arming took effect.
		if (caster instanceof ServerPlayer player && (GamblerRuntime.active(player) ? GamblerRuntime.armFan(player) : GamblerRuntime.toggle(player)))
			super.onCast(world, level, caster, source, data);
	}
}
