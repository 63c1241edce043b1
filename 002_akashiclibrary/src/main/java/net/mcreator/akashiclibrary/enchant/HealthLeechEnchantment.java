/*
 * Registers a rare, main-hand weapon enchantment in the akashic_library namespace and bases its
 * item check on FixerLoadout.melee, so the enchanting table and HealthLeechRuntime accept only the
 * stacks that check approves.
 */
package net.mcreator.akashiclibrary.enchant;

import net.mcreator.akashiclibrary.fixer.FixerLoadout;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class HealthLeechEnchantment extends Enchantment {
	public static final DeferredRegister<Enchantment> REGISTRY = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "akashic_library");
	public static final RegistryObject<HealthLeechEnchantment> HEALTH_LEECH = REGISTRY.register("health_leech", HealthLeechEnchantment::new);

	public HealthLeechEnchantment() {
		super(Rarity.RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
	}

	@Override public int m_6586_() { return 3; }
	/**
	 * This rises by 10 per level from 15, and m_6175_ adds 25 to it: level 1 gives 15 and 40, and
	 * level 3 gives 35 and 60.
	 */
	@Override public int m_6183_(int level) { return 15 + (level - 1) * 10; }
	@Override public int m_6175_(int level) { return m_6183_(level) + 25; }
	@Override public boolean m_6081_(ItemStack stack) { return FixerLoadout.melee(stack); }
	@Override public boolean canApplyAtEnchantingTable(ItemStack stack) { return m_6081_(stack); }
}
