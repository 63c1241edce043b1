/*
 * Exercises the standalone parry end to end. `press` opens the parry, and a mob's hit from the
 * front two ticks later is refused with the player's health unchanged. The mob is then staggered,
 * and `ParryStagger` blocks its further attacks. Setup also registers the parry subscriber and the
 * parry sounds whenever the host has not already done so.
 */
package net.mcreator.akashiclibrary.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The parry key (StandaloneParryRequest's handler calls press) followed by a mob's hit from the
 * front: the hurt is cancelled and the mob is staggered.
 */
class StandaloneParryTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// The loader registers these only with the mod class loaded; do its part here.
		if (!StandInHost.subscribers().contains(StandaloneParry.class.getName()))
			MinecraftForge.EVENT_BUS.register(StandaloneParry.class);
		// `CLASH` is only present after its deferred registry has seen a register event; a private
		// bus is posted here so the sound exists when the parry plays it.
		if (!ParrySounds.CLASH.isPresent()) {
			IEventBus bus = new EventBus("akashic_library");
			ParrySounds.REGISTRY.register(bus);
			RegistryManager.postRegisterEvents(List.of(bus));
		}
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void aHitInsideTheWindowIsCancelledAndStaggersTheAttacker() {
		ServerPlayer player = host.player();
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		// The point two blocks along the player's view from their position; the mob is set there
		// at the player's own height, so the blow counts as coming from the front.
		Vec3 front = player.m_20182_().m_82549_(player.m_20252_(1.0F).m_82490_(2.0D));
		mob.m_7678_(front.f_82479_, player.m_20186_(), front.f_82481_, 0.0F, 0.0F);
		host.level().m_7967_(mob);
		float health = player.m_21223_();

		StandaloneParry.press(player);
		// Two ticks after the press, still inside the parry window the test name refers to.
		host.tick(2);
		boolean hurt = player.m_6469_(host.level().m_269111_().m_269333_(mob), 6.0F);

		assertFalse(hurt);
		assertEquals(health, player.m_21223_());
		assertTrue(ParryStagger.staggered(mob));
		// A fresh source from the same mob is checked too, so the stagger holds beyond the single
		// hit that was parried.
		assertTrue(ParryStagger.blocksAttack(host.level().m_269111_().m_269333_(mob)));
	}
}
