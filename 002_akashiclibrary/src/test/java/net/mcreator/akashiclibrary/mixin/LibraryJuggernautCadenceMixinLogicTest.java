/*
 * Checks three juggernaut rules for a server player. The first is the Better Combat swing wrapper
 * from LibraryJuggernautCombatMixin, called reflectively with an Operation that fails if it is
 * reached. The second is JuggernautAttackRules.fixedCadence, before and after the mode is entered.
 * The third is JuggernautSkillRules.storedLevel for the juggernaut spell and for another spell.
 * Entering the mode takes strength 100, a cast of LibraryJuggernautSpell, an item in the first
 * juggernaut slot and a JuggernautRequest(1) that is handled on the next server tick.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.lang.reflect.Method;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.network.Packets;
import net.mcreator.akashiclibrary.juggernaut.JuggernautAttackRules;
import net.mcreator.akashiclibrary.juggernaut.JuggernautCombat;
import net.mcreator.akashiclibrary.juggernaut.JuggernautRequest;
import net.mcreator.akashiclibrary.juggernaut.JuggernautRuntime;
import net.mcreator.akashiclibrary.juggernaut.JuggernautSkillRules;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The juggernaut mixins' decisions (the stand-in weaves no mixins): a Better Combat swing with a
 * juggernaut animation from a player not in the state is dropped before the native handler
 * (LibraryJuggernautCombatMixin, its static wrapper called here); once F has mounted the weapon
 * the attack delay is fixed (LibraryJuggernautCadenceMixin); and the juggernaut spell is stored
 * at level 1 whatever level it is built with (LibraryJuggernautSpellLevelMixin).
 */
class LibraryJuggernautCadenceMixinLogicTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Looks up the private static wrapper by its full parameter list and calls it with just enough
	 * of an attack request.
	 */
	private static void swing(ServerPlayer player, String animation, Operation<Void> original) throws ReflectiveOperationException {
		Method scope = LibraryJuggernautCombatMixin.class.getDeclaredMethod("akashic$scope", ServerPlayer.class, Packets.C2S_AttackRequest.class, WeaponAttributes.class,
				WeaponAttributes.Attack.class, AttackHand.class, ServerLevel.class, boolean.class, ServerGamePacketListenerImpl.class, Operation.class);
		scope.setAccessible(true);
		// The Attack carries the given animation name; the other values are fixed, and the
		// wrapper's weapon attributes and hand are passed as null.
		WeaponAttributes.Attack attack = new WeaponAttributes.Attack(null, null, 1.0, 150, 0.5, animation, null, null);
		// The request uses the player's held slot index and an empty int array, and the player's
		// own connection is passed as the packet listener.
		scope.invoke(null, player, new Packets.C2S_AttackRequest(0, false, player.m_150109_().f_35977_, new int[0]), null, attack, null, host.level(), false,
				player.f_8906_, original);
	}

	@Test
	void theMountedJuggernautHasAFixedCadence() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		assertFalse(JuggernautRuntime.active(player));
		// The animation name joins the juggernaut prefix to the first combo entry; because the
		// player is not in the state, the wrapper must drop the swing without calling the
		// original.
		swing(player, "akashic_library:juggernaut_" + JuggernautCombat.COMBO[0], args -> fail("a juggernaut swing outside the state reached Better Combat"));
		// Outside the mode the cadence is not fixed.
		assertFalse(JuggernautAttackRules.fixedCadence(player));

		LibraryStatsHelper.setStatValue(player, "str", 100);
		new LibraryJuggernautSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, MagicData.getPlayerMagicData(player));
		// The item goes into the first juggernaut slot after the cast, ready for the request to
		// mount it.
		JuggernautRuntime.state(player).slots.m_6836_(0, new ItemStack(Items.f_42425_));
		// The request is sent as a client packet would be, and one tick lets the server handle it.
		PacketDistributor.sendToServer(new JuggernautRequest(1));
		host.tick(1);
		assertTrue(JuggernautRuntime.active(player));
		// The mode is active and the cadence is now fixed.
		assertTrue(JuggernautAttackRules.fixedCadence(player));

		// For the juggernaut spell id, storedLevel returns 1 even when asked for level 5.
		assertEquals(1, JuggernautSkillRules.storedLevel(JuggernautSkillRules.SPELL_ID, 5));
		// Any other spell id, here a fireball at level 5, keeps the level it was asked for.
		assertEquals(5, JuggernautSkillRules.storedLevel("irons_spellbooks:fireball", 5));
	}
}
