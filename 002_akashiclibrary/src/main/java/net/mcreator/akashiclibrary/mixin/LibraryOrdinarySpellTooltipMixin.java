/*
 * Adds one aqua line to Iron's Spells active-spell and scroll tooltips when the spell is ordinary.
 * The line shows the player's ordinary magic damage multiplier to two decimals. Both hooks check
 * the returned list, build the note through a shared helper, and return a new list with the note
 * appended. With no player the factor shown is 1.00.
 */
package net.mcreator.akashiclibrary.mixin;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.Scroll;
import io.redspace.ironsspellbooks.util.TooltipsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.mcreator.akashiclibrary.spell.OrdinaryMagicPower;
import net.mcreator.akashiclibrary.spell.OrdinaryMagicRules;
import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TooltipsUtils.class, remap = false)
public abstract class LibraryOrdinarySpellTooltipMixin {
	@Inject(method = "formatActiveSpellTooltip(Lnet/minecraft/world/item/ItemStack;Lio/redspace/ironsspellbooks/api/spells/SpellData;Lio/redspace/ironsspellbooks/api/spells/CastSource;Lnet/minecraft/client/player/LocalPlayer;)Ljava/util/List;", at = @At("RETURN"), cancellable = true, require = 1, remap = false)
	private static void akashic$activeDamageNote(ItemStack stack, SpellData data, CastSource source, LocalPlayer player, CallbackInfoReturnable<List<MutableComponent>> ci) {
		List<MutableComponent> original = ci.getReturnValue();
		// A missing or empty tooltip is left as is, so no note appears without the library's own
		// lines.
		if (original == null || original.isEmpty())
			return;
		MutableComponent note = akashic$damageNote(data, player);
		if (note != null)
			ci.setReturnValue(akashic$appendNote(original, note));
	}

	@Inject(method = "formatScrollTooltip(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/entity/player/Player;)Ljava/util/List;", at = @At("RETURN"), cancellable = true, require = 1, remap = false)
	private static void akashic$scrollDamageNote(ItemStack stack, Player player, CallbackInfoReturnable<List<Component>> ci) {
		List<Component> original = ci.getReturnValue();
		// Only Scroll items that hold a spell container qualify, and of those only the spell at
		// index 0 is annotated.
		if (original == null || original.isEmpty() || !(stack.m_41720_() instanceof Scroll) || !ISpellContainer.isSpellContainer(stack))
			return;
		ISpellContainer container = ISpellContainer.get(stack);
		// An empty container has no spell to read, so returning here avoids the index 0 lookup.
		if (container.isEmpty())
			return;
		MutableComponent note = akashic$damageNote(container.getSpellAtIndex(0), player);
		if (note != null)
			ci.setReturnValue(akashic$appendNote(original, note));
	}

	@Unique
	private static MutableComponent akashic$damageNote(SpellData data, Player player) {
		// Returns null for missing data, a missing spell, or a non-ordinary spell id, which tells
		// both callers to leave the tooltip unchanged.
		if (data == null || data.getSpell() == null
				|| !OrdinaryMagicRules.ordinary(data.getSpell().getSpellId()))
			return null;
		// Locale.ROOT keeps a dot as the decimal separator. For example, a multiplier of 1.5 is
		// shown as "1.50" in every client language.
		double factor = player == null ? 1.0 : OrdinaryMagicPower.damageMultiplier(player);
		// Builds a translatable line with the formatted factor as its only argument, styled aqua.
		return Component.m_237110_("tooltip.akashic_library.ordinary_magic_int",
				new Object[]{String.format(Locale.ROOT, "%.2f", factor)}).m_130940_(ChatFormatting.AQUA);
	}

	/**
	 * Generic so the same helper serves the MutableComponent list and the Component list.
	 */
	@Unique
	private static <T> List<T> akashic$appendNote(List<T> original, T note) {
		// Appends to a copy, so the list returned by the library is not modified.
		ArrayList<T> result = new ArrayList<>(original);
		result.add(note);
		return result;
	}
}
