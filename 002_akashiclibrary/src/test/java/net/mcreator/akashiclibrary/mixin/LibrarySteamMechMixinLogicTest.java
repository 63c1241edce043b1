/*
 * Three tests share one mech world from MechTestWorld, and after each the mech is stopped and the
 * pilot replaced by a fresh one. The drill test turns on drill mode through gun-menu button 3,
 * walls off the path and taps forward for one tick. It then calls TunnelDrillRuntime.travel six
 * times and checks where the pilot stopped. The fire-select test invokes the mixin's static
 * handler with a server-bound context carrying the pilot. The script test instantiates the
 * gun-script mixin, sets its private itemStack field and calls the wrap handler with an Operation
 * that returns the pilot's real main hand.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.mcreator.akashiclibrary.mech.MechTestWorld;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechGunMenu;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.mech.TunnelDrillRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * What the steam mech mixins run on the server (the stand-in weaves no mixins): in drill mode
 * LibraryMechFluidMixin hands LivingEntity.travel to the tunnel drill (and LibraryTunnelPacketMixin
 * checks move packets against the same rule), which moves the pilot along his view at 0.3 a tick
 * straight into obsidian but never into bedrock; LibraryMechHandFireSelectMixin (its static
 * handler called here) keeps TaCZ's fire-mode switch away from a transformed pilot's hands; and
 * LibraryMechGunScriptMixin (its handler run on a plain instance) lets a TaCZ script shot from the
 * pilot see the mech's bound gun as his main hand, and no other gun.
 */
class LibrarySteamMechMixinLogicTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = MechTestWorld.start();
	}

	@AfterEach
	void leave() {
		// Stopping the mech and swapping in a fresh pilot keeps mech state from one test out of
		// the next.
		SteamMechRuntime.stop(host.player());
		MechTestWorld.freshPilot(host.player());
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theDrillBoresThroughRockButNotBedrock() {
		ServerPlayer p = host.player();
		ServerLevel level = host.level();
		p.m_7678_(0.5, 64, 0.5, 0F, 0F);
		SteamMechEntity m = MechTestWorld.transform(host, 2);
		// Button 3 on the mech's gun menu turns on drill mode. The true return, and the assertion
		// after it, confirm the switch took.
		assertTrue(new SteamMechGunMenu(0, p.m_150109_(), m.gunInventory, m).m_6366_(p, 3));
		assertTrue(TunnelDrillRuntime.active(p));
		// Fills z = 1 and z = 2 at y 64 and 65, a wall two blocks high straight ahead of a pilot
		// facing yaw 0 at z 0.5.
		for (int y = 64; y <= 65; y++) {
			level.m_7731_(new BlockPos(0, y, 1), Blocks.f_50080_.m_49966_(), 3);
			level.m_7731_(new BlockPos(0, y, 2), Blocks.f_50752_.m_49966_(), 3);
		}

		// Once the client sees its pilot's mech it sends the held forward key.
		host.client().f_91066_.f_92085_.m_7249_(true);
		host.tick(1);
		host.client().f_91066_.f_92085_.m_7249_(false);
		// Starting at z 0.5, the first four calls move the pilot to 0.8, 1.1, 1.4 and 1.7. Calls
		// five and six still return true, so travel still takes the tick, but z stays at 1.7.
		for (int step = 0; step < 6; step++)
			assertTrue(TunnelDrillRuntime.travel(p));
		// Four steps of 0.3 bring the body's front face up to the bedrock; the fifth would enter it.
		assertEquals(1.7, p.m_20189_(), 1e-9);
		// The stopping point itself is still allowed, so the bedrock limit is applied to the next
		// step, not to where the pilot stands.
		assertTrue(TunnelDrillRuntime.allowed(p, p.m_20182_()));
		// Overwrites the wall's positions so the other tests do not meet it.
		for (int y = 64; y <= 65; y++) {
			level.m_7731_(new BlockPos(0, y, 1), Blocks.f_50016_.m_49966_(), 3);
			level.m_7731_(new BlockPos(0, y, 2), Blocks.f_50016_.m_49966_(), 3);
		}
	}

	@Test
	void aTransformedPilotKeepsTheFireModeKeyFromTheHands() throws ReflectiveOperationException {
		ServerPlayer p = host.player();
		// Before the pilot transforms, the handler leaves the fire-mode switch alone.
		assertFalse(fireSelectCancelled(p));
		MechTestWorld.transform(host, 1);
		assertTrue(fireSelectCancelled(p));
	}

	private static boolean fireSelectCancelled(ServerPlayer p) throws ReflectiveOperationException {
		// The method name and parameter types must match the handler exactly, or lookup fails.
		Method handler = LibraryMechHandFireSelectMixin.class.getDeclaredMethod("akashic$singleMountedSelector", NetworkEvent.Context.class, CallbackInfo.class);
		handler.setAccessible(true);
		CallbackInfo ci = new CallbackInfo("lambda$handle$0", true);
		// The context carries the pilot as sender, and the handler decides from that player's mech
		// state.
		handler.invoke(null, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, null, p), ci);
		return ci.isCancelled();
	}

	@Test
	void aScriptShotSeesOnlyTheMechsBoundGun() throws ReflectiveOperationException {
		ServerPlayer p = host.player();
		SteamMechEntity m = MechTestWorld.transform(host, 1);
		ItemStack gun = MechTestWorld.gun();
		m.gunInventory.m_6836_(0, gun);
		host.tick(2);
		// The very stack placed in gun slot 0 is returned as the main hand.
		assertSame(gun, scriptMainHand(p, gun));
		// A second stack from MechTestWorld.gun() that is not in the slot does not get through.
		assertTrue(scriptMainHand(p, MechTestWorld.gun()).m_41619_());
	}

	/** The main hand the gun script's shootOnce reads for the shooter while it fires the given stack. */
	private static ItemStack scriptMainHand(ServerPlayer p, ItemStack firing) throws ReflectiveOperationException {
		// The empty anonymous subclass lets the mixin class be instantiated. itemStack is set by
		// reflection to the stack the script is firing.
		LibraryMechGunScriptMixin script = new LibraryMechGunScriptMixin() {
		};
		Field stack = LibraryMechGunScriptMixin.class.getDeclaredField("itemStack");
		stack.setAccessible(true);
		stack.set(script, firing);
		Method handler = LibraryMechGunScriptMixin.class.getDeclaredMethod("akashic$installedGun", LivingEntity.class, Operation.class);
		handler.setAccessible(true);
		// Stands in for the wrapped call: it returns args[0]'s own main-hand read, which is what
		// the handler falls back to when it does not substitute the mech gun.
		Operation<ItemStack> original = args -> ((LivingEntity) args[0]).m_21205_();
		return (ItemStack) handler.invoke(script, p, original);
	}
}
