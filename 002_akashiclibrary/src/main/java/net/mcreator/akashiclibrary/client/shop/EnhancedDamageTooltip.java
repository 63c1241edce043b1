/*
 * Rewrites tooltip lines so that any attack-damage modifier value is shown multiplied by an
 * enhancement factor. rewrite() replaces a list entry only when scaled() returns a different
 * object. scaled() walks a component's translatable arguments and its children. It copies a node
 * only when something under it changed, and otherwise returns the same node, so the caller can
 * detect a change by identity.
 */
package net.mcreator.akashiclibrary.client.shop;

import java.text.ParsePosition;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.item.ItemStack;

public final class EnhancedDamageTooltip {
	private static final String DAMAGE = "attribute.name.generic.attack_damage";
	private EnhancedDamageTooltip() {}
	public static boolean rewrite(List<Component> lines, double multiplier) {
		// A non-finite multiplier, or one not above 1, leaves the list as it is and returns false.
		if (!Double.isFinite(multiplier) || multiplier <= 1) return false;
		boolean changed = false;
		for (int i = 0; i < lines.size(); i++) {
			Component before = lines.get(i), after = scaled(before, multiplier);
			if (after != before) { lines.set(i, after); changed = true; }
		}
		return changed;
	}
	static Component scaled(Component line, double multiplier) {
		Object[] args = null;
		if (line.m_214077_() instanceof TranslatableContents text) {
			Object[] old = text.m_237523_();
			// Only the "attribute.modifier.equals.0" key matches, and only when its second
			// argument is, or has somewhere inside it, the attack-damage name.
			if (text.m_237508_().equals("attribute.modifier.equals.0") && old.length >= 2 && old[1] instanceof Component attribute && describesDamage(attribute)) {
				Double amount = number(old[0]);
				if (amount != null && amount > 0) {
					args = old.clone();
					// Caps the product at Float.MAX_VALUE before formatting it with the same
					// formatter that number() parses with.
					args[0] = ItemStack.f_41584_.format(Math.min(Float.MAX_VALUE, amount * multiplier));
				}
			}
			// Component arguments are scaled recursively. The argument array is cloned the first
			// time one changes, so the original line is never changed.
			for (int i = 0; i < old.length; i++) if (old[i] instanceof Component nested) {
				Component replacement = scaled(nested, multiplier);
				if (replacement != nested) { if (args == null) args = old.clone(); args[i] = replacement; }
			}
		}
		MutableComponent result = args == null ? null : Component.m_237110_(((TranslatableContents)line.m_214077_()).m_237508_(), args).m_6270_(line.m_7383_());
		// Once a child changes and no copy exists yet, a copy is made with the same contents and
		// style, and the earlier children are added unchanged. Every later child is then added,
		// changed or not.
		for (int i = 0; i < line.m_7360_().size(); i++) {
			Component child = line.m_7360_().get(i), replacement = scaled(child, multiplier);
			if (replacement != child && result == null) {
				result = MutableComponent.m_237204_(line.m_214077_()).m_6270_(line.m_7383_());
				for (int j = 0; j < i; j++) result.m_7220_(line.m_7360_().get(j));
			}
			if (result != null) result.m_7220_(replacement);
		}
		return result == null ? line : result;
	}
	private static boolean describesDamage(Component component) {
		if (component.m_214077_() instanceof TranslatableContents text && text.m_237508_().equals(DAMAGE)) return true;
		return component.m_7360_().stream().anyMatch(EnhancedDamageTooltip::describesDamage);
	}
	private static Double number(Object value) {
		if (value instanceof Number n) return Double.isFinite(n.doubleValue()) ? n.doubleValue() : null;
		String text = value instanceof Component c ? c.getString() : String.valueOf(value);
		ParsePosition position = new ParsePosition(0);
		Number parsed = ItemStack.f_41584_.parse(text, position);
		// The whole text must parse: "7" gives 7.0, while "7 dmg" gives null.
		return parsed == null || position.getIndex() != text.length() || !Double.isFinite(parsed.doubleValue()) ? null : parsed.doubleValue();
	}
}
