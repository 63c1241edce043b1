/*
 * Adds one synced integer to every Villager. It is defined as -1 when the entity's data is set up,
 * written to the save tag only when it is 0 or more, and read back on load, falling back to -1.
 * This class reads it through LibraryMerchantAppearance and changes it only when loading.
 */
package net.mcreator.akashiclibrary.mixin;

import net.mcreator.akashiclibrary.shop.LibraryMerchantAppearance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives every villager a merchant appearance, kept in synced entity data so the client renderer
 * (client/shop/LibraryMerchantAppearanceEvents) can read it, and saved under
 * AkashicMerchantAppearance. A villager without the tag keeps -1 and renders as a villager.
 */
@Mixin(Villager.class)
public abstract class LibraryMerchantAppearanceMixin extends AbstractVillager implements LibraryMerchantAppearance {
	/**
	 * Static, so one accessor is created for the Villager class and shared by every villager.
	 */
	@Unique
	private static final EntityDataAccessor<Integer> AKASHIC$APPEARANCE = SynchedEntityData.m_135353_(Villager.class,
			EntityDataSerializers.f_135028_);

	/**
	 * Exists only so the class compiles as a subclass of AbstractVillager; it is not run as a real
	 * constructor.
	 */
	protected LibraryMerchantAppearanceMixin(EntityType<? extends AbstractVillager> type, Level level) {
		super(type, level);
	}

	@Inject(method = "m_8097_", at = @At("TAIL"))
	private void akashic$defineAppearance(CallbackInfo ci) {
		// Runs at the tail, after the vanilla entries are defined.
		f_19804_.m_135372_(AKASHIC$APPEARANCE, -1);
	}

	@Inject(method = "m_7380_", at = @At("TAIL"))
	private void akashic$saveAppearance(CompoundTag tag, CallbackInfo ci) {
		int appearance = akashic$getMerchantAppearance();
		// -1 is not written, so an untagged villager's save gains no extra key.
		if (appearance >= 0)
			tag.m_128405_("AkashicMerchantAppearance", appearance);
	}

	@Inject(method = "m_7378_", at = @At("TAIL"))
	private void akashic$loadAppearance(CompoundTag tag, CallbackInfo ci) {
		// A save without the key resets the value to -1 instead of keeping whatever was there.
		f_19804_.m_135381_(AKASHIC$APPEARANCE,
				tag.m_128441_("AkashicMerchantAppearance") ? tag.m_128451_("AkashicMerchantAppearance") : -1);
	}

	@Override
	public int akashic$getMerchantAppearance() {
		return f_19804_.m_135370_(AKASHIC$APPEARANCE);
	}
}
