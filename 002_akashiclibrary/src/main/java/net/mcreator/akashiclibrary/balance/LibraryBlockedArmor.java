/*
 * Bars armor, elytra and horse armor from the cyclic and spore namespaces. blocked is the shared
 * test, and the other balance classes call it too. The handlers remove these items from death
 * drops, cancel right-click and entity use, clear their attribute modifiers and add a red tooltip
 * line. Each tick they also move such items out of worn armor slots and horse armor slots.
 */
package net.mcreator.akashiclibrary.balance;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.HorseArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryBlockedArmor {
	private LibraryBlockedArmor() {
	}

	/**
	 * An empty stack is never blocked; the namespace of the item's registry key decides, and only
	 * the three listed item classes count.
	 */
	public static boolean blocked(ItemStack stack) {
		if (stack.m_41619_())
			return false;
		String namespace = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135827_();
		return (namespace.equals("cyclic") || namespace.equals("spore"))
				&& (stack.m_41720_() instanceof ArmorItem || stack.m_41720_() instanceof ElytraItem
						|| stack.m_41720_() instanceof HorseArmorItem);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void drops(LivingDropsEvent e) {
		// Drops are removed from the list, so these items are lost rather than dropped.
		e.getDrops().removeIf(item -> blocked(item.m_32055_()));
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void use(PlayerInteractEvent.RightClickItem e) {
		if (blocked(e.getItemStack())) {
			e.setCanceled(true);
			e.setCancellationResult(InteractionResult.FAIL);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void interact(PlayerInteractEvent.EntityInteract e) {
		if (blocked(e.getItemStack())) {
			e.setCanceled(true);
			e.setCancellationResult(InteractionResult.FAIL);
		}
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void attributes(ItemAttributeModifierEvent e) {
		if (blocked(e.getItemStack()))
			e.clearModifiers();
	}

	@SubscribeEvent
	public static void tick(LivingEvent.LivingTickEvent e) {
		var entity = e.getEntity();
		// Acts only when f_46443_ is false.
		if (entity.m_9236_().f_46443_)
			return;
		if (entity instanceof AbstractHorse horse) {
			// The stack is copied before the slot is emptied, and the copy is dropped only if the
			// m_142104_ call returns true, so a refused change does not duplicate the item.
			var access = horse.m_141942_(401);
			var stack = access.m_142196_();
			if (blocked(stack)) {
				var drop = stack.m_41777_();
				if (access.m_142104_(ItemStack.f_41583_))
					horse.m_19983_(drop);
			}
		}
		// Only these four slots are checked, so a blocked elytra is moved only when it is worn in
		// one of them.
		for (var slot : new EquipmentSlot[] { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS,
				EquipmentSlot.FEET }) {
			var stack = entity.m_6844_(slot);
			if (!blocked(stack))
				continue;
			// The copy is taken before the slot is emptied. Players get it into their inventory
			// when m_36054_ accepts it, otherwise through m_36176_, with a Korean message that
			// Cyclic and Spore armor cannot be used in this modpack; other entities get it through
			// m_19983_.
			var drop = stack.m_41777_();
			entity.m_8061_(slot, ItemStack.f_41583_);
			if (entity instanceof Player player) {
				if (!player.m_150109_().m_36054_(drop))
					player.m_36176_(drop, false);
				player.m_5661_(Component.m_237113_("이 모드팩에서는 Cyclic·Spore 방어구를 사용할 수 없습니다."), true);
			} else {
				entity.m_19983_(drop);
			}
		}
	}

	@SubscribeEvent
	public static void tooltip(ItemTooltipEvent e) {
		if (blocked(e.getItemStack()))
			e.getToolTip().add(Component.m_237113_("모드팩에서 사용이 차단된 방어구").m_130940_(ChatFormatting.RED));
	}
}
