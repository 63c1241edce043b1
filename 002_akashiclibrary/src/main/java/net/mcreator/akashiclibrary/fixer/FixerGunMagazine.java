/*
 * Runs reloads, manual bolt cycling and shot pacing for the player's two fixer gun slots on the
 * server. It calls the gun item's own start, tick and interrupt methods, all against one
 * ShooterDataHolder kept per player. reload and canFire (which may start a bolt) begin an action,
 * tick advances it each server tick and clears it when the gun reports it done, and cancel or a
 * lost slot ends it early. consumed removes a fired round, rechambers closed-bolt guns and books
 * the next allowed shot time through FixerGunTiming. Since busy blocks new starts, at most one
 * reload or bolt runs per player.
 */
package net.mcreator.akashiclibrary.fixer;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.event.common.GunReloadEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.AbstractGunItem;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.util.AttachmentDataUtils;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.util.Map;

import net.mcreator.akashiclibrary.spell.LibraryAmmoReloadPolicy;
import net.mcreator.akashiclibrary.spell.LibraryManaReload;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.LogicalSide;

/**
 * 픽서 총기 슬롯의 장전·노리쇠 조작과 사격 간격을 서버 틱에서 직접 관리한다.
 */
public final class FixerGunMagazine {
	/**
	 * Per-player action state, reached through FixerRuntime.state(p).magazine. The gun item's
	 * reload and bolt methods read and write data, so prepare must point data at the right stack
	 * before each start.
	 */
	public static final class State { final ShooterDataHolder data = new ShooterDataHolder();
		/**
		 * These hold the stacks being worked on, and the empty stack means idle. tick compares
		 * them by identity with the loadout slots through owns.
		 */
		ItemStack reloading = ItemStack.f_41583_, bolting = ItemStack.f_41583_;
		/**
		 * variant records which gun slot the action belongs to. nextShotMillis is the earliest
		 * wall-clock millisecond for the next shot; consumed sets it, and canFire and tick check
		 * it with 5 ms of slack. cancel clears held and heldUntil.
		 */
		int variant; public long nextShotMillis, heldUntil; public boolean held;
		/**
		 * True while either a reload or a bolt is tracked; reload, startBolt and the auto-bolt in
		 * tick all refuse to start anything while this holds.
		 */
		public boolean busy() { return !reloading.m_41619_() || !bolting.m_41619_(); } }

