/*
 * Captures the text a HUD draws in one frame. It builds a GuiGraphics whose string-drawing method
 * records the text and draws nothing, then posts one RenderGuiEvent.Post with it. By default the
 * event goes through the Forge event bus, so every registered listener runs, but a single HUD
 * handler can be passed in instead.
 */
package net.mcreator.akashiclibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;

/** Test support: the text lines a frame's HUD writes, read off the graphics it draws with. */
public final class HudLines {
	private HudLines() {
	}

	/** The lines every RenderGuiEvent.Post listener writes on a frame. */
	public static List<String> drawn(Minecraft mc) {
		return drawn(mc, MinecraftForge.EVENT_BUS::post);
	}

	/** The lines the given HUD writes on a frame. */
	public static List<String> drawn(Minecraft mc, Consumer<RenderGuiEvent.Post> hud) {
		List<String> lines = new ArrayList<>();
		// Uses the client's buffer source; only the overridden method below records text.
		GuiGraphics graphics = new GuiGraphics(mc, mc.m_91269_().m_110104_()) {
			@Override
			public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
				// Lines are recorded in call order, one per draw, with position, colour and shadow
				// dropped.
				lines.add(text);
				return x;
			}
		};
		// Partial tick 1 and the client's window are passed in; the event is handed only to the
		// given consumer.
		hud.accept(new RenderGuiEvent.Post(mc.m_91268_(), graphics, 1F));
		return lines;
	}
}
