/*
 * Replaces the targeted ValkyrieQueen's own behaviour with a ValkyrieQueenController and a set of
 * ModelBodyParts. Construction builds both, reserves entity ids for the queen and her parts, and
 * syncs the parts through ValkyrieQueenState; after each m_8119_ the controller may run, and the
 * parts are synced again. A synched CompoundTag entry holds the queen state that the
 * ValkyrieQueenAccess methods read and write. Native teleports and m_7327_ are short-circuited.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.boss.aether.ValkyrieQueenAccess;
import net.mcreator.akashiclibrary.boss.aether.ValkyrieQueenController;
import net.mcreator.akashiclibrary.boss.aether.ValkyrieQueenModel;
import net.mcreator.akashiclibrary.boss.aether.ValkyrieQueenState;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyPart;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo @Mixin(targets = "com.aetherteam.aether.entity.monster.dungeon.boss.ValkyrieQueen", remap = false)
public abstract class LibraryAetherValkyrieMixin extends PathfinderMob implements ValkyrieQueenAccess {
    /**
     * Static, so the accessor is registered once for the class; akashic$define gives each instance
     * an empty tag for it.
     */
    @Unique private static final EntityDataAccessor<CompoundTag> AKASHIC_QUEEN = ValkyrieQueenState.register();
    @Unique private ModelBodyParts akashic$parts;
    @Unique private ValkyrieQueenController akashic$controller;

    @Shadow(remap = false) public abstract boolean isBossFight();

    protected LibraryAetherValkyrieMixin(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Inject(method = "m_8097_", at = @At("TAIL"), remap = false)
    private void akashic$define(CallbackInfo callback) {
        f_19804_.m_135372_(AKASHIC_QUEEN, new CompoundTag());
    }

    @Inject(method = "<init>", at = @At("TAIL"), remap = false)
    private void akashic$created(CallbackInfo callback) {
        akashic$controller = new ValkyrieQueenController();
        akashic$parts = new ModelBodyParts(this, ValkyrieQueenModel.PARTS);
        // reserve a consecutive id block: one for the queen, the rest for her body parts
        m_20234_(f_19843_.getAndAdd(akashic$parts.parts.length + 1) + 1);
        // Receives the id that m_20234_ just set, so this must run after the reservation above.
        akashic$parts.ids(m_19879_());
        m_6210_();
        ValkyrieQueenState.parts(this);
    }

    @Inject(method = "m_8099_", at = @At("TAIL"), remap = false)
    private void akashic$goals(CallbackInfo callback) {
        // The predicate accepts every goal, and it runs at TAIL, after the target has registered
        // its own goals.
        f_21345_.m_262460_(goal -> true);
    }

    @Inject(method = "m_8119_", at = @At("TAIL"), remap = false)
    private void akashic$tick(CallbackInfo callback) {
        // The controller runs only when m_9236_().f_46443_ is false, but the parts on the next
        // line are synced on both sides.
        if (!m_9236_().f_46443_ && akashic$controller != null) akashic$controller.tick(this);
        ValkyrieQueenState.parts(this);
    }

    @Inject(method = "teleportAroundTarget", at = @At("HEAD"), cancellable = true, remap = false)
    private void akashic$noTeleport(Entity target, CallbackInfoReturnable<Boolean> callback) {
        // Setting a return value at HEAD cancels the method, so the queen never teleports toward a
        // target.
        callback.setReturnValue(false);
    }

    @Inject(method = "teleportUnstuck", at = @At("HEAD"), cancellable = true, remap = false)
    private void akashic$noRandomTeleport(Entity target, CallbackInfo callback) {
        callback.cancel();
    }

    @Inject(method = "m_7327_", at = @At("HEAD"), cancellable = true, remap = false)
    private void akashic$noNativeMelee(Entity target, CallbackInfoReturnable<Boolean> callback) {
        // Always reports false without running the target's m_7327_ body.
        callback.setReturnValue(false);
    }

    @Override public CompoundTag akashic$queenState() {
        return f_19804_.m_135370_(AKASHIC_QUEEN);
    }

    @Override public void akashic$queenState(CompoundTag tag) {
        f_19804_.m_135381_(AKASHIC_QUEEN, tag);
    }

    @Override public ModelBodyParts akashic$queenParts() { return akashic$parts; }

    @Override public boolean akashic$queenFighting() { return isBossFight(); }

    @Override public boolean isMultipartEntity() { return true; }

    /**
     * Returns null until akashic$created has built the parts.
     */
    @Override public ModelBodyPart[] getParts() { return akashic$parts == null ? null : akashic$parts.parts; }

    @Override public boolean m_6087_() { return false; }
}
