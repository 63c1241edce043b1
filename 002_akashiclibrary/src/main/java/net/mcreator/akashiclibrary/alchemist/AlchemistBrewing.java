package net.mcreator.akashiclibrary.alchemist;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;

public final class AlchemistBrewing {
	public static final int BREW_TIME = 400;

	/**
	 * Any change in item, count or tag in the four slots changes this string, which restarts the
	 * 400-tick countdown.
	 */
	private static String signature(AlchemistPotionStorage s) {
		CompoundTag n = new CompoundTag();
		for (int i = 0; i < 4; i++) n.put("slot" + i, s.brewing.getItem(i).save(new CompoundTag()));
		return n.toString();
	}

	public static void tick(ServerPlayer p) {
		AlchemistPotionStorage s = AlchemistRuntime.state(p).potions;
		if (!AlchemistRuntime.eligible(p)) { s.brewTicks = 0; s.brewSignature = ""; return; }
		ItemStack ingredient = s.brewing.getItem(3);
		boolean valid = false;
		// Slots 0-2 hold bottles and slot 3 holds the ingredient. One brewable bottle is enough to
		// keep the countdown running.
		for (int i = 0; i < 3; i++) if (!BrewingRecipeRegistry.getOutput(s.brewing.getItem(i), ingredient).isEmpty()) { valid = true; break; }
		if (!valid) { if (s.brewTicks != 0) { s.brewTicks = 0; s.brewSignature = ""; AlchemistRuntime.save(p); } return; }
		String signature = signature(s);
		s.brewTicks = AlchemistBrewClock.next(s.brewTicks, true, signature.equals(s.brewSignature));
		s.brewSignature = signature;
		// Brewing only happens once the count reaches 0, i.e. after 400 consecutive ticks with
		// unchanged slots.
		if (s.brewTicks > 0) return;
		boolean brewed = false;
		for (int i = 0; i < 3; i++) {
			ItemStack output = BrewingRecipeRegistry.getOutput(s.brewing.getItem(i), ingredient);
			if (!output.isEmpty()) { s.brewing.setItem(i, output.copy()); brewed = true; }
		}
		if (brewed) {
			ItemStack remainder = ingredient.getCraftingRemainingItem();
			ingredient.shrink(1);
			// An emptied ingredient slot takes the remainder. Otherwise the remainder goes to the
			// inventory or is dropped, and setChanged is needed because shrink changed the stack
			// in place.
			if (ingredient.isEmpty()) s.brewing.setItem(3, remainder); else { if (!remainder.isEmpty() && !p.getInventory().add(remainder)) p.drop(remainder, false); s.brewing.setChanged(); }
			p.level().playSound(null, p.getX(), p.getY(), p.getZ(), SoundEvents.BREWING_STAND_BREW, SoundSource.PLAYERS, 0.65F, 1.0F);
		}
		// A cleared signature never matches, so the next tick starts a fresh 400-tick countdown.
		s.brewSignature = "";
		AlchemistRuntime.save(p);
	}

	private AlchemistBrewing() {
	}
}
