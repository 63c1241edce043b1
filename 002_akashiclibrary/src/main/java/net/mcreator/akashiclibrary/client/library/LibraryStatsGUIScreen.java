/*
 * Sends a stats-sync request whenever the widgets are built, then draws every frame from whatever
 * LibraryClientStats holds at that moment. The eight "+" buttons are fixed, and each reads the
 * stat list only when pressed. A row past the end of the list therefore does nothing. The only way
 * a spend changes what is shown is a later sync, since updateMenuState ignores what comes back. A
 * second button replaces this screen with a LibraryBuildProtectionScreen and passes this screen to
 * it.
 */
package net.mcreator.akashiclibrary.client.library;

import java.util.List;
import java.util.Locale;

import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.init.AkashicLibraryModScreens;
import net.mcreator.akashiclibrary.network.LibraryRequestStatsSyncPayload;
import net.mcreator.akashiclibrary.network.LibraryStatsSyncPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.set.LibrarySetCustomEffectRegistry;
import net.mcreator.akashiclibrary.world.inventory.LibraryStatsGUIMenu;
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
 * Stats and ability points: each configured stat with its points and a "+" that spends one point
 * on it, the unspent points, the custom effect totals, and the way to the build protection screen.
 * Everything shown comes from LibraryClientStats, refreshed by a stats sync requested on opening.
 * A "+" puts the stat id under the menu state "0:spend", which the menu mirrors to the server.
 */
public class LibraryStatsGUIScreen extends AbstractContainerScreen<LibraryStatsGUIMenu> implements AkashicLibraryModScreens.ScreenAccessor {
	/**
	 * Number of stat rows and "+" buttons; stats past the eighth are neither drawn nor spendable
	 * here.
	 */
	private static final int ROWS = 8;

	public LibraryStatsGUIScreen(LibraryStatsGUIMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		// Panel extent of 256 by 200. The background, the "+" column and the bottom button are all
		// placed from these values and the f_97735_/f_97736_ corner.
		this.f_97726_ = 256;
		this.f_97727_ = 200;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		// Sent each time this method runs, so every rebuild of the widgets asks for fresh stats.
		PacketDistributor.sendToServer(new LibraryRequestStatsSyncPayload());
		for (int row = 0; row < ROWS; row++) {
			// Copied into an effectively final local because the lambda cannot capture the loop
			// variable.
			int index = row;
			// Button row n sits at y 26 + n × 14, the same 14-unit pitch as the stat labels at 28
			// + n × 14, so each button lines up with its stat.
			m_142416_(Button.m_253074_(Component.m_237113_("+"), button -> spend(index)).m_252987_(f_97735_ + 116, f_97736_ + 26 + row * 14, 14, 12).m_253136_());
		}
		m_142416_(Button.m_253074_(Component.m_237113_("계열 보호"), button -> f_96541_.m_91152_(new LibraryBuildProtectionScreen(this)))
				.m_252987_(f_97735_ + 8, f_97736_ + f_97727_ - 26, 100, 18).m_253136_());
	}

	/**
	 * The checks run only on the client: an index past the synced list or zero available points
	 * sends nothing. The list is read at click time, so a button spends whichever stat currently
	 * sits in its row.
	 */
	private void spend(int index) {
		List<LibraryStatsSyncPayload.StatView> stats = LibraryClientStats.getStats();
		if (index < stats.size() && LibraryClientStats.getAvailablePoints() > 0)
			f_97732_.sendMenuStateUpdate(f_96541_.f_91074_, 0, "spend", stats.get(index).internalId(), false);
	}

	/** A spend acknowledged by the server comes back as a new stats sync; nothing to redraw here. */
	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
	}

	@Override
	protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
		g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xF0181820);
		g.m_280637_(f_97735_, f_97736_, f_97726_, f_97727_, 0xFF606060);
	}

	@Override
	protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
		g.m_280614_(f_96547_, f_96539_, 8, 8, 0xFFFFDF89, false);
		String available = "AP: " + LibraryClientStats.getAvailablePoints();
		// Right-aligned: the text's measured width is subtracted from the panel's right edge, less
		// an 8-unit margin.
		g.m_280056_(f_96547_, available, f_97726_ - 8 - f_96547_.m_92895_(available), 8, 0xFF80FF80, false);
		List<LibraryStatsSyncPayload.StatView> stats = LibraryClientStats.getStats();
		// Bounded by both ROWS and the list size, so a short list draws fewer rows and a long one
		// stops at eight.
		for (int row = 0; row < ROWS && row < stats.size(); row++)
			g.m_280056_(f_96547_, stats.get(row).displayName() + ": " + stats.get(row).value(), 8, 28 + row * 14, 0xFFFFFFFF, false);
		int y = 28;
		// Every registered effect is listed in a second column at x 140, 12 units apart, in the
		// registry's iteration order.
		for (LibrarySetCustomEffectRegistry.CustomEffectEntry effect : LibrarySetCustomEffectRegistry.getAllEffects()) {
			double value = LibraryClientStats.getCustomEffectValue(effect.getId());
			// PERCENT values get a literal percent sign (%% in the format). Both kinds use one
			// decimal and Locale.ROOT, so 12.345 shows as "12.3%" whatever the player's locale.
			String text = effect.getValueType() == LibrarySetCustomEffectRegistry.ValueType.PERCENT
					? String.format(Locale.ROOT, "%s: %.1f%%", effect.getDisplayName(), value)
					: String.format(Locale.ROOT, "%s: %.1f", effect.getDisplayName(), value);
			g.m_280056_(f_96547_, text, 140, y, 0xFFBBBBBB, false);
			y += 12;
		}
	}

	@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Registration {
		@SubscribeEvent
		public static void setup(FMLClientSetupEvent event) {
			// enqueueWork defers binding the screen factory to the menu type onto the main thread
			// during client setup.
			event.enqueueWork(() -> MenuScreens.m_96206_(AkashicLibraryModMenus.LIBRARY_STATS_GUI.get(), LibraryStatsGUIScreen::new));
		}
	}
}
