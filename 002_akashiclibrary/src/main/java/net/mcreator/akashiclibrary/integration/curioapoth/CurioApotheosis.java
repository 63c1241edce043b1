/*
 * Runs once per server player tick, at the END phase, and rebuilds the attribute bonuses from gems
 * in worn curios. The scan collects, for each generated id, a summed value together with the
 * attribute and operation it belongs to. Ids applied last tick but absent now are then removed,
 * and every current sum replaces its old modifier on the player. APPLIED carries the
 * id-to-attribute map from one tick to the next and is the only state kept. Its weak keys let a
 * player no longer referenced elsewhere drop out.
 */
package net.mcreator.akashiclibrary.integration.curioapoth;

import dev.shadowsoffire.apotheosis.adventure.affix.AffixHelper;
import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import dev.shadowsoffire.apotheosis.adventure.socket.SocketHelper;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.Gem;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.integration.LibraryApotheosisDefense;
import net.mcreator.akashiclibrary.port.LibraryAttributes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Gems socketed into worn curios: each server player tick the CurioGemBonus values of every gem in
 * every worn curio are summed per attribute and operation and put on the player as one modifier
 * each (removed by id and re-added, so values follow the equipment). Blocked defensive attributes
 * are skipped. Registered only with the adventure module and Curios present.
 */
public final class CurioApotheosis {
	/** Modifier ids put on a player last tick, so emptied sums are taken off again. */
	private static final Map<Player, Map<ResourceLocation, Attribute>> APPLIED = new WeakHashMap<>();

	private CurioApotheosis() {
	}

	public static void register(IEventBus modBus) {
		MinecraftForge.EVENT_BUS.register(CurioApotheosis.class);
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent event) {
		// Client-side players are skipped so modifiers are only changed on the server, and the
		// phase check limits the work to once per tick.
		if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_())
			return;
		Player player = event.player;
		Map<ResourceLocation, Double> sums = new HashMap<>();
		Map<ResourceLocation, Attribute> attributes = new HashMap<>();
		Map<ResourceLocation, AttributeModifier.Operation> operations = new HashMap<>();
		CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
			// Only curios with at least one socket are scanned.
			for (SlotResult slot : curios.findCurios(stack -> SocketHelper.getSockets(stack) > 0))
				for (ItemStack gemStack : SocketHelper.getGems(slot.stack()).gems()) {
					DynamicHolder<Gem> gem = GemItem.getGem(gemStack);
					DynamicHolder<LootRarity> rarity = AffixHelper.getRarity(gemStack);
					// A gem or rarity whose holder is unbound is skipped rather than read with
					// get.
					if (!gem.isBound() || !rarity.isBound())
						continue;
					gem.get().getBonus(LootCategory.NONE, rarity.get()).ifPresent(bonus -> {
						// Bonuses of any other type are ignored, so only CurioGemBonus values
						// reach the player.
						if (!(bonus instanceof CurioGemBonus curio))
							return;
						curio.getValues().forEach((attribute, value) -> {
							if (LibraryApotheosisDefense.attribute(attribute))
								return;
							// The id comes from the attribute's registry key and the operation, so
							// all gems adding to the same attribute with the same operation share
							// one modifier.
							ResourceLocation id = new ResourceLocation("akashic_library", "curio_gem_"
									+ Integer.toUnsignedString((BuiltInRegistries.f_256951_.m_7981_(attribute) + "|" + curio.getOperation()).hashCode(), 16));
							// Example: two gems giving 2 and 3 to one attribute, both with
							// ADDITION, merge into a single modifier of 5.
							sums.merge(id, value, Double::sum);
							attributes.put(id, attribute);
							operations.put(id, curio.getOperation());
						});
					});
				}
		});
		// Ids applied last tick that got no sum this tick are taken off; this is how removing a
		// curio or gem removes its bonus.
		APPLIED.getOrDefault(player, Map.of()).forEach((id, attribute) -> {
			AttributeInstance instance = player.m_21051_(attribute);
			if (!sums.containsKey(id) && instance != null)
				LibraryAttributes.remove(instance, id);
		});
		for (Map.Entry<ResourceLocation, Double> entry : sums.entrySet()) {
			AttributeInstance instance = player.m_21051_(attributes.get(entry.getKey()));
			if (instance == null)
				continue;
			// Removing by id first keeps the add from meeting an existing modifier with the same
			// id, and lets the value change every tick.
			LibraryAttributes.remove(instance, entry.getKey());
			instance.m_22118_(LibraryAttributes.modifier(entry.getKey(), entry.getValue(), operations.get(entry.getKey())));
		}
		// This tick's whole id map replaces last tick's, including ids whose attribute instance
		// was missing on the player.
		APPLIED.put(player, attributes);
	}
}
