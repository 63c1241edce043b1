/*
 * Provides a concrete Arrow that carries its own piercing flag and ArcherPiercing.State, so tests
 * can call the piercing hooks directly without weaving mixins. The public constructor always uses
 * TYPE.
 */
package net.mcreator.akashiclibrary.archer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/** An arrow as LibraryArcherPiercingArrowMixin leaves it (the stand-in weaves no mixins). */
public final class WovenArrow extends Arrow implements ArcherPiercingArrow {
	/**
	 * The entity type is built with MISC category under the id "arrow", and its factory is the
	 * private constructor below.
	 */
	public static final EntityType<WovenArrow> TYPE = EntityType.Builder.<WovenArrow>m_20704_(WovenArrow::new, MobCategory.MISC).m_20712_("arrow");
	/**
	 * Starts false; only akashic$setPiercing changes it.
	 */
	private boolean piercing;
	/**
	 * One state per arrow, created with it and handed out by akashic$piercingState, so every hook
	 * reads and writes the same object for this arrow.
	 */
	private final ArcherPiercing.State state = new ArcherPiercing.State();

	/**
	 * Its signature matches the factory that EntityType.Builder needs for TYPE.
	 */
	private WovenArrow(EntityType<WovenArrow> type, Level level) {
		super(type, level);
	}

	public WovenArrow(Level level) {
		this(TYPE, level);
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
