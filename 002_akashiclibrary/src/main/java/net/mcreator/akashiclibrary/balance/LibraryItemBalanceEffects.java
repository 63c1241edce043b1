/*
 * itemKey decides which config entry a stack reads. attributes uses that key to skip guns and
 * items with no finite damage override, then rewrites the main-hand attack damage modifiers. Other
 * slots, and modifiers that are not ADDITION, are never touched.
 */
package net.mcreator.akashiclibrary.balance;

import com.tacz.guns.api.item.IGun;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Applies "item:" damage overrides to held weapons: with an override, the main-hand attack damage
 * modifiers are replaced by one so that a player's bare-hand 1 plus the modifier equals the
 * configured damage. Weapon progression leaves such items alone.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryItemBalanceEffects {
	/**
	 * Used only when the item brings no additive damage modifier of its own; because it is
	 * constant, the added modifier keeps the same id each time the event fires.
	 */
	private static final UUID DAMAGE_ID = UUID.fromString("0e5c1f4a-3d2b-4c6e-9a7f-41b2c8d9e013");

	private LibraryItemBalanceEffects() {
	}

	/** "tacz:<gun id>" for a TaCZ gun, "item:<item id>" otherwise, "" for an empty stack. */
	public static String itemKey(ItemStack stack) {
		// The empty key has no "item:" prefix, so attributes skips an empty hand.
		if (stack == null || stack.m_41619_())
			return "";
		IGun gun = IGun.getIGunOrNull(stack);
		// A gun whose id is null falls through to the "item:" key of its item.
		if (gun != null && gun.getGunId(stack) != null)
			return "tacz:" + gun.getGunId(stack);
		return "item:" + BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
	}

	/** Runs after the other listeners have built the modifiers, so the override is final. */
	@SubscribeEvent(priority = EventPriority.LOW)
	public static void attributes(ItemAttributeModifierEvent event) {
		if (event.getSlotType() != EquipmentSlot.MAINHAND)
			return;
		String key = itemKey(event.getItemStack());
		// A gun's damage override is its bullet damage (LibraryTaczStatEffects), not a melee value.
		if (!key.startsWith("item:"))
			return;
		double damage = LibraryItemBalanceConfig.get(key).damageOverride();
		if (!Double.isFinite(damage))
			return;
		UUID id = DAMAGE_ID;
		// Loops over a copy because removeModifier changes the event's collection during the loop.
		for (AttributeModifier modifier : List.copyOf(event.getModifiers().get(Attributes.f_22281_))) {
			if (modifier.m_22217_() != AttributeModifier.Operation.ADDITION)
				continue;
			// The item's own id is kept, so the tooltip still shows it as the weapon's damage.
			if (id == DAMAGE_ID)
				id = modifier.m_22209_();
			event.removeModifier(Attributes.f_22281_, modifier);
		}
		// For example, an override of 9 on an iron sword gives a modifier of 8; the bare-hand 1
		// plus 8 makes 9. Multiplying modifiers are left in place and still scale the result.
		event.addModifier(Attributes.f_22281_, new AttributeModifier(id, "Item balance", damage - 1.0, AttributeModifier.Operation.ADDITION));
	}
}
