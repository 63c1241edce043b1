/*
 * Runs the client side of the mage hotbar. The server pushes a MageHotbarState through receive,
 * and number keys 1–5 plus the page key become cast, hold, release and next-page requests. A HUD
 * row of five slots shows the page's spells with cooldown and mana overlays. The state, the held
 * index and the player and level they belong to are shared statics. context() wipes them when the
 * client player or level object changes, and each public entry point reaches it, directly or
 * through active(), before reading state.
 */
package net.mcreator.akashiclibrary.client.mage;

import com.mojang.blaze3d.platform.InputConstants;
import com.these.spellactionbar.ScrollUtils;
import com.these.spellactionbar.SpellbookSlotCounts;
import com.these.spellactionbar.client.ActionbarSelection;
import com.these.spellactionbar.client.ApprenticeCodexClientCompat;
import com.these.spellactionbar.client.ClientActionbarData;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.capabilities.magic.CooldownInstance;
import io.redspace.ironsspellbooks.player.ClientMagicData;

import net.mcreator.akashiclibrary.client.priest.PriestCombatInput;
import net.mcreator.akashiclibrary.client.spirit.SpiritClient;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spell.MageHotbarRequest;
import net.mcreator.akashiclibrary.spell.MageHotbarRules;
import net.mcreator.akashiclibrary.spell.MageHotbarState;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class MageHotbarClient {
	// 96 is the grave accent (`) key
	public static final KeyMapping PAGE = new KeyMapping("key.akashic_library.mage_page",
			KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 96,
			"key.category.akashic_library.combat");
	/**
	 * Stays null until the first matching receive after a context reset.
	 */
	private static MageHotbarState state;
	/**
	 * Kept only for identity comparison with != in context().
	 */
	private static Object player, level;
	/**
	 * held is the 0–4 index of the pressed number key, or -1 when none. ticks only advances while
	 * a key is held and is never reset, so its parity carries across presses.
	 */
	private static int held = -1, ticks;

	@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Keys {
		@SubscribeEvent
		public static void register(RegisterKeyMappingsEvent e) {
			e.register(PAGE);
		}
	}

	private static void context() {
		var mc = Minecraft.m_91087_();
		// A new player or level object drops the cached state. Clearing held here sends no release
		// request.
		if (player != mc.f_91074_ || level != mc.f_91073_) {
			state = null;
			held = -1;
			player = mc.f_91074_;
			level = mc.f_91073_;
		}
	}

	public static void receive(MageHotbarState next) {
		context();
		var mc = Minecraft.m_91087_();
		// States for another player UUID, or for a dimension other than the current level's, are
		// ignored.
		if (mc.f_91074_ == null || mc.f_91073_ == null || !next.player().equals(mc.f_91074_.m_20148_())
				|| !next.dimension().equals(mc.f_91073_.m_46472_().m_135782_()))
			return;
		state = next;
		// An inactive state also lets go of any held slot, so the server gets a release.
		if (!next.active())
			release();
	}

	public static boolean active() {
		context();
		var mc = Minecraft.m_91087_();
		// active also requires the player to pass m_6084_() and fail m_5833_().
		return state != null && state.active() && mc.f_91074_ != null && mc.f_91074_.m_6084_() && !mc.f_91074_.m_5833_();
	}

	public static boolean priestActive() {
		return active() && state.priest();
	}

	// action: 1 cast, 2 release, 3 next page, 4 hold
	private static void send(int action, int key) {
		LibraryNetwork.sendToServer(new MageHotbarRequest(action, key));
	}

	private static void release() {
		// A release is sent only when a slot is held, then held resets, so repeated calls send at
		// most one request.
		if (held >= 0)
			send(2, held);
		held = -1;
	}

	public static boolean key(long window, int key, int scan, int action) {
		var mc = Minecraft.m_91087_();
		// Returns false, leaving the key to normal handling, when inactive, when a screen is open,
		// when m_91302_() fails, or when the event comes from another window. A true result means
		// the hotbar consumed the key.
		if (!active() || mc.f_91080_ != null || !mc.m_91302_() || window != mc.m_91268_().m_85439_())
			return false;
		// The page key is consumed on press, repeat and release. Only a press releases the held
		// slot and asks for the next page.
		if (PAGE.m_90832_(key, scan)) {
			if (action == GLFW.GLFW_PRESS) {
				release();
				send(3, 0);
			}
			return true;
		}
		// Only the GLFW keys 1 to 5 count, so key 3 gives index 2.
		if (key < GLFW.GLFW_KEY_1 || key > GLFW.GLFW_KEY_5)
			return false;
		int index = key - GLFW.GLFW_KEY_1;
		if (action == GLFW.GLFW_PRESS) {
			release();
			// held is set even when the index maps to no slot. The HUD still highlights it, and
			// letting go still sends a release for it.
			held = index;
			// A negative result means no slot on this page. Only a real slot selects the actionbar
			// entry, syncs the codex block target and sends a cast.
			int slot = MageHotbarRules.slot(state.page(), index, state.count());
			if (slot >= 0) {
				ActionbarSelection.setSelectedIndex(slot);
				ApprenticeCodexClientCompat.syncBlockTargetForSlot(mc.f_91074_, slot);
				send(1, index);
			}
			return true;
		}
		// Letting go of a number key other than the held one does nothing. Repeats land here too
		// and are consumed.
		if (action == GLFW.GLFW_RELEASE && held == index)
			release();
		return true;
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END)
			return;
		context();
		var mc = Minecraft.m_91087_();
		// Any tick where the hotbar could not take input lets go of the held slot.
		if (!active() || mc.f_91080_ != null || !mc.m_91302_()) {
			release();
			return;
		}
		// Because ticks only moves while a key is held, a hold request goes out every other tick:
		// going from 1 to 2 sends, going from 2 to 3 does not.
		if (held >= 0 && ++ticks % 2 == 0)
			send(4, held);
	}

	/**
	 * Locked slots show the spellbook's locked spell. Other slots show the first spell of the
	 * actionbar item, but only when it is a scroll that is also a spell container. Anything else,
	 * a null player or a negative slot gives SpellData.EMPTY.
	 */
	private static SpellData spell(int slot) {
		LocalPlayer p = Minecraft.m_91087_().f_91074_;
		if (p == null || slot < 0)
			return SpellData.EMPTY;
		if (SpellbookSlotCounts.isLocked(p, slot)) {
			var data = SpellbookSlotCounts.lockedSpellAt(p, slot);
			return data == null ? SpellData.EMPTY : data;
		}
		ItemStack item = ClientActionbarData.getSlot(0, slot);
		return ScrollUtils.isScroll(item) && ISpellContainer.isSpellContainer(item)
				? ISpellContainer.get(item).getSpellAtIndex(0)
				: SpellData.EMPTY;
	}

	@SubscribeEvent
	public static void hud(RenderGuiEvent.Post e) {
		var mc = Minecraft.m_91087_();
		// Nothing is drawn when inactive, when f_92062_ is set, or while a screen is open.
		if (!active() || mc.f_91066_.f_92062_ || mc.f_91080_ != null)
			return;
		GuiGraphics g = e.getGuiGraphics();
		// Five 32-pixel slots spaced 35 apart span 172 pixels, so starting 85 left of centre
		// centres the row. The row sits 116 pixels above the bottom edge.
		int x = g.m_280182_() / 2 - 85, y = g.m_280206_() - 116;
		// Lists the 1-based spell numbers on this page, capped at count: page 1 with 7 spells
		// gives "6–7". A count of zero shows a fixed notice instead.
		String range = state.count() == 0 ? "등록 슬롯 없음"
				: state.page() * 5 + 1 + "–" + Math.min(state.count(), state.page() * 5 + 5);
		g.m_280137_(mc.f_91062_,
				(state.priest() ? "프리스트" : "마법 전투") + " · " + range + " · ` 페이지 전환",
				g.m_280182_() / 2, y - 13,
				state.priest() ? 0xFFE6A1 : 0xE9D9FF);
		// Priest mode adds a second line above the first, whose text depends on
		// SpiritClient.praying and PriestCombatInput.guarding.
		if (state.priest()) {
			boolean prayer = SpiritClient.praying(mc.f_91074_);
			g.m_280137_(mc.f_91062_,
					prayer ? "세라핌 기도 · 버튼을 놓으면 종료"
							: (PriestCombatInput.guarding() ? "막기 중 · " : "우: 막기 · ")
									+ "좌+우 유지: 세라핌",
					g.m_280182_() / 2, y - 26, 0xFFE6A1);
		}
		for (int i = 0; i < 5; i++) {
			int sx = x + i * 35, slot = MageHotbarRules.slot(state.page(), i, state.count());
			var data = spell(slot);
			boolean empty = data == null || data.equals(SpellData.EMPTY);
			g.m_280509_(sx, y, sx + 32, y + 32, state.priest() ? 0xD0282319 : 0xD020192C);
			// The border colour checks the held slot first, then an unassigned slot, then falls
			// back to the mode colour.
			g.m_280637_(sx, y, 32, 32,
					held == i ? 0xFFFFDB80 : slot < 0 ? 0xFF45404B : state.priest() ? 0xFFC9AB68 : 0xFF9879BC);
			if (!empty) {
				AbstractSpell magic = data.getSpell();
				g.m_280163_(magic.getSpellIconResource(), sx + 8, y + 5, 0, 0, 16, 16, 16, 16);
				// Cooldown takes precedence over the mana check. The remaining value is divided by
				// 20 and rounded up, so 30 shows 2 and 1 shows 1.
				CooldownInstance cooldown = ClientMagicData.getCooldowns().getSpellCooldowns().get(magic.getSpellId());
				if (cooldown != null && cooldown.getCooldownRemaining() > 0) {
					g.m_280509_(sx + 3, y + 3, sx + 29, y + 24, 0xA0000000);
					g.m_280137_(mc.f_91062_, "" + (int) Math.ceil(cooldown.getCooldownRemaining() / 20.0), sx + 16,
							y + 10, 0xFFE6CEFF);
				} else if (ClientMagicData.getPlayerMana() < magic.getManaCost(magic.getLevelFor(data.getLevel(), mc.f_91074_))) {
					g.m_280509_(sx + 3, y + 3, sx + 29, y + 24, 0x80500000);
					g.m_280137_(mc.f_91062_, "MP", sx + 16, y + 10, 0xFFFF9292);
				}
			}
			// Labels are 1-based and dimmed for unassigned slots.
			g.m_280137_(mc.f_91062_, "" + (i + 1), sx + 16, y + 24, slot < 0 ? 0xFF66616C : 0xFFF1E8FF);
		}
	}

	private MageHotbarClient() {
	}
}
