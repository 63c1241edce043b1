/*
 * Spawns a WovenWither, a WitherBoss that holds its own state tag, ModelBodyParts and
 * CrawlingWitherController, then ticks the host to watch what the controller does. Each aiStep
 * runs the vanilla step, then the controller's tick on the server only, then
 * CrawlingWitherState.parts on both sides. One wither is spawned near a player whose f_35937_ is
 * set and must write no Move key; it is discarded, the flag is cleared, and a second must target,
 * sweep and hurt the player.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherAccess;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherController;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherModel;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherState;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.Level;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A wither as LibraryCrawlingWitherMixin leaves it (the stand-in weaves no mixins): its state,
 * parts and controller, and an aiStep whose server step is the controller's tick; its box is the
 * crawler's 2.8 by 3.9. With a survival
 * player four blocks ahead it picks the player, starts the blade sweep (move 0) and cuts them;
 * a creative player is no enemy and the wither stays at rest.
 */
class LibraryCrawlingWitherMixinTest {
	private static StandInHost host;

	private static final class WovenWither extends WitherBoss implements CrawlingWitherAccess {
		/**
		 * Starts empty; the setter replaces the reference, so a tag taken earlier will not see
		 * writes made to the new one.
		 */
		private CompoundTag state = new CompoundTag();
		private final CrawlingWitherController controller = new CrawlingWitherController();
		private final ModelBodyParts parts;

		WovenWither(EntityType<WitherBoss> type, Level level) {
			super(type, level);
			// Parts need this wither, so they are built after super returns; ids then receives
			// m_19879_().
			parts = new ModelBodyParts(this, CrawlingWitherModel.PARTS);
			parts.ids(m_19879_());
		}

		@Override
		public void m_8107_() {
			super.m_8107_();
			// The controller ticks only when m_9236_().f_46443_ is false.
			if (!m_9236_().f_46443_)
				controller.tick(this);
			// Runs on both sides and after the controller, so the parts follow the state the tick
			// just wrote.
			CrawlingWitherState.parts(this);
		}

		@Override
		public CompoundTag akashic$witherState() {
			return state;
		}

		@Override
		public void akashic$witherState(CompoundTag state) {
			this.state = state;
		}

		@Override
		public ModelBodyParts akashic$witherParts() {
			return parts;
		}

		@Override
		public CrawlingWitherController akashic$witherController() {
			return controller;
		}
	}

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * The woven wither's own type, so the client's copy the host makes of it is woven too (the
	 * vanilla type makes unwoven withers, which the crawling wither's renderer can't draw).
	 */
	private static final EntityType<WitherBoss> WITHER = Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation("akashic_test", "woven_wither"),
			EntityType.Builder.<WitherBoss>m_20704_(WovenWither::new, MobCategory.MONSTER).m_20719_().m_20699_(0.9F, 3.5F).m_20712_("wither"));

	private static WovenWither wither() {
		WovenWither wither = new WovenWither(WITHER, host.level());
		// Four blocks along z from the player, who stands at 0.5, 64, 0.5.
		wither.m_6034_(0.5, 64, 4.5);
		// Added to the host level so host ticks drive its aiStep.
		host.level().m_7967_(wither);
		return wither;
	}

	@Test
	void theWitherSweepsASurvivalPlayerAndIgnoresACreativeOne() {
		ServerPlayer player = host.player();
		// Zero yaw and pitch; the withers spawn at z 4.5.
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);

		player.m_150110_().f_35937_ = true;
		WovenWither idle = wither();
		host.tick(20);
		// With f_35937_ true, twenty ticks pass without the controller writing a Move key.
		assertFalse(idle.akashic$witherState().m_128441_("Move"));
		// Discarded so it cannot act during the second half.
		idle.m_146870_();

		player.m_150110_().f_35937_ = false;
		// Spawned after the flag is cleared, so the same player now counts as an enemy.
		WovenWither wither = wither();
		// Forge's size event gives every wither the crawler's box (CrawlingWitherEvents.size).
		assertEquals(2.8, wither.m_20191_().m_82362_(), 1e-6);
		assertEquals(3.9, wither.m_20191_().m_82376_(), 1e-6);
		// Two ticks are enough to pick the target and write Move 0.
		host.tick(2);
		assertEquals(player, wither.m_5448_());
		assertEquals(0, wither.akashic$witherState().m_128451_("Move"));
		// Health is read once the sweep has begun; after 45 more ticks it must be strictly lower.
		float health = player.m_21223_();
		host.tick(45);
		assertTrue(player.m_21223_() < health);
	}
}
