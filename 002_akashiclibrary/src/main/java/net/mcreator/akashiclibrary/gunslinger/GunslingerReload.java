/*
 * Drives an automatic, mana-gated reload of one gun stack for a server player, and is called each
 * tick with the stack to watch. A reload is started through the gun item's startReload and
 * advanced with tickReload while the same stack object stays in hand. It is dropped through cancel
 * when the stack changes or mana runs short, and it is cleared when reloading ends. retry spaces
 * out the attempts to start a reload.
 */
package net.mcreator.akashiclibrary.gunslinger;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.AbstractGunItem;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;
import com.tacz.guns.util.AttachmentDataUtils;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.mcreator.akashiclibrary.spell.LibraryFullBurstRuntime;
import net.mcreator.akashiclibrary.spell.LibraryManaReload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class GunslingerReload {
	/**
	 * Reload state handed to the gun item; it is reset with initialData whenever no reload is
	 * tracked.
	 */
	private final ShooterDataHolder data = new ShooterDataHolder();
	private ItemStack gun = ItemStack.f_41583_;
	private long retry;

	public boolean busy() {
		return !gun.m_41619_();
	}

	public void cancel(ServerPlayer player) {
		if (gun.m_41720_() instanceof AbstractGunItem item)
			item.interruptReload(data, gun, player);
		gun = ItemStack.f_41583_;
		data.initialData();
	}

	// Creative players always qualify; otherwise the mana must cover refilling the whole magazine
	private static boolean affordable(ServerPlayer player, ItemStack stack) {
		if (player.m_7500_())
			return true;
		IGun api = IGun.getIGunOrNull(stack);
		CommonGunIndex index = api == null ? null : TimelessAPI.getCommonGunIndex(api.getGunId(stack)).orElse(null);
		// A gun whose index cannot be resolved counts as unaffordable, which cancels its reload.
		if (index == null)
			return false;
		int missing = Math.max(0, AttachmentDataUtils.getAmmoCountWithAttachment(stack, index.getGunData())
				- api.getCurrentAmmoCount(stack));
		return MagicData.getPlayerMagicData(player).getMana() >= LibraryManaReload.cost(missing,
				index.getBulletData().getDamageAmount(), LibraryManaReload.COEFFICIENT.get());
	}

	public void tick(ServerPlayer player, ItemStack stack) {
		if (LibraryFullBurstRuntime.active(player))
			return;
		// Compares by reference, so any other stack object, even one of the same gun, interrupts
		// the tracked reload.
		if (gun != stack && !gun.m_41619_())
			cancel(player);
		if (!gun.m_41619_() && gun.m_41720_() instanceof AbstractGunItem item) {
			// Rechecked on every tick of the reload; a shortfall cancels it and holds off a
			// restart for 10.
			if (!affordable(player, gun)) {
				cancel(player);
				retry = player.m_9236_().m_46467_() + 10L;
				return;
			}
			ReloadState result = item.tickReload(data, gun, player);
			data.reloadStateType = result.getStateType();
			if (!result.getStateType().isReloading()) {
				gun = ItemStack.f_41583_;
				data.initialData();
				retry = player.m_9236_().m_46467_() + 10L;
			}
			return;
		}
		// Only try to start a new reload every 10 ticks
		if (player.m_9236_().m_46467_() < retry)
			return;
		retry = player.m_9236_().m_46467_() + 10L;
		IGun api = IGun.getIGunOrNull(stack);
		if (api == null || api.useDummyAmmo(stack) || api.useInventoryAmmo(stack)
				|| !(stack.m_41720_() instanceof AbstractGunItem reloadItem))
			return;
		CommonGunIndex index = TimelessAPI.getCommonGunIndex(api.getGunId(stack)).orElse(null);
		if (index == null)
			return;
		// Capacity with attachments minus loaded rounds, floored at 0: a capacity of 30 with 12
		// loaded gives 18.
		int missing = Math.max(0, AttachmentDataUtils.getAmmoCountWithAttachment(stack, index.getGunData())
				- api.getCurrentAmmoCount(stack));
		double cost = LibraryManaReload.cost(missing, index.getBulletData().getDamageAmount(), LibraryManaReload.COEFFICIENT.get());
		if (missing == 0 || !player.m_7500_() && MagicData.getPlayerMagicData(player).getMana() < cost)
			return;
		data.currentGunItem = () -> stack;
		data.cacheProperty = new AttachmentCacheProperty();
		data.cacheProperty.eval(stack, index.getGunData());
		data.reloadTimestamp = System.currentTimeMillis();
		// Empty feeding applies only when the magazine is at 0 and no round is chambered;
		// otherwise the reload is tactical.
		data.reloadStateType = api.getCurrentAmmoCount(stack) == 0 && !api.hasBulletInBarrel(stack)
				? ReloadState.StateType.EMPTY_RELOAD_FEEDING : ReloadState.StateType.TACTICAL_RELOAD_FEEDING;
		// If the gun refuses to start, the prepared data is reset so no stale state carries into
		// the next attempt.
		if (reloadItem.startReload(data, stack, player))
			gun = stack;
		else
			data.initialData();
	}
}
