/*
 * Turns the Sun Spirit's animation state, a CompoundTag reached through SunSpiritAccess, into a
 * SunSpiritModel.Frame. parts uses that frame's model bounds to rebuild the body-part boxes.
 */
package net.mcreator.akashiclibrary.boss.aether;

import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public final class SunSpiritState {
    @SuppressWarnings("unchecked")
    public static EntityDataAccessor<CompoundTag> register() {
        try {
            // Looks up the named class without initialising it and registers a CompoundTag data
            // accessor on it; a missing class becomes IllegalStateException.
            return SynchedEntityData.m_135353_(
                    (Class<? extends Entity>) Class.forName("com.aetherteam.aether.entity.monster.dungeon.boss.SunSpirit", false, SunSpiritState.class.getClassLoader()),
                    EntityDataSerializers.f_135042_);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SunSpiritModel.Frame frame(Mob mob, double partial) {
        CompoundTag tag = ((SunSpiritAccess) mob).akashic$sunState();
        // A missing Move gives -1, which the model poses at age 0. Age is m_46467_() minus Start
        // plus partial, never below 0, and Yaw falls back to the mob's m_146908_ value.
        return new SunSpiritModel.Frame(tag.m_128441_("Move") ? tag.m_128451_("Move") : -1,
                Math.max(0.0, mob.m_9236_().m_46467_() - tag.m_128454_("Start") + partial),
                tag.m_128441_("Yaw") ? tag.m_128457_("Yaw") : mob.m_146908_(),
                tag.m_128471_("Cooled"));
    }

    public static void parts(Mob mob) {
        ModelBodyParts parts = ((SunSpiritAccess) mob).akashic$sunParts();
        // Does nothing when the mob has no parts; uses partial 0.
        if (parts != null) parts.update(SunSpiritModel.bounds(frame(mob, 0.0)));
    }

    private SunSpiritState() {}
}
