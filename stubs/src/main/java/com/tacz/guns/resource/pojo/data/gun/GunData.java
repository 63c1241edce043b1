// Stand-in for the TaCZ gun mod in this project: a gun's data from its gunpack.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;
import com.tacz.guns.api.item.gun.FireMode;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class GunData {
    @SerializedName("ammo")
    private ResourceLocation ammoId = new ResourceLocation("tacz", "empty");
    @SerializedName("ammo_amount")
    private int ammoAmount = 30;
    @SerializedName("rpm")
    private int roundsPerMinute = 300;
    @SerializedName("fire_mode")
    private List<FireMode> fireModeSet = List.of(FireMode.SEMI);
    @SerializedName("bolt")
    private Bolt bolt = Bolt.CLOSED_BOLT;
    @SerializedName("bolt_action_time")
    private float boltActionTime = 0F;
    @SerializedName("burst_data")
    @Nullable
    private BurstData burstData = new BurstData();
    @SerializedName("charge")
    private Map<FireMode, ChargeData> chargeData = new EnumMap<>(FireMode.class);
    @SerializedName("reload")
    private GunReloadData reloadData = new GunReloadData();
    @SerializedName("bullet")
    private BulletData bulletData = new BulletData();
    @SerializedName("script")
    @Nullable
    private ResourceLocation script;
    @SerializedName("script_param")
    @Nullable
    private Map<String, Object> scriptParam;

    public ResourceLocation getAmmoId() {
        return ammoId;
    }

    /** The magazine size before attachments. */
    public int getAmmoAmount() {
        return ammoAmount;
    }

    public List<FireMode> getFireModeSet() {
        return fireModeSet;
    }

    public Bolt getBolt() {
        return bolt;
    }

    /** Seconds a manual bolt takes. */
    public float getBoltActionTime() {
        return boltActionTime;
    }

    @Nullable
    public BurstData getBurstData() {
        return burstData;
    }

    /** The charge settings of that fire mode, or null when the mode does not charge. */
    @Nullable
    public ChargeData getChargeData(FireMode mode) {
        return chargeData == null ? null : chargeData.get(mode);
    }

    public GunReloadData getReloadData() {
        return reloadData;
    }

    public BulletData getBulletData() {
        return bulletData;
    }

    @Nullable
    public ResourceLocation getScript() {
        return script;
    }

    @Nullable
    public Map<String, Object> getScriptParam() {
        return scriptParam;
    }

    /** Milliseconds between two shots at this gun's rpm. */
    public long getRpmShootInterval() {
        return roundsPerMinute <= 0 ? 1L : 60_000L / roundsPerMinute;
    }

    /** Milliseconds between two bursts. */
    public long getBurstShootInterval() {
        double seconds = burstData == null ? 0 : burstData.getMinInterval();
        return Math.max(getRpmShootInterval(), (long) Math.ceil(seconds * 1000D));
    }

    /** Milliseconds the shooter must wait after a shot in that fire mode. */
    public long getShootInterval(LivingEntity shooter, FireMode mode, ItemStack stack) {
        return mode == FireMode.BURST ? getBurstShootInterval() : getRpmShootInterval();
    }
}
