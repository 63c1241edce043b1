/*
 * Registers berserk as an Iron's Spellbooks spell in the warrior school. Its cast does nothing
 * itself except hand the caster and level to LibraryBerserkRuntime.toggle. The tooltip reads its
 * multiplier and upkeep from that same runtime, so it shows the numbers the toggle applies.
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
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Berserk, levels 1 to 10, on the juggernaut's pattern: the cast only toggles
 * LibraryBerserkRuntime, which charges its mana per second itself. The runtime refuses everyone
 * while berserk is retired, so the cast then only shows its notice.
 */
public final class LibraryBerserkSpell extends AbstractSpell {
	/**
	 * Base mana and power are all zero, so the spell system charges nothing on the cast; the only
	 * mana use is the runtime's upkeep.
	 */
	public LibraryBerserkSpell() {
		this.baseManaCost = 0;
		this.manaCostPerLevel = 0;
		this.baseSpellPower = 0;
		this.spellPowerPerLevel = 0;
	}

	@Override
	public ResourceLocation getSpellResource() {
		return new ResourceLocation("akashic_library:berserk");
	}

	public String getComponentId() {
		return "버서크";
	}

	@Override
	public int getMaxLevel() {
		return 10;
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
		// Max level 10 and crafting off agree with getMaxLevel and allowCrafting. The one-second
		// cooldown limits how fast the toggle can flip.
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(10).setCooldownSeconds(1)
				.setSchoolResource(LibrarySchoolRegistry.WARRIOR_RESOURCE).setAllowCrafting(false).build();
	}

	public CastType getCastType() {
		return CastType.INSTANT;
	}

	public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
		// The multiplier is printed with one decimal under Locale.ROOT, so the separator is always
		// a dot. The lifesteal line clamps the level to 1..10 before multiplying by 3: level 4
		// shows +12%, and a level of 0 shows +3%.
		return List.of(Component.m_237113_("ON / OFF · 공격속도 / 받는 피해 ×"
						+ String.format(Locale.ROOT, "%.1f", LibraryBerserkRuntime.multiplier(level))),
				Component.m_237113_("생명력 흡수 +" + Math.min(10, Math.max(1, level)) * 3 + "%"),
				Component.m_237113_("유지 마나 " + LibraryBerserkRuntime.manaPerSecond(level) + "/초 · 마나 부족 시 자동 OFF"),
				Component.m_237113_("저거너트와 동시 사용 불가"));
	}

	@Override
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
		// Only a server player is toggled. A client-side cast, or any other caster, reaches only
		// the base handling.
		if (caster instanceof ServerPlayer p)
			LibraryBerserkRuntime.toggle(p, level);
		// The base handling runs on every cast, whether or not the toggle changed anything.
		super.onCast(world, level, caster, source, data);
	}
}