	/** 0=권총 슬롯, 1=범용 총기 슬롯. */
	public static ItemStack stack(ServerPlayer p, int variant) { return FixerRuntime.state(p).loadout.container(6, variant, false).m_8020_(0); }
	/**
	 * This is an identity test, not equality: a stack counts only if it is the very object in the
	 * pistol slot or the general gun slot, and fixer mode is enabled. Replacing or moving the item
	 * therefore makes tick drop the running action.
	 */
	public static boolean owns(LivingEntity entity, ItemStack stack) { return entity instanceof ServerPlayer p && FixerRuntime.state(p).enabled && !stack.m_41619_() && (FixerRuntime.state(p).loadout.slots[1].m_8020_(0) == stack || FixerRuntime.state(p).loadout.slots[2].m_8020_(0) == stack); }
	/**
	 * Counts the magazine, clamped at zero, plus one chambered round except for open-bolt guns.
	 * For example, a closed-bolt gun with 5 in the magazine and one chambered gives 6. A non-gun
	 * gives 0, and an unknown gun index also leaves the chamber uncounted.
	 */
	public static int rounds(ItemStack stack) { IGun gun = IGun.getIGunOrNull(stack); if (gun == null) return 0; CommonGunIndex index = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null); return Math.max(0, gun.getCurrentAmmoCount(stack)) + (index != null && index.getGunData().getBolt() != Bolt.OPEN_BOLT && gun.hasBulletInBarrel(stack) ? 1 : 0); }
	/**
	 * Milliseconds between shots, at least 1. Burst mode rounds the burst minimum interval in
	 * seconds up, so 0.05 s gives 50; other fire modes ask the gun data. Without a gun index the
	 * result is Long.MAX_VALUE.
	 */
	public static long interval(ServerPlayer p, ItemStack stack) { IGun gun = IGun.getIGunOrNull(stack); CommonGunIndex index = gun == null ? null : TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null); return index == null ? Long.MAX_VALUE : Math.max(1L, gun.getFireMode(stack) == FireMode.BURST ? (long) Math.ceil(index.getGunData().getBurstData().getMinInterval() * 1000D) : index.getGunData().getShootInterval(p, gun.getFireMode(stack), stack)); }
	/**
	 * For manual-action guns, adds the bolt time to the interval, using the larger of the gun
	 * data's bolt action time and a numeric bolt_time script parameter. For example, interval
	 * 1000, bolt 0.8 and bolt_time 1.2 give 1000 + 1200 = 2200. Other bolt types return the plain
	 * interval.
	 */
	public static long cycle(ServerPlayer p, ItemStack stack) { long interval = interval(p, stack); IGun gun = IGun.getIGunOrNull(stack); CommonGunIndex index = gun == null ? null : TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null); if (index == null || index.getGunData().getBolt() != Bolt.MANUAL_ACTION) return interval; double seconds = index.getGunData().getBoltActionTime(); Map<String, Object> params = index.getGunData().getScriptParam(); if (params != null && params.get("bolt_time") instanceof Number n) seconds = Math.max(seconds, n.doubleValue()); return interval + (long) Math.ceil(Math.max(0D, seconds) * 1000D); }
	/**
	 * Firing needs a gun, no running action, at least one round and a reached shot time, with 5 ms
	 * early allowed. A manual-action gun with an empty chamber starts a bolt instead and reports
	 * false, so a later call succeeds after tick finishes the bolt.
	 */
	public static boolean canFire(ServerPlayer p, int variant) { State state = FixerRuntime.state(p).magazine; ItemStack stack = stack(p, variant); IGun gun = IGun.getIGunOrNull(stack); if (gun == null || state.busy() || rounds(stack) <= 0 || System.currentTimeMillis() + 5L < state.nextShotMillis) return false; CommonGunIndex index = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null); if (index != null && index.getGunData().getBolt() == Bolt.MANUAL_ACTION && !gun.hasBulletInBarrel(stack)) { startBolt(p, stack, variant); return false; } return true; }

	/**
	 * Works only on a native gun item while idle. If the gun's startBolt declines, tracking is
	 * cleared again so busy stays false; otherwise the bolt effect plays.
	 */
	private static void startBolt(ServerPlayer p, ItemStack stack, int variant) { State state = FixerRuntime.state(p).magazine; if (!(stack.m_41720_() instanceof AbstractGunItem gun) || state.busy()) return; prepare(p, stack); state.bolting = stack; state.variant = variant; state.data.boltTimestamp = System.currentTimeMillis(); state.data.isBolting = gun.startBolt(state.data, stack, p); if (!state.data.isBolting) state.bolting = ItemStack.f_41583_; else FixerRuntime.boltEffect(p, variant); }
	/**
	 * Binds the shared holder to this stack and rebuilds the attachment cache from the gun data;
	 * without a gun index the new cache is left unevaluated.
	 */
	private static void prepare(ServerPlayer p, ItemStack stack) { State state = FixerRuntime.state(p).magazine; IGun gun = IGun.getIGunOrNull(stack); CommonGunIndex index = gun == null ? null : TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null); state.data.currentGunItem = () -> stack; state.data.cacheProperty = new AttachmentCacheProperty(); if (index != null) state.data.cacheProperty.eval(stack, index.getGunData()); }

	/**
	 * Returns whether a mana-paid reload of the slot began. Every early refusal leaves the state
	 * untouched, and a refused startReload is rolled back.
	 */
	public static boolean reload(ServerPlayer p, int variant) {
		State state = FixerRuntime.state(p).magazine; ItemStack stack = stack(p, variant); IGun gun = IGun.getIGunOrNull(stack); CommonGunIndex index = gun == null ? null : TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null);
		// Guns that use inventory ammo or dummy ammo are refused here, as are stacks that are not
		// native gun items.
		if (state.busy() || index == null || !(stack.m_41720_() instanceof AbstractGunItem nativeGun) || gun.useInventoryAmmo(stack) || gun.useDummyAmmo(stack)) return false;
		// Counts the rounds needed to reach the attachment-adjusted capacity, ignoring the
		// chamber. For example, capacity 30 with 12 loaded needs 18; a full magazine gives 0 and
		// the reload is refused.
		int missing = Math.max(0, AttachmentDataUtils.getAmmoCountWithAttachment(stack, index.getGunData()) - gun.getCurrentAmmoCount(stack));
		// The price of one round comes from the bullet's base damage and the configured
		// coefficient. The check below weighs it against the missing count and the player's mana.
		double unit = LibraryManaReload.cost(1, index.getBulletData().getDamageAmount(), LibraryManaReload.COEFFICIENT.get()); if (missing <= 0) return false;
		// Creative players skip the mana check; anyone else short of mana gets a status message
		// and no reload.
		if (!p.m_7500_() && !LibraryAmmoReloadPolicy.canSupply(missing, unit, MagicData.getPlayerMagicData(p).getMana())) { p.m_5661_(Component.m_237113_("장전 마나 부족 · 보충 탄수 × 총 기본 피해 × 마나탄창 계수"), true); return false; }
		// A listener may cancel the Forge reload event, which aborts before any state changes.
		if (MinecraftForge.EVENT_BUS.post(new GunReloadEvent(p, stack, LogicalSide.SERVER))) return false;
		// An empty reload is chosen when no round is left at all, chamber included; otherwise the
		// reload is tactical. The holder carries this type into startReload.
		prepare(p, stack); state.reloading = stack; state.variant = variant; state.data.reloadTimestamp = System.currentTimeMillis(); state.data.reloadStateType = rounds(stack) == 0 ? ReloadState.StateType.EMPTY_RELOAD_FEEDING : ReloadState.StateType.TACTICAL_RELOAD_FEEDING;
		// If the gun refuses, the holder is set back to not reloading, so busy and the gun both
		// see idle again.
		if (!nativeGun.startReload(state.data, stack, p)) { state.reloading = ItemStack.f_41583_; state.data.reloadTimestamp = -1L; state.data.reloadStateType = ReloadState.StateType.NOT_RELOADING; return false; }
		// Saving and syncing happen only once the reload has actually begun.
		FixerRuntime.reloadEffect(p, variant); FixerRuntime.save(p); FixerRuntime.sync(p); return true;
	}

	/**
	 * Once per server tick: drops or advances the current action, then auto-starts a bolt when a
	 * manual-action gun in the active slot needs one.
	 */
	public static void tick(ServerPlayer p) {
		// A running action is cancelled when fixer mode is off, the player is no longer eligible,
		// or the player is dead.
		FixerRuntime.State runtime = FixerRuntime.state(p); State state = runtime.magazine; if (state.busy() && (!runtime.enabled || !FixerRuntime.eligible(p) || !p.m_6084_())) { cancel(p); return; }
		// If a tracked stack has left its slot, tracking is dropped without interrupting the gun
		// and the holder is reset. The early return keeps the gun tick methods away from a stray
		// stack.
		if ((!state.reloading.m_41619_() && !owns(p, state.reloading)) || (!state.bolting.m_41619_() && !owns(p, state.bolting))) { state.reloading = state.bolting = ItemStack.f_41583_; state.data.initialData(); FixerRuntime.sync(p); return; }
		// Feeds the reload one tick. Saving and syncing happen when it finishes or when the round
		// count changed, such as one round added mid-reload, so an unchanged tick writes nothing.
		if (!state.reloading.m_41619_() && state.reloading.m_41720_() instanceof AbstractGunItem gun) { int before = rounds(state.reloading); ReloadState result = gun.tickReload(state.data, state.reloading, p); state.data.reloadStateType = result.getStateType(); boolean finished = !result.getStateType().isReloading(); if (finished) { state.data.reloadTimestamp = -1L; state.reloading = ItemStack.f_41583_; } if (finished || before != rounds(state.reloading)) { FixerRuntime.save(p); FixerRuntime.sync(p); } }
		// The bolt continues until tickBolt returns false; the slot is then saved and synced.
		if (!state.bolting.m_41619_() && state.bolting.m_41720_() instanceof AbstractGunItem gun) { state.data.isBolting = gun.tickBolt(state.data, state.bolting, p); if (!state.data.isBolting) { state.bolting = ItemStack.f_41583_; FixerRuntime.save(p); FixerRuntime.sync(p); } }
		// Picks the slot for the auto-bolt: a form 6 action uses its gunVariant, stance 3 uses the
		// general gun slot, stance 2 or higher the pistol slot, and lower stances none. A
		// manual-action gun with an empty chamber but rounds in the magazine is bolted once the
		// shot timer allows.
		if (runtime.enabled && !state.busy() && System.currentTimeMillis() + 5L >= state.nextShotMillis) { int variant = runtime.action != null && runtime.action.form == 6 ? runtime.action.gunVariant : runtime.stance >= 2 ? runtime.stance == 3 ? 1 : 0 : -1; if (variant >= 0) { ItemStack current = stack(p, variant); IGun gun = IGun.getIGunOrNull(current); CommonGunIndex index = gun == null ? null : TimelessAPI.getCommonGunIndex(gun.getGunId(current)).orElse(null); if (index != null && index.getGunData().getBolt() == Bolt.MANUAL_ACTION && !gun.hasBulletInBarrel(current) && gun.getCurrentAmmoCount(current) > 0) startBolt(p, current, variant); } }
	}

	/**
	 * Only a reload is interrupted on the gun; a bolt is simply forgotten. Unlike the other paths,
	 * this neither saves nor syncs.
	 */
	public static void cancel(ServerPlayer p) { State state = FixerRuntime.state(p).magazine; if (!state.reloading.m_41619_() && state.reloading.m_41720_() instanceof AbstractGunItem gun) gun.interruptReload(state.data, state.reloading, p); state.reloading = state.bolting = ItemStack.f_41583_; state.data.initialData(); state.held = false; state.heldUntil = 0L; }
	/**
	 * With a closed bolt, a remaining round is rechambered: 4 in the magazine plus 1 chambered
	 * leaves 3 plus 1. Other bolt types keep the barrel empty, so a manual gun needs a bolt before
	 * the next shot. This throws if the gun has no index. The next shot time chains from a booking
	 * under 50 ms old: booked 1000, now 1020, interval 100 gives 1100, not 1120.
	 */
	public static void consumed(ServerPlayer p, int variant) { State state = FixerRuntime.state(p).magazine; ItemStack stack = stack(p, variant); IGun gun = IGun.getIGunOrNull(stack); if (gun == null) return; CommonGunIndex index = TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElseThrow(); Bolt bolt = index.getGunData().getBolt(); int remaining = Math.max(0, rounds(stack) - 1); boolean chamber = bolt == Bolt.CLOSED_BOLT && remaining > 0; gun.setBulletInBarrel(stack, chamber); gun.setCurrentAmmoCount(stack, Math.max(0, remaining - (chamber ? 1 : 0))); long now = System.currentTimeMillis(); state.nextShotMillis = FixerGunTiming.next(state.nextShotMillis, now, interval(p, stack)); FixerRuntime.state(p).loadout.container(6, variant, false).m_6596_(); FixerRuntime.save(p); FixerRuntime.sync(p); }
	/**
	 * True while a reload is running; a bolt does not count.
	 */
	public static boolean reloading(ServerPlayer p) { return !FixerRuntime.state(p).magazine.reloading.m_41619_(); }
	private FixerGunMagazine() {}
}
