/*
 * Static data for merchant post facilities. Each shop type is one row of NEED, and each column
 * refers to one block in BLOCKS, named in LABELS. ready compares counted blocks against a row.
 * BLOCKS is resolved from IDS when the class initializes, so the class must not load before the
 * block registry is filled. Type indexes double as unlock mask bits and appearance values
 * elsewhere.
 */
package net.mcreator.akashiclibrary.shop;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The facility table of the merchant post. Each shop type needs NEED[type][i] blocks of BLOCKS[i]
 * within radius 8 of the post; LibraryMerchantPost unlocks a type as soon as ready() holds. Type 6
 * is the smithy, which opens the enhancement preview instead of a market view.
 */
public final class LibraryMerchantTypes {
	/**
	 * Display names, indexed by type. The index is also the bit in the post's unlock mask and the
	 * merchant appearance.
	 */
	public static final String[] NAMES = {"잡화점", "무기점", "총포상", "활 상점", "마법 상점", "장신구 상점", "대장장이"};

	/**
	 * The order here defines the columns of BLOCKS, LABELS and NEED; all four must change
	 * together.
	 */
	private static final String[] IDS = {"minecraft:barrel", "minecraft:chest", "minecraft:grindstone", "minecraft:anvil",
			"tacz:gun_smith_table", "minecraft:fletching_table", "minecraft:enchanting_table", "minecraft:bookshelf",
			"minecraft:loom", "minecraft:smithing_table"};

	public static final String[] LABELS = {"통", "상자", "숫돌", "모루", "총기 제작대", "화살 제작대", "마법부여대", "책장", "베틀",
			"대장장이 작업대"};

	/**
	 * Facility blocks, looked up by id once the registries are filled. A block missing from the game
	 * (for example the gun smith table without its mod) stays null and never counts.
	 */
	public static final Block[] BLOCKS = blocks();

	/** Rows are shop types, columns follow BLOCKS. */
	public static final int[][] NEED = {
			{2, 2, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 0, 1, 1, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 1, 1, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 1, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 1, 5, 0, 0},
			{0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
			{0, 0, 1, 1, 0, 0, 0, 0, 0, 1}};

	private LibraryMerchantTypes() {
	}

	private static Block[] blocks() {
		Block[] out = new Block[IDS.length];
		for (int i = 0; i < IDS.length; i++) {
			Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(IDS[i]));
			// The block registry answers air for an unknown id; air must not count as a facility.
			out[i] = block == Blocks.f_50016_ ? null : block;
		}
		return out;
	}

	public static boolean valid(int type) {
		// For example, 0 to 6 are valid, while -1 and 7 are not.
		return type >= 0 && type < NAMES.length;
	}

	/**
	 * True when every facility count reaches the type's need. Missing counts read as 0.
	 */
	public static boolean ready(int type, int[] counts) {
		if (!valid(type))
			return false;
		for (int i = 0; i < NEED[type].length; i++)
			if (NEED[type][i] > (counts != null && i < counts.length ? counts[i] : 0))
				return false;
		return true;
	}
}
