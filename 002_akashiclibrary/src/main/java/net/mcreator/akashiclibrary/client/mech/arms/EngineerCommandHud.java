/*
 * Draws the command palette when command input is enabled and at least 100 pixels are available.
 * It draws a background with a title naming the toggle key, five cells for command slots 1–5 with
 * the selected one highlighted in its command colour, and a click hint.
 */
package net.mcreator.akashiclibrary.client.mech.arms;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmCommand;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class EngineerCommandHud {
	public static void render(GuiGraphics graphics, Font font, EngineerCommandInput input, Component toggleKey,
			int x, int y, int availableWidth) {
		if (!input.enabled() || availableWidth < 100) return;
		// Cells are at most 64 wide: 200 available gives 40-pixel cells, and 400 gives 64-pixel
		// cells and a 320-wide palette.
		int cell = Math.min(64, availableWidth / 5);
		int width = cell * 5;
		graphics.m_280509_(x - 3, y - 3, x + width + 1, y + 54, -1340596182);
		graphics.m_280614_(font, Component.m_237110_("engineer.akashic_library.command.mode", toggleKey),
				x, y, -994915, false);
		for (int number = 1; number <= 5; number++) {
			EngineerArmCommand command = EngineerArmCommand.fromSlot(number);
			int left = x + (number - 1) * cell;
			int right = left + cell - 2;
			boolean selected = input.selectedCommand() == command;
			// Forces full alpha so the command colour is always opaque.
			int accent = 0xFF000000 | command.color();
			graphics.m_280509_(left, y + 13, right, y + 39, selected ? -533051822 : -1339937738);
			if (selected) graphics.m_280637_(left, y + 13, cell - 2, 26, accent);
			graphics.m_280653_(font, Component.m_237113_(Integer.toString(number)), (left + right) / 2,
					y + 16, selected ? accent : -6575689);
			// Cuts the translated name to the cell width minus 6 pixels so it cannot spill into
			// the next cell.
			String name = font.m_92834_(Component.m_237115_(command.translationKey()).getString(),
					cell - 6);
			graphics.m_280653_(font, Component.m_237113_(name), (left + right) / 2, y + 27, -1643020);
		}
		MutableComponent hint = Component.m_237115_("engineer.akashic_library.command.click_hint");
		// The hint is trimmed to the full palette width.
		graphics.m_280056_(font, font.m_92834_(hint.getString(), width - 2), x, y + 44, -4405035, false);
	}

	private EngineerCommandHud() {}
}
