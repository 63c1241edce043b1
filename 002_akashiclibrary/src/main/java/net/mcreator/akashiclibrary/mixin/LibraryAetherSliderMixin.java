/*
 * Turns the Aether Slider boss into a multipart golem run by library code. Construction adds a
 * controller and a set of body parts with reserved entity ids, and a synced CompoundTag carries
 * the golem state. On each tick the server advances the controller, and both sides update the
 * parts through SliderGolemState. The boss's goals are cleared, and its damage check is widened.
 */
package net.mcreator.akashiclibrary.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Optional;

import net.mcreator.akashiclibrary.boss.aether.SliderGolemAccess;
import net.mcreator.akashiclibrary.boss.aether.SliderGolemController;
import net.mcreator.akashiclibrary.boss.aether.SliderGolemMesh;
import net.mcreator.akashiclibrary.boss.aether.SliderGolemState;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyPart;
import net.mcreator.akashiclibrary.boss.hitbox.ModelBodyParts;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.aetherteam.aether.entity.monster.dungeon.boss.Slider", remap = false)
public abstract class LibraryAetherSliderMixin extends PathfinderMob implements SliderGolemAccess {
	@Unique
	private static final EntityDataAccessor<CompoundTag> AKASHIC_GOLEM = SliderGolemState.register();

	@Shadow(remap = false)
	public abstract boolean isAwake();
	@Unique
	private ModelBodyParts akashic$parts;
	@Unique
	private SliderGolemController akashic$controller;

	protected LibraryAetherSliderMixin(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
	}

	@Inject(method = "m_8097_", at = @At("TAIL"), remap = false)
	private void akashic$define(CallbackInfo ci) {
		// The entry has to be defined during data setup because the state accessors below read and
		// write it; it starts as an empty tag.
		this.f_19804_.m_135372_(AKASHIC_GOLEM, new CompoundTag());
	}

	@Inject(method = "<init>", at = @At("TAIL"), remap = false)
	private void akashic$created(CallbackInfo ci) {
		this.akashic$controller = new SliderGolemController();
		// distinct keeps one body part per model piece even when several mesh faces share that
		// piece.
		this.akashic$parts = new ModelBodyParts(this, SliderGolemMesh.faces().stream().map(SliderGolemMesh.Face::piece).distinct().toList());
		// Reserves a block of ids: with the counter at 100 and 4 parts, getAndAdd(5) returns 100
		// and leaves 105, the entity takes 101, and 102 through 105 are held back for the parts.
		m_20234_(f_19843_.getAndAdd(akashic$parts.parts.length + 1) + 1);
		akashic$parts.ids(m_19879_());
		m_6210_();
		SliderGolemState.parts(this);
	}

	@Inject(method = "m_8099_", at = @At("TAIL"), remap = false)
	private void akashic$goals(CallbackInfo ci) {
		// Clear every registered goal; the golem controller drives the boss instead.
		this.f_21345_.m_262460_(goal -> true);
	}

	@Inject(method = "m_8119_", at = @At("TAIL"), remap = false)
	private void akashic$tick(CallbackInfo ci) {
		// The controller only advances where the level is not client-side, but the parts step
		// below runs on both sides.
		if (!(m_9236_().f_46443_) && akashic$controller != null)
			akashic$controller.tick(this);
		SliderGolemState.parts(this);
	}

	@Override
	public CompoundTag akashic$sliderState() {
		return this.f_19804_.m_135370_(AKASHIC_GOLEM);
	}

	@Override
	public void akashic$sliderState(CompoundTag state) {
		this.f_19804_.m_135381_(AKASHIC_GOLEM, state);
	}

	@Override
	public SliderGolemController akashic$sliderController() {
		return akashic$controller;
	}

	@Override
	public ModelBodyParts akashic$sliderParts() {
		return akashic$parts;
	}

	@Override
	public boolean akashic$sliderAwake() {
		return isAwake();
	}

	public boolean isMultipartEntity() {
		return true;
	}

	@Override
	public ModelBodyPart[] getParts() {
		// Null until the constructor tail has built the parts, so callers during construction get
		// null.
		return akashic$parts == null ? null : akashic$parts.parts;
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	@WrapOperation(method = "canDamageSlider", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/ItemStack;canPerformAction(Lnet/minecraftforge/common/ToolAction;)Z", remap = false), remap = false)
	private boolean akashic$weapons(ItemStack stack, ToolAction action, Operation<Boolean> original) {
		// Every stack passes the tool-action test, whatever action is asked for.
		return true;
	}

	@WrapOperation(method = "canDamageSlider", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;m_204039_(Lnet/minecraft/tags/TagKey;)Z", remap = false), remap = false)
	private boolean akashic$projectiles(EntityType<?> type, TagKey<EntityType<?>> tag, Operation<Boolean> original) {
		// Every entity type passes the tag test inside canDamageSlider.
		return true;
	}

	@WrapMethod(method = "canDamageSlider", remap = false)
	private Optional<LivingEntity> akashic$spellOwner(DamageSource source, Operation<Optional<LivingEntity>> original) {
		Optional<LivingEntity> result = original.call(source);
		// If no attacker was accepted but the source still has a living causing entity, the check
		// runs again with a new source of the same damage type that carries that attacker.
		if (result.isEmpty() && source.m_7639_() instanceof LivingEntity attacker)
			return original.call(new DamageSource(source.m_269150_(), attacker));
		return result;
	}
}
