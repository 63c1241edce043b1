package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherAccess;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherController;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherModel;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherState;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.Level;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A wither as LibraryCrawlingWitherMixin leaves it (the stand-in weaves no mixins): its state,
 * parts and controller, and an aiStep whose server step is the controller's tick. With a survival
 * player four blocks ahead it picks the player, starts the blade sweep (move 0) and cuts them;
 * a creative player is no enemy and the wither stays at rest.
 */
class LibraryCrawlingWitherMixinTest {
	private static StandInHost host;

	private static final class WovenWither extends WitherBoss implements CrawlingWitherAccess {
		private CompoundTag state = new CompoundTag();
		private final CrawlingWitherController controller = new CrawlingWitherController();
		private final ModelBodyParts parts;

		WovenWither(EntityType<WitherBoss> type, Level level) {
			super(type, level);
			parts = new ModelBodyParts(this, CrawlingWitherModel.PARTS);
			parts.ids(m_19879_());
		}

		@Override
		public void m_8107_() {
			super.m_8107_();
			if (!m_9236_().f_46443_)
				controller.tick(this);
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

	private static WovenWither wither() {
		WovenWither wither = new WovenWither(EntityType.f_20496_, host.level());
		wither.m_6034_(0.5, 64, 4.5);
		host.level().m_7967_(wither);
		return wither;
	}

	@Test
	void theWitherSweepsASurvivalPlayerAndIgnoresACreativeOne() {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);

		player.m_150110_().f_35937_ = true;
		WovenWither idle = wither();
		host.tick(20);
		assertFalse(idle.akashic$witherState().m_128441_("Move"));
		idle.m_146870_();

		player.m_150110_().f_35937_ = false;
		WovenWither wither = wither();
		host.tick(2);
		assertEquals(player, wither.m_5448_());
		assertEquals(0, wither.akashic$witherState().m_128451_("Move"));
		float health = player.m_21223_();
		host.tick(45);
		assertTrue(player.m_21223_() < health);
	}
}
