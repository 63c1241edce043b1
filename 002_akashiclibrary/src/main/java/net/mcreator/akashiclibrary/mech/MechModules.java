/*
 * Holds four mech module slots, each accepting one specific item, with slot 2 also taking two
 * alternates. A slot counts as installed only when accepts passes and the stack's m_41613_ value
 * is exactly 1. mask turns the installed slots into a bitfield, and tierUnlocked and slotUnlocked
 * read that bitfield. save and load write the slots to NBT keys "Slot0" to "Slot3".
 */
package net.mcreator.akashiclibrary.mech;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class MechModules {
	public static final int COUNT = 4;
	public static final int PROPELLER = 3;
	public static final String KEY = "akashic_library_mech_modules";
	private static final ResourceLocation[] ITEMS = {
			new ResourceLocation("createaddition:electric_motor"),
			new ResourceLocation("createnuclear:reactor_core"),
			new ResourceLocation("create_new_age:overcharged_diamond"),
			new ResourceLocation("immersive_aircraft:propeller")
	};
	/**
	 * Display names in slot order, used by requirement.
	 */
	private static final String[] NAMES = {"전기 모터", "노심", "과충전 다이아몬드", "프로펠러"};

	private MechModules() {
	}

	/**
	 * No bounds check, so slot must be 0..3.
	 */
	public static ResourceLocation item(int slot) {
		return ITEMS[slot];
	}

	public static String name(int slot) {
		return NAMES[slot];
	}

	public static boolean accepts(int slot, ItemStack stack) {
		return slot >= 0 && slot < COUNT && !stack.m_41619_() && (ITEMS[slot].equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))
				|| slot == 2 && (new ResourceLocation("projecte:red_matter").equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))
				|| new ResourceLocation("projecte:red_matter_block").equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))));
	}

	public static boolean installed(Container modules, int slot) {
		return accepts(slot, modules.m_8020_(slot)) && modules.m_8020_(slot).m_41613_() == 1;
	}

	public static boolean tierUnlocked(Container modules, int tier) {
		return tierUnlocked(mask(modules), tier);
	}

	public static boolean tierUnlocked(int mask, int tier) {
		if (tier < 1 || tier > 4) {
			return false;
		}
		// Needs bits 1 to tier-1, that is, slots 0 to tier-2: tier 3 gives 6 (slots 0 and 1), tier
		// 4 gives 14, and tier 1 gives 0, which always passes.
		int required = (1 << tier) - 2;
		return (mask & required) == required;
	}

	/** 상위 티어 모듈은 앞선 모듈 부품이 없으면 장착할 수 없다. 프로펠러 슬롯은 항상 열려 있다. */
	public static boolean slotUnlocked(int mask, int slot) {
		// Slot n needs every earlier slot, so slot 2 needs slots 0 and 1, while slot 0 is always
		// open.
		return slot >= 0 && slot < COUNT && (slot == PROPELLER || tierUnlocked(mask, slot + 1));
	}

	public static String requirement(int tier) {
		return switch (tier) {
			case 2 -> NAMES[0];
			case 3 -> NAMES[0] + " → " + NAMES[1];
			case 4 -> NAMES[0] + " → " + NAMES[1] + " → " + NAMES[2] + " 1개";
			// Tier 1 and any out-of-range tier fall here.
			default -> "부품 없음";
		};
	}

	public static int mask(Container modules) {
		// Bit 0 is always set and is never required, and the propeller sets bit 4, which no tier
		// checks.
		int mask = 1;
		for (int slot = 0; slot < COUNT; slot++) {
			if (installed(modules, slot)) {
				mask |= 1 << (slot + 1);
			}
		}
		return mask;
	}

	public static CompoundTag save(Container modules) {
		CompoundTag tag = new CompoundTag();
		for (int slot = 0; slot < COUNT; slot++) {
			tag.m_128365_("Slot" + slot, modules.m_8020_(slot).m_41739_(new CompoundTag()));
		}
		return tag;
	}

	public static void load(Container modules, CompoundTag tag) {
		for (int slot = 0; slot < COUNT; slot++) {
			modules.m_6836_(slot, ItemStack.m_41712_(tag.m_128469_("Slot" + slot)));
		}
	}
}
