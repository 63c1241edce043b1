/*
 * Decides whether a player currently has mana-magazine infinite ammo, and stores the spell's
 * on/off choice as a boolean under KEY in persistent data. active checks three sources in order:
 * the gunslinger combat flag, a fixer gun in the main hand, and the stored KEY flag. toggle writes
 * the inverse of active and resyncs profession data. The tick and death handlers remove the key.
 */
package net.mcreator.akashiclibrary.spell;

import net.mcreator.akashiclibrary.fixer.FixerNativeGun;
import net.mcreator.akashiclibrary.gunslinger.GunslingerRuntime;
import net.mcreator.akashiclibrary.profession.LibraryProfessionSystem;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryInfiniteAmmoRuntime {
	public static final String KEY = "akashic_infinite_ammo";

	/**
	 * This returns true for every player, so the removal branch in tick never runs, and the
	 * eligibility part of active reduces to the stored flag alone.
	 */
	public static boolean eligible(Player p) { return true; }

	public static boolean active(LivingEntity entity) {
		if (!(entity instanceof Player p)) return false;
		// On the client the combat flag alone is enough; the server also requires
		// GunslingerRuntime.active.
		if (p.getPersistentData().m_128471_("akashic_gunslinger_combat_active")
				&& (p.m_9236_().m_5776_() || GunslingerRuntime.active(p))) return true;
		// The client checks the main-hand item's tag for AkashicFixerHeld, while the server asks
		// FixerNativeGun.owns.
		if (p.m_9236_().m_5776_()
				? p.m_21205_().m_41782_() && p.m_21205_().m_41783_().m_128441_("AkashicFixerHeld")
				: FixerNativeGun.owns(p, p.m_21205_())) return true;
		return (p.m_9236_().m_5776_() || eligible(p)) && p.getPersistentData().m_128471_(KEY);
	}

	public static void toggle(ServerPlayer p) {
		// toggle inverts active, not the stored flag. If active is true only because of gunslinger
		// combat or a fixer gun, the flag is written false and the message says OFF.
		boolean enabled = !active(p);
		p.getPersistentData().m_128379_(KEY, enabled);
		// Turning the flag on also removes the separate gunslinger infinite-ammo key.
		if (enabled) p.getPersistentData().m_128473_("akashic_gunslinger_infinite_ammo");
		LibraryProfessionSystem.sync(p);
		p.m_5661_(Component.m_237113_("마나탄창 " + (enabled ? "ON" : "OFF")), true);
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent e) {
		if (e.phase != TickEvent.Phase.END) return;
		if (e.player instanceof ServerPlayer p && !eligible(p)
				&& p.getPersistentData().m_128441_(KEY)) {
			p.getPersistentData().m_128473_(KEY);
			LibraryProfessionSystem.sync(p);
		}
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent e) {
		if (e.getEntity() instanceof ServerPlayer p) {
			p.getPersistentData().m_128473_(KEY);
			LibraryProfessionSystem.sync(p);
		}
	}
}
