/*
 * Replaces TACZ attachment-adjusted gun stats with per-gun balance overrides after the original
 * method has computed its result. Each hook builds a "tacz:" gun key from the stack and looks up
 * the balance entry. It then overwrites the return value only when the configured value is finite,
 * so NaN or infinite entries keep the TACZ value. If the key cannot be built, every hook leaves
 * the original result unchanged.
 */
package net.mcreator.akashiclibrary.mixin;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.config.sync.SyncConfig;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.util.AttachmentDataUtils;

import net.mcreator.akashiclibrary.balance.LibraryItemBalanceConfig;
import net.mcreator.akashiclibrary.enhancement.EnhancementWeaponDamage;
import net.mcreator.akashiclibrary.integration.tacz.LibraryTaczBalanceRuntime;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// 按平衡配置覆盖 TACZ 配件数据的计算结果（伤害、穿甲、爆头倍率、弹容量）。
@Mixin(value = AttachmentDataUtils.class, remap = false)
public abstract class TaczAttachmentDataMixin {

	/**
	 * Runs at RETURN, so cir already holds TACZ's computed damage.
	 */
	@Inject(method = "getDamageWithAttachment", at = @At("RETURN"), cancellable = true, remap = false)
	private static void damage(ItemStack stack, GunData gunData, CallbackInfoReturnable<Double> cir) {
		String gunKey = key(stack);
		// A stack with no gun key skips enhancement scaling as well as the override.
		if (gunKey == null) return;
		double value = LibraryTaczBalanceRuntime.directDamage(gunKey, gunData, LibraryItemBalanceConfig.get(gunKey).damageOverride());
		// With a finite value of 30 and a base multiplier of 1.5, the hook returns 20. TACZ's
		// later multiplication restores it to 30. A multiplier of 0 or less leaves the value
		// undivided.
		if (Double.isFinite(value)) {
			double multiplier = SyncConfig.DAMAGE_BASE_MULTIPLIER.get();
			// 预先除以基础伤害倍率，抵消其后再乘上的倍率。
			cir.setReturnValue(multiplier > 0.0 ? value / multiplier : value);
		}
		// Enhancement scaling applies to the overridden value, or to the original one when no
		// finite override exists.
		double enhanced = EnhancementWeaponDamage.scale(cir.getReturnValue(), stack);
		cir.setReturnValue(enhanced);
	}

	@Inject(method = "getArmorIgnoreWithAttachment", at = @At("RETURN"), cancellable = true, remap = false)
	private static void armor(ItemStack stack, GunData gunData, CallbackInfoReturnable<Double> cir) {
		String gunKey = key(stack);
		if (gunKey == null) return;
		double value = LibraryItemBalanceConfig.get(gunKey).armorIgnoreOverride();
		// Config stores percentages, so an override of 35 becomes 0.35.
		if (Double.isFinite(value)) cir.setReturnValue(value / 100.0);
	}

	@Inject(method = "getHeadshotMultiplier", at = @At("RETURN"), cancellable = true, remap = false)
	private static void head(ItemStack stack, GunData gunData, CallbackInfoReturnable<Double> cir) {
		String gunKey = key(stack);
		if (gunKey == null) return;
		double value = LibraryItemBalanceConfig.get(gunKey).headshotOverride();
		// An override of 150 percent gives a multiplier of 1.5.
		if (Double.isFinite(value)) cir.setReturnValue(value / 100.0);
	}

	@Inject(method = "getAmmoCountWithAttachment", at = @At("RETURN"), cancellable = true, remap = false)
	private static void ammo(ItemStack stack, GunData gunData, CallbackInfoReturnable<Integer> cir) {
		// Guns judged scripted-heat keep TACZ's ammo count, and this check runs before the key
		// lookup.
		if (LibraryTaczBalanceRuntime.scriptedHeat(gunData)) return;
		String gunKey = key(stack);
		if (gunKey == null) return;
		double value = LibraryItemBalanceConfig.get(gunKey).ammoOverride();
		// 29.6 rounds to 30, while 0.4 rounds to 0 and is raised to the floor of 1.
		if (Double.isFinite(value)) cir.setReturnValue(Math.max(1, (int) Math.round(value)));
	}

	private static String key(ItemStack stack) {
		try {
			IGun gun = IGun.getIGunOrNull(stack);
			// A missing gun or a null gun id both give null.
			return gun == null || gun.getGunId(stack) == null ? null : "tacz:" + gun.getGunId(stack);
		} catch (Throwable ignored) {
			return null;
		}
	}
}
