/*
 * Advances a per-player brewing stand kept in the alchemist potion storage by one step per call.
 * Slots 0 to 2 hold bottles and slot 3 the ingredient, and a brew is valid when any bottle has a
 * registered recipe output for that ingredient. A text snapshot of all four slots detects edits,
 * so any change restarts the 400-tick countdown. When the countdown reaches zero, every
 * convertible bottle is replaced and one ingredient is consumed.
 */
package net.mcreator.akashiclibrary.alchemist;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;

public final class AlchemistBrewing {
	public static final int BREW_TIME = 400;

	private static String signature(AlchemistPotionStorage s) {
		CompoundTag n = new CompoundTag();
		// Each slot's full NBT, count included, goes into the snapshot, so even a change in stack
		// size counts as a change.
		for (int i = 0; i < 4; i++) n.m_128365_("slot" + i, s.brewing.m_8020_(i).m_41739_(new CompoundTag()));
		return n.toString();
	}

	public static void tick(ServerPlayer p) {
		AlchemistPotionStorage s = AlchemistRuntime.state(p).potions;
		// Progress is cleared without saving when the player is not eligible.
		if (!AlchemistRuntime.eligible(p)) { s.brewTicks = 0; s.brewSignature = ""; return; }
		ItemStack ingredient = s.brewing.m_8020_(3);
		boolean valid = false;
		for (int i = 0; i < 3; i++) if (!BrewingRecipeRegistry.getOutput(s.brewing.m_8020_(i), ingredient).m_41619_()) { valid = true; break; }
		// Saves only when progress actually drops to zero, so an idle stand does not save on every
		// call.
		if (!valid) { if (s.brewTicks != 0) { s.brewTicks = 0; s.brewSignature = ""; AlchemistRuntime.save(p); } return; }
		String signature = signature(s);
		// For example, a stored 400 with an unchanged snapshot gives 399. A first call with an
		// empty stored signature never matches, so it also yields 399.
		s.brewTicks = AlchemistBrewClock.next(s.brewTicks, true, signature.equals(s.brewSignature));
		s.brewSignature = signature;
		if (s.brewTicks > 0) return;
		boolean brewed = false;
		for (int i = 0; i < 3; i++) {
			ItemStack output = BrewingRecipeRegistry.getOutput(s.brewing.m_8020_(i), ingredient);
			if (!output.m_41619_()) { s.brewing.m_6836_(i, output.m_41777_()); brewed = true; }
		}
		if (brewed) {
			ItemStack remainder = ingredient.getCraftingRemainingItem();
			ingredient.m_41774_(1);
			// A used-up ingredient is replaced in slot 3 by its remainder. Otherwise the remainder
			// goes to the inventory, is dropped if the inventory is full, and the container is
			// marked changed.
			if (ingredient.m_41619_()) s.brewing.m_6836_(3, remainder); else { if (!remainder.m_41619_() && !p.m_150109_().m_36054_(remainder)) p.m_36176_(remainder, false); s.brewing.m_6596_(); }
			p.m_9236_().m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(), SoundEvents.f_11708_, SoundSource.PLAYERS, 0.65F, 1.0F);
		}
		// Clearing the signature makes the next call start a fresh 400-tick countdown.
		s.brewSignature = "";
		AlchemistRuntime.save(p);
	}

	private AlchemistBrewing() {
	}
}
