/*
 * Reworks the vanilla wither into a multipart boss driven by a separate controller. The
 * constructor hook builds the controller and body parts and reserves entity ids for them. aiStep
 * and customServerAiStep are cancelled and replaced with the Monster base step, part placement and
 * controller ticks. Extra state lives in a synced CompoundTag exposed through
 * CrawlingWitherAccess, and removal lets the controller clean up.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyPart;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherAccess;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherController;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherModel;
import net.mcreator.akashiclibrary.boss.wither.CrawlingWitherState;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WitherBoss.class)
public abstract class LibraryCrawlingWitherMixin extends Monster implements CrawlingWitherAccess {
    /**
     * A synced slot registered on WitherBoss that holds the boss state tag; its default is set in
     * defineSynchedData below.
     */
    @Unique
    private static final EntityDataAccessor<CompoundTag> AKASHIC_WITHER = SynchedEntityData.m_135353_(WitherBoss.class,
            EntityDataSerializers.f_135042_);
    @Unique
    private ModelBodyParts akashic$parts;
    @Unique
    private CrawlingWitherController akashic$controller;
    @Shadow
    @Final
    private ServerBossEvent f_31430_;

    protected LibraryCrawlingWitherMixin(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void akashic$define(CallbackInfo ci) {
        f_19804_.m_135372_(AKASHIC_WITHER, new CompoundTag());
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void akashic$create(CallbackInfo ci) {
        akashic$controller = new CrawlingWitherController();
        akashic$parts = new ModelBodyParts(this, CrawlingWitherModel.PARTS);
        // getAndAdd returns the old counter and advances it by parts plus one, and this entity
        // takes the first reserved value. With the counter at 100 and 5 parts, the counter becomes
        // 106 and this entity gets 101.
        m_20234_(f_19843_.getAndAdd(akashic$parts.parts.length + 1) + 1);
        akashic$parts.ids(m_19879_());
        m_6210_();
        CrawlingWitherState.parts((WitherBoss) (Object) this);
    }

    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void akashic$goals(CallbackInfo ci) {
        // The always-true predicates remove every existing goal from both selectors, so only the
        // two targeting goals added next remain in f_21346_.
        f_21345_.m_262460_(g -> true);
        f_21346_.m_262460_(g -> true);
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Inject(method = "aiStep", at = @At("HEAD"), cancellable = true)
    private void akashic$grounded(CallbackInfo ci) {
        // Calls the Monster step directly and then cancels, so WitherBoss's own aiStep body never
        // runs; the parts are repositioned on each step once they exist.
        super.m_8107_();
        if (akashic$parts != null) CrawlingWitherState.parts((WitherBoss) (Object) this);
        ci.cancel();
    }

    @Inject(method = "customServerAiStep", at = @At("HEAD"), cancellable = true)
    private void akashic$combat(CallbackInfo ci) {
        if (akashic$controller != null) {
            akashic$controller.tick((WitherBoss) (Object) this);
            // Bar progress is the ratio m_21223_() / m_21233_(); for example, 150 over 300 gives
            // 0.5.
            f_31430_.m_142711_(m_21223_() / m_21233_());
        }
        // The step is cancelled even without a controller, so the vanilla server AI never runs.
        ci.cancel();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Controller cleanup runs only when reason.m_146965_() is true, and it runs before the
        // base removal.
        if (akashic$controller != null && reason.m_146965_())
            akashic$controller.cleanup((WitherBoss) (Object) this);
        super.m_142687_(reason);
    }

    @Override
    public CompoundTag akashic$witherState() {
        // State is read and written through the synced data slot rather than through a field.
        return f_19804_.m_135370_(AKASHIC_WITHER);
    }

    @Override
    public void akashic$witherState(CompoundTag state) {
        f_19804_.m_135381_(AKASHIC_WITHER, state);
    }

    @Override
    public ModelBodyParts akashic$witherParts() {
        return akashic$parts;
    }

    @Override
    public CrawlingWitherController akashic$witherController() {
        return akashic$controller;
    }

    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    @Override
    public ModelBodyPart[] getParts() {
        // Returns null until the constructor hook has built the parts.
        return akashic$parts == null ? null : akashic$parts.parts;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }
}
