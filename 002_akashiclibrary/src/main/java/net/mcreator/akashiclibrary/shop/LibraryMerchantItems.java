/*
 * Fills three creative tabs with this library's merchant blocks, tools and spell scrolls when
 * Forge builds tab contents on the mod event bus. Each block checks the tab key and adds entries
 * in sequence, so an item's place in its tab follows its place in this method. Scrolls are stacks
 * of the irons_spellbooks scroll item that are given a spell and a level through ISpellContainer.
 */
package net.mcreator.akashiclibrary.shop;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.util.List;

import net.mcreator.akashiclibrary.spell.LibraryEnchantSpell;
import net.mcreator.akashiclibrary.spell.LibraryItemRegistry;
import net.mcreator.akashiclibrary.spell.LibrarySpellRegistry;
import net.mcreator.akashiclibrary.spell.LibrarySpellbladeSpell;
import net.mcreator.akashiclibrary.spell.LibrarySwordWaveSpell;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class LibraryMerchantItems {
	@SubscribeEvent
	public static void tab(BuildCreativeModeTabContentsEvent event) {
		// The event fires once per tab, so each check adds entries only while that tab is being
		// filled; repeated checks for the same key add to the same tab in sequence.
		if (event.getTabKey().equals(CreativeModeTabs.f_256968_)) {
			event.m_246326_(LibraryMerchantRegistry.VENDING_COIN.get());
		}
		if (event.getTabKey().equals(CreativeModeTabs.f_256968_)) {
			event.m_246326_(LibraryMerchantRegistry.ENHANCEMENT_SHARD.get());
		}
		if (event.getTabKey().equals(CreativeModeTabs.f_256869_)) {
			event.m_246326_(LibraryItemRegistry.FOOD_JOURNAL.get());
		}
		if (event.getTabKey().equals(CreativeModeTabs.f_256869_)) {
			event.m_246326_(LibraryItemRegistry.EXPLORATION_STONE.get());
		}
		if (event.getTabKey().equals(CreativeModeTabs.f_256869_)) {
			// ammoScroll is added first and then serves as the base for the scrolls that follow;
			// each one is taken from it with m_41777_ before its own spell is written.
			ItemStack ammoScroll = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("irons_spellbooks", "scroll")));
			ISpellContainer.createScrollContainer(LibrarySpellRegistry.INFINITE_AMMO.get(), 1, ammoScroll);
			event.m_246342_(ammoScroll);
			for (LibrarySwordWaveSpell skill : List.of(LibrarySpellRegistry.HEAVY_WAVE.get(), LibrarySpellRegistry.BLOOD_WAVE.get())) {
				ItemStack scroll = ammoScroll.m_41777_();
				ISpellContainer.createScrollContainer(skill, 1, scroll);
				event.m_246342_(scroll);
			}
			ItemStack resetElement = ammoScroll.m_41777_();
			ISpellContainer.createScrollContainer(LibrarySpellRegistry.ELEMENTAL_RESET.get(), 1, resetElement);
			event.m_246342_(resetElement);
			for (LibraryEnchantSpell enchant : List.of(LibrarySpellRegistry.FIRE_ENCHANT.get(), LibrarySpellRegistry.ICE_ENCHANT.get(), LibrarySpellRegistry.DUAL_ENCHANT.get())) {
				ItemStack scroll = ammoScroll.m_41777_();
				ISpellContainer.createScrollContainer(enchant, 1, scroll);
				event.m_246342_(scroll);
			}
			for (LibrarySpellbladeSpell skill : List.of(LibrarySpellRegistry.MANA_EATER.get(), LibrarySpellRegistry.SPELLBLADE_CONVERSION.get())) {
				ItemStack scroll = ammoScroll.m_41777_();
				ISpellContainer.createScrollContainer(skill, 1, scroll);
				event.m_246342_(scroll);
			}
			ItemStack juggernautScroll = ammoScroll.m_41777_();
			ISpellContainer.createScrollContainer(LibrarySpellRegistry.JUGGERNAUT.get(), 1, juggernautScroll);
			event.m_246342_(juggernautScroll);
			// Full Burst gets one scroll per level, five in all.
			for (int burstLevel = 1; burstLevel <= 5; burstLevel++) {
				ItemStack burstScroll = ammoScroll.m_41777_();
				ISpellContainer.createScrollContainer(LibrarySpellRegistry.FULL_BURST.get(), burstLevel, burstScroll);
				event.m_246342_(burstScroll);
			}
			// These stacks start from a fresh scroll item rather than from ammoScroll. The loop
			// interleaves them, so the tab shows Magic Guard 1, Berserk 1, Magic Guard 2 and so on
			// up to level 10, twenty scrolls in all.
			for (int level = 1; level <= 10; level++) {
				ItemStack scroll = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("irons_spellbooks", "scroll")));
				ISpellContainer.createScrollContainer(LibrarySpellRegistry.MAGIC_GUARD.get(), level, scroll);
				event.m_246342_(scroll);
				ItemStack berserkScroll = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("irons_spellbooks", "scroll")));
				ISpellContainer.createScrollContainer(LibrarySpellRegistry.BERSERK.get(), level, berserkScroll);
				event.m_246342_(berserkScroll);
			}
		}
		// Roulette, casino, merchant, vending, parts vending and gold ATM items share one tab and
		// appear in this order.
		if (event.getTabKey().equals(CreativeModeTabs.f_256791_)) {
			event.m_246326_(LibraryMerchantRegistry.ROULETTE_ITEM.get());
		}
		if (event.getTabKey().equals(CreativeModeTabs.f_256791_)) {
			event.m_246326_(LibraryMerchantRegistry.CASINO_ITEM.get());
		}
		// Although it is checked after the scroll block, this goes into the same tab as the
		// scrolls, so the reset scroll follows all of them there.
		if (event.getTabKey().equals(CreativeModeTabs.f_256869_)) {
			event.m_246326_(LibraryItemRegistry.RESET_SCROLL.get());
		}
		if (event.getTabKey().equals(CreativeModeTabs.f_256791_)) {
			event.m_246326_(LibraryMerchantRegistry.ITEM.get());
		}
		if (event.getTabKey().equals(CreativeModeTabs.f_256791_)) {
			event.m_246326_(LibraryMerchantRegistry.VENDING_ITEM.get());
		}
		if (event.getTabKey().equals(CreativeModeTabs.f_256791_)) {
			event.m_246326_(LibraryMerchantRegistry.PARTS_VENDING_ITEM.get());
		}
		if (event.getTabKey().equals(CreativeModeTabs.f_256791_)) {
			event.m_246326_(LibraryMerchantRegistry.GOLD_ATM_ITEM.get());
		}
	}
}
