/*
 * Tests three Aether boss controllers by hosting each on a plain mob that carries what the mixin
 * would add: a state compound, body parts, a controller and a tick tail. Each Woven class calls
 * super's tick first, runs its controller only when the level's f_46443_ flag is false, then
 * updates its parts on every tick. A boolean field stands in for the awake or fighting check, and
 * the tests flip it directly. Each boss is placed far from the others along x and discarded at the
 * end of its test, because the tests share one host and can run in any order.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.akashiclibrary.boss.aether.SliderGolemAccess;
import net.mcreator.akashiclibrary.boss.aether.SliderGolemController;
import net.mcreator.akashiclibrary.boss.aether.SliderGolemMesh;
import net.mcreator.akashiclibrary.boss.aether.SliderGolemRules;
import net.mcreator.akashiclibrary.boss.aether.SliderGolemState;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritAccess;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritController;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritModel;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritState;
import net.mcreator.akashiclibrary.boss.aether.ValkyrieCrossbow;
import net.mcreator.akashiclibrary.boss.aether.ValkyrieQueenAccess;
import net.mcreator.akashiclibrary.boss.aether.ValkyrieQueenController;
import net.mcreator.akashiclibrary.boss.aether.ValkyrieQueenModel;
import net.mcreator.akashiclibrary.boss.aether.ValkyrieQueenState;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Aether bosses as LibraryAetherSliderMixin, LibraryAetherValkyrieMixin and
 * LibraryAetherSunSpiritMixin leave them (the Aether
 * is not among the stand-ins and the host weaves no mixins, so a plain mob carries each mixin's
 * state, parts, controller and tick tail): an asleep slider stays idle next to its target, an awake
 * one opens with the close-range combo and hits its target three blocks ahead; a queen out of her
 * fight does nothing, in it she opens by summoning her two crossbows; the sun spirit rests until its
 * fight begins and starts its first move 20 ticks in.
 */
class LibraryAetherBossesMixinTest {
	/**
	 * One host for all three tests; the separate x positions keep one boss's moves away from
	 * another test's target.
	 */
	private static StandInHost host;

	private static final class WovenSlider extends PathfinderMob implements SliderGolemAccess {
		private CompoundTag state = new CompoundTag();
		private final SliderGolemController controller = new SliderGolemController();
		private final ModelBodyParts parts;
		private boolean awake;

		WovenSlider(Level level) {
			super(EntityType.f_20497_, level);
			// The slider's parts are the distinct pieces named by its mesh faces, so a piece
			// shared by several faces appears once.
			parts = new ModelBodyParts(this, SliderGolemMesh.faces().stream().map(SliderGolemMesh.Face::piece).distinct().toList());
			// The parts get their ids from the mob as soon as they are built.
			parts.ids(m_19879_());
		}

		@Override
		public void m_8119_() {
			super.m_8119_();
			// Only the controller is gated on f_46443_; the parts update after it runs on every
			// tick.
			if (!m_9236_().f_46443_)
				controller.tick(this);
			SliderGolemState.parts(this);
		}

		@Override
		public CompoundTag akashic$sliderState() {
			return state;
		}

		@Override
		public void akashic$sliderState(CompoundTag state) {
			// The setter replaces the whole compound, so a reference held from before no longer
			// tracks the state.
			this.state = state;
		}

		@Override
		public SliderGolemController akashic$sliderController() {
			return controller;
		}

		@Override
		public ModelBodyParts akashic$sliderParts() {
			return parts;
		}

		@Override
		public boolean akashic$sliderAwake() {
			return awake;
		}
	}

	/**
	 * Same layout as the slider but with the queen's fixed part list; it has no controller
	 * accessor, so the controller is reached only from this class's tick.
	 */
	private static final class WovenQueen extends PathfinderMob implements ValkyrieQueenAccess {
		private CompoundTag state = new CompoundTag();
		private final ValkyrieQueenController controller = new ValkyrieQueenController();
		private final ModelBodyParts parts;
		private boolean fighting;

		WovenQueen(Level level) {
			super(EntityType.f_20497_, level);
			parts = new ModelBodyParts(this, ValkyrieQueenModel.PARTS);
			parts.ids(m_19879_());
		}

		@Override
		public void m_8119_() {
			super.m_8119_();
			if (!m_9236_().f_46443_)
				controller.tick(this);
			ValkyrieQueenState.parts(this);
		}

		@Override
		public CompoundTag akashic$queenState() {
			return state;
		}

		@Override
		public void akashic$queenState(CompoundTag state) {
			this.state = state;
		}

		@Override
		public ModelBodyParts akashic$queenParts() {
			return parts;
		}

		@Override
		public boolean akashic$queenFighting() {
			return fighting;
		}
	}

