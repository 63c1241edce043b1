/*
 * Runs a timed "full burst" state for players. start stores an expiry tick in persistent data
 * under KEY, and remaining and active compare it against the player's tick counter. While the
 * state is active, the player-tick handler keeps the guns in both hands chambered. After expiry,
 * and on death, logout or login, the key is removed; the tick and death handlers also resync
 * profession data. Every read passes through eligible, so a player who stops qualifying reads zero
 * remaining even while the key is still stored.
 */
package net.mcreator.akashiclibrary.spell;

import com.tacz.guns.api.item.IGun;

import java.util.List;

import net.mcreator.akashiclibrary.astro.AstroRules;
import net.mcreator.akashiclibrary.combat.ParryHeartRules;
import net.mcreator.akashiclibrary.gambler.GamblerRules;
import net.mcreator.akashiclibrary.profession.LibraryPlannedBuilds;
import net.mcreator.akashiclibrary.profession.LibraryProfessionSystem;
import net.mcreator.akashiclibrary.profession.LibraryTechBuilds;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryFullBurstRuntime {
	public static final String KEY = "akashic_full_burst_until";

	public static boolean eligible(Player p) {
		if (p == null) return false;
		// Any spirit stat above zero skips the ratio test, and the player then qualifies only when
		// LibraryBuildProtection.current reports build 5.
		if (LibraryStatsHelper.getSpirit(p) > 0) return LibraryBuildProtection.current(p) == 5;
		// A player matching any of these other builds is excluded before the stats are looked at.
		if (LibraryPlannedBuilds.assassin(p) || LibraryTechBuilds.identify(p) != 0
				|| AstroRules.eligible(p) || GamblerRules.eligible(p) || ParryHeartRules.eligible(p)) return false;
		long dex = LibraryStatsHelper.getDexterity(p);
		long total = dex + LibraryStatsHelper.getStrength(p)
				+ LibraryStatsHelper.getIntelligence(p) + LibraryStatsHelper.getTech(p);
		// The four stats must total at least 100, and dexterity must be at least 70% of the total,
		// checked in integer math. Dex 70 of total 100 passes (7000 >= 7000); dex 69 of total 99
		// fails (6900 < 6930).
		return total >= 100L && dex * 100L >= total * 70L;
	}

	public static int remaining(Player p) {
		// Remaining ticks are the stored expiry minus the player's current tick count, clamped so
		// the result is never negative.
		return eligible(p) ? Math.max(0, p.getPersistentData().m_128451_(KEY) - p.f_19797_) : 0;
	}

	public static boolean active(LivingEntity e) {
		return e instanceof Player p && remaining(p) > 0;
	}

	public static void start(ServerPlayer p, int level) {
		if (!eligible(p)) {
			p.m_5661_(Component.m_237113_("총 투자 100 이상 · 민첩 70% 이상 필요"), true);
			return;
		}
		// The level is clamped to 1..5, and each level adds 40 ticks. Level 3 stores now + 120,
		// and the message reports this as level × 2 = 6 seconds.
		p.getPersistentData().m_128405_(KEY, p.f_19797_ + Math.max(1, Math.min(5, level)) * 40);
		prime(p);
		LibraryProfessionSystem.sync(p);
		p.m_5661_(Component.m_237113_("전탄 전개 · " + Math.max(1, Math.min(5, level)) * 2 + "초간 무한 사격"), true);
	}

	private static void prime(Player p) {
		for (ItemStack stack : List.of(p.m_21205_(), p.m_21206_())) {
			IGun gun = IGun.getIGunOrNull(stack);
			// Guns that take inventory ammo are left alone. Other guns get their count raised to
			// at least 1 and a bullet set in the barrel on every call, so they stay ready to fire.
			if (gun == null || gun.useInventoryAmmo(stack)) continue;
			if (gun.getCurrentAmmoCount(stack) < 1) gun.setCurrentAmmoCount(stack, 1);
			gun.setBulletInBarrel(stack, true);
		}
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent e) {
		if (e.phase != TickEvent.Phase.START) return;
		Player p = e.player;
		if (active(p)) {
			prime(p);
			return;
		}
		// Removing the key makes this branch run only once after the window ends, so the resync is
		// not repeated every tick.
		if (p.getPersistentData().m_128441_(KEY)) {
			p.getPersistentData().m_128473_(KEY);
			if (p instanceof ServerPlayer sp) LibraryProfessionSystem.sync(sp);
		}
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent e) {
		if (e.getEntity() instanceof ServerPlayer p) {
			p.getPersistentData().m_128473_(KEY);
			LibraryProfessionSystem.sync(p);
		}
	}

	@SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
		e.getEntity().getPersistentData().m_128473_(KEY);
	}

	/**
	 * HIGHEST priority clears any stored expiry before handlers at lower priority see the login.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST) public static void login(PlayerEvent.PlayerLoggedInEvent e) {
		e.getEntity().getPersistentData().m_128473_(KEY);
	}
}
