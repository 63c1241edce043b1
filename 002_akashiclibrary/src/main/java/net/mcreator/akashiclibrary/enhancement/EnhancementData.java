/*
 * Classifies equipment into an enhancement kind and reads and writes the material enhancement data
 * stored under KEY in an item's tag. kind gates every write: upgraded bumps the level and stores
 * the credit, while preview appends one material and recomputes values, powers and counts through
 * EnhancementMath.totals. Both start from snapshot, so only version 2 data survives a write, and a
 * bound level above zero is taken from BossWeaponEnhancement each time. formatted and detail turn
 * the stored numbers into tooltip text.
 */
package net.mcreator.akashiclibrary.enhancement;

import com.tacz.guns.api.item.IGun;

import io.redspace.ironsspellbooks.api.item.ISpellbook;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.mcreator.akashiclibrary.enhancement.EnhancementMath.Effect;
import net.mcreator.akashiclibrary.enhancement.EnhancementMath.Kind;
import net.mcreator.akashiclibrary.fixer.FixerLoadout;
import net.mcreator.akashiclibrary.port.LibraryItemData;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnhancementData {
	public static final String KEY = "akashic_material_enhancement";

	/**
	 * The checks run in order, so an item matching more than one interface takes the first kind
	 * that matches, and only GUN is checked before BOOK. Null means the stack cannot be enhanced.
	 */
	public static Kind kind(ItemStack stack) {
		if (stack.m_41619_()) return null;
		if (stack.m_41720_() instanceof IGun) return Kind.GUN;
		if (stack.m_41720_() instanceof ISpellbook) return Kind.BOOK;
		if (stack.m_41720_() instanceof BowItem || stack.m_41720_() instanceof CrossbowItem) return Kind.BOW;
		if (FixerLoadout.melee(stack)) return Kind.MELEE;
		return null;
	}

	/**
	 * Ids missing from the catalog are dropped, and repeated ids collapse to their first position.
	 */
	public static List<String> applied(ItemStack stack) {
		var root = LibraryItemData.copyTag(stack).m_128469_(KEY);
		var ids = new LinkedHashSet<String>();
		// 8 = string tag type
		var list = root.m_128437_("materials", 8);
		for (int i = 0; i < list.size(); i++) {
			var id = list.m_128778_(i);
			if (EnhancementCatalog.BY_ID.containsKey(id)) ids.add(id);
		}
		return List.copyOf(ids);
	}

	/**
	 * A catalog material counts as active only when its id resolves in the item registry to
	 * something other than Items.f_41852_.
	 */
	public static Set<String> activeIds() {
		var result = new LinkedHashSet<String>();
		for (var material : EnhancementCatalog.MATERIALS)
			if (BuiltInRegistries.f_257033_.m_7804_(new ResourceLocation(material.id())) && BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(material.id())) != Items.f_41852_)
				result.add(material.id());
		return Set.copyOf(result);
	}

	public static CompoundTag snapshot(ItemStack stack) {
		var data = LibraryItemData.copyTag(stack).m_128469_(KEY);
		// only version 2 data is carried over
		data = data.m_128451_("version") == 2 ? data.m_6426_() : new CompoundTag();
		// The stored bound level is always discarded. It is set again only when
		// BossWeaponEnhancement reports a level above zero.
		data.m_128473_("boundLevel");
		int bound = BossWeaponEnhancement.level(stack);
		if (bound > 0) {
			data.m_128405_("version", 2);
			data.m_128405_("boundLevel", bound);
		}
		return data;
	}

	public static double value(CompoundTag data, Effect effect) {
		return 0D;
	}

	public static long level(ItemStack stack) {
		return Math.max(0, snapshot(stack).m_128454_("level"));
	}

	public static long credit(ItemStack stack) {
		return Math.max(0, snapshot(stack).m_128454_("credit"));
	}

	/**
	 * The stack must hold exactly one enhanceable item and the credit must not be negative. At
	 * Long.MAX_VALUE, Math.addExact throws ArithmeticException.
	 */
	public static ItemStack upgraded(ItemStack original, long credit) {
		if (kind(original) == null || original.m_41613_() != 1 || credit < 0)
			throw new IllegalArgumentException("Invalid equipment");
		var result = original.m_41777_();
		var root = LibraryItemData.copyTag(result);
		var data = snapshot(original).m_6426_();
		// snapshot may have written a live boundLevel into the copy, so it is removed here to keep
		// it out of the saved data.
		data.m_128473_("boundLevel");
		data.m_128405_("version", 2);
		data.m_128356_("level", Math.addExact(level(original), 1));
		data.m_128356_("credit", credit);
		data.m_128359_("kind", kind(original).name());
		root.m_128365_(KEY, data);
		result.m_41751_(root);
		return result;
	}

	public static ItemStack preview(ItemStack stack, String id) {
		// An unenhanceable stack, an inactive id or an already applied id each returns an
		// unchanged copy.
		if (kind(stack) == null) return stack.m_41777_();
		if (!activeIds().contains(id)) return stack.m_41777_();
		if (applied(stack).contains(id)) return stack.m_41777_();
		var result = stack.m_41777_();
		var root = LibraryItemData.copyTag(result);
		var data = snapshot(stack);
		var ids = new ArrayList<String>(applied(stack));
		ids.add(id);
		var list = new ListTag();
		ids.forEach(value -> list.add(StringTag.m_129297_(value)));
		data.m_128365_("materials", list);
		data.m_128405_("version", 2);
		data.m_128359_("kind", kind(stack).name());
		var values = data.m_128469_("values");
		var powers = data.m_128469_("powers");
		var effect = EnhancementCatalog.BY_ID.get(id).effect(kind(stack));
		// The old value is kept so the contribution of this material can be measured after the cap
		// is applied.
		var before = values.m_128459_(effect.name());
		for (var total : EnhancementMath.totals(kind(stack), ids, activeIds())) {
			var key = total.effect().name();
			// A proc value never drops below what was stored, even if the recomputed probability
			// is lower.
			if (total.effect().proc) values.m_128347_(key, Math.max(values.m_128459_(key), total.value()));
			else if (total.effect() == effect) {
				double cap = switch (effect) {
					case CRIT_CHANCE, LIFESTEAL, PENETRATION, CAST_TIME, COOLDOWN -> 0.75;
					default -> 100000D;
				};
				values.m_128347_(key, Math.min(cap, values.m_128459_(key) + EnhancementSettings.amount(effect)));
			}
			powers.m_128347_(key, Math.max(powers.m_128459_(key), EnhancementSettings.power(total.effect())));
			// detail reads these eligible and applied counts back for proc effects.
			data.m_128405_("n_" + key, total.eligible());
			data.m_128405_("k_" + key, total.applied());
		}
		var contributions = data.m_128469_("contributions");
		// The contribution is the actual increase after capping, so a capped step records less
		// than the settings amount.
		contributions.m_128347_(id, values.m_128459_(effect.name()) - before);
		data.m_128365_("contributions", contributions);
		data.m_128365_("values", values);
		data.m_128365_("powers", powers);
		root.m_128365_(KEY, data);
		result.m_41751_(root);
		return result;
	}

	public static String formatted(Effect effect, double value) {
		return effect == Effect.PENETRATION
				? String.format(Locale.ROOT, "+%.1f%%", value * 100)
				: EnhancementMath.format(effect, value);
	}

	public static String detail(CompoundTag data, Effect effect) {
		var power = data.m_128469_("powers").m_128459_(effect.name());
		var extra = switch (effect) {
			case PENETRATION -> "해당 공격의 방어/마법 저항 감소량 관통";
			case ECHO, ANNIHILATION -> "고정 피해 +" + power;
			case BLEED, RADIATION -> "초당 " + power + " 피해 · 4초";
			case LIGHTNING -> "피해 +" + power + " · 4블록 내 최대 3대상";
			case SHOCKWAVE -> "피해 +" + power + " · 반경 3블록";
			case GRIEVOUS -> "회복량 -" + Math.round(power * 100) + "% · 4초";
			case ARMOR_BREAK -> "방어 감소량 " + Math.round(power * 100) + "% 관통 · 4초";
			case SLOW, POISON, WEAKNESS, GLOW, BLIND, WITHER -> "4초 · 대상 면역 유지";
			case AMMO_SAVE -> "발사당 1회 · 일반 탄창 탄약";
			default -> "서로 다른 재료 효과 합산";
		};
		// Proc effects get a prefix with the applied and eligible counts from the k_ and n_ keys.
		// For other effects, the text in extra is all that is returned.
		return (effect.proc ? "재료 " + data.m_128451_("k_" + effect.name()) + "/" + data.m_128451_("n_" + effect.name()) + " · " : "") + extra;
	}

	private EnhancementData() {
	}
}
