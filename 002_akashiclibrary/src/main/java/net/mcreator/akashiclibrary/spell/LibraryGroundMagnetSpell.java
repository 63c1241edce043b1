/*
 * onCast calls pull, which moves every live item entity within RADIUS onto the caster's position
 * with zero velocity. A server player is then sent a status message with the number of stacks
 * moved.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Ground magnet: pulls every item lying within RADIUS blocks to the caster's feet, where the normal
 * pickup collects it. On the leap's pattern: instant, no mana, no build rule.
 */
public final class LibraryGroundMagnetSpell extends AbstractSpell {
	/**
	 * RADIUS serves both as the search-box inflation and as the spherical limit, and the tooltip
	 * shows it as a whole number.
	 */
	public static final double RADIUS = 16.0;
	private static final ResourceLocation ID = new ResourceLocation("akashic_library", "ground_magnet");

	public LibraryGroundMagnetSpell() {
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
		return "대지 자석";
	}

	public DefaultConfig getDefaultConfig() {
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(1).setCooldownSeconds(5)
				.setSchoolResource(LibrarySchoolRegistry.COMMON_RESOURCE).setAllowCrafting(false).build();
	}

	public CastType getCastType() {
		return CastType.INSTANT;
	}

	public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
		// The (int) cast prints 16 rather than 16.0.
		return List.of(Component.m_237113_("반경 " + (int) RADIUS + "블록 바닥 아이템을 발밑으로 끌어오기"));
	}

	@Override
	public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData) {
		if (caster instanceof Player player) {
			int pulled = pull(player);
			if (player instanceof ServerPlayer serverPlayer)
				serverPlayer.m_5661_(Component.m_237113_("대지 자석 · 아이템 " + pulled + "개"), true);
			// super.onCast runs only when the caster is a player.
			super.onCast(level, spellLevel, caster, castSource, magicData);
		}
	}

	/** Moves each item within RADIUS to the player's position; returns how many stacks moved. */
	static int pull(Player player) {
		// The box is the player's bounds grown by 16 on each side. The squared-distance filter
		// then trims it to a sphere of 16 blocks, dropping items in the box corners.
		List<ItemEntity> items = player.m_9236_().m_6443_(ItemEntity.class, player.m_20191_().m_82400_(RADIUS),
				item -> item.m_6084_() && item.m_20280_(player) <= RADIUS * RADIUS);
		for (ItemEntity item : items) {
			// Items are set on the player's exact position. Zeroing their velocity keeps them from
			// drifting off before they are picked up.
			item.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
			item.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
		}
		return items.size();
	}
}
