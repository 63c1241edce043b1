/*
 * Casting this spell toggles a level stored under KEY in the player's persistent data, and a
 * lowest-priority damage handler reads that level to move part of each hit onto mana. The gate in
 * canBeCastedBy and toggle use LibraryPureMageRuntime.eligible, and activeLevel uses it again so
 * the guard stops the moment the build is lost. A tick handler then clears the stale level, and a
 * death handler clears it on death. KEY is the only shared state. Every handler reads it fresh, so
 * no call order is required.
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
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Magic guard, levels 1 to 10, for the pure mage: while on, 8% of each hit per level (80% at level
 * 10) is paid from mana, one mana a point, instead of health. With too little mana only what mana
 * covers is absorbed. The level is kept under KEY (cleared by the class reset); on the berserk
 * runtime's pattern the cast toggles it, death clears it, and losing the build switches it off.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryMagicGuardSpell extends AbstractSpell {
	/**
	 * Holds a value from 1 to 10 written by toggle. An absent or zero value means the guard is
	 * off.
	 */
	public static final String KEY = "akashic_magic_guard_level";

	/**
	 * All costs are zero, so switching on or off spends no mana. Only the one-second cooldown from
	 * the config limits it.
	 */
	public LibraryMagicGuardSpell() {
		this.baseManaCost = 0;
		this.manaCostPerLevel = 0;
		this.baseSpellPower = 0;
		this.spellPowerPerLevel = 0;
	}

	/** Level clamped to 1..10: 0.08 to 0.80. */
	public static double share(int level) {
		// Example: level 5 gives 0.40. Level 0 or below counts as 1 (0.08), and 15 counts as 10
		// (0.80).
		return 0.08 * Math.max(1, Math.min(10, level));
	}

	@Override
	public ResourceLocation getSpellResource() {
		return new ResourceLocation("akashic_library:magic_guard");
	}

	public String getComponentId() {
		return "매직 가드";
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
		return LibrarySchoolRegistry.MAGE.get();
	}

	public DefaultConfig getDefaultConfig() {
		return new DefaultConfig().setMinRarity(SpellRarity.COMMON).setMaxLevel(10).setCooldownSeconds(1)
				.setSchoolResource(LibrarySchoolRegistry.MAGE_RESOURCE).setAllowCrafting(false).build();
	}

	public CastType getCastType() {
		return CastType.INSTANT;
	}

	@Override
	public CastResult canBeCastedBy(int level, CastSource source, MagicData data, Player player) {
		// The base checks (cooldown and the like) run first, and their refusal is returned
		// unchanged.
		CastResult result = super.canBeCastedBy(level, source, data, player);
		if (!result.isSuccess())
			return result;
		// Switching off stays possible for a player who lost the build.
		return LibraryPureMageRuntime.eligible(player) || player.getPersistentData().m_128451_(KEY) > 0 ? result
				: new CastResult(CastResult.Type.FAILURE, Component.m_237113_("순수법사: 직접 투자한 지능 비율 70% 이상 필요"));
	}

	public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
		return List.of(Component.m_237113_("ON / OFF · 받는 피해의 " + Math.round(share(level) * 100) + "%를 마나로 대신 받음"),
				Component.m_237113_("피해 1당 마나 1 · 마나가 부족하면 남은 마나만큼만"),
				Component.m_237113_("순수법사 전용"));
	}

	@Override
	public void onCast(Level world, int level, LivingEntity caster, CastSource source, MagicData data) {
		// Only server players toggle. For any other caster this does nothing except run the base
		// cast handling.
		if (caster instanceof ServerPlayer p)
			toggle(p, level);
		super.onCast(world, level, caster, source, data);
	}

	/**
	 * Has three outcomes. If any level is stored, the guard switches off, even for a player who is
	 * no longer eligible. If nothing is stored and the player is ineligible, only the refusal
	 * message is shown. Otherwise the clamped level is stored.
	 */
	public static void toggle(ServerPlayer p, int level) {
		if (p.getPersistentData().m_128451_(KEY) > 0) {
			p.getPersistentData().m_128473_(KEY);
			p.m_5661_(Component.m_237113_("매직 가드 OFF"), true);
		} else if (!LibraryPureMageRuntime.eligible(p)) {
			p.m_5661_(Component.m_237113_("순수법사: 직접 투자한 지능 비율 70% 이상 필요"), true);
		} else {
			// Clamped so the stored value and share() agree. For example, a level 12 cast stores
			// 10.
			int stored = Math.max(1, Math.min(10, level));
			p.getPersistentData().m_128405_(KEY, stored);
			p.m_5661_(Component.m_237113_("매직 가드 ON · 피해의 " + Math.round(share(stored) * 100) + "% 마나 흡수"), true);
		}
	}

	/** The stored level while the build holds, else 0. */
	public static int activeLevel(Player p) {
		// The tick handler clears a stale level only at the end of a tick, so this re-check stops
		// absorption within that tick.
		return LibraryPureMageRuntime.eligible(p) ? p.getPersistentData().m_128451_(KEY) : 0;
	}

	/** After the other handlers (berserk's multiplier included), so the final amount is split. */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void damage(LivingDamageEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer p))
			return;
		// Amounts that are NaN, infinite, zero or negative are left alone, so mana never takes a
		// non-finite or negative change.
		int level = activeLevel(p);
		float amount = event.getAmount();
		if (level <= 0 || !Float.isFinite(amount) || amount <= 0f)
			return;
		MagicData magic = MagicData.getPlayerMagicData(p);
		float mana = magic.getMana();
		// With no usable mana, the hit lands in full.
		if (!Float.isFinite(mana) || mana <= 0f)
			return;
		// Example: level 5, a hit of 20 and 100 mana absorb min(100, 8) = 8, leaving 92 mana and
		// 12 damage. With only 3 mana, 3 is absorbed and 17 lands.
		float absorbed = (float) Math.min(mana, amount * share(level));
		magic.setMana(mana - absorbed);
		event.setAmount(amount - absorbed);
		// The mana change is made on the server, so this packet keeps the client's mana display in
		// step.
		PacketDistributor.sendToPlayer(p, new SyncManaPacket(magic));
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent event) {
		// Runs only at the END phase and only when a level is stored and the build no longer
		// holds. The guard then stays off until the player casts again.
		if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer p
				&& p.getPersistentData().m_128451_(KEY) > 0 && !LibraryPureMageRuntime.eligible(p))
			p.getPersistentData().m_128473_(KEY);
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent event) {
		// Clearing the level here means a respawned player starts with the guard off.
		if (event.getEntity() instanceof ServerPlayer p)
			p.getPersistentData().m_128473_(KEY);
	}
}
