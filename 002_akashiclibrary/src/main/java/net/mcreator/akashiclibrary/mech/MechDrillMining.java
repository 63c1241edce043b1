/*
 * Decides whether a player is working inside a steam mech in plain drilling state and, only then,
 * changes how mining behaves. The method active is the shared gate: tool swaps in a drill harvest
 * tool enchanted by mining mode, updateReach adds tier-based block and entity reach, and
 * silkExperience drops experience to zero in mode 2. Mining modes run 0 to 2 and cycle through
 * mode and next.
 */
package net.mcreator.akashiclibrary.mech;

import java.util.UUID;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.mcreator.akashiclibrary.spell.LibraryItemRegistry;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class MechDrillMining {
	public static final String PREFERENCE = "akashic_mech_drill_loot";
	/**
	 * A fixed identifier lets updateReach find and replace its own modifier on later calls instead
	 * of stacking new ones.
	 */
	private static final UUID REACH = UUID.fromString("f5a45906-8bbf-409a-9cf1-04495021ed5c");

	public static int mode(int mode) {
		return Math.max(0, Math.min(2, mode));
	}

	public static int next(int mode) {
		// Clamps first, then wraps: 2 gives 0, 5 clamps to 2 and gives 0, and -1 clamps to 0 and
		// gives 1.
		return (mode(mode) + 1) % 3;
	}

	public static double reachBonus(int tier) {
		// Tier is clamped to 1..4, so each tier adds 2 blocks: tier 3 gives 2 × 2 = 4.0, tier 0
		// gives 0.0 and tier 9 gives 6.0.
		return 2.0D * (Math.max(1, Math.min(4, tier)) - 1);
	}

	public static SteamMechEntity active(Player player) {
		// Engineer arms take precedence and turn every drill effect off.
		if (EngineerArmsTest.active(player)) {
			return null;
		}
		return SteamMechRuntime.form(player) instanceof SteamMechEntity mech && mech.m_6084_() && mech.workMode()
				&& !mech.bulldozerMode() && !mech.submarineMode() && !mech.tunnelMode() ? mech : null;
	}

	public static ItemStack tool(Player player, ItemStack original) {
		SteamMechEntity mech = active(player);
		if (mech == null) {
			return original;
		}
		ItemStack tool = new ItemStack(LibraryItemRegistry.DRILL_HARVEST_TOOL.get());
		// Mode 0 keeps the tool unenchanted.
		if (mech.miningMode() == 1) {
			tool.m_41663_(Enchantments.f_44987_, 3);
		} else if (mech.miningMode() == 2) {
			tool.m_41663_(Enchantments.f_44985_, 1);
		}
		return tool;
	}

	public static void updateReach(Player player) {
		SteamMechEntity mech = active(player);
		double bonus = mech == null ? 0.0D : reachBonus(mech.tier());
		for (Attribute attribute : new Attribute[] {ForgeMod.BLOCK_REACH.get(), ForgeMod.ENTITY_REACH.get()}) {
			AttributeInstance instance = player.m_21051_(attribute);
			if (instance == null) {
				continue;
			}
			AttributeModifier old = instance.m_22111_(REACH);
			// An unchanged amount is skipped, so repeated calls do no work while the tier stays
			// the same.
			if (old != null && old.m_22218_() == bonus) {
				continue;
			}
			if (old != null) {
				instance.m_22120_(REACH);
			}
			// A zero bonus, with no mech or at tier 1, leaves no modifier behind.
			if (bonus > 0.0D) {
				instance.m_22118_(new AttributeModifier(REACH, "Mech drill tier reach", bonus,
						AttributeModifier.Operation.ADDITION));
			}
		}
	}

	/**
	 * Lowest priority runs after other handlers, so this zero replaces any experience value they
	 * set.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void silkExperience(BlockEvent.BreakEvent event) {
		SteamMechEntity mech = active(event.getPlayer());
		if (mech != null && mech.miningMode() == 2) {
			event.setExpToDrop(0);
		}
	}
}
