package net.mcreator.akashiclibrary.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** With Parry Heart ON, each parry of a scripted boss hit adds one stack, up to ten. */
class ParryHeartTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// The mod class registers these on its bus; without it loaded, do that here.
		if (!ParryHeart.BUFF.isPresent()) {
			IEventBus bus = new EventBus("akashic_library");
			ParryHeart.EFFECTS.register(bus);
			ParrySounds.REGISTRY.register(bus);
			// Firing the register events fills the deferred holders, so BUFF.get() below has a
			// value.
			RegistryManager.postRegisterEvents(List.of(bus));
		}
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void eachParryAddsAStackUpToTheCap() {
		ServerPlayer player = host.player();
		// Parry Heart counts as ON once the buff effect is on the player.
		player.m_7292_(new MobEffectInstance(ParryHeart.BUFF.get(), -1, 0, false, false, true));
		assertTrue(ParryHeart.active(player));
		WitherSkeleton boss = new WitherSkeleton(EntityType.f_20497_, host.level());
		// The mob stands 2 blocks along the player's view at the player's own height.
		Vec3 front = player.m_20182_().m_82549_(player.m_20252_(1.0F).m_82490_(2.0D));
		boss.m_7678_(front.f_82479_, player.m_20186_(), front.f_82481_, 0.0F, 0.0F);
		host.level().m_7967_(boss);

		for (int parry = 1; parry <= 12; parry++) {
			StandaloneParry.press(player);
			// blockStatus must report the hit as parried, since the press just opened the window.
			assertTrue(StandaloneParry.blockStatus(player, boss, boss, front));
			// With a cap of ten, parries 1 to 10 give stacks 1 to 10, and parries 11 and 12 both
			// give min(11, 10) = min(12, 10) = 10.
			assertEquals(Math.min(parry, ParryHeartRules.MAX_STACKS), ParryHeart.stacks(player));
			// Past the protection span, so the next press is a new exchange.
			host.tick(ParryWindow.PROTECTION_TICKS + 1);
		}
	}
}
