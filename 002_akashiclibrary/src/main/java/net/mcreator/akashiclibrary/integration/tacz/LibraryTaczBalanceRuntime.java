/*
 * Writes configured balance values into a loaded TaCZ gun's bullet and gun data by reflection,
 * finding each field through its SerializedName. apply looks up the gun, reads the rule for
 * "tacz:" plus the id, and calls set once per field. set records the first value it reads for each
 * gun and field in ORIGINAL, then writes either the scaled override or that recorded value. apply
 * is synchronized because ORIGINAL is a plain HashMap shared across calls.
 */
package net.mcreator.akashiclibrary.integration.tacz;

import com.google.gson.annotations.SerializedName;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.mcreator.akashiclibrary.balance.LibraryItemBalanceConfig;
import net.minecraft.resources.ResourceLocation;

/**
 * Puts the item balance of a TaCZ gun ("tacz:<gun id>") into the gun's loaded data, so every
 * reader of the index (HUD, refit screen, DPS estimates) sees the balanced damage, armour
 * ignore, headshot multiplier and magazine. The first values seen are remembered per gun, so an
 * override taken out of the config puts the pack's value back. Fields are found by their JSON
 * names, as the gun pack writes them.
 */
public final class LibraryTaczBalanceRuntime {
	/** Gun id, then JSON field name, to the gun pack's own value. */
	private static final Map<ResourceLocation, Map<String, Number>> ORIGINAL = new HashMap<>();

	private LibraryTaczBalanceRuntime() {
	}

	/** Does nothing for a null id or a gun that is not loaded. */
	public static synchronized void apply(ResourceLocation gunId) {
		if (gunId == null)
			return;
		CommonGunIndex index = TimelessAPI.getCommonGunIndex(gunId).orElse(null);
		if (index == null)
			return;
		GunData data = index.getGunData();
		BulletData bullet = data.getBulletData();
		// Ammo is rounded and held at least 1, so a configured 0.4 becomes a magazine of 1; a
		// non-finite ammo override becomes NaN and restores the original.
		LibraryItemBalanceConfig.Rule rule = LibraryItemBalanceConfig.get("tacz:" + gunId);
		// Armour ignore and headshot go in with divisor 100, so a configured 150 is written as
		// 1.5; damage and ammo are written as given.
		Map<String, Number> original = ORIGINAL.computeIfAbsent(gunId, id -> new HashMap<>());
		set(bullet, "damage", original, rule.damageOverride(), 1.0);
		set(bullet, "armor_ignore", original, rule.armorIgnoreOverride(), 100.0);
		set(bullet, "head_shot_multiplier", original, rule.headshotOverride(), 100.0);
		// Heat-driven guns have no real magazine, so their ammo count is never replaced.
		if (!scriptedHeat(data))
			set(data, "ammo_amount", original, Double.isFinite(rule.ammoOverride()) ? Math.max(1, Math.round(rule.ammoOverride())) : Double.NaN,
					1.0);
	}

	/**
	 * The damage of a direct hit for the gun: a finite value is the per-pellet damage to deal (never
	 * below 0); NaN or an infinity means no override and comes back as NaN.
	 */
	public static double directDamage(String key, GunData data, double damage) {
		// key and data are not consulted; the result depends only on damage. Example: -3 gives 0,
		// 12.5 gives 12.5, and infinity gives NaN.
		return Double.isFinite(damage) ? Math.max(0.0, damage) : Double.NaN;
	}

	/** A gun whose script works from heat (a "heat" script parameter) rather than ammo. */
	public static boolean scriptedHeat(GunData data) {
		Map<String, Object> params = data == null ? null : data.getScriptParam();
		if (params == null)
			return false;
		// Any parameter key containing heat in any letter case counts, such as HeatPerShot.
		for (String key : params.keySet())
			if (key.toLowerCase(java.util.Locale.ROOT).contains("heat"))
				return true;
		return false;
	}

	/** Writes value / divisor (NaN: the remembered original) into the field with that JSON name. */
	private static void set(Object target, String jsonName, Map<String, Number> original, double value, double divisor) {
		// field walks the class and its superclasses, so fields declared on a parent data class
		// are found too; a missing field leaves the target as it is.
		Field field = field(target.getClass(), jsonName);
		if (field == null)
			return;
		try {
			field.setAccessible(true);
			Number current = (Number) field.get(target);
			// Only the first reading is kept; later reads may see values this class wrote itself,
			// and those must not become the original.
			original.putIfAbsent(jsonName, current);
			// Example: a value of 150 with divisor 100 writes 1.5; a NaN value writes back the
			// recorded original.
			Number wanted = Double.isFinite(value) ? (Number) (value / divisor) : original.get(jsonName);
			// Fields of any other type are not written. Narrowing truncates, so 1.5 written into
			// an int field becomes 1.
			if (field.getType() == int.class)
				field.setInt(target, wanted.intValue());
			else if (field.getType() == float.class)
				field.setFloat(target, wanted.floatValue());
			else if (field.getType() == double.class)
				field.setDouble(target, wanted.doubleValue());
		} catch (ReflectiveOperationException | RuntimeException exception) {
			// A field that cannot be written keeps the gun pack's value.
		}
	}

	/**
	 * The first matching field wins, searching the class itself before its superclasses.
	 */
	private static Field field(Class<?> type, String jsonName) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass())
			for (Field field : c.getDeclaredFields()) {
				SerializedName name = field.getAnnotation(SerializedName.class);
				if (name != null && name.value().equals(jsonName))
					return field;
			}
		return null;
	}
}
