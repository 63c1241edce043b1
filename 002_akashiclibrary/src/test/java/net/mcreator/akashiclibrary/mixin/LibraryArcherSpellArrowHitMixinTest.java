package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.archer.ArcherPiercing;
import net.mcreator.akashiclibrary.archer.ArcherPiercingArrow;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What LibraryArcherSpellArrowHitMixin asks of ArcherPiercing (the stand-in weaves no mixins): the
 * spell arrow's removal attempt made inside a piercing arrow's own entity hit is skipped, so the
 * arrow flies on; the same attempt on an arrow that does not pierce goes ahead.
 */
class LibraryArcherSpellArrowHitMixinTest {
	private static StandInHost host;
	private static final EntityType<SpellArrow> ARROW = EntityType.Builder.<SpellArrow>m_20704_(SpellArrow::new, MobCategory.MISC).m_20712_("arrow");

	/** A spell arrow as the piercing and spell-hit mixins leave it. */
	private static final class SpellArrow extends Arrow implements ArcherPiercingArrow {
		private boolean piercing;
		private final ArcherPiercing.State state = new ArcherPiercing.State();

		SpellArrow(EntityType<SpellArrow> type, Level level) {
			super(type, level);
		}

		@Override
		public boolean akashic$isPiercing() {
			return piercing;
		}

		@Override
		public void akashic$setPiercing(boolean piercing) {
			this.piercing = piercing;
		}

		@Override
		public ArcherPiercing.State akashic$piercingState() {
			return state;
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

	/** The spell arrow's hit as the mixin wraps it; whether its removal attempt inside is skipped. */
	private static List<Boolean> removalSkipped(SpellArrow arrow) {
		List<Boolean> skipped = new ArrayList<>();
		WitherSkeleton target = new WitherSkeleton(EntityType.f_20497_, host.level());
		ArcherPiercing.hit(arrow, new EntityHitResult(target), () -> skipped.add(ArcherPiercing.keepFlying(arrow)));
		return skipped;
	}

	@Test
	void aPiercingSpellArrowSurvivesItsOwnHit() {
		SpellArrow piercing = new SpellArrow(ARROW, host.level());
		piercing.akashic$setPiercing(true);
		assertTrue(removalSkipped(piercing).get(0));
		assertFalse(ArcherPiercing.keepFlying(piercing));

		SpellArrow plain = new SpellArrow(ARROW, host.level());
		assertFalse(removalSkipped(plain).get(0));
	}
}
