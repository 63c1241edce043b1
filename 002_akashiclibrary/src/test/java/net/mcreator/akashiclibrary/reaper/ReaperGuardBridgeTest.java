/*
 * Drives ReaperGuardBridge directly, without the network. A mob is placed in front of the player,
 * tick is called once on a fresh Hold, and damage is then given a LivingDamageEvent whose source
 * is that mob. The hold must be in GUARD, the amount must be halved, and GUARD must be reported
 * once through the results callback.
 */
package net.mcreator.akashiclibrary.reaper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Reaper's GUARD halves a hit that comes from in front. */
class ReaperGuardBridgeTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void guardHalvesAFrontalHit() {
		ServerPlayer player = host.player();
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		Vec3 front = player.m_20182_().m_82549_(player.m_20252_(1.0F).m_82490_(3.0D));
		// The mob takes front's x and z but the player's own height, so only the horizontal offset
		// separates them.
		mob.m_7678_(front.f_82479_, player.m_20186_(), front.f_82481_, 0.0F, 0.0F);
		host.level().m_7967_(mob);
		ReaperHoldRules.Hold hold = new ReaperHoldRules.Hold();
		// A single tick call is all the setup the hold gets before the damage is applied.
		ReaperGuardBridge.tick(player, hold, true, true, true, 1.6D);
		List<ReaperHoldRules.Defense> results = new ArrayList<>();

		// A hit of 8.0 with the mob as its source.
		LivingDamageEvent event = new LivingDamageEvent(player, host.level().m_269111_().m_269333_(mob), 8.0F);
		// results::add collects every defense that damage reports, so the list's length also
		// counts them.
		ReaperGuardBridge.damage(hold, event, results::add);

		assertEquals(ReaperHoldRules.Mode.GUARD, hold.mode());
		// 8.0 halved is 4.0, read back from the same event object, so damage changes the amount in
		// place.
		assertEquals(4.0F, event.getAmount());
		assertEquals(List.of(ReaperHoldRules.Defense.GUARD), results);
	}
}
