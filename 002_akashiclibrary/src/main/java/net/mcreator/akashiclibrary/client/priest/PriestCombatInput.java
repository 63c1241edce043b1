/*
 * Turns the attack and use keys into a priest-combat bitmask and keeps the server told of it. poll
 * runs at the end of each client tick and on each intercepted interaction key. It resets state
 * when the player or level object changes, and it clears and zeroes input whenever allowed()
 * fails. Otherwise it feeds the mask to the shared rule state and sends a PriestCombatRequest when
 * needed. After any reset, input is ignored until every button is let go, and poll's result tells
 * the key handler whether to cancel the vanilla action.
 */
package net.mcreator.akashiclibrary.client.priest;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.mcreator.akashiclibrary.client.mage.MageHotbarClient;
import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.priest.PriestCombatRequest;
import net.mcreator.akashiclibrary.priest.PriestCombatRules;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class PriestCombatInput {
	/**
	 * Local copy of the combat rule state, read by poll and guarding against the player's tick
	 * counter.
	 */
	private static final PriestCombatRules.Input INPUT = new PriestCombatRules.Input();
	/**
	 * player and level are only compared by reference, to notice a new player or world.
	 */
	private static Object player;
	private static Object level;
	/**
	 * Last mask sent to the server; 0 means the server was last told nothing is held.
	 */
	private static int sentMask;
	/**
	 * Tick at or after which a still-held non-zero mask is sent again.
	 */
	private static int nextHeartbeat;
	private static boolean requireRelease;

	private static boolean allowed() {
		Minecraft mc = Minecraft.m_91087_();
		return !SpiritClient.active() && MageHotbarClient.priestActive() && mc.f_91080_ == null && mc.m_91302_()
					&& mc.f_91074_ != null && !mc.f_91074_.m_5803_();
	}

	private static void context() {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ != player || mc.f_91073_ != level) {
			player = mc.f_91074_;
			level = mc.f_91073_;
			sentMask = 0;
			nextHeartbeat = 0;
			INPUT.clear();
			requireRelease = true;
		}
	}

	private static void send(int mask) {
		LibraryNetwork.sendToServer(new PriestCombatRequest(mask));
	}

	private static void suspend() {
		// A release is sent only if something non-zero went out and m_91403_ returns non-null.
		if (sentMask != 0 && Minecraft.m_91087_().m_91403_() != null)
			send(0);
		sentMask = 0;
		INPUT.clear();
		requireRelease = true;
	}

	private static boolean poll(int hint) {
		context();
		Minecraft mc = Minecraft.m_91087_();
		if (!allowed()) {
			suspend();
			return false;
		}
		// Bit 1 comes from f_92096_, bit 2 from f_92095_, ORed with the caller's hint; for example
		// f_92096_ down with hint 2 gives 3.
		int mask = (mc.f_91066_.f_92096_.m_90857_() ? 1 : 0) | (mc.f_91066_.f_92095_.m_90857_() ? 2 : 0) | hint;
		// After a context change or suspension, wait until all buttons are released
		if (requireRelease) {
			if (mask == 0)
				requireRelease = false;
			// While waiting, any set bit returns true so the caller cancels the vanilla action,
			// but nothing is fed to INPUT or sent.
			return mask != 0;
		}
		long tick = mc.f_91074_.f_19797_;
		// Checking before and after update cancels the Better Combat upswing only on the change
		// into blocked, not on every tick.
		boolean wasBlocked = INPUT.blocksAttack(tick);
		INPUT.update(mask, tick);
		boolean blocked = INPUT.blocksAttack(tick);
		if (blocked && !wasBlocked && ModList.get().isLoaded("bettercombat"))
			((MinecraftClient_BetterCombat) mc).cancelUpswing();
		// Resend on change, and periodically while any button is held
		if (mask != sentMask || mask != 0 && tick >= nextHeartbeat) {
			send(mask);
			sentMask = mask;
			nextHeartbeat = mc.f_91074_.f_19797_ + 2;
		}
		return blocked;
	}

	/**
	 * The use key is always claimed while allowed, whatever poll returns, so vanilla use never
	 * runs in priest mode.
	 */
	public static boolean interceptUse() {
		if (!allowed())
			return false;
		poll(2);
		return true;
	}

	public static boolean interceptAttack(boolean down) {
		return poll(down ? 1 : 0);
	}

	public static boolean guarding() {
		Minecraft mc = Minecraft.m_91087_();
		// allowed() is checked first, so f_91074_ is never read when it is null.
		return SpiritClient.guarding() || allowed() && INPUT.guard(mc.f_91074_.f_19797_);
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent event) {
		if (event.phase == TickEvent.Phase.END)
			poll(0);
	}

	/**
	 * Highest priority lets the cancellation happen before lower-priority listeners act.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void interact(InputEvent.InteractionKeyMappingTriggered event) {
		if (!allowed())
			return;
		if (event.isUseItem() ? interceptUse() : event.isAttack() && interceptAttack(true)) {
			event.setCanceled(true);
			// Also suppresses the arm swing of the cancelled action.
			event.setSwingHand(false);
		}
	}

	private PriestCombatInput() {}
}
