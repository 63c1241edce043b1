/*
 * Shows the boss altar's menu as a dark panel with one row per boss kind. Each row has a summon
 * button, the offering count against the kind's required count, a status line and the wanted
 * biome. Both row positions and button ids come from each kind's ordinal, so the enum's order
 * drives the layout, and client setup binds the screen to the menu type.
 */
package net.mcreator.akashiclibrary.client.boss;

import net.mcreator.akashiclibrary.boss.altar.BossAltarKind;
import net.mcreator.akashiclibrary.boss.altar.BossAltarMenu;
import net.mcreator.akashiclibrary.boss.altar.BossAltarRegistry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * The altar's summoning screen: one row a boss kind with its offering count, its status and the
 * biome it wants. A click on a row sends the kind's ordinal as the menu button id.
 */
public final class BossAltarScreen extends AbstractContainerScreen<BossAltarMenu> {
	private static final int ROW = 21;

	public BossAltarScreen(BossAltarMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		f_97726_ = 300;
		// The panel grows with the number of kinds: a 24-pixel header plus 21 per row, so four
		// kinds would give 24 + 84 = 108.
		f_97727_ = 24 + BossAltarKind.values().length * ROW;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		// A click sends the kind's ordinal as the button id for this container, so reordering
		// BossAltarKind changes the id each row sends. Buttons sit in screen coordinates, 6 pixels
		// in and 20 + 21 × ordinal down from the panel's corner.
		for (BossAltarKind kind : BossAltarKind.values())
			m_142416_(Button.m_253074_(Component.m_237115_("entity.akashic_library." + kind.id),
					button -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, kind.ordinal()))
					.m_252987_(f_97735_ + 6, f_97736_ + 20 + kind.ordinal() * ROW, 110, 18).m_253136_());
	}

	@Override
	protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		graphics.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFF1B1722);
	}

	@Override
	protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
		graphics.m_280614_(f_96547_, f_96539_, 8, 6, 0xFFE8D8AB, false);
		for (BossAltarKind kind : BossAltarKind.values()) {
			// Labels are drawn relative to the panel, 2 pixels below the top of the matching
			// button, so the text lines up with it.
			int y = 22 + kind.ordinal() * ROW;
			// Kinds whose biome does not match draw their status in red.
			int color = f_97732_.matchesBiome(kind) ? 0xFFD9C9B7 : 0xFFE06060;
			graphics.m_280614_(f_96547_, Component.m_237113_(f_97732_.count(kind) + "/" + kind.count), 122, y, color, false);
			graphics.m_280614_(f_96547_, f_97732_.statusText(kind), 160, y, color, false);
			graphics.m_280614_(f_96547_, Component.m_237115_(kind.biomeKey()), 160, y + 9, 0xFF8C8494, false);
		}
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// The dimmed world background goes down first, so the panel and widgets drawn by the super
		// call sit on top of it.
		m_280273_(graphics);
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
	}

	@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Registration {
		@SubscribeEvent
		public static void setup(FMLClientSetupEvent event) {
			// enqueueWork runs the screen binding on the main thread, not inside the parallel
			// setup work.
			event.enqueueWork(() -> MenuScreens.m_96206_(BossAltarRegistry.MENU.get(), BossAltarScreen::new));
		}
	}
}
