/*
 * Client side of the chef mode. receive takes server tags: effect packets marked Fx go to the pose
 * and effect handlers, while other packets replace the cached state only when they are for this
 * player, match the Dimension string and carry a higher Sequence. tick, click and scroll check
 * that state through active() and turn key input into ChefRequest actions sent by send, and hud
 * draws the menu slots and counters from it. reset runs first in receive and tick, so state, pose
 * and chop input are cleared whenever the cached level or player object changes.
 */
package net.mcreator.akashiclibrary.client.chef;

import java.util.Locale;

import net.mcreator.akashiclibrary.chef.ChefChopInput;
import net.mcreator.akashiclibrary.chef.ChefRequest;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class ChefClient {
	/**
	 * Last accepted snapshot, replaced whole on each accepted packet.
	 */
	private static CompoundTag state = new CompoundTag();
	/**
	 * Held as Object and only compared by reference, to detect a new level or player.
	 */
	private static Object level;
	private static Object player;
	private static final ChefChopInput INPUT = new ChefChopInput();
	/**
	 * Set after an interaction consumed a use press, and cleared once use is released or the mode
	 * stops.
	 */
	private static boolean used;
	/**
	 * Counts END-phase ticks and serves as the clock passed to INPUT.update.
	 */
	private static long ticks;

	@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Keys {
		@SubscribeEvent
		public static void register(RegisterKeyMappingsEvent event) { event.register(MENU); }
	}

	/**
	 * Key code -1 gives the mapping no default key.
	 */
	public static final KeyMapping MENU = new KeyMapping("key.akashic_library.chef_menu", -1, "key.category.akashic_library.movement");

	public static CompoundTag state() { return state; }

	private static void reset() {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == level && mc.f_91074_ == player) return;
		level = mc.f_91073_;
		player = mc.f_91074_;
		state = new CompoundTag();
		ChefAttackPose.clear();
		INPUT.clear();
		used = false;
	}

	public static void receive(CompoundTag data) {
		reset();
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null || mc.f_91073_ == null || !data.m_128461_("Dimension").equals(mc.f_91073_.m_46472_().m_135782_().toString()))
			return;
		if (data.m_128441_("Fx")) {
			ChefAttackPose.receive(data);
			if (data.m_128451_("Fx") >= 6) ChefSkillEffects.receive(data);
			else ChefEffects.receive(data);
			return;
		}
		// Packets without Player, for another player, or with a Sequence not above the stored one
		// are dropped, so late packets cannot roll state back.
		if (!data.m_128403_("Player") || !data.m_128342_("Player").equals(mc.f_91074_.m_20148_()) || data.m_128454_("Sequence") <= state.m_128454_("Sequence"))
			return;
		// A packet without Inventory keeps a copy of the previous list, so partial updates do not
		// wipe it.
		if (!data.m_128441_("Inventory") && state.m_128441_("Inventory")) data.m_128365_("Inventory", state.m_128437_("Inventory", 10).m_6426_());
		state = data;
		if (!state.m_128471_("Enabled")) {
			stopKnife();
			used = false;
		}
		if (data.m_128471_("Open")) mc.m_91152_(new ChefScreen());
		// Closes an open ChefScreen once the server reports the player is no longer Eligible.
		if (!data.m_128471_("Eligible") && mc.f_91080_ instanceof ChefScreen) mc.m_91152_(null);
	}

	/**
	 * Codes used here are 0 from the menu key, 2 with a slot from scrolling and 8 to stop
	 * chopping; the others come from ChefChopInput.
	 */
	public static void send(int action, int slot, int source) {
		LibraryNetwork.sendToServer(new ChefRequest(action, slot, source));
	}

	public static boolean active() {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		return player != null && state.m_128471_("Enabled") && player.m_6084_() && !player.m_5833_()
				&& !player.m_20159_() && !player.m_5803_();
	}

	public static boolean chopping() { return INPUT.held(); }

	public static boolean both() {
		Minecraft mc = Minecraft.m_91087_();
		return active() && mc.f_91066_.f_92096_.m_90857_() && mc.f_91066_.f_92095_.m_90857_();
	}

	private static void stopKnife() {
		// Sends stop only when INPUT.clear() returns true, so calling this every tick does not
		// flood the server.
		if (INPUT.clear()) send(8, 0, 0);
		ChefAttackPose.stopLocal();
	}

	public static void interactionConsumed() {
		used = true;
		stopKnife();
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
	public static void click(InputEvent.InteractionKeyMappingTriggered event) {
		if (active() && (event.isAttack() || both())) {
			event.setCanceled(true);
			event.setSwingHand(false);
		}
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		reset();
		ChefAttackPose.prune();
		ticks++;
		Minecraft mc = Minecraft.m_91087_();
		// Drains every queued press; the request is sent only with no screen open and Eligible
		// set.
		while (MENU.m_90859_())
			if (mc.f_91080_ == null && state.m_128471_("Eligible")) send(0, 0, 0);
		if (!active() || mc.f_91080_ != null || !mc.m_91302_()) {
			stopKnife();
			used = false;
			return;
		}
		boolean attack = mc.f_91066_.f_92096_.m_90857_(), use = mc.f_91066_.f_92095_.m_90857_();
		if (!use) used = false;
		// After a consumed interaction, use alone cannot start chopping until it is released;
		// attack still can.
		if (mc.f_91074_.m_6117_() || (used && !attack)) {
			stopKnife();
			return;
		}
		ChefChopInput.Result result = INPUT.update(attack, use, ticks);
		if (result.stop()) {
			send(8, 0, 0);
			ChefAttackPose.stopLocal();
		}
		if (result.action() >= 0) send(result.action(), 0, 0);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void scroll(InputEvent.MouseScrollingEvent event) {
		Minecraft mc = Minecraft.m_91087_();
		if (active() && mc.f_91080_ == null && mc.f_91074_.m_6144_() && event.getScrollDelta() != 0D) {
			// Scrolling down moves to the next slot and up to the previous one, wrapping over 3: 2
			// down gives 0, and 0 up gives 2. The local Selected changes only when the server's
			// next state arrives.
			int slot = Math.floorMod(state.m_128451_("Selected") + (event.getScrollDelta() < 0D ? 1 : -1), 3);
			send(2, slot, 0);
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void hud(RenderGuiEvent.Post event) {
		Minecraft mc = Minecraft.m_91087_();
		if (!active() || mc.f_91066_.f_92062_) return;
		GuiGraphics gui = event.getGuiGraphics();
		// Three 36x25 boxes 40 pixels apart, centred, 118 pixels above the bottom.
		int centerX = gui.m_280182_() / 2, y = gui.m_280206_() - 118;
		ListTag menu = state.m_128437_("Menu", 10);
		for (int slot = 0; slot < 3; slot++) {
			int x = centerX - 60 + slot * 40;
			gui.m_280509_(x, y, x + 36, y + 25, slot == state.m_128451_("Selected") ? 0xDD8C5D26 : 0xCC303030);
			if (slot >= menu.size()) continue;
			CompoundTag entry = menu.m_128728_(slot);
			gui.m_280480_(ItemStack.m_41712_(entry.m_128469_("Item")), x + 2, y + 4);
			gui.m_280056_(mc.f_91062_, "" + entry.m_128451_("Remaining"), x + 21, y + 10, entry.m_128471_("Ready") ? 0xFFF1DBAA : 0xFFFF7777, false);
		}
		// Full is compared with a level tick count, and the positive remainder divided by 20 is
		// shown in seconds; for example, 30 ticks shows "1.5", and 0 hides the part.
		long full = Math.max(0L, state.m_128454_("Full") - mc.f_91073_.m_46467_());
		gui.m_280137_(mc.f_91062_, "손맛 " + state.m_128451_("Hand") + "/5 · 코스 " + state.m_128451_("Chain") + "/3"
				+ (full > 0L ? " · 풀코스 " + String.format(Locale.ROOT, "%.1f", full / 20D) + "초" : ""), centerX, y - 12, 0xFFFFDA92);
		gui.m_280056_(mc.f_91062_, "배틀셰프 · 좌 누르기: 난도질 / 우 요리 / 양쪽 풀코스", 8, 8, 0xFFFFD79A, true);
		gui.m_280056_(mc.f_91062_, "웅크려 스킬: 오늘의 메뉴 · 웅크려 휠: 메뉴 전환", 8, 21, 0xFFE0C5A0, true);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void gunHud(RenderGuiOverlayEvent.Pre event) {
		// While the mode is active, overlays whose id yields "tacz" are cancelled before they
		// render.
		if (active() && event.getOverlay().id().m_135827_().equals("tacz")) event.setCanceled(true);
	}
}
