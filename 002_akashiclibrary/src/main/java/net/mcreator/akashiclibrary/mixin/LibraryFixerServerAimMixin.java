/*
 * Redirects the two ShooterDataHolder field reads inside TaCZ's server aiming tick. When the
 * shooter is a ServerPlayer with an active Fixer and no native gun mounted, the tick aims with the
 * Fixer's gun and attachment cache; otherwise it reads the holder's own fields. Both redirects
 * test the same condition, so gun and cache come from one source.
 */
package net.mcreator.akashiclibrary.mixin;

import com.tacz.guns.entity.shooter.LivingEntityAim;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;

import java.util.function.Supplier;

import net.mcreator.akashiclibrary.fixer.FixerNativeGun;
import net.mcreator.akashiclibrary.fixer.FixerRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Feeds the Fixer's gun and attachment cache into the server aiming tick while no native gun is mounted.
 */
@Mixin(value = LivingEntityAim.class, remap = false)
public abstract class LibraryFixerServerAimMixin {
	@Shadow
	@Final
	private LivingEntity shooter;

	@Redirect(method = "tickAimingProgress", at = @At(value = "FIELD", target = "Lcom/tacz/guns/entity/shooter/ShooterDataHolder;currentGunItem:Ljava/util/function/Supplier;"))
	private Supplier<ItemStack> fixer$aimGun(ShooterDataHolder data) {
		// The supplier defers FixerRuntime.aimGun until the tick calls get(), so the gun is looked
		// up when it is used, not when the field is read.
		return shooter instanceof ServerPlayer player && FixerRuntime.active(player) && !FixerNativeGun.mounted(player) ? () -> FixerRuntime.aimGun(player) : data.currentGunItem;
	}

	@Redirect(method = "tickAimingProgress", at = @At(value = "FIELD", target = "Lcom/tacz/guns/entity/shooter/ShooterDataHolder;cacheProperty:Lcom/tacz/guns/resource/modifier/AttachmentCacheProperty;"))
	private AttachmentCacheProperty fixer$aimCache(ShooterDataHolder data) {
		return shooter instanceof ServerPlayer player && FixerRuntime.active(player) && !FixerNativeGun.mounted(player) ? FixerRuntime.aimCache(player) : data.cacheProperty;
	}
}
