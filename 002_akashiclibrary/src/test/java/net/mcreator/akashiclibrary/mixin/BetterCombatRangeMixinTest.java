/*
 * Calls BetterCombatRangeMixin's private static handler directly through a callback that holds a
 * given registry answer, then reads what the handler leaves as the return value. A config file is
 * written after the host starts, so its range override for one item is in place when the handler
 * runs. The juggernaut spell and request mount the item on the player, after which the main-hand
 * stack should come back with the juggernaut's pose, four attacks and the configured range. A
 * stack that is neither mounted nor configured must come back as the very object that was passed
 * in.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.bettercombat.api.WeaponAttributes;
import net.mcreator.akashiclibrary.balance.LibraryItemBalanceConfig;
import net.mcreator.akashiclibrary.juggernaut.JuggernautRequest;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.mcreator.akashiclibrary.juggernaut.JuggernautRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The static handler BetterCombatRangeMixin puts at the return of Better Combat's
 * WeaponRegistry.getAttributes (the stand-in weaves no mixins): a sword the juggernaut has mounted
 * gets the juggernaut's attack set, and the item_balance.json range override is laid on top; a
 * stack neither marked nor configured keeps the registry's answer.
 */
class BetterCombatRangeMixinTest {
	private static StandInHost host;
	/**
	 * The config path is kept so stop() can delete the override and it does not reach later test
	 * classes.
	 */
	private static Path file;

	@BeforeAll
	static void start() throws Exception {
		// The host starts with fresh configs, so the override is written after it.
		host = StandInHost.start();
		file = LibraryItemBalanceConfig.getFile();
		Files.createDirectories(file.getParent());
		// The override sets attackRange to 3.5 for the item key item:minecraft:stone_sword.
		Files.writeString(file, "{\"items\":{\"item:minecraft:stone_sword\":{\"attackRange\":3.5}}}", StandardCharsets.UTF_8);
	}

	@AfterAll
	static void stop() throws Exception {
		host.stop();
		Files.deleteIfExists(file);
	}

	private static WeaponAttributes attributes(ItemStack stack, WeaponAttributes registry) throws ReflectiveOperationException {
		// The handler is private, so it is looked up on the mixin class and opened with
		// setAccessible before the call.
		Method handler = BetterCombatRangeMixin.class.getDeclaredMethod("akashic$range", ItemStack.class, CallbackInfoReturnable.class);
		handler.setAccessible(true);
		// The callback is cancellable and starts with the registry's answer as its return value,
		// which the handler may replace.
		CallbackInfoReturnable<WeaponAttributes> callback = new CallbackInfoReturnable<>("getAttributes", true, registry);
		handler.invoke(null, stack, callback);
		// If the handler never sets a value, this returns the registry answer unchanged.
		return callback.getReturnValue();
	}

	@Test
	void aMountedSwordTakesTheJuggernautSetAndTheConfiguredRange() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "str", 100);
		// A strength of 100 is set on the line above before the level-1 cast, and the spell starts
		// juggernaut mode on this player.
		new LibraryJuggernautSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, MagicData.getPlayerMagicData(player));
		JuggernautRuntime.state(player).slots.m_6836_(0, new ItemStack(Items.f_42425_));
		// After request 1 and one tick, the stack in slot 0 is mounted into the player's main
		// hand.
		PacketDistributor.sendToServer(new JuggernautRequest(1));
		host.tick(1);

		// The registry answer is null here, so the pose, the four attacks and the 3.5 range all
		// come from the handler and the config.
		WeaponAttributes mounted = attributes(player.m_21205_(), null);
		assertEquals("akashic_library:juggernaut_guard", mounted.pose());
		assertEquals(4, mounted.attacks().length);
		assertEquals(3.5, mounted.attackRange());

		WeaponAttributes registry = new WeaponAttributes(2.5, "pose", null, false, "sword", new WeaponAttributes.Attack[0]);
		// assertSame, not assertEquals: for an unmarked, unconfigured stack the handler must leave
		// the registry object itself in place.
		assertSame(registry, attributes(new ItemStack(Items.f_42500_), registry));
	}
}
