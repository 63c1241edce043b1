/*
 * Registers this mod's menu types in a deferred register under the "akashic_library" namespace,
 * each built by IForgeMenuType.create from a menu constructor, and defines MenuAccessor for menu
 * state. MenuAccessor keeps per-element state in a string-keyed map that the implementing menu
 * supplies. It mirrors each change to the other side with a MenuStateUpdateMessage. The
 * RegistryObject fields resolve only after REGISTRY has been registered on the mod event bus and
 * the registry event has fired. Reading them earlier fails.
 */
package net.mcreator.akashiclibrary.init;

import java.util.Map;

import net.mcreator.akashiclibrary.alchemist.AlchemistMenu;
import net.mcreator.akashiclibrary.alchemist.AlchemistPotionMenu;
import net.mcreator.akashiclibrary.angler.AnglerFishMenu;
import net.mcreator.akashiclibrary.angler.AnglerMenu;
import net.mcreator.akashiclibrary.assassin.AssassinMenu;
import net.mcreator.akashiclibrary.clockmaker.ClockmakerMenu;
import net.mcreator.akashiclibrary.fixer.FixerEquipmentMenu;
import net.mcreator.akashiclibrary.gambler.GamblerMenu;
import net.mcreator.akashiclibrary.gunslinger.GunslingerMenu;
import net.mcreator.akashiclibrary.juggernaut.JuggernautMenu;
import net.mcreator.akashiclibrary.mage.MageWeaponMenu;
import net.mcreator.akashiclibrary.mech.BulldozerCargoMenu;
import net.mcreator.akashiclibrary.mech.SteamMechGunMenu;
import net.mcreator.akashiclibrary.miner.MinerMenu;
import net.mcreator.akashiclibrary.network.MenuStateUpdateMessage;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.reaper.ReaperMenu;
import net.mcreator.akashiclibrary.spirit.SpiritMenu;
import net.mcreator.akashiclibrary.world.inventory.LibraryGUIMenu;
import net.mcreator.akashiclibrary.world.inventory.LibraryStatsGUIMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class AkashicLibraryModMenus {
	/**
	 * Holds every menu type below. The string passed to each register call becomes the registry
	 * path, so "alchemist_potions" becomes akashic_library:alchemist_potions.
	 */
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.f_256798_, "akashic_library");
	/**
	 * IForgeMenuType.create takes a constructor that also receives a network buffer, so a menu can
	 * read extra data sent when it is opened.
	 */
	public static final RegistryObject<MenuType<AlchemistPotionMenu>> ALCHEMIST_POTIONS = REGISTRY.register("alchemist_potions",
			() -> IForgeMenuType.create(AlchemistPotionMenu::new));
	public static final RegistryObject<MenuType<AnglerFishMenu>> ANGLER_FISH = REGISTRY.register("angler_fish", () -> IForgeMenuType.create(AnglerFishMenu::new));
	/**
	 * The field name and the registry path differ here: MINER is stored as "miner_equipment".
	 * Renaming the field leaves the id alone, but editing the string changes the id that clients
	 * and servers must agree on.
	 */
	public static final RegistryObject<MenuType<MinerMenu>> MINER = REGISTRY.register("miner_equipment", () -> IForgeMenuType.create(MinerMenu::new));
	public static final RegistryObject<MenuType<MageWeaponMenu>> MAGE_WEAPON = REGISTRY.register("mage_weapon",
			() -> IForgeMenuType.create(MageWeaponMenu::new));
	public static final RegistryObject<MenuType<SpiritMenu>> SPIRIT = REGISTRY.register("spirit_equipment", () -> IForgeMenuType.create(SpiritMenu::new));
	public static final RegistryObject<MenuType<ClockmakerMenu>> CLOCKMAKER = REGISTRY.register("clockmaker_equipment", () -> IForgeMenuType.create(ClockmakerMenu::new));
	public static final RegistryObject<MenuType<ReaperMenu>> REAPER = REGISTRY.register("reaper_equipment", () -> IForgeMenuType.create(ReaperMenu::new));
	public static final RegistryObject<MenuType<AssassinMenu>> ASSASSIN = REGISTRY.register("assassin_equipment",
			() -> IForgeMenuType.create(AssassinMenu::new));
	public static final RegistryObject<MenuType<AnglerMenu>> ANGLER = REGISTRY.register("angler_equipment",() -> IForgeMenuType.create(AnglerMenu::new));
	public static final RegistryObject<MenuType<AlchemistMenu>> ALCHEMIST = REGISTRY.register("alchemist_equipment",
			() -> IForgeMenuType.create(AlchemistMenu::new));
	public static final RegistryObject<MenuType<JuggernautMenu>> JUGGERNAUT = REGISTRY.register("juggernaut_equipment",
			() -> IForgeMenuType.create(JuggernautMenu::new));
	public static final RegistryObject<MenuType<GunslingerMenu>> GUNSLINGER = REGISTRY.register("gunslinger_equipment",
			() -> IForgeMenuType.create(GunslingerMenu::new));
	public static final RegistryObject<MenuType<FixerEquipmentMenu>> FIXER_EQUIPMENT = REGISTRY.register("fixer_equipment",
			() -> IForgeMenuType.create(FixerEquipmentMenu::new));
	/**
	 * Registry paths do not follow one suffix pattern, with "gambler" next to "fixer_equipment",
	 * so always copy the literal string rather than deriving it from a class name.
	 */
	public static final RegistryObject<MenuType<GamblerMenu>> GAMBLER = REGISTRY.register("gambler", () -> IForgeMenuType.create(GamblerMenu::new));
	public static final RegistryObject<MenuType<BulldozerCargoMenu>> BULLDOZER_CARGO = REGISTRY.register("bulldozer_cargo", () -> IForgeMenuType.create(BulldozerCargoMenu::new));
	public static final RegistryObject<MenuType<SteamMechGunMenu>> MECH_GUN = REGISTRY.register("mech_gun", () -> IForgeMenuType.create(SteamMechGunMenu::new));
	public static final RegistryObject<MenuType<LibraryGUIMenu>> LIBRARY_GUI = REGISTRY.register("library_gui", () -> IForgeMenuType.create(LibraryGUIMenu::new));
	public static final RegistryObject<MenuType<LibraryStatsGUIMenu>> LIBRARY_STATS_GUI = REGISTRY.register("library_stats_gui", () -> IForgeMenuType.create(LibraryStatsGUIMenu::new));

	/**
	 * Implementors provide a mutable state map and their slots. The default methods key every
	 * state entry as elementType + ":" + name.
	 */
	public interface MenuAccessor {
		public Map<String, Object> getMenuState();

		public Map<Integer, Slot> getSlots();

		/**
		 * The new value is stored locally first. On a ServerPlayer it is then sent to that player.
		 * Otherwise, when the player's level has f_46443_ set, the open screen may be refreshed
		 * and the value is sent to the server. For elementType 2 and name "speed" the key is
		 * "2:speed". If neither branch applies, only the local map changes. getMenuState() must
		 * return a modifiable map, or the put throws.
		 */
		default void sendMenuStateUpdate(Player player, int elementType, String name, Object elementState, boolean needClientUpdate) {
			getMenuState().put(elementType + ":" + name, elementState);
			if (player instanceof ServerPlayer serverPlayer) {
				PacketDistributor.sendToPlayer(serverPlayer, new MenuStateUpdateMessage(elementType, name, elementState));
			} else if (player.m_9236_().f_46443_) {
				// The open screen is refreshed only when it implements ScreenAccessor and
				// needClientUpdate is true. The packet to the server below is sent regardless of
				// needClientUpdate.
				if (Minecraft.m_91087_().f_91080_ instanceof AkashicLibraryModScreens.ScreenAccessor accessor)
					if (needClientUpdate)
						accessor.updateMenuState(elementType, name, elementState);
				PacketDistributor.sendToServer(new MenuStateUpdateMessage(elementType, name, elementState));
			}
		}

		@SuppressWarnings("unchecked")
		default <T> T getMenuState(int elementType, String name, T defaultValue) {
			try {
				return (T) getMenuState().getOrDefault(elementType + ":" + name, defaultValue);
			} catch (ClassCastException e) {
				return defaultValue;
			}
		}
	}
}
