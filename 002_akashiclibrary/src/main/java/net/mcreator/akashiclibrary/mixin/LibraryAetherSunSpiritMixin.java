/*
 * Rebuilds the Aether Sun Spirit boss on the same pattern as the slider golem. It has a synced
 * CompoundTag, a controller ticked on the server, and body parts with reserved ids that are
 * updated each tick through SunSpiritState. Its goals are cleared, and burnEntities, evaporate and
 * checkIceCrystals are cancelled outright. Controller code reaches the entity through
 * SunSpiritAccess, which exposes the state tag, the parts, the fight flag and a freeze setter.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.boss.aether.SunSpiritAccess;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritController;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritModel;
import net.mcreator.akashiclibrary.boss.aether.SunSpiritState;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyPart;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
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

@Pseudo
@Mixin(targets = "com.aetherteam.aether.entity.monster.dungeon.boss.SunSpirit", remap = false)
public abstract class LibraryAetherSunSpiritMixin extends PathfinderMob implements SunSpiritAccess {
	@Unique
	private static final EntityDataAccessor<CompoundTag> AKASHIC_SUN = SunSpiritState.register();

	@Shadow(remap = false)
	public abstract boolean isBossFight();

	@Shadow(remap = false)
	public abstract void setFrozen(boolean frozen);

	@Shadow(remap = false)
	public abstract void setFrozenDuration(int duration);
	@Unique
	private ModelBodyParts akashic$parts;
	@Unique
	private SunSpiritController akashic$controller;

	protected LibraryAetherSunSpiritMixin(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
	}

	@Inject(method = "m_8097_", at = @At("TAIL"), remap = false)
	private void akashic$define(CallbackInfo ci) {
		// Defined during data setup, which runs before the constructor tail below, so the entry
		// exists before anything there reads the tag.
		this.f_19804_.m_135372_(AKASHIC_SUN, new CompoundTag());
	}

	@Inject(method = "<init>", at = @At("TAIL"), remap = false)
	private void akashic$create(CallbackInfo ci) {
		akashic$controller = new SunSpiritController();
		akashic$parts = new ModelBodyParts(this, SunSpiritModel.PARTS);
		// Same id reservation as the slider: the entity takes the id after the counter's old
		// value, and the next PARTS-length ids are held back for the parts.
		m_20234_(f_19843_.getAndAdd(akashic$parts.parts.length + 1) + 1);
		akashic$parts.ids(m_19879_());
		m_6210_();
		SunSpiritState.parts(this);
	}

	@Inject(method = "m_8099_", at = @At("TAIL"), remap = false)
	private void akashic$goals(CallbackInfo ci) {
		// The predicate accepts every goal, so all registered goals are removed.
		f_21345_.m_262460_(g -> true);
	}

	@Inject(method = "m_8119_", at = @At("TAIL"), remap = false)
	private void akashic$tick(CallbackInfo ci) {
		if (!(m_9236_().f_46443_) && akashic$controller != null)
			akashic$controller.tick(this);
		SunSpiritState.parts(this);
	}

	@Inject(method = "burnEntities", at = @At("HEAD"), cancellable = true, remap = false)
	private void akashic$noContactDamage(CallbackInfo ci) {
		// Cancelled at the head on both sides, so none of this method's body ever runs; the same
		// holds for the two cancels below.
		ci.cancel();
	}

	@Inject(method = "evaporate", at = @At("HEAD"), cancellable = true, remap = false)
	private void akashic$noWaterRemoval(CallbackInfo ci) {
		ci.cancel();
	}

	@Inject(method = "checkIceCrystals", at = @At("HEAD"), cancellable = true, remap = false)
	private void akashic$authoredCold(CallbackInfo ci) {
		ci.cancel();
	}

	@Inject(method = "m_6673_", at = @At("HEAD"), cancellable = true, remap = false)
	private void akashic$normalDamage(DamageSource source, CallbackInfoReturnable<Boolean> ci) {
		// Outside the boss fight, only sources in this damage tag can hurt the spirit.
		ci.setReturnValue(!isBossFight() && !source.m_269533_(DamageTypeTags.f_268738_) || super.m_6673_(source));
	}

	@Override
	public CompoundTag akashic$sunState() {
		return this.f_19804_.m_135370_(AKASHIC_SUN);
	}

	@Override
	public void akashic$sunState(CompoundTag state) {
		this.f_19804_.m_135381_(AKASHIC_SUN, state);
	}

	@Override
	public ModelBodyParts akashic$sunParts() {
		return akashic$parts;
	}

	@Override
	public SunSpiritController akashic$sunController() {
		return akashic$controller;
	}

	@Override
	public boolean akashic$sunFighting() {
		return isBossFight();
	}

	@Override
	public void akashic$sunFrozen(boolean frozen, int ticks) {
		setFrozen(frozen);
		setFrozenDuration(ticks);
	}

	public boolean isMultipartEntity() {
		return true;
	}

	@Override
	public ModelBodyPart[] getParts() {
		return akashic$parts == null ? null : akashic$parts.parts;
	}

	@Override
	public boolean m_6087_() {
		// Pickable only while alive and not fighting; the client reads the Fighting boolean from
		// the synced tag, and the server asks isBossFight.
		return m_6084_() && (m_9236_().f_46443_ ?
				!f_19804_.m_135370_(AKASHIC_SUN).m_128471_("Fighting") : !isBossFight());
	}
}
