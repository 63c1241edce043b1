/*
 * Defines an instant, single-level spell that launches the caster along their look direction,
 * limited to players eligible for full burst, berserk or enchant. canBeCastedBy turns other
 * players away with a message, and onCast checks eligibility again before changing motion. It
 * keeps part of the current velocity, adds the launch impulse, may arm fall protection and sends
 * the new motion to the client. Cooldown, launch power, retained velocity and fall immunity all
 * come from LibraryLeapConfig.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastResult;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class LibraryLeapSpell extends AbstractSpell {
	public static boolean eligible(Player p) {
		return LibraryFullBurstRuntime.eligible(p) || LibraryBerserkRuntime.eligible(p)
				|| LibraryEnchantRuntime.eligible(p);
	}

	private static final ResourceLocation ID = new ResourceLocation("akashic_library", "leap");

	public LibraryLeapSpell() {
		this.baseManaCost = 0;
		this.manaCostPerLevel = 0;
		this.baseSpellPower = 0;
		this.spellPowerPerLevel = 0;
	}

	@Override
	public ResourceLocation getSpellResource() {
		return ID;
	}

	public String getComponentId() {
		return "도약";
	}

	public DefaultConfig getDefaultConfig() {
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1)
				.setCooldownSeconds(LibraryLeapConfig.cooldownSeconds())
				.setSchoolResource(LibrarySchoolRegistry.HUNTER_RESOURCE).setAllowCrafting(false).build();
	}

	public CastType getCastType() {
		return CastType.INSTANT;
	}

	@Override
	public CastResult canBeCastedBy(int spellLevel, CastSource castSource, MagicData magicData, Player player) {
		CastResult parent = super.canBeCastedBy(spellLevel, castSource, magicData, player);
		if (!parent.isSuccess())
			return parent;
		if (!eligible(player))
			return new CastResult(CastResult.Type.FAILURE,
					Component.m_237113_("도약은 건슬링거·버서커·인챈터 전용입니다."));
		return parent;
	}

	public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
		return List.of(Component.m_237113_("DEX 계열 전용 · 건슬링거 / 버서커 / 인챈터 · 기본 쿨타임 10초"),
				Component.m_237113_("시선 방향 추진력 " + trim(LibraryLeapConfig.launchPower()) + " · 공중 사용 가능"));
	}

	@Override
	public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData) {
		// An ineligible caster skips everything here, including super.onCast.
		if (caster instanceof Player player && eligible(player)) {
			Vec3 look = player.m_20154_().m_82541_();
			// Scales the current motion by retainedVelocity and adds the look vector scaled by
			// launchPower; for example, retained 0.5 with motion (0, -0.4, 0), look (1, 0, 0) and
			// power 2 gives (2, -0.2, 0).
			Vec3 motion = player.m_20184_().m_82490_(LibraryLeapConfig.retainedVelocity())
					.m_82549_(look.m_82490_(LibraryLeapConfig.launchPower()));
			player.m_20256_(motion);
			// These two fields are set along with the new velocity, and f_19789_ is zeroed at the
			// moment of launch.
			player.f_19864_ = true;
			player.f_19789_ = 0;
			if (LibraryLeapConfig.fallDamageImmunity())
				LibraryLeapFallProtection.arm(player);
			// Sends the motion packet to the player's own connection so their client applies the
			// launch right away.
			if (player instanceof ServerPlayer serverPlayer)
				serverPlayer.f_8906_
						.m_9829_((Packet<?>) new ClientboundSetEntityMotionPacket(serverPlayer));
			super.onCast(level, spellLevel, caster, castSource, magicData);
		}
	}

	/**
	 * Whole numbers print without decimals; others print with two places under Locale.ROOT, so the
	 * separator is a dot on any system locale. For example, 2.0 gives "2" and 1.5 gives "1.50".
	 */
	private static String trim(double value) {
		return value == Math.rint(value) ? Integer.toString((int) value)
				: String.format(Locale.ROOT, "%.2f", value);
	}
}
