/*
 * Charges energy-capable items a server player carries, wears in curio slots or keeps in the mech
 * gun slots, once per player tick. The per-tick budget comes from the highest generator module
 * tier found. charge builds Carried stack/callback pairs and derives the tier from the carried
 * stacks plus the installed or stored module slots. Only once the budget is non-zero does it add
 * the gun stacks, drop duplicates by identity and pass Receivers to distribute. distribute splits
 * the budget and runs each charged item's save callback. The tooltip uses sourceTier and rate to
 * show the same figure.
 */
package net.mcreator.akashiclibrary.mech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * 가장 높은 발전 부품 티어에 따라 소지·장착한 에너지 아이템을 매 틱 충전합니다.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class EngineerPower {
	private EngineerPower() {}

	/**
	 * Tiers 2, 3 and 4 give 480, 22,500 and 200,000,000 FE per tick. Any other value, including
	 * the 0 meaning no source, gives 0, which makes charge stop early.
	 */
	public static int rate(int tier) {
		return switch (tier) {
			case 2 -> 480;
			case 3 -> 22500;
			case 4 -> 200000000;
			default -> 0;
		};
	}

	/**
	 * Slots are checked from 2 down to 0, so the highest accepting slot wins and slot + 2 is
	 * returned. A stack accepted only by slot 1 gives tier 3, and one accepted by no slot gives 0.
	 */
	public static int sourceTier(ItemStack stack) {
		for (int slot = 2; slot >= 0; slot--)
			if (MechModules.accepts(slot, stack)) return slot + 2;
		return 0;
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void tick(TickEvent.PlayerTickEvent event) {
		// Lowest priority and the END phase mean other subscribers to this tick have already run.
		// Only ServerPlayer instances are charged.
		if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) charge(player);
	}

	public static int charge(ServerPlayer player) {
		// Returns the energy charged this call, or 0 when the early player checks or
		// SteamMechRuntime.eligible fail.
		if (!player.m_6084_() || player.m_5833_() || !SteamMechRuntime.eligible(player)) return 0;
		List<Carried> carried = new ArrayList<>();
		Inventory inv = player.m_150109_();
		for (int i = 0; i < inv.m_6643_(); i++) {
			carried.add(new Carried(inv.m_8020_(i), inv::m_6596_));
		}
		if (ModList.get().isLoaded("curios")) Curios.collect(player, carried);

		// 티어는 소지품·큐리오스와 장착 모듈에서만 정합니다. 총 슬롯은 충전 대상일 뿐입니다.
		int tier = carried.stream().mapToInt(c -> sourceTier(c.stack)).max().orElse(0);
		// A form that is not a SteamMechEntity counts as no mech, so modules are read from the
		// player's persistent data instead.
		SteamMechEntity mech = SteamMechRuntime.form(player) instanceof SteamMechEntity form ? form : null;
		if (mech != null) {
			// An installed module in slot i raises the tier to i + 2, so slot 2 gives tier 4.
			for (int i = 0; i < 3; i++) if (MechModules.installed(mech.moduleInventory, i)) tier = Math.max(tier, i + 2);
		} else {
			CompoundTag data = player.getPersistentData();
			CompoundTag modules = data.m_128469_("akashic_library_mech_modules");
			for (int i = 0; i < 3; i++) {
				ItemStack module = ItemStack.m_41712_(modules.m_128469_("Slot" + i));
				// A stored module counts only when its stack count is exactly 1 and that slot
				// accepts it.
				if (module.m_41613_() == 1 && MechModules.accepts(i, module)) tier = Math.max(tier, i + 2);
			}
		}
		int budget = rate(tier);
		// Gun stacks are added after this check, so they can receive charge but never raise the
		// tier.
		if (budget == 0) return 0;
		// With a mech, gun slots are charged in place and saved through saveGun. Without one, each
		// stored gun/weapon tag is loaded into a new stack, and its callback writes that stack
		// back under the same key.
		if (mech != null) for (int i = 0; i < mech.gunInventory.m_6643_(); i++) {
			carried.add(new Carried(mech.gunInventory.m_8020_(i), () -> SteamMechRuntime.saveGun(player, mech)));
		}
		else for (String key : List.of("akashic_library_mech_gun", "akashic_library_mech_weapon")) {
			CompoundTag stored = player.getPersistentData().m_128469_(key);
			ItemStack stack = ItemStack.m_41712_(stored);
			carried.add(new Carried(stack, () -> player.getPersistentData().m_128365_(key, stack.m_41739_(new CompoundTag()))));
		}

		// Identity sets stop the same ItemStack, or one energy storage shared by several stacks,
		// from being charged twice.
		Set<ItemStack> stacks = Collections.newSetFromMap(new IdentityHashMap<>());
		Set<IEnergyStorage> energies = Collections.newSetFromMap(new IdentityHashMap<>());
		List<Receiver> receivers = new ArrayList<>();
		for (Carried c : carried) if (!c.stack.m_41619_() && stacks.add(c.stack)) c.stack.getCapability(ForgeCapabilities.ENERGY)
				.ifPresent(e -> { if (e.canReceive() && energies.add(e)) receivers.add(new Receiver(e, c.changed)); });
		int charged = distribute(receivers, budget, player.f_19797_);
		if (charged > 0) {
			player.f_36095_.m_38946_();
			if (player.f_36096_ != player.f_36095_) player.f_36096_.m_38946_();
		}
		return charged;
	}

	/**
	 * The start index is rotated by floorMod(seed, size), so receivers with equal demand change
	 * order from tick to tick. Each demand is a simulated receive of the full budget, clamped to
	 * 0..budget.
	 */
	private static int distribute(List<Receiver> receivers, int budget, int seed) {
		if (budget <= 0 || receivers.isEmpty()) return 0;
		List<Demand> demands = new ArrayList<>();
		for (int i = 0; i < receivers.size(); i++) {
			Receiver receiver = receivers.get((i + Math.floorMod(seed, receivers.size())) % receivers.size());
			int demand = Math.max(0, Math.min(budget, receiver.energy.receiveEnergy(budget, true)));
			if (demand > 0) demands.add(new Demand(receiver, demand));
		}
		// Ascending order lets small receivers fill first and leaves their unused share to larger
		// ones.
		demands.sort(Comparator.comparingInt(Demand::amount));
		int remaining = budget;
		int charged = 0;
		for (int i = 0; i < demands.size(); i++) {
			Demand demand = demands.get(i);
			int count = demands.size() - i;
			// The share is the ceiling of remaining / receivers left, capped at the demand. With
			// budget 480 and demands 100, 300, 400, the allocations are 100 (remaining 380), 190
			// (remaining 190) and 190, for 480 in total.
			int allocation = Math.min(demand.amount, remaining / count + (remaining % count > 0 ? 1 : 0));
			// Remaining drops by the allocation rather than the accepted amount, so energy refused
			// at commit is not offered to later receivers.
			remaining -= allocation;
			if (allocation <= 0) continue;
			int accepted = Math.max(0, Math.min(allocation, demand.receiver.energy.receiveEnergy(allocation, false)));
			charged += accepted;
			if (accepted > 0) demand.receiver.changed.run();
		}
		return charged;
	}

	@SubscribeEvent
	public static void tooltip(ItemTooltipEvent event) {
		// Only stacks that count as a generator source get the three lines, with the rate grouped
		// under Locale.ROOT.
		int tier = sourceTier(event.getItemStack());
		if (tier == 0) return;
		event.getToolTip().add(Component.m_237113_("엔지니어 발전: " + String.format(Locale.ROOT, "%,d", rate(tier)) + " FE/t").m_130940_(ChatFormatting.AQUA));
		event.getToolTip().add(Component.m_237113_("장착 또는 소지 시 장비·큐리오스 자동 충전 · 변신 해제 중에도 작동").m_130940_(ChatFormatting.GRAY));
		event.getToolTip().add(Component.m_237113_("가장 높은 부품 1개 기준 · 총량 분배 · 아이템 충전 한도 적용").m_130940_(ChatFormatting.DARK_GRAY));
	}

	/**
	 * Pairs a stack with the callback that writes it back to where it came from.
	 */
	private record Carried(ItemStack stack, Runnable changed) {}

	private record Receiver(IEnergyStorage energy, Runnable changed) {}

	private record Demand(Receiver receiver, int amount) {}

	private static final class Curios {
		static void collect(ServerPlayer player, List<Carried> carried) {
			CuriosApi.getCuriosInventory(player).ifPresent(inventory -> inventory.getCurios().forEach((id, stacks) -> {
				// Curio slot types listed as locked are skipped. For every other slot, the
				// callback puts the same stack back into that slot.
				if (inventory.getLockedSlots().contains(id)) return;
				var handler = stacks.getStacks();
				for (int i = 0; i < handler.getSlots(); i++) {
					int slot = i;
					ItemStack stack = handler.getStackInSlot(i);
					carried.add(new Carried(stack, () -> handler.setStackInSlot(slot, stack)));
				}
			}));
		}
	}
}
