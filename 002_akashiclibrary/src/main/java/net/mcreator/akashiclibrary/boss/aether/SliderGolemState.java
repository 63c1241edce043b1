/*
 * Reads the golem's synched state tag into a Snapshot for SliderGolemMotion, and pushes the posed
 * bounds into the golem's body-part hitboxes.
 */
package net.mcreator.akashiclibrary.boss.aether;

import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public final class SliderGolemState {
	private SliderGolemState() {
	}

	@SuppressWarnings("unchecked")
	public static EntityDataAccessor<CompoundTag> register() {
		try {
			// Loads the Slider class by name without running its static setup, then registers a
			// CompoundTag data key against it. A missing class becomes an IllegalStateException.
			return SynchedEntityData.m_135353_((Class<? extends Entity>) Class.forName("com.aetherteam.aether.entity.monster.dungeon.boss.Slider", false, SliderGolemState.class.getClassLoader()), EntityDataSerializers.f_135042_);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static SliderGolemMotion.Snapshot snapshot(Mob mob, double partial) {
		CompoundTag tag = ((SliderGolemAccess) mob).akashic$sliderState();
		int move = tag.m_128451_("Move");
		// An out-of-range Move ordinal falls back to IDLE.
		SliderGolemRules.Move active = move >= 0 && move < SliderGolemRules.Move.values().length ? SliderGolemRules.Move.values()[move] : SliderGolemRules.Move.IDLE;
		// Age is the world clock minus the stored Start, plus the partial tick, floored at 0.
		double age = Math.max(0, mob.m_9236_().m_46467_() - tag.m_128454_("Start") + partial);
		// Uses the stored Yaw when the tag has one, and the mob's own yaw otherwise.
		return new SliderGolemMotion.Snapshot(active, age, mob.m_9236_().m_46467_() + partial, tag.m_128471_("Walking"), tag.m_128441_("Yaw") ? tag.m_128457_("Yaw") : mob.m_146908_());
	}

	public static void parts(Mob mob) {
		SliderGolemAccess access = (SliderGolemAccess) mob;
		ModelBodyParts parts = access.akashic$sliderParts();
		// Uses a partial tick of 0 and does nothing while the mob has no body parts.
		if (parts != null) parts.update(SliderGolemMotion.bounds(snapshot(mob, 0)));
	}
}