	private static final class WovenSunSpirit extends PathfinderMob implements SunSpiritAccess {
		private CompoundTag state = new CompoundTag();
		private final SunSpiritController controller = new SunSpiritController();
		private final ModelBodyParts parts;
		private boolean fighting;

		WovenSunSpirit(Level level) {
			super(EntityType.f_20497_, level);
			parts = new ModelBodyParts(this, SunSpiritModel.PARTS);
			parts.ids(m_19879_());
		}

		@Override
		public void m_8119_() {
			super.m_8119_();
			if (!m_9236_().f_46443_)
				controller.tick(this);
			SunSpiritState.parts(this);
		}

		@Override
		public CompoundTag akashic$sunState() {
			return state;
		}

		@Override
		public void akashic$sunState(CompoundTag state) {
			this.state = state;
		}

		@Override
		public ModelBodyParts akashic$sunParts() {
			return parts;
		}

		@Override
		public SunSpiritController akashic$sunController() {
			return controller;
		}

		@Override
		public boolean akashic$sunFighting() {
			return fighting;
		}

		/**
		 * Left empty: freezing is never reported, so nothing here pauses the controller.
		 */
		@Override
		public void akashic$sunFrozen(boolean frozen, int ticks) {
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

	@Test
	void anAwakeSliderOpensWithTheComboAndHits() {
		// A mob takes the blows, so the player is left standing for the other test.
		WitherSkeleton victim = new WitherSkeleton(EntityType.f_20497_, host.level());
		// The victim stands three blocks from the slider along z, both at x -20.5.
		victim.m_6034_(-20.5, 64, 0.5);
		host.level().m_7967_(victim);
		WovenSlider slider = new WovenSlider(host.level());
		slider.m_6034_(-20.5, 64, 3.5);
		host.level().m_7967_(slider);
		// The target is set before any tick, so the slider has a target throughout its 40 asleep
		// ticks.
		slider.m_6710_(victim);
		float health = victim.m_21223_();

		host.tick(40);
		// After 40 asleep ticks the Move tag still holds IDLE's ordinal and the victim is
		// untouched.
		assertEquals(SliderGolemRules.Move.IDLE.ordinal(), slider.akashic$sliderState().m_128451_("Move"));
		assertEquals(health, victim.m_21223_());

		slider.awake = true;
		// Two ticks after waking are enough for the controller to choose COMBO.
		host.tick(2);
		assertEquals(SliderGolemRules.Move.COMBO.ordinal(), slider.akashic$sliderState().m_128451_("Move"));
		// Ticking for exactly the combo's own duration lets it finish and land its hit.
		host.tick(SliderGolemRules.duration(SliderGolemRules.Move.COMBO));
		assertTrue(victim.m_21223_() < health);
		// Discarded so the slider cannot attack anything in the other tests.
		slider.m_146870_();
	}

	@Test
	void theQueenInHerFightSummonsTwoCrossbows() {
		ServerPlayer player = host.player();
		// The player is placed at x 20.5 with the queen six blocks away along z, well away from
		// the slider's area.
		player.m_7678_(20.5, 64, 0.5, 0F, 0F);
		WovenQueen queen = new WovenQueen(host.level());
		queen.m_6034_(20.5, 64, 6.5);
		host.level().m_7967_(queen);
		// The search box is the queen's bounds grown by 48 blocks in every direction, so crossbows
		// spawned near her are counted.
		AABB around = queen.m_20191_().m_82400_(48);

		host.tick(40);
		assertTrue(host.level().m_45976_(ValkyrieCrossbow.class, around).isEmpty());

		queen.fighting = true;
		// Thirty-six ticks after the fight flag is set, exactly two crossbows must be within the
		// box.
		host.tick(16 + 20);
		assertEquals(2, host.level().m_45976_(ValkyrieCrossbow.class, around).size());
		queen.m_146870_();
	}

	@Test
	void theSunSpiritAttacksOnlyInItsFight() {
		ServerPlayer player = host.player();
		player.m_7678_(-40.5, 64, 0.5, 0F, 0F);
		WovenSunSpirit spirit = new WovenSunSpirit(host.level());
		spirit.m_6034_(-40.5, 64, 8.5);
		host.level().m_7967_(spirit);

		host.tick(40);
		// A negative Move tag means the spirit has started no move while out of its fight.
		assertTrue(spirit.akashic$sunState().m_128451_("Move") < 0);

		spirit.fighting = true;
		// Twenty-two ticks gives two ticks beyond the 20 the class comment gives for the first
		// move to start.
		host.tick(22);
		assertTrue(spirit.akashic$sunState().m_128451_("Move") >= 0);
		spirit.m_146870_();
	}
}
