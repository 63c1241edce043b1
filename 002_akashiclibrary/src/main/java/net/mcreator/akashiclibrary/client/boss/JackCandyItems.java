/*
 * Maps a style number to one of seven candy item ids and returns a one-item stack of it. Any int
 * is wrapped into range, and a vanilla item is used when the registry lookup yields nothing
 * usable.
 */
package net.mcreator.akashiclibrary.client.boss;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/** Picks a candy item by style, with a vanilla fallback when the mod item is missing. */
final class JackCandyItems {
	private static final String[] IDS = {
			"supplementaries:candy",
			"irons_spells_delight:geo_crystal_lollipop",
			"irons_spells_delight:ender_pearl_candy",
			"irons_spells_delight:charged_popping_candy",
			"croptopia:candy_corn",
			"irons_spells_delight:sound_note_candy",
			"alexscaves:caramel"
	};

	/**
	 * floorMod keeps negative styles in range: style -1 picks the last id (index 6), and style 9
	 * picks index 2. A null lookup or one particular vanilla item both fall back to a second fixed
	 * vanilla item.
	 */
	static ItemStack get(int style) {
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(IDS[Math.floorMod(style, IDS.length)]));
		return new ItemStack(item == null || item == Items.f_41852_ ? Items.f_42501_ : item);
	}

	private JackCandyItems() {}
}
