/*
 * Sends key presses through JuggernautClient.key on the client window and reads back the action
 * bar, the open menu, the mounted state and the HUD lines. The setup gives the player the
 * juggernaut build and casts the spell but stores no weapon, so the first F press finds nothing
 * equipped. The login test raises the unlocked tier directly and then posts a login event on the
 * Forge bus. The cap is applied by whatever handles that event.
 */
package net.mcreator.akashiclibrary.juggernaut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.specs.irons_spellbooks.unlock.SpellUnlockCapabilities;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.lang.reflect.Field;
import java.util.List;

import net.mcreator.akashiclibrary.HudLines;
import net.mcreator.akashiclibrary.client.juggernaut.JuggernautClient;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.gui.Gui;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * F with nothing equipped is refused with a hint; G opens the weapon menu, whose weapon slot takes
 * one sword and whose storage slot takes nothing; F then mounts it, the HUD shows the juggernaut
 * lines and the digit keys are swallowed. At login the juggernaut spell tier is capped at 1.
 */
class JuggernautKeysTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "str", 100);
		new LibraryJuggernautSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, MagicData.getPlayerMagicData(player));
		host.tick(10);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Returns whether JuggernautClient.key reports the key as consumed. It then ticks once so that
	 * any request the key sent is handled before the assertions run.
	 */
	private static boolean press(int key) {
		boolean swallowed = JuggernautClient.key(host.client().m_91268_().m_85439_(), key, 0, GLFW.GLFW_PRESS);
		host.tick(1);
		return swallowed;
	}

	/**
	 * Reads Gui's private overlayMessage field by reflection, because the action bar text is held
	 * there. When there is no message it returns an empty string.
	 */
	private static String actionBar() throws Exception {
		Field field = Gui.class.getDeclaredField("overlayMessage");
		field.setAccessible(true);
		Component message = (Component) field.get(host.client().f_91065_);
		return message == null ? "" : message.getString();
	}

	private static List<String> hud() {
		return HudLines.drawn(host.client());
	}

	@Test
	void gEquipsTheMenuAndFMountsIt() throws Exception {
		ServerPlayer player = host.player();
		// F is consumed even when it is refused. The hint tells the player to equip a melee weapon
		// with G first.
		assertTrue(press(GLFW.GLFW_KEY_F));
		assertEquals("G로 근접 무기를 먼저 장착하세요.", actionBar());

		assertTrue(press(GLFW.GLFW_KEY_G));
		// G must leave the server-side player with a JuggernautMenu open.
		JuggernautMenu menu = assertInstanceOf(JuggernautMenu.class, player.f_36096_);
		// Slot 0 refuses a stack of two, and slot 1 refuses even a single weapon.
		assertFalse(menu.f_38839_.get(0).m_5857_(new ItemStack(Items.f_42425_, 2)));
		assertFalse(menu.f_38839_.get(1).m_5857_(new ItemStack(Items.f_42425_)));
		// Places one weapon in slot 0, then closes the menu on the server and clears the client
		// screen before the tick.
		menu.f_38839_.get(0).m_5852_(new ItemStack(Items.f_42425_));
		player.m_6915_();
		host.client().m_91152_(null);
		host.tick(1);

		// The second F now mounts: the server is active, the weapon is in the main hand, and the
		// client is marked active.
		assertTrue(press(GLFW.GLFW_KEY_F));
		assertTrue(JuggernautRuntime.active(player));
		assertEquals(Items.f_42425_, player.m_21205_().m_41720_());
		assertTrue(JuggernautClient.active());
		// This HUD line reports the sword wave as ready and appears only while mounted.
		assertTrue(hud().contains("파쇄 검기 · 준비"));
		// The digit 3 is consumed while mounted.
		assertTrue(press(GLFW.GLFW_KEY_3));
	}

	@Test
	void loginCapsTheSpellTierAtOne() {
		ServerPlayer player = host.player();
		ResourceLocation spell = new ResourceLocation(JuggernautSkillRules.SPELL_ID);
		// Tier 3 is set directly, above the cap that the login event must enforce.
		SpellUnlockCapabilities.get(player).setUnlockedTier(spell, 3);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		assertEquals(1, SpellUnlockCapabilities.get(player).getUnlockedTier(spell));
	}
}
