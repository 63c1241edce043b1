/*
 * Ties the entity's synced compound tag to the model. register creates a data accessor on the
 * Aether ValkyrieQueen class. frame rebuilds a pose frame from the keys the controller's sync
 * writes. parts refreshes the body-part boxes from that frame.
 */
package net.mcreator.akashiclibrary.boss.aether;

import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Shared synced state helpers for the Valkyrie Queen accessor. */
public final class ValkyrieQueenState {
   public static EntityDataAccessor<CompoundTag> register() {
      // Looks the class up by name without initialising it, using this class's loader; if it is
      // absent, an IllegalStateException is thrown.
      try {
         return SynchedEntityData.<CompoundTag>m_135353_(
            (Class<? extends Entity>)Class.forName(
               "com.aetherteam.aether.entity.monster.dungeon.boss.ValkyrieQueen", false, ValkyrieQueenState.class.getClassLoader()
            ),
            EntityDataSerializers.f_135042_
         );
      } catch (ClassNotFoundException e) {
         throw new IllegalStateException(e);
      }
   }

   /**
    * With no Move key the frame is treated as rest, and with no Yaw key the entity's yaw is used.
    * Age is game time minus Start plus partial, floored at zero; for example, time 105, Start 100
    * and partial 0.5 give 5.5.
    */
   public static ValkyrieQueenModel.Frame frame(Mob boss, double partial) {
      CompoundTag tag = ((ValkyrieQueenAccess)boss).akashic$queenState();
      return new ValkyrieQueenModel.Frame(
         tag.m_128441_("Move") ? tag.m_128451_("Move") : -1,
         Math.max(0.0D, boss.m_9236_().m_46467_() - tag.m_128454_("Start") + partial),
         tag.m_128441_("Yaw") ? (double)tag.m_128457_("Yaw") : (double)boss.m_146908_()
      );
   }

   /**
    * Does nothing when the accessor has no body parts, and poses at partial 0.
    */
   public static void parts(Mob boss) {
      ModelBodyParts bodyParts = ((ValkyrieQueenAccess)boss).akashic$queenParts();
      if (bodyParts != null) {
         bodyParts.update(ValkyrieQueenModel.bounds(frame(boss, 0.0D)));
      }
   }

   private ValkyrieQueenState() {
   }
}
