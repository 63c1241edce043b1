/*
 * Checks the per-player flag ParryHeartCounter holds while a counterattack runs. Setup registers
 * the Parry Heart effect and sounds on a private bus when BUFF is not yet present. The test buffs
 * the player and spawns an attacker two blocks away. A listener on AttackEntityEvent records the
 * flag at the moment each attack fires. The test then checks that one counter lands with the flag
 * up, and that a counter aimed at the player fires no attack at all.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.combat.ParryHeart;
import net.mcreator.akashiclibrary.combat.ParryHeartCounter;
import net.mcreator.akashiclibrary.combat.ParrySounds;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The flag LibraryParryHeartAttackMixin reads in Player.attack (full strength, charge kept, no
 * sweep): a Parry Heart counter is one ordinary attack on the attacker made while the flag is up
 * for that player, and down again afterwards. A counter at the player himself is refused.
 */
class LibraryParryHeartAttackMixinLogicTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// The mod class registers these on its bus; without it loaded, do that here.
		if (!ParryHeart.BUFF.isPresent()) {
			IEventBus bus = new EventBus("akashic_library");
			ParryHeart.EFFECTS.register(bus);
			ParrySounds.REGISTRY.register(bus);
			RegistryManager.postRegisterEvents(List.of(bus));
		}
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void theCounterAttacksUnderTheFlag() {
		ServerPlayer player = host.player();
		// Puts the Parry Heart buff on the player before any counter is attempted.
		player.m_7292_(new MobEffectInstance(ParryHeart.BUFF.get(), -1, 0, false, false, true));
		WitherSkeleton attacker = new WitherSkeleton(EntityType.f_20497_, host.level());
		// Places the attacker at the player's position with 2 added to the last coordinate.
		attacker.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 2, 0F, 0F);
		host.level().m_7967_(attacker);
		List<Boolean> flag = new ArrayList<>();
		// The listener is never removed from the global bus, so any later AttackEntityEvent in
		// this JVM also appends to flag.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AttackEntityEvent.class,
				event -> flag.add(ParryHeartCounter.attacking(event.getEntity())));

		assertTrue(ParryHeartCounter.counter(player, attacker));
		// A single entry, true, shows the counter made exactly one attack and made it while the
		// flag was up.
		assertEquals(List.of(true), flag);
		assertTrue(attacker.m_21223_() < attacker.m_21233_());
		// The flag is down again once counter has returned.
		assertFalse(ParryHeartCounter.attacking(player));

		assertFalse(ParryHeartCounter.counter(player, player));
		// The self-counter returns false and the list is still one long, so the refusal happens
		// before any attack event.
		assertEquals(1, flag.size());
	}
}
