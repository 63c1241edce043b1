package net.mcreator.akashiclibrary.mech;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.item.IGun;

import java.util.Optional;
import java.util.UUID;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.mcreator.akashiclibrary.mech.arms.EngineerDroneMode;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class SteamMechEntity extends PathfinderMob implements GeoEntity, OwnableEntity {
	public static final float JUMP_POWER = 0.48F;
	public static final String PLAYER_APPEARANCE_KEY = "akashic_mech_player_appearance";
	/**
	 * Synced flag for showing the pilot's own model. It only takes effect while the mech is a
	 * transformation; see playerAppearance.
	 */
	private static final EntityDataAccessor<Boolean> PLAYER_APPEARANCE = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135035_);

	/**
	 * Requires both TRANSFORM and PLAYER_APPEARANCE, so a flag left over on a plain mech is
	 * ignored.
	 */
	public boolean playerAppearance() {
		return isTransformation() && f_19804_.m_135370_(PLAYER_APPEARANCE);
	}

	/**
	 * Carrier mode always shows the player model. Otherwise the appearance flag must be on and no
	 * vehicle form (bulldozer, flight, tank, submarine, tunnel) may be active.
	 */
	public boolean playerModelVisible() {
		return EngineerArmsTest.carrier(this)
				|| playerAppearance() && !bulldozerMode() && !flightMode() && !tankMode() && !submarineMode() && !tunnelMode();
	}

	public void restorePlayerAppearance(boolean enabled) {
		f_19804_.m_135381_(PLAYER_APPEARANCE, enabled);
	}

	/**
	 * Only the owner of a transformed mech may flip this. The new value is also written to the
	 * pilot's persistent data under PLAYER_APPEARANCE_KEY, beside the synced flag.
	 */
	public boolean togglePlayerAppearance(ServerPlayer pilot) {
		if (!isTransformation() || !pilot.m_20148_().equals(m_21805_())) return false;
		boolean enabled = !playerAppearance();
		restorePlayerAppearance(enabled);
		pilot.getPersistentData().m_128379_(PLAYER_APPEARANCE_KEY, enabled);
		return true;
	}

	/**
	 * TIER is clamped to 1..4 by setTier. BAY is the weapon bay phase that ElectricMechWeaponBay
	 * steps each tick for tier 2 and up. previousBay keeps the previous tick's value for
	 * interpolation.
	 */
	private static final EntityDataAccessor<Integer> TIER = SynchedEntityData.m_135353_(SteamMechEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> BAY = SynchedEntityData.m_135353_(SteamMechEntity.class, EntityDataSerializers.f_135028_);
	private float previousBay;
	/**
	 * DRILL_STATE is 0 when idle, 1 when the drill runs without touching anything, and 2 when it
	 * runs with contact (see the tick). drillContactUntil is the game time until which the last
	 * contact still counts.
	 */
	private static final EntityDataAccessor<Integer> DRILL_STATE = SynchedEntityData.m_135353_(SteamMechEntity.class, EntityDataSerializers.f_135028_);
	private long drillContactUntil;

	public int drillState() {
		return f_19804_.m_135370_(DRILL_STATE);
	}

	public int tier() {
		return f_19804_.m_135370_(TIER);
	}

	/**
	 * The tier checks nest: electric means tier 2 or higher and includes nuclear and future,
	 * nuclear means 3 or higher, and future is exactly 4.
	 */
	public boolean electricTier() {
		return tier() >= 2;
	}

	public boolean nuclearTier() {
		return tier() >= 3;
	}

	public boolean futureTier() {
		return tier() == 4;
	}

	private static final EntityDataAccessor<Boolean> AIRSHIP = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> HELICOPTER = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Maps each passenger's m_20149_ string to a seat slot from 0 to 3. It is cleared whenever a
	 * flight form turns on or off.
	 */
	private static final EntityDataAccessor<CompoundTag> HELICOPTER_SEATS = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135042_);

	/**
	 * Uses the recorded slot if there is one. Otherwise it falls back to the passenger's index in
	 * m_20197_, which happens outside flight mode or when all four slots were taken. A
	 * non-passenger gets -1.
	 */
	public int helicopterSeat(Entity passenger) {
		CompoundTag seats = f_19804_.m_135370_(HELICOPTER_SEATS);
		String key = passenger.m_20149_();
		if (seats.m_128441_(key)) return seats.m_128451_(key);
		return m_20197_().indexOf(passenger);
	}

	// Assigns each flight passenger the lowest free seat slot
	private void helicopterSeatChanged(Entity passenger, boolean add) {
		// Seat bookkeeping is skipped when f_46443_ is set and outside flight mode, so ground
		// riders never get slots.
		if (m_9236_().f_46443_ || !flightMode()) return;
		CompoundTag seats = f_19804_.m_135370_(HELICOPTER_SEATS).m_6426_();
		String key = passenger.m_20149_();
		if (add) {
			// Takes the lowest slot that no entry maps to. For example, with {a:0, b:2} a new
			// rider gets 1. With four entries already present nothing is written, and
			// helicopterSeat falls back to the list index.
			for (int slot = 0; slot < 4; slot++) {
				boolean used = false;
				for (String existing : seats.m_128431_()) {
					if (seats.m_128451_(existing) == slot) {
						used = true;
						break;
					}
				}
				if (!used) {
					seats.m_128405_(key, slot);
					break;
				}
			}
		} else {
			// Removing the key frees that slot for the next rider who boards.
			seats.m_128473_(key);
		}
		// Writing the edited tag back publishes the new seat map through the synced field.
		f_19804_.m_135381_(HELICOPTER_SEATS, seats);
	}

	public boolean helicopterMode() {
		return f_19804_.m_135370_(HELICOPTER);
	}

	public boolean airshipMode() {
		return f_19804_.m_135370_(AIRSHIP);
	}

	public boolean flightMode() {
		return helicopterMode() || airshipMode();
	}

	/**
	 * Turning the helicopter on needs future tier, a transformation owned by p that is p's current
	 * form, no other form active, and EngineerDroneMode off. Asking for the state that is already
	 * set returns true with no side effects.
	 */
	public boolean setHelicopter(ServerPlayer p, boolean enabled) {
		if (enabled && EngineerDroneMode.ENABLED) return false;
		if (bulldozerMode() || !isTransformation() || !futureTier() || airshipMode() || !m_6084_() || !p.m_6084_() || p.m_5833_()
				|| SteamMechRuntime.form(p) != this || !p.m_20148_().equals(m_21805_()) || tankMode()
				|| tunnelMode() || submarineMode()) return false;
		if (enabled == helicopterMode()) return true;
		// The space check runs only when enabling. Disabling always goes ahead, and the riders are
		// detached through m_20153_ before the pilot gets a parachute.
		if (enabled && !FutureHelicopterTransport.allowed(p, p.m_20182_())) {
			p.m_5661_(Component.m_237113_("헬기로 변신하려면 주변과 위쪽에 넓은 공간이 필요해요."), true);
			return false;
		}
		if (!enabled) {
			m_20153_();
			FutureHelicopterTransport.parachute(p);
		}
		// This is the shared reset for a form change. It unbinds the gun, stops drill and
		// charge/action timers and overdrive, turns off jetpack, buoyancy and work, and zeroes the
		// pilot's motion and f_19789_, so nothing from the previous form carries over.
		releaseGun();
		drillUntil = 0L;
		chargeTicks = 0;
		actionTicks = 0;
		setOverdrive(false);
		f_19804_.m_135381_(JETPACK, false);
		f_19804_.m_135381_(BUOYANCY, false);
		f_19804_.m_135381_(WORK, false);
		f_19804_.m_135381_(ACTION, 0);
		f_19804_.m_135381_(DRILL_STATE, 0);
		SteamMechRuntime.stopPropulsion(p);
		p.m_20256_(Vec3.f_82478_);
		p.f_19789_ = 0.0F;
		// Seats are wiped before the mode flag flips, so each flight session assigns slots from
		// zero.
		f_19804_.m_135381_(HELICOPTER_SEATS, new CompoundTag());
		f_19804_.m_135381_(HELICOPTER, enabled);
		return true;
	}

	/**
	 * Same flow as setHelicopter, but the tier gate is SteamAirshipTransport.available, an active
	 * helicopter blocks it, and module slot 3 must be installed.
	 */
	public boolean setAirship(ServerPlayer p, boolean enabled) {
		if (enabled && EngineerDroneMode.ENABLED) return false;
		if (bulldozerMode() || !isTransformation() || !SteamAirshipTransport.available(tier()) || !m_6084_() || !p.m_6084_()
				|| p.m_5833_() || SteamMechRuntime.form(p) != this || !p.m_20148_().equals(m_21805_())
				|| tankMode() || tunnelMode() || submarineMode() || helicopterMode()) return false;
		// The module check runs before the already-in-this-state shortcut, so enabling an active
		// airship whose slot 3 module was removed returns false.
		if (enabled && !MechModules.installed(moduleInventory, 3)) {
			p.m_5661_(Component.m_237113_("G 메뉴에 프로펠러를 장착해야 비행선을 사용할 수 있어요."), true);
			return false;
		}
		if (enabled == airshipMode()) return true;
		if (enabled && !SteamAirshipTransport.allowed(p, p.m_20182_())) {
			p.m_5661_(Component.m_237113_("비행선으로 변신하려면 주변과 위쪽에 넓은 공간이 필요해요."), true);
			return false;
		}
		if (!enabled) {
			m_20153_();
			FutureHelicopterTransport.parachute(p);
		}
		releaseGun();
		drillUntil = 0L;
		chargeTicks = 0;
		actionTicks = 0;
		setOverdrive(false);
		f_19804_.m_135381_(JETPACK, false);
		f_19804_.m_135381_(BUOYANCY, false);
		f_19804_.m_135381_(WORK, false);
		f_19804_.m_135381_(ACTION, 0);
		f_19804_.m_135381_(DRILL_STATE, 0);
		SteamMechRuntime.stopPropulsion(p);
		p.m_20256_(Vec3.f_82478_);
		p.f_19789_ = 0.0F;
		f_19804_.m_135381_(HELICOPTER_SEATS, new CompoundTag());
		f_19804_.m_135381_(AIRSHIP, enabled);
		return true;
	}

	/**
	 * overdrivePhase moves 0.1 per tick toward 1 while overdrive is on and toward 0 while it is
	 * off, so a full ramp takes ten ticks. previousOverdrivePhase keeps the prior tick's value.
	 */
	private static final EntityDataAccessor<Boolean> OVERDRIVE = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135035_);
	private float overdrivePhase;
	private float previousOverdrivePhase;

	public boolean overdrive() {
		return f_19804_.m_135370_(OVERDRIVE);
	}

	/**
	 * Writes only when f_46443_ is false. A request for true is stored as false unless the mech is
	 * a future-tier transformation.
	 */
	public void setOverdrive(boolean active) {
		if (!m_9236_().f_46443_) f_19804_.m_135381_(OVERDRIVE, active && futureTier() && isTransformation());
	}

	/**
	 * Blends the previous and current phase by the partial-tick fraction to give smooth rendering
	 * between ticks.
	 */
	public float overdrivePhase(float partial) {
		return Mth.m_14179_(partial, previousOverdrivePhase, overdrivePhase);
	}

	/**
	 * TANK is a countdown in ticks. requestArtillery sets it to 40 and the tick lowers it by one,
	 * so it counts as charging for the first 20 ticks. The shot fires at 20, and tankMode stays
	 * true until the count reaches 0.
	 */
	private static final EntityDataAccessor<Integer> TANK = SynchedEntityData.m_135353_(SteamMechEntity.class, EntityDataSerializers.f_135028_);
	/**
	 * Power is captured when artillery is requested and used when the countdown hits 20.
	 */
	private double artilleryPower;

	public boolean tankMode() {
		return f_19804_.m_135370_(TANK) > 0;
	}

	public boolean artilleryCharging() {
		return f_19804_.m_135370_(TANK) > 20;
	}

	/**
	 * A new request is refused while the charge is still counting above 20. Once it drops to 20 or
	 * below, the countdown can be restarted.
	 */
	public boolean requestArtillery(ServerPlayer p) {
		if (bulldozerMode() || !NucleeperArtillery.eligible(p) || SteamMechRuntime.form(p) != this
				|| !p.m_20148_().equals(m_21805_()) || artilleryCharging() || !m_6084_() || !p.m_6084_() || p.m_5833_()
				|| p.f_36096_ != p.f_36095_) return false;
		double power = NuclearMechLaser.power(p, this);
		// A NaN, infinite or non-positive laser power rejects the request before any state
		// changes.
		if (!Double.isFinite(power) || power <= 0.0) return false;
		artilleryPower = power;
		f_19804_.m_135381_(TANK, 40);
		drillUntil = 0L;
		releaseGun();
		return true;
	}

	private static final EntityDataAccessor<Integer> MINING_MODE = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135028_);

	/**
	 * Tier 1 always reports 0, whatever value is stored.
	 */
	public int miningMode() {
		return electricTier() ? f_19804_.m_135370_(MINING_MODE) : 0;
	}

	/**
	 * The value is normalised by MechDrillMining.mode before storing, so loaded or cycled values
	 * go through the same rule.
	 */
	public void restoreMiningMode(int mode) {
		if (!m_9236_().f_46443_) f_19804_.m_135381_(MINING_MODE, MechDrillMining.mode(mode));
	}

	public boolean cycleMiningMode(ServerPlayer p) {
		if (!electricTier() || !m_6084_() || !p.m_6084_() || p.m_5833_() || SteamMechRuntime.form(p) != this
				|| !p.m_20148_().equals(m_21805_())) return false;
		restoreMiningMode(MechDrillMining.next(miningMode()));
		// Saves the new mode into the pilot's persistent data, after the tier-1 masking in
		// miningMode.
		p.getPersistentData().m_128405_("akashic_mech_drill_loot", miningMode());
		return true;
	}

	/**
	 * Does nothing when f_46443_ is set or during tunnel, flight or bulldozer. Riders are detached
	 * only when the tier really changes.
	 */
	public void setTier(int tier) {
		if (m_9236_().f_46443_ || tunnelMode() || flightMode() || bulldozerMode()) return;
		if (tier() != tier) m_20153_();
		setOverdrive(false);
		releaseGun();
		// Clamps the tier, so 0 becomes 1 and 7 becomes 4. The bay resets in both the synced and
		// previous values so interpolation cannot blend from the old tier's phase.
		f_19804_.m_135381_(TIER, Math.max(1, Math.min(4, tier)));
		f_19804_.m_135381_(BAY, 0);
		previousBay = 0.0F;
	}

	/**
	 * Rejects out-of-range tiers and anyone who isn't the eligible owning pilot of this
	 * transformation. A locked tier shows a message listing the required modules.
	 */
	public boolean selectTier(ServerPlayer pilot, int selected) {
		if (m_9236_().f_46443_ || selected < 1 || selected > 4 || !isTransformation() || !m_6084_() || !pilot.m_6084_()
				|| pilot.m_5833_() || SteamMechRuntime.form(pilot) != this || !pilot.m_20148_().equals(m_21805_())
				|| !SteamMechRuntime.eligible(pilot)) return false;
		if (!MechModules.tierUnlocked(moduleInventory, selected)) {
			pilot.m_5661_(Component
					.m_237113_("G 메뉴에 " + MechModules.requirement(selected) + " 순서로 모두 장착해야 해요."), true);
			return false;
		}
		// Tank, flight and bulldozer refuse without a message. Tunnel refuses with one. An active
		// submarine is switched off first, and the selection aborts if that fails.
		if (tankMode() || flightMode() || bulldozerMode()) return false;
		if (tunnelMode()) {
			pilot.m_5661_(Component.m_237113_("굴착 모드를 해제한 뒤 티어를 전환하세요."), true);
			return false;
		}
		if (submarineMode() && !setSubmarine(pilot, false)) return false;
		// Timers and action state reset only on a real tier change. Reselecting the current tier
		// still stores the choice and shows its name.
		if (tier() != selected) {
			setTier(selected);
			drillUntil = 0L;
			drillContactUntil = 0L;
			drillCooldown = 0;
			nextLaser = 0L;
			chargeTicks = 0;
			actionTicks = 0;
			f_19804_.m_135381_(DRILL_STATE, 0);
			f_19804_.m_135381_(ACTION, 0);
			MechDrillMining.updateReach(pilot);
		}
		pilot.getPersistentData().m_128405_("akashic_mech_selected_tier", selected);
		String name = switch (selected) {
		case 1 -> "스팀 1티어 변신";
		case 2 -> "전기 2티어 변신";
		case 3 -> "원자력 3티어 변신";
		default -> "퓨처 4티어 변신";
		};
		pilot.m_5661_(Component.m_237113_(name), true);
		return true;
	}

	public int bayPhase() {
		return f_19804_.m_135370_(BAY);
	}

	public float bayPhase(float partial) {
		return Mth.m_14179_(partial, previousBay, bayPhase());
	}

	/**
	 * Tier 1 only needs no vehicle form. Electric tiers and up also require no submarine, no work
	 * mode, and a bay phase that ElectricMechWeaponBay reports as ready.
	 */
	public boolean gunReady() {
		return !bulldozerMode() && !flightMode() && !tankMode() && !tunnelMode() && (!electricTier() || !submarineMode() && !workMode() && ElectricMechWeaponBay.ready(bayPhase()));
	}

	private static final EntityDataAccessor<Boolean> TRANSFORM = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> BUOYANCY = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> JETPACK = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> SUBMARINE = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Boolean> TUNNEL = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Direct reference set by makeTransformation. m_269323_ prefers it over a UUID lookup while it
	 * is in the same level.
	 */
	private Player transformationPilot;

	public boolean tunnelMode() {
		return f_19804_.m_135370_(TUNNEL);
	}

	/**
	 * Needs tier 2 or higher and the owning pilot. TunnelDrillRuntime.exitAllowed is checked in
	 * both directions, and entering also needs clear and allowed to pass at the pilot's position.
	 */
	public boolean setTunnel(ServerPlayer p, boolean enabled) {
		if (enabled && EngineerDroneMode.ENABLED) return false;
		if (flightMode() || bulldozerMode() || !isTransformation() || tier() < 2 || SteamMechRuntime.form(p) != this
				|| !p.m_6084_() || p.m_5833_() || !p.m_20148_().equals(m_21805_())) return false;
		if (enabled == tunnelMode()) return true;
		if (!TunnelDrillRuntime.exitAllowed(p)) return false;
		if (enabled && (!TunnelDrillRuntime.clear(p) || !TunnelDrillRuntime.allowed(p, p.m_20182_()))) return false;
		releaseGun();
		drillUntil = 0L;
		f_19804_.m_135381_(DRILL_STATE, 0);
		f_19804_.m_135381_(ACTION, 0);
		actionTicks = 0;
		if (FutureTransport.active(this)) m_20153_();
		f_19804_.m_135381_(JETPACK, false);
		f_19804_.m_135381_(BUOYANCY, false);
		f_19804_.m_135381_(SUBMARINE, false);
		// Leaving the tunnel sets WORK to true, so the mech lands in work mode. Entering clears
		// it.
		f_19804_.m_135381_(WORK, !enabled);
		SteamMechRuntime.stopPropulsion(p);
		p.m_20256_(Vec3.f_82478_);
		p.f_19789_ = 0.0F;
		// Entering and leaving notify TunnelDrillRuntime through remember and finished, so each
		// entry is paired with a matching exit.
		if (enabled) TunnelDrillRuntime.remember(p);
		else TunnelDrillRuntime.finished(p);
		f_19804_.m_135381_(TUNNEL, enabled);
		return true;
	}

	public boolean submarineMode() {
		return f_19804_.m_135370_(SUBMARINE);
	}

	/**
	 * No tier requirement and no same-state shortcut, so a repeated call still resets drilling,
	 * the gun and the action. Turning it off detaches riders through m_20153_.
	 */
	public boolean setSubmarine(ServerPlayer p, boolean enabled) {
		if (enabled && EngineerDroneMode.ENABLED) return false;
		if (bulldozerMode() || flightMode() || tankMode() || tunnelMode() || !isTransformation() ||
				SteamMechRuntime.form(p) != this || !p.m_20148_().equals(m_21805_())) return false;
		if (!enabled) m_20153_();
		f_19804_.m_135381_(SUBMARINE, enabled);
		drillUntil = 0L;
		releaseGun();
		if (enabled) {
			f_19804_.m_135381_(JETPACK, false);
			f_19804_.m_135381_(BUOYANCY, false);
			f_19804_.m_135381_(WORK, false);
			SteamMechRuntime.stopPropulsion(p);
		}
		f_19804_.m_135381_(ACTION, 0);
		actionTicks = 0;
		return true;
	}

	public boolean isTransformation() {
		return f_19804_.m_135370_(TRANSFORM);
	}

	public boolean buoyancyMode() {
		return f_19804_.m_135370_(BUOYANCY);
	}

	public boolean jetpackEnabled() {
		return f_19804_.m_135370_(JETPACK);
	}

	/**
	 * Turning the jetpack off also stops any propulsion the runtime is applying to the pilot.
	 */
	public boolean setJetpack(ServerPlayer p, boolean enabled) {
		if (enabled && EngineerDroneMode.ENABLED) return false;
		if (bulldozerMode() || flightMode() || tunnelMode() || submarineMode() || !isTransformation() ||
				SteamMechRuntime.form(p) != this || !p.m_20148_().equals(m_21805_())) return false;
		f_19804_.m_135381_(JETPACK, enabled);
		if (!enabled) SteamMechRuntime.stopPropulsion(p);
		return true;
	}

	/**
	 * Performs no checks. It records the pilot and owner and sets TRANSFORM, m_20242_ and
	 * f_19794_; the tick reapplies the last two every tick while transformed.
	 */
	public void makeTransformation(Player p) {
		transformationPilot = p;
		setOwner(p.m_20148_());
		f_19804_.m_135381_(TRANSFORM, true);
		m_20242_(true);
		f_19794_ = true;
	}

	public boolean setBuoyancy(ServerPlayer p, boolean active) {
		if (active && EngineerDroneMode.ENABLED) return false;
		if (bulldozerMode() || flightMode() || tunnelMode() || submarineMode() || !isTransformation() ||
				SteamMechRuntime.form(p) != this || !p.m_20148_().equals(m_21805_())) return false;
		f_19804_.m_135381_(BUOYANCY, active);
		return true;
	}

	/**
	 * While transformed, these three overrides return false and skip the superclass. Otherwise
	 * they defer to it.
	 */
	@Override
	public boolean m_6087_() {
		return !isTransformation() && super.m_6087_();
	}

	@Override
	public boolean m_6094_() {
		return !isTransformation() && super.m_6094_();
	}

	@Override
	public boolean m_5829_() {
		return !isTransformation() && super.m_5829_();
	}

	/**
	 * HEAT falls by one per tick and is zeroed on load. The ACTION codes read by the weapons
	 * animation are 1 shoot, 2 charge, 4 work and 0 rest.
	 */
	private static final EntityDataAccessor<Integer> HEAT = SynchedEntityData.m_135353_(SteamMechEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(SteamMechEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> WORK = SynchedEntityData.m_135353_(SteamMechEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135041_);
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Plain copy of the owner used by save and removal. m_21805_ reads the synced OWNER field
	 * instead.
	 */
	private UUID owner;
	/**
	 * Record which pilot currently has which gun stack drawn. Both are compared by reference, not
	 * by item equality.
	 */
	private ServerPlayer gunPilot;
	private ItemStack boundGun = ItemStack.f_41583_;
	private static final EntityDataAccessor<ItemStack> GUN = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135033_);

	/**
	 * When f_46443_ is set, this reads the synced GUN copy. Otherwise it reads container slot 0,
	 * which the tick mirrors into GUN.
	 */
	public ItemStack installedGun() {
		return m_9236_().f_46443_ ? f_19804_.m_135370_(GUN) : gunInventory.m_8020_(0);
	}

	/**
	 * All stack checks use ==, so only the exact instance that prepareGun bound counts. A copy of
	 * the same gun does not.
	 */
	public boolean isBoundGun(LivingEntity pilot, ItemStack stack) {
		return !workMode() && !submarineMode() && gunReady() && m_6084_() && pilot == gunPilot && pilot.m_6084_()
				&& SteamMechRuntime.form(pilot) == this && gunInventory.m_8020_(0) == stack && boundGun == stack
				&& gunPilot.f_36096_ == gunPilot.f_36095_;
	}

	/**
	 * Bulldozer blade size defaults to 3. BULLDOZER_LEVEL holds the reference floor Y recorded at
	 * activation.
	 */
	private static final EntityDataAccessor<Boolean> BULLDOZER = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<Integer> BULLDOZER_LEVEL = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> BULLDOZER_SIZE = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> BULLDOZER_BRIDGE = SynchedEntityData.m_135353_(SteamMechEntity.class,
			EntityDataSerializers.f_135035_);

	public int bulldozerSize() {
		return f_19804_.m_135370_(BULLDOZER_SIZE);
	}

	public boolean bulldozerBridge() {
		return f_19804_.m_135370_(BULLDOZER_BRIDGE);
	}

	// size == true cycles the blade width (3 -> 5 -> 7 -> 3), otherwise toggles bridge building
	public boolean configureBulldozer(ServerPlayer p, boolean size) {
		if (!bulldozerMode() || !m_6084_() || !p.m_6084_() || p.m_5833_() || !SteamMechRuntime.eligible(p)
				|| SteamMechRuntime.form(p) != this || !p.m_20148_().equals(m_21805_())) return false;
		BulldozerCargo cargo = new BulldozerCargo(p);
		// Values go through BulldozerCargo's setters, and the synced fields take whatever it
		// reports back. For example, 3 goes to 5, 5 to 7 and 7 to 3. Bridge flips only when size
		// is false.
		cargo.setSize(size ? bulldozerSize() == 7 ? 3 : bulldozerSize() + 2 : bulldozerSize());
		cargo.setBridge(size ? bulldozerBridge() : !bulldozerBridge());
		f_19804_.m_135381_(BULLDOZER_SIZE, cargo.size());
		f_19804_.m_135381_(BULLDOZER_BRIDGE, cargo.bridge());
		// Any reconfiguration stops the current drill request and resets BulldozerWork's progress
		// for this mech.
		drillUntil = 0L;
		BulldozerWork.reset(this);
		return true;
	}

	public boolean bulldozerMode() {
		return f_19804_.m_135370_(BULLDOZER);
	}

	public int bulldozerLevel() {
		return f_19804_.m_135370_(BULLDOZER_LEVEL);
	}

	/**
	 * Besides the usual owner checks, it cannot start from flight, tank, tunnel or submarine.
	 * Enabling requires BulldozerWork.groundLevel for the pilot.
	 */
	public boolean setBulldozer(ServerPlayer p, boolean enabled) {
		if (enabled && EngineerDroneMode.ENABLED) return false;
		if (m_9236_().f_46443_ || !isTransformation() || !m_6084_() || !p.m_6084_() || p.m_5833_()
				|| !SteamMechRuntime.eligible(p) || SteamMechRuntime.form(p) != this
				|| !p.m_20148_().equals(m_21805_()) || flightMode() || tankMode() || tunnelMode() || submarineMode()) return false;
		if (enabled == bulldozerMode()) return true;
		if (enabled && !BulldozerWork.groundLevel(p)) {
			p.m_5661_(Component.m_237113_("단단한 땅 위에 서서 불도저로 변신하세요."), true);
			return false;
		}
		releaseGun();
		drillUntil = 0L;
		chargeTicks = 0;
		actionTicks = 0;
		setOverdrive(false);
		m_20153_();
		f_19804_.m_135381_(JETPACK, false);
		f_19804_.m_135381_(BUOYANCY, false);
		// The bulldozer runs in work mode, and size and bridge are reloaded from the pilot's
		// BulldozerCargo. Disabling takes this same path too, so it also sets WORK true and
		// records a new level.
		f_19804_.m_135381_(WORK, true);
		f_19804_.m_135381_(ACTION, 0);
		f_19804_.m_135381_(DRILL_STATE, 0);
		f_19804_.m_135381_(BAY, 0);
		BulldozerCargo cargo = new BulldozerCargo(p);
		f_19804_.m_135381_(BULLDOZER_SIZE, cargo.size());
		f_19804_.m_135381_(BULLDOZER_BRIDGE, cargo.bridge());
		BulldozerWork.reset(this);
		SteamMechRuntime.stopPropulsion(p);
		// The reference floor is one below the pilot's block Y, so standing at Y 64 stores 63.
		f_19804_.m_135381_(BULLDOZER_LEVEL, p.m_20183_().m_123342_() - 1);
		f_19804_.m_135381_(BULLDOZER, enabled);
		MechDrillMining.updateReach(p);
		return true;
	}

	/**
	 * Re-records the floor from the current position with the same minus-one rule and resets work
	 * progress. It also requires groundLevel.
	 */
	public boolean resetBulldozerLevel(ServerPlayer p) {
		if (!bulldozerMode() || SteamMechRuntime.form(p) != this || !p.m_20148_().equals(m_21805_()) || !p.m_6084_()
				|| p.m_5833_() || !BulldozerWork.groundLevel(p)) return false;
		drillUntil = 0L;
		BulldozerWork.reset(this);
		f_19804_.m_135381_(BULLDOZER_LEVEL, p.m_20183_().m_123342_() - 1);
		p.m_5661_(Component.m_237113_("불도저 기준 바닥 Y: " + bulldozerLevel()), true);
		return true;
	}

	/**
	 * Hands control back by cancelling reload, stopping aim and drawing the item the pilot's
	 * m_21205_ supplies. With no bound pilot it only clears the fields, so calling it repeatedly
	 * is harmless.
	 */
	private void releaseGun() {
		if (gunPilot != null) {
			var operator = IGunOperator.fromLivingEntity(gunPilot);
			operator.cancelReload();
			operator.aim(false);
			operator.draw(gunPilot::m_21205_);
		}
		gunPilot = null;
		boundGun = ItemStack.f_41583_;
	}

	/**
	 * Fails in any vehicle form, in work mode, for a non-owner, or when the pilot's f_36096_
	 * differs from f_36095_.
	 */
	private boolean prepareGun(ServerPlayer pilot) {
		if (bulldozerMode() || flightMode() || tunnelMode() || submarineMode() || workMode() || !m_6084_() || !pilot.m_6084_() || pilot.m_5833_() ||
				SteamMechRuntime.form(pilot) != this || !pilot.m_20148_().equals(m_21805_()) || pilot.f_36096_ != pilot.f_36095_)
			return false;
		ItemStack stack = gunInventory.m_8020_(0);
		IGun gun = IGun.getIGunOrNull(stack);
		// Slot 0 must hold a TaCZ gun whose id resolves to a common gun index.
		if (gun == null || TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).isEmpty()) return false;
		final var operator = IGunOperator.fromLivingEntity(pilot);
		// Rebinds only when the pilot, the stack, or the operator's current gun item differs.
		// Calling this every tick therefore does not redraw a gun that is already bound.
		if (gunPilot != pilot || boundGun != stack || operator.getDataHolder().currentGunItem == null ||
				operator.getDataHolder().currentGunItem.get() != stack) {
			releaseGun();
			gunPilot = pilot;
			boundGun = stack;
			operator.draw(() -> stack);
		}
		return true;
	}

	/**
	 * Action codes are 1 reload, 2 fire-mode select, 3 aim and 4 stop aiming. Any other value
	 * returns false, and so does nuclear tier, which has no gun.
	 */
	public boolean controlGun(ServerPlayer pilot, int action) {
		if (nuclearTier()) return false;
		if (!gunReady() || !prepareGun(pilot)) return false;
		final var operator = IGunOperator.fromLivingEntity(pilot);
		switch (action) {
			case 1 -> operator.reload();
			case 2 -> {
				operator.fireSelect();
				// Switching fire mode alters the stack's data, so the container is marked changed
				// and a fresh copy is pushed to GUN at once instead of waiting for the tick.
				gunInventory.m_6596_();
				f_19804_.m_135381_(GUN, gunInventory.m_8020_(0).m_41777_());
			}
			case 3 -> operator.aim(true);
			case 4 -> operator.aim(false);
			default -> {
				return false;
			}
		}
		return true;
	}

	/**
	 * gunInventory slot 0 holds the gun and slot 1 the weapon item saved as MechWeapon.
	 * moduleInventory's four slots gate tiers and the airship.
	 */
	public final SimpleContainer gunInventory = new SimpleContainer(2);
	public final SimpleContainer moduleInventory = new SimpleContainer(4);
	/**
	 * Starts true so the first saveModules call always writes. The constructor's listener sets it
	 * again on any module change.
	 */
	private boolean modulesDirty = true;
	/**
	 * drillUntil is the game time until which drilling continues; each active request pushes it 6
	 * ticks ahead. drillCooldown spaces drill hits 5 ticks apart, and nextLaser is the earliest
	 * game time for the next nuclear laser.
	 */
	private long drillUntil;
	private int drillCooldown;
	private long nextLaser;
	private int cooldown;
	/**
	 * actionTicks and chargeTicks count down and clear ACTION when they reach zero. jumpCooldown
	 * blocks jumps for 8 ticks.
	 */
	private int actionTicks;
	private int chargeTicks;
	private int jumpCooldown;

	public boolean modulesEditable() {
		return !bulldozerMode() && !flightMode() && !tunnelMode() && !submarineMode() && !tankMode();
	}

	/**
	 * Writes the module snapshot to the pilot's persistent data only when something changed since
	 * the last save.
	 */
	public void saveModules(Player pilot) {
		if (modulesDirty) {
			pilot.getPersistentData().m_128365_("akashic_library_mech_modules", MechModules.save(moduleInventory));
			modulesDirty = false;
		}
	}

	/**
	 * If the installed modules no longer unlock the current tier, or an airship lost its slot 3
	 * module, it falls back to tier 1 when modules are editable. Otherwise it ends the form
	 * through SteamMechRuntime.stop.
	 */
	public void reconcileModules(ServerPlayer pilot) {
		if (m_9236_().f_46443_ || !isTransformation() || SteamMechRuntime.form(pilot) != this) return;
		if (!MechModules.tierUnlocked(moduleInventory, tier())
				|| airshipMode() && !MechModules.installed(moduleInventory, 3)) {
			if (modulesEditable()) selectTier(pilot, 1);
			else SteamMechRuntime.stop(pilot);
		}
	}

	public void openGunMenu(ServerPlayer pilot) {
		// Only the owner may open the menu, and only when m_20280_ to the mech is at most 64.0.
		if (!m_6084_() || !pilot.m_20148_().equals(m_21805_()) || pilot.m_20280_(this) > 64.0) return;
		// Drilling and the gun binding stop before the menu opens on gunInventory.
		drillUntil = 0L;
		releaseGun();
		NetworkHooks.openScreen(pilot,
				new SimpleMenuProvider((id, inventory, player) -> new SteamMechGunMenu(id, inventory, gunInventory, this),
						Component.m_237113_("메카 장비 · 변신 부품")));
	}

	public SteamMechEntity(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
		m_274367_(1.0F);
		m_21530_();
		// Any change in the module container marks modules dirty for saveModules.
		moduleInventory.m_19164_(container -> modulesDirty = true);
	}

	public static AttributeSupplier.Builder attributes() {
		return Mob.m_21552_().m_22268_(Attributes.f_22276_, 100.0D).m_22268_(Attributes.f_22284_, 8.0D)
				.m_22268_(Attributes.f_22279_, 0.23D).m_22268_(Attributes.f_22278_, 0.8D);
	}

	@Override
	protected void m_8099_() {
	}

	/**
	 * Defaults: tier 1, blade size 3, every mode and flag off, no owner, empty synced gun.
	 */
	@Override
	protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(PLAYER_APPEARANCE, false);
		f_19804_.m_135372_(BULLDOZER_SIZE, 3);
		f_19804_.m_135372_(BULLDOZER_BRIDGE, false);
		f_19804_.m_135372_(BULLDOZER, false);
		f_19804_.m_135372_(BULLDOZER_LEVEL, 0);
		f_19804_.m_135372_(AIRSHIP, false);
		f_19804_.m_135372_(HELICOPTER, false);
		f_19804_.m_135372_(HELICOPTER_SEATS, new CompoundTag());
		f_19804_.m_135372_(OVERDRIVE, false);
		f_19804_.m_135372_(TANK, 0);
		f_19804_.m_135372_(MINING_MODE, 0);
		f_19804_.m_135372_(TUNNEL, false);
		f_19804_.m_135372_(DRILL_STATE, 0);
		f_19804_.m_135372_(TIER, 1);
		f_19804_.m_135372_(BAY, 0);
		f_19804_.m_135372_(TRANSFORM, false);
		f_19804_.m_135372_(BUOYANCY, false);
		f_19804_.m_135372_(JETPACK, false);
		f_19804_.m_135372_(SUBMARINE, false);
		f_19804_.m_135372_(HEAT, 0);
		f_19804_.m_135372_(ACTION, 0);
		f_19804_.m_135372_(WORK, false);
		f_19804_.m_135372_(OWNER, Optional.empty());
		f_19804_.m_135372_(GUN, ItemStack.f_41583_);
	}

	public boolean workMode() {
		return f_19804_.m_135370_(WORK);
	}

	/**
	 * Blocked in any vehicle form and for non-owners. Entering work releases the gun. The hint
	 * message depends on nuclear tier and the chosen mode.
	 */
	public boolean setWorkMode(ServerPlayer pilot, boolean work) {
		if (bulldozerMode() || flightMode() || tankMode() || tunnelMode() || submarineMode() || !m_6084_() ||
				SteamMechRuntime.form(pilot) != this || !pilot.m_6084_() ||
				pilot.m_5833_() || !pilot.m_20148_().equals(m_21805_())) return false;
		f_19804_.m_135381_(WORK, work);
		drillUntil = 0L;
		chargeTicks = 0;
		actionTicks = 0;
		f_19804_.m_135381_(ACTION, 0);
		if (work) releaseGun();
		pilot.m_5661_(
				Component.m_237113_(nuclearTier()
						? work ? "메카 작업 모드: 좌클릭 채굴 레이저 · 우클릭 설치"
								: "메카 전투 모드: 좌클릭 유지 레이저 · G 출력 장비"
						: work ? "메카 작업 모드: 좌클릭 채굴 · 우클릭 설치"
								: "메카 전투 모드: 좌클릭 사격 · R 재장전 · V 발사 모드 · G 장착"),
				true);
		return true;
	}

	/**
	 * Shows the work animation for 6 ticks. The tick calls this every tick while drilling, which
	 * keeps it showing.
	 */
	public void workHand() {
		if (m_9236_().f_46443_ || !workMode()) return;
		f_19804_.m_135381_(ACTION, 4);
		actionTicks = 6;
	}

	/**
	 * Stopping clears ACTION only when it shows the work animation, so a shot animation is left
	 * alone.
	 */
	public boolean requestDrilling(ServerPlayer pilot, boolean active) {
		if (!m_6084_() || !pilot.m_6084_() || pilot.m_5833_() || SteamMechRuntime.form(pilot) != this ||
				!pilot.m_20148_().equals(m_21805_()) || !workMode()) return false;
		if (pilot.f_36096_ != pilot.f_36095_) return false;
		if (!active) {
			drillUntil = 0L;
			if (action() == 4) {
				f_19804_.m_135381_(ACTION, 0);
				actionTicks = 0;
			}
			return true;
		}
		// Each active request keeps drilling alive for six more ticks. A request at game time 100
		// sets 106, and the tick runs the drill while drillUntil is above the time, through tick
		// 105, so requests must keep arriving.
		drillUntil = m_9236_().m_46467_() + 6L;
		workHand();
		return true;
	}

	/**
	 * Keeps the plain owner field and the synced OWNER optional in step. Null clears both.
	 */
	public void setOwner(UUID id) {
		owner = id;
		f_19804_.m_135381_(OWNER, Optional.ofNullable(id));
	}

	@Override
	public UUID m_21805_() {
		return f_19804_.m_135370_(OWNER).orElse(null);
	}

	/**
	 * Returns the remembered pilot when it shares this level. Otherwise it looks the owner's UUID
	 * up as a player in this level, and returns null without an owner.
	 */
	@Override
	public LivingEntity m_269323_() {
		if (transformationPilot != null && transformationPilot.m_9236_() == m_9236_()) return transformationPilot;
		UUID id = m_21805_();
		return id == null ? null : m_9236_().m_46003_(id);
	}

	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		// When f_46443_ is false, riders are detached and the gun unbound before removal.
		if (!m_9236_().f_46443_) m_20153_();
		if (!m_9236_().f_46443_) releaseGun();
		// Item drops happen only for a plain mech removed with a reason passing m_146965_.
		// Transformation forms empty their containers in the tick instead.
		if (!m_9236_().f_46443_ && reason.m_146965_() && !isTransformation() && !gunInventory.m_7983_())
			for (int slot = 0; slot < gunInventory.m_6643_(); slot++) m_19983_(gunInventory.m_8016_(slot));
		if (!m_9236_().f_46443_ && reason.m_146965_() && !isTransformation())
			for (int slot = 0; slot < moduleInventory.m_6643_(); slot++) m_19983_(moduleInventory.m_8016_(slot));
		// Clears the owner's "akashic_steam_mech" record only if it still names this mech's UUID,
		// so a record pointing to a newer mech is kept.
		if (!m_9236_().f_46443_ && reason.m_146965_() && owner != null && m_9236_().m_7654_() != null) {
			ServerPlayer pilot = m_9236_().m_7654_().m_6846_().m_11259_(owner);
			if (pilot != null && pilot.getPersistentData().m_128403_("akashic_steam_mech")
					&& m_20148_().equals(pilot.getPersistentData().m_128342_("akashic_steam_mech")))
				pilot.getPersistentData().m_128473_("akashic_steam_mech");
		}
		super.m_142687_(reason);
	}

	public int heat() {
		return f_19804_.m_135370_(HEAT);
	}

	public int action() {
		return f_19804_.m_135370_(ACTION);
	}

	/**
	 * Exhaust shows only for a steam-tier mech in walking form that is ridden or transformed. In
	 * first person it is hidden when the camera is this mech's own pilot.
	 */
	public boolean showExhaust(boolean firstPerson, Entity camera) {
		return !playerModelVisible() && !bulldozerMode() && !flightMode() && !electricTier() && !submarineMode() && !tunnelMode()
				&& m_6084_() && (m_20160_() || isTransformation())
				&& (!firstPerson || camera == null || SteamMechRuntime.form(camera) != this);
	}

	@Override
	public boolean m_6785_(double distance) {
		return false;
	}

	/**
	 * A transformation's controller is its owner. A plain mech is controlled by its first
	 * passenger if that is a Player.
	 */
	@Override
	public LivingEntity m_6688_() {
		if (isTransformation()) return m_269323_();
		return m_146895_() instanceof Player p ? p : null;
	}

	/**
	 * FutureTransport forms decide boarding themselves. Otherwise only the owner may board a plain
	 * mech, and only while it has no riders.
	 */
	@Override
	protected boolean m_7310_(Entity passenger) {
		if (FutureTransport.active(this)) return FutureTransport.canBoard(this, passenger);
		UUID id = m_21805_();
		return !isTransformation() && m_20197_().isEmpty() && passenger instanceof Player p
				&& id != null && id.equals(p.m_20148_());
	}

	/**
	 * Drill-transport forms detach their riders through FutureDrillTransport. Every other form
	 * uses the standard behaviour.
	 */
	@Override
	public void m_20153_() {
		if (FutureDrillTransport.isForm(this)) FutureDrillTransport.detachAll(this);
		else super.m_20153_();
	}

	@Override
	public double m_6048_() {
		return -0.15;
	}

	@Override
	protected void m_19956_(Entity passenger, Entity.MoveFunction move) {
		// Transport forms place each rider at its own FutureTransport seat and reset f_19789_.
		// Otherwise a rider sits with its m_20192_ level 1.5 above the mech's base; a value of
		// 1.62 gives about -0.12.
		if (FutureTransport.active(this) && m_20363_(passenger)) {
			Vec3 seat = FutureTransport.seat(this, passenger);
			move.m_20372_(passenger, seat.f_82479_, seat.f_82480_, seat.f_82481_);
			passenger.f_19789_ = 0.0F;
		} else if (m_20363_(passenger))
			move.m_20372_(passenger, m_20185_(), m_20186_() + 1.5 - passenger.m_20192_(), m_20189_());
	}

	/**
	 * Flight, transport and drill-transport forms pick the dismount spot through FutureTransport.
	 * Other forms use the superclass.
	 */
	@Override
	public Vec3 m_7688_(LivingEntity passenger) {
		return !flightMode() && !FutureTransport.active(this) && !FutureDrillTransport.isForm(this)
				? super.m_7688_(passenger) : FutureTransport.dismount(this, passenger);
	}

	@Override
	protected float m_6118_() {
		return JUMP_POWER;
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Non-owners can board active transport forms as companions. When f_46443_ is set the
		// interaction simply reports success.
		if (FutureTransport.active(this) && !player.m_20148_().equals(m_21805_())) {
			if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
			return FutureTransport.canBoard(this, player) && player.m_20329_(this)
					? InteractionResult.CONSUME : InteractionResult.FAIL;
		}
		if (isTransformation()) return InteractionResult.PASS;
		if (m_21805_() == null || !m_21805_().equals(player.m_20148_())) return InteractionResult.FAIL;
		// An owner who passes m_36341_ opens the equipment menu. Otherwise the owner boards, but
		// only when the mech has no rider.
		if (!m_9236_().f_46443_ && player.m_36341_() && player instanceof ServerPlayer pilot) openGunMenu(pilot);
		else if (!m_9236_().f_46443_ && !m_20160_()) player.m_20329_(this);
		return InteractionResult.m_19078_(m_9236_().f_46443_);
	}

	@Override
	protected void m_20348_(Entity passenger) {
		super.m_20348_(passenger);
		helicopterSeatChanged(passenger, true);
		if (FutureHelicopterTransport.active(this)) FutureHelicopterTransport.faceOutward(this, passenger);
		if (!m_9236_().f_46443_ && !FutureTransport.active(this)) {
			if (passenger instanceof Player pilot) SteamMechPilotProtection.maintainExploration(pilot);
			triggerAnim("hatch", "mount");
		}
	}

	@Override
	protected void m_20351_(Entity passenger) {
		// Computed before the rider is removed. Companions leaving a flight or transport form keep
		// the gun binding and action state.
		boolean companion = (flightMode() || FutureTransport.active(this)
				|| FutureDrillTransport.isForm(this)) && passenger != m_269323_();
		super.m_20351_(passenger);
		helicopterSeatChanged(passenger, false);
		if (m_9236_().f_46443_ || companion) return;
		releaseGun();
		if (passenger instanceof Player pilot) SteamMechPilotProtection.releaseExploration(pilot);
		chargeTicks = 0;
		actionTicks = 0;
		f_19804_.m_135381_(ACTION, 0);
		triggerAnim("hatch", "dismount");
	}

	@Override
	public boolean m_6040_() {
		return true;
	}

	@Override
	public boolean m_5825_() {
		return true;
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Damage tagged by the DamageTypeTags entry or of the listed DamageTypes entry is ignored
		// entirely.
		if (source.m_269533_(DamageTypeTags.f_268745_) || source.m_276093_(DamageTypes.f_268722_)) return false;
		// A piloted mech passes the damage on to its pilot
		if (m_6688_() instanceof Player pilot) return !m_9236_().f_46443_ && pilot.m_6469_(source, amount);
		return super.m_6469_(source, amount);
	}

	@Override
	protected Vec3 m_274312_(Player pilot, Vec3 input) {
		// Strafe input is scaled to 70%, forward is kept, and backward is cut to 45%. For example,
		// an input of -1 becomes -0.45.
		return new Vec3(pilot.f_20900_ * 0.7, 0.0, pilot.f_20902_ * (pilot.f_20902_ < 0.0F ? 0.45 : 1.0));
	}

	@Override
	protected float m_245547_(Player pilot) {
		return (float) m_21133_(Attributes.f_22279_);
	}

	@Override
	protected void m_274498_(Player pilot, Vec3 input) {
		// The body and head take the pilot's yaw, and the pitch is damped to 40% of the pilot's.
		super.m_274498_(pilot, input);
		m_146922_(pilot.m_146908_());
		f_19859_ = m_146908_();
		f_20883_ = m_146908_();
		f_20885_ = m_146908_();
		m_146926_(pilot.m_146909_() * 0.4F);
	}

	/**
	 * Carrier and tank modes cannot attack. Nuclear tier fires the laser on uncharged requests at
	 * most once every 5 game ticks. Charged requests are always refused.
	 */
	public boolean requestAttack(ServerPlayer pilot, boolean charged) {
		if (EngineerArmsTest.carrier(this)) return false;
		if (tankMode()) return false;
		if (nuclearTier()) {
			if (charged || !gunReady() || m_9236_().m_46467_() < nextLaser) return false;
			if (!NuclearMechLaser.fire(pilot, this, false)) return false;
			nextLaser = m_9236_().m_46467_() + 5L;
			f_19804_.m_135381_(ACTION, 1);
			actionTicks = 5;
			return true;
		}
		if (charged) return false;
		final var operator = IGunOperator.fromLivingEntity(pilot);
		// Non-nuclear tiers shoot the bound gun. The timestamp passed is wall-clock milliseconds
		// since the operator's baseTimestamp.
		return requestNativeGunAttack(pilot, System.currentTimeMillis() - operator.getDataHolder().baseTimestamp, 0.0F);
	}

	public boolean requestNativeGunAttack(ServerPlayer pilot, long timestamp, float chargeProgress) {
		if (EngineerArmsTest.carrier(this)) return false;
		// chargeProgress must be finite and within 0..1. The gun must be ready and bindable to
		// this pilot.
		if (nuclearTier() || tankMode() || !Float.isFinite(chargeProgress) || chargeProgress < 0.0F || chargeProgress > 1.0F
				|| !gunReady() || !prepareGun(pilot)) return false;
		var operator = IGunOperator.fromLivingEntity(pilot);
		var result = operator.shoot(pilot::m_146909_, pilot::m_146908_, timestamp, chargeProgress);
		// When the gun needs bolting, the bolt action starts and the shot reports false, so the
		// caller treats it as not fired.
		if (result == ShootResult.NEED_BOLT) {
			operator.bolt();
			return false;
		}
		if (result != ShootResult.SUCCESS) return false;
		f_19804_.m_135381_(ACTION, 1);
		actionTicks = 5;
		gunInventory.m_6596_();
		return true;
	}

	/**
	 * Blocked in flight, in the air, or within the 8-tick cooldown. The jump impulse is applied
	 * only when f_46443_ is set; the other side only starts the cooldown.
	 */
	public boolean requestJump(Player pilot) {
		if (!m_6084_() || !pilot.m_6084_() || pilot.m_213877_() || pilot.m_5833_()
				|| SteamMechRuntime.form(pilot) != this || !pilot.m_20148_().equals(m_21805_())
				|| flightMode() || !m_20096_() || jumpCooldown > 0) return false;
		jumpCooldown = 8;
		if (m_9236_().f_46443_) {
			m_6135_();
			m_6853_(false);
			f_19812_ = true;
		}
		return true;
	}

	@Override
	public void m_8119_() {
		// Moves the overdrive phase one step toward 1 or 0, clamped to the range.
		previousOverdrivePhase = overdrivePhase;
		overdrivePhase = Mth.m_14036_(overdrivePhase + (overdrive() ? 0.1F : -0.1F), 0.0F, 1.0F);
		previousBay = bayPhase();
		// For electric tiers, the bay steps toward open only when a gun is installed, no vehicle
		// form is active, and the mech is not in work mode. Nuclear tiers ignore the work-mode
		// condition.
		if (!m_9236_().f_46443_ && electricTier())
			f_19804_.m_135381_(BAY, ElectricMechWeaponBay.step(bayPhase(),
					(nuclearTier() || !workMode()) && !bulldozerMode() && !flightMode() && !submarineMode()
							&& !tunnelMode() && !installedGun().m_41619_()));
		// A transformation form follows its owner and vanishes once the owner is gone
		if (isTransformation()) {
			LivingEntity p = m_269323_();
			// The check that the owner's current form is this mech runs only when f_46443_ is
			// false.
			if (p == null || !p.m_6084_() || p.m_9236_() != m_9236_() ||
					!m_9236_().f_46443_ && SteamMechRuntime.form(p) != this) {
				if (!m_9236_().f_46443_) {
					// The gun is handed back to the pilot only when the pilot still lists this as
					// their form. Both containers are then emptied before m_146870_, so removal
					// drops nothing.
					if (p instanceof Player ownerPlayer && SteamMechRuntime.form(p) == this)
						SteamMechRuntime.saveGun(ownerPlayer, this);
					gunInventory.m_6211_();
					moduleInventory.m_6211_();
					m_146870_();
				}
				return;
			}
			// These flags are reapplied every tick, and the mech copies the owner's position,
			// motion and rotation before the normal tick runs.
			f_19794_ = true;
			m_20242_(true);
			m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_());
			m_20256_(p.m_20184_());
			m_146922_(p.m_146908_());
			m_146926_(p.m_146909_() * 0.4F);
			f_20883_ = p.m_146908_();
			f_20885_ = p.m_146908_();
		}
		super.m_8119_();
		// Re-snaps to the owner after the superclass tick, so any movement that tick applied does
		// not leave the form offset.
		if (isTransformation() && m_269323_() != null) {
			LivingEntity p = m_269323_();
			m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_());
		}
		FutureTransport.update(this);
		if (jumpCooldown > 0) jumpCooldown--;
		if (m_9236_().f_46443_) return;
		// Carrier mode only mirrors the gun into GUN and unbinds any pilot. All combat, drill and
		// timer logic is skipped.
		if (EngineerArmsTest.carrier(this)) {
			if (!ItemStack.m_41728_(f_19804_.m_135370_(GUN), gunInventory.m_8020_(0)))
				f_19804_.m_135381_(GUN, gunInventory.m_8020_(0).m_41777_());
			if (gunPilot != null) releaseGun();
			return;
		}
		// Counts the artillery charge down one tick at a time and launches once, when it reaches
		// 20. If the pilot becomes ineligible, dies, or opens a menu, the count drops straight to
		// 0 and nothing fires.
		if (tankMode()) {
			if (m_269323_() instanceof ServerPlayer pilot && NucleeperArtillery.eligible(pilot) && pilot.m_6084_()
					&& pilot.f_36096_ == pilot.f_36095_) {
				int ticks = f_19804_.m_135370_(TANK) - 1;
				f_19804_.m_135381_(TANK, ticks);
				if (ticks == 20) NucleeperArtillery.launch(pilot, this, artilleryPower);
			} else f_19804_.m_135381_(TANK, 0);
		}
		boolean drillRunning = false;
		if (drillCooldown > 0) drillCooldown--;
		// Drilling runs only in work mode, before drillUntil, with a live owning pilot for whom
		// f_36096_ equals f_36095_.
		if (workMode() && drillUntil > m_9236_().m_46467_() && m_6688_() instanceof ServerPlayer p
				&& p.m_6084_() && !p.m_5833_() && SteamMechRuntime.form(p) == this && p.f_36096_ == p.f_36095_) {
			drillRunning = true;
			workHand();
			if (bulldozerMode()) {
				// The bulldozer pulses every fourth game tick. Any pulse that returns more than
				// zero marks contact for 4 ticks.
				if (m_9236_().m_46467_() % 4L == 0L && BulldozerWork.pulse(p, this) > 0)
					drillContactUntil = m_9236_().m_46467_() + 4L;
			} else if (drillCooldown == 0) {
				// The other tiers strike every 5 ticks, using the laser for nuclear tier and
				// SteamMechDrillCombat otherwise.
				drillCooldown = 5;
				boolean contact = nuclearTier() ? NuclearMechLaser.fire(p, this, true) : SteamMechDrillCombat.hit(p, this);
				double reach = Math.max(0.0, p.m_21133_(ForgeMod.BLOCK_REACH.get()));
				HitResult hit = p.m_19907_(reach, 0.0F, false);
				// A block within the pilot's block reach also counts as contact when its state
				// fails m_60795_ and its m_60800_ value is zero or more.
				if (hit instanceof BlockHitResult block && hit.m_6662_() == HitResult.Type.BLOCK) {
					var target = m_9236_().m_8055_(block.m_82425_());
					contact |= !target.m_60795_() && target.m_60800_(m_9236_(), block.m_82425_()) >= 0.0F;
				}
				if (contact) drillContactUntil = m_9236_().m_46467_() + 5L;
			}
		}
		// 2 when drilling with recent contact, 1 when drilling without it, 0 when idle.
		f_19804_.m_135381_(DRILL_STATE, drillRunning ? drillContactUntil > m_9236_().m_46467_() ? 2 : 1 : 0);
		// The tunnel form replaces the drill state based on forward input above 0.01: 1 when
		// TunnelDrillRuntime reports clear, 2 otherwise. No input gives 0.
		if (tunnelMode() && m_269323_() instanceof Player p)
			f_19804_.m_135381_(DRILL_STATE, Math.abs(SteamMechRuntime.forwardInput(p)) > 0.01
					? TunnelDrillRuntime.clear(p) ? 1 : 2 : 0);
		// GUN is refreshed with a copy only when it no longer matches slot 0, so unchanged ticks
		// send no update.
		if (!ItemStack.m_41728_(f_19804_.m_135370_(GUN), gunInventory.m_8020_(0)))
			f_19804_.m_135381_(GUN, gunInventory.m_8020_(0).m_41777_());

		// The binding is kept only for a pilot in combat mode below nuclear tier with f_36096_
		// equal to f_36095_. In any other case an existing binding is released.
		if (m_6688_() instanceof ServerPlayer pilot && !nuclearTier() && !workMode() && pilot.f_36096_ == pilot.f_36095_) {
			if (!prepareGun(pilot) && gunPilot != null) releaseGun();
		} else if (gunPilot != null) releaseGun();
		if (cooldown > 0) cooldown--;
		if (heat() > 0) f_19804_.m_135381_(HEAT, heat() - 1);
		// Pre-decrement, so a value of 1 becomes 0 this tick and clears ACTION. actionTicks
		// follows the same rule just below.
		if (chargeTicks > 0 && --chargeTicks == 0) {
			f_19804_.m_135381_(ACTION, 0);
			actionTicks = 0;
		}
		if (actionTicks > 0 && --actionTicks == 0) f_19804_.m_135381_(ACTION, 0);
	}

	/**
	 * These overrides turn the behaviour off while transformed. changeDimension returns null, so a
	 * form never changes dimension by itself.
	 */
	@Override
	public boolean m_6072_() {
		return !isTransformation() && super.m_6072_();
	}

	@Override
	public void m_20221_(BlockPos position) {
		if (!isTransformation()) super.m_20221_(position);
	}

	@Override
	public Entity changeDimension(ServerLevel target, ITeleporter teleporter) {
		return isTransformation() ? null : super.changeDimension(target, teleporter);
	}

	@Override
	public boolean m_142391_() {
		return !isTransformation() && super.m_142391_();
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128379_(PLAYER_APPEARANCE_KEY, f_19804_.m_135370_(PLAYER_APPEARANCE));
		tag.m_128379_("MechTransformation", isTransformation());
		// Modules are saved alongside tier so that loading can check the saved tier against them.
		tag.m_128365_("MechModules", MechModules.save(moduleInventory));
		tag.m_128405_("DrillMiningMode", f_19804_.m_135370_(MINING_MODE));
		tag.m_128405_("MechTier", tier());
		if (owner != null) tag.m_128362_("MechOwner", owner);
		tag.m_128365_("MechGun", gunInventory.m_8020_(0).m_41739_(new CompoundTag()));
		tag.m_128365_("MechWeapon", gunInventory.m_8020_(1).m_41739_(new CompoundTag()));
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// Modules load before the tier, because the tier is accepted only if the loaded modules
		// unlock it; otherwise it drops to 1.
		restorePlayerAppearance(tag.m_128471_(PLAYER_APPEARANCE_KEY));
		f_19804_.m_135381_(TRANSFORM, tag.m_128471_("MechTransformation"));
		MechModules.load(moduleInventory, tag.m_128469_("MechModules"));
		int savedTier = tag.m_128451_("MechTier");
		setTier(MechModules.tierUnlocked(moduleInventory, savedTier) ? savedTier : 1);
		restoreMiningMode(tag.m_128451_("DrillMiningMode"));
		// A missing MechOwner tag gives a null owner, which clears the synced OWNER too.
		setOwner(tag.m_128403_("MechOwner") ? tag.m_128342_("MechOwner") : null);
		gunInventory.m_6836_(0, ItemStack.m_41712_(tag.m_128469_("MechGun")));
		gunInventory.m_6836_(1, ItemStack.m_41712_(tag.m_128469_("MechWeapon")));
		// Heat never survives a reload.
		f_19804_.m_135381_(HEAT, 0);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// The hatch controller stays stopped until triggerAnim plays mount or dismount on boarding
		// or dismounting.
		controllers.add(new AnimationController<>(this, "hatch", 0, state -> PlayState.STOP)
				.triggerableAnim("mount", RawAnimation.begin().thenPlay("animation.steam_mech.mount"))
				.triggerableAnim("dismount", RawAnimation.begin().thenPlay("animation.steam_mech.dismount")));
		// Walks when the mech moves, or when a transformation's owner has an f_267362_ value above
		// 0.01. Otherwise idles.
		controllers.add(new AnimationController<>(this, "locomotion", 3, state -> state.setAndContinue(RawAnimation.begin()
				.thenLoop(animationPrefix() + (!state.isMoving() && (!isTransformation() || m_269323_() == null
						|| !(m_269323_().f_267362_.m_267731_() > 0.01F)) ? "idle" : "walk")))));
		controllers.add(new AnimationController<>(this, "weapons", 1, state -> {
			// Priority order: death, then hurt, then work (4), charge (2), any other non-zero shot
			// code, and finally rest.
			String animation = m_21224_() ? "death" : f_20916_ > 0 ? "hurt" : action() == 4 ? "work" : action() == 2 ? "charge"
					: action() > 0 ? "shoot" : "rest";
			return state.setAndContinue(RawAnimation.begin().thenLoop(animationPrefix() + animation));
		}));
	}

	private String animationPrefix() {
		// Vehicle forms take priority over tiers: bulldozer, airship, helicopter, tunnel,
		// submarine, then nuclear, electric, and finally steam.
		return bulldozerMode() ? "animation.steam_bulldozer." : airshipMode() ? "animation.steam_airship."
				: helicopterMode() ? "animation.future_helicopter." : tunnelMode() ? "animation.electric_tunnel_drill."
				: submarineMode() ? "animation.steam_submarine." : nuclearTier() ? "animation.nuclear_mech."
						: electricTier() ? "animation.electric_mech." : "animation.steam_mech.";
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
}
