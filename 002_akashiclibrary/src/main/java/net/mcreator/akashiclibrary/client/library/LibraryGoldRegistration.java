/*
 * A static toggle in the codex's filter bar, together with the click handler for gold
 * registration. The toggle flips a shared flag that other filter code reads. When an item is
 * selected, only its base item id is sent to the server, never its variant identity.
 */
package net.mcreator.akashiclibrary.client.library;

import net.mcreator.akashiclibrary.network.LibraryRegisterItemPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.util.LibraryCollectionHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/**
 * Base-item registration mode of the codex filter. While it is on, the unregistered list leaves
 * out items whose base id is already registered, and a click asks the server to register the item
 * by its plain id, which takes the first unregistered variant of it from the inventory.
 */
public final class LibraryGoldRegistration {
	/**
	 * Static, so the mode stays on across codex openings for the rest of the session.
	 */
	public static boolean enabled;

	private LibraryGoldRegistration() {
	}

	/** The toggle, to the right of the two filter toggles. */
	public static void render(GuiGraphics g, int l, int t) {
		Font font = Minecraft.m_91087_().f_91062_;
		// The toggle spans x 252 to 340 and y 198 to 216 of the panel, matching the hit test in
		// click.
		g.m_280509_(l + 252, t + 198, l + 340, t + 216, enabled ? 0xFF6B5A10 : 0xFF303030);
		g.m_280637_(l + 252, t + 198, 88, 18, enabled ? 0xFFFFD700 : 0xFF888888);
		g.m_280137_(font, enabled ? "골드 등록: ON" : "골드 등록: OFF", l + 296, t + 203, 0xFFFFD700);
	}

	/** True when the click hit the toggle and was used. */
	public static boolean click(int l, int t, int mx, int my) {
		// Half-open bounds, so the pixel at x 340 or y 216 is outside the toggle.
		if (mx >= l + 252 && mx < l + 340 && my >= t + 198 && my < t + 216) {
			enabled = !enabled;
			return true;
		}
		return false;
	}

	public static void select(ItemStack stack) {
		// A null or empty stack sends nothing.
		if (stack != null && !stack.m_41619_())
			PacketDistributor.sendToServer(new LibraryRegisterItemPayload(LibraryCollectionHelper.getItemId(stack.m_41720_())));
	}
}
