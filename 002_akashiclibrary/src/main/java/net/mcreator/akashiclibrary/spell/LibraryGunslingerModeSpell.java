/*
 * An instant, zero-mana, single-level HUNTER-school spell whose cast toggles gunslinger combat
 * through GunslingerRuntime.toggle for server players. It has no eligibility check of its own. It
 * always calls super.onCast, whatever the toggle did. getUniqueInfo only supplies tooltip lines.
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

import net.mcreator.akashiclibrary.gunslinger.GunslingerRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class LibraryGunslingerModeSpell extends AbstractSpell {
	public LibraryGunslingerModeSpell() {
		this.baseManaCost = 0;
		this.manaCostPerLevel = 0;
	}

	@Override public ResourceLocation getSpellResource() {
		// Every call builds a new ResourceLocation with the same fixed id.
		return new ResourceLocation("akashic_library:gunslinger_mode");
	}

	@Override public int getMaxLevel() { return 1; }
	@Override public boolean allowCrafting() { return false; }
	@Override public SchoolType getSchoolType() { return LibrarySchoolRegistry.HUNTER.get(); }
	@Override public CastType getCastType() { return CastType.INSTANT; }

	@Override
	public DefaultConfig getDefaultConfig() {
		// The spell has a one-second cooldown and uses the hunter school resource; crafting is
		// turned off here and in allowCrafting.
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1)
				.setCooldownSeconds(1.0).setSchoolResource(LibrarySchoolRegistry.HUNTER_RESOURCE)
				.setAllowCrafting(false).build();
	}

	@Override
	public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
		return List.of(
				Component.m_237113_("건슬링거 전투 ON/OFF · G 장착창 / H 전환"),
				Component.m_237113_("1~4 번호별 총 4개 · 같은 번호를 다시 눌러 순환"),
				Component.m_237113_("원본 총 조준·사격·재장전 · 보관 총 자동 마나 장전"),
				Component.m_237113_("전투 중 마나탄창 자동 적용 · 보충 탄수 × 기본 탄환 피해 × 기존 계수"));
	}

	@Override
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
		// Non-server casters toggle nothing, but they still reach super.onCast on the next line.
		if (caster instanceof ServerPlayer p) GunslingerRuntime.toggle(p);
		super.onCast(world, level, caster, source, data);
	}
}
