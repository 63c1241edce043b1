/*
 * Builds a string key for a stack and rebuilds a stack from such a key. key() tests the kinds in a
 * fixed order: gun, attachment, scroll, codex variant, then registry id. The first match wins.
 * stack() checks codex variants first, then the "|" prefixes, then falls back to a plain item id.
 * Malformed keys give the empty stack, never an exception.
 */
package net.mcreator.akashiclibrary.util;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.AttachmentItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import io.redspace.ironsspellbooks.api.item.IScroll;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.spells.NoneSpell;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The key that names what a stack is, for shops, loot rules, recipes and the codex. Items whose
 * identity lives in NBT get a typed key: "tacz_gun|gunId", "tacz_attachment|attachmentId",
 * "irons_scroll|spellId|level", and the codex variants "codex_scroll|..." and "apoth_gem|..."
 * (LibraryCollectionVariants). Every other stack is keyed by its registry id. stack() is the
 * inverse.
 */
public final class LibraryItemIdentity {
	private LibraryItemIdentity() {
	}

	/** Never null: an empty stack gives "". */
	public static String key(ItemStack stack) {
		// Null and empty stacks give "", never null.
		if (stack == null || stack.m_41619_())
			return "";
		// Guns come first, so a stack that is both a gun and something else is keyed as a gun.
		IGun gun = IGun.getIGunOrNull(stack);
		if (gun != null && gun.getGunId(stack) != null)
			return "tacz_gun|" + gun.getGunId(stack);
		IAttachment attachment = IAttachment.getIAttachmentOrNull(stack);
		if (attachment != null && attachment.getAttachmentId(stack) != null)
			return "tacz_attachment|" + attachment.getAttachmentId(stack);
		if (stack.m_41720_() instanceof IScroll) {
			ISpellContainer spells = ISpellContainer.get(stack);
			// A scroll with no container, or with an empty or NoneSpell first slot, falls through
			// to the variant and registry checks.
			SpellData data = spells == null ? SpellData.EMPTY : spells.getSpellAtIndex(0);
			// Example: a level 3 scroll holding spell id a:b gives "irons_scroll|a:b|3".
			if (data != null && !data.equals(SpellData.EMPTY) && !(data.getSpell() instanceof NoneSpell))
				return "irons_scroll|" + data.getSpell().getSpellId() + "|" + data.getLevel();
		}
		// Variant keys come before the plain registry id, so a codex variant is not collapsed into
		// its base item.
		String variant = LibraryCollectionVariants.key(stack);
		if (variant != null)
			return variant;
		ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
		// An item with no registry id gives "" rather than null.
		return id == null ? "" : id.toString();
	}

	/** A fresh stack of one for the key, or the empty stack for an unknown or malformed key. */
	public static ItemStack stack(String key) {
		if (key == null || key.isBlank())
			return ItemStack.f_41583_;
		// Variants are handled before the fixed prefixes, so a key that LibraryCollectionVariants
		// recognises never reaches the parsing below.
		if (LibraryCollectionVariants.isVariant(key))
			return LibraryCollectionVariants.stack(key);
		if (key.startsWith("tacz_gun|")) {
			ResourceLocation id = ResourceLocation.m_135820_(key.substring("tacz_gun|".length()));
			// A gun id that fails to parse gives the empty stack.
			if (id == null)
				return ItemStack.f_41583_;
			GunItemBuilder builder = GunItemBuilder.create().setId(id);
			// A gun starts in its first listed fire mode, unloaded.
			TimelessAPI.getCommonGunIndex(id).map(index -> index.getGunData()).map(GunData::getFireModeSet)
					.filter(modes -> !modes.isEmpty()).ifPresent(modes -> builder.setFireMode(modes.get(0)));
			return builder.build();
		}
		if (key.startsWith("tacz_attachment|")) {
			ResourceLocation id = ResourceLocation.m_135820_(key.substring("tacz_attachment|".length()));
			return id == null ? ItemStack.f_41583_ : AttachmentItemBuilder.create().setId(id).build();
		}
		if (key.startsWith("irons_scroll|")) {
			// Splits on "|". For example, "irons_scroll|a:b|2" gives three parts, while any extra
			// "|" gives more parts and the empty stack.
			String[] parts = key.split("\\|");
			ResourceLocation scrollId = new ResourceLocation("irons_spellbooks", "scroll");
			// If the scroll item is not registered, no scroll can be built.
			if (parts.length != 3 || !BuiltInRegistries.f_257033_.m_7804_(scrollId))
				return ItemStack.f_41583_;
			AbstractSpell spell = SpellRegistry.getSpell(parts[1]);
			int level;
			try {
				level = Integer.parseInt(parts[2]);
			} catch (NumberFormatException exception) {
				return ItemStack.f_41583_;
			}
			// Rejects an unknown spell, NoneSpell and levels below 1. Only the lower bound is
			// checked here.
			if (spell == null || spell instanceof NoneSpell || level < 1)
				return ItemStack.f_41583_;
			ItemStack scroll = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(scrollId));
			ISpellContainer.createScrollContainer(spell, level, scroll);
			return scroll;
		}
		ResourceLocation id = ResourceLocation.m_135820_(key);
		// A plain key must parse and name a registered item.
		if (id == null || !BuiltInRegistries.f_257033_.m_7804_(id))
			return ItemStack.f_41583_;
		ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
		// A stack of Items.f_41852_ is also turned into the empty stack.
		return stack.m_150930_(Items.f_41852_) ? ItemStack.f_41583_ : stack;
	}
}
