/*
 * Shared setup for the mech tests. start boots a host, registers the mech entity types and the
 * module items, adds gun indices for the pistol and the EXODUS weapon, and clears the pilot.
 * transform builds on that state: it makes the pilot an engineer, toggles the form if none is
 * running and fills module slots so selectTier can accept the tier. freshPilot and the static
 * MODULES list are what tie later calls to the same registrations.
 */
package net.mcreator.akashiclibrary.mech;

import com.google.gson.Gson;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.standin.StandInHost;

/** Test support: the host with the mech types and module items registered, and a transformed engineer. */
public final class MechTestWorld {
	/**
	 * The pistol id whose index start registers with 17 rounds, matching the count gun builds.
	 */
	public static final ResourceLocation GUN = new ResourceLocation("tacz", "glock_17");
	/**
	 * Filled by start in MechModules slot order, so module(slot) returns the item for that slot.
	 */
	private static final List<RegistryObject<Item>> MODULES = new ArrayList<>();

	private MechTestWorld() {}

	public static StandInHost start() {
		StandInHost host = StandInHost.start();
		List<IEventBus> buses = new ArrayList<>();
		// The mod class adds the mech types to its bus; without it loaded, that is done here.
		if (!SteamMechRegistry.STEAM.isPresent()) {
			IEventBus bus = new EventBus("akashic_library");
			SteamMechRegistry.ENTITIES.register(bus);
			buses.add(bus);
		}
		// The four module items belong to other mods; plain items under their ids stand for them.
		for (int slot = 0; slot < MechModules.COUNT; slot++) {
			ResourceLocation id = MechModules.item(slot);
			// Each module gets a register and a bus under its own namespace, and all buses are
			// posted together once the loop ends.
			DeferredRegister<Item> items = DeferredRegister.create(Registries.f_256913_, id.m_135827_());
			MODULES.add(items.register(id.m_135815_(), () -> new Item(new Item.Properties())));
			IEventBus bus = new EventBus(id.m_135827_());
			items.register(bus);
			buses.add(bus);
		}
		RegistryManager.postRegisterEvents(buses);
		Gson gson = new Gson();
		TimelessAPI.registerCommonGunIndex(GUN, new CommonGunIndex("pistol", gson.fromJson("{\"ammo_amount\": 17}", GunData.class)));
		// The EXODUS entry is registered with an ammo amount of 0.
		TimelessAPI.registerCommonGunIndex(NuclearMechLaser.EXODUS, new CommonGunIndex("rifle", gson.fromJson("{\"ammo_amount\": 0}", GunData.class)));
		freshPilot(host.player());
		return host;
	}

	/**
	 * The stand-in world keeps player data between runs, so a test starts from a pilot with no
	 * saved mech, tier, gun or cargo.
	 */
	public static void freshPilot(ServerPlayer p) {
		for (String key : new String[]{MechModules.KEY, "akashic_mech_selected_tier", SteamMechRuntime.EQUIPMENT,
				SteamMechRuntime.WEAPON, BulldozerCargo.KEY, "akashic_mech_player_appearance", "akashic_mech_drill_loot"})
			p.getPersistentData().m_128473_(key);
	}

	/** A pure tech build (tech at least 70% of all stats): the engineer the mech needs. */
	public static void engineer(ServerPlayer p) {
		// Tech of 2000 outweighs the other stats: even with strength at 100, 2000 of 2100 is about
		// 95%, above the 70% share.
		LibraryStatsHelper.setStatValue(p, "tech", 2000);
	}

	public static ItemStack module(int slot) {
		return new ItemStack(MODULES.get(slot).get());
	}

	public static ItemStack gun() {
		return GunItemBuilder.create().setId(GUN).setAmmoCount(17).forceBuild();
	}

	/** Transforms the engineer (from a fresh pilot) and installs the modules up to the tier, then selects it. */
	public static SteamMechEntity transform(StandInHost host, int tier) {
		ServerPlayer p = host.player();
		engineer(p);
		// An already running form keeps its saved data; only a pilot who is not transformed is
		// cleared first.
		if (!SteamMechRuntime.transformed(p)) freshPilot(p);
		if (!SteamMechRuntime.transformed(p) && !SteamMechRuntime.toggle(p)) throw new IllegalStateException("no transformation");
		SteamMechEntity m = (SteamMechEntity) SteamMechRuntime.form(p);
		// Tier n needs modules in slots 0 to n - 2: tier 4 fills slots 0, 1 and 2, while tier 1
		// fills none and skips selectTier.
		for (int slot = 0; slot < tier - 1; slot++) m.moduleInventory.m_6836_(slot, module(slot));
		if (tier > 1 && !m.selectTier(p, tier)) throw new IllegalStateException("tier " + tier + " refused");
		return m;
	}

	public static WitherSkeleton mobAhead(StandInHost host, double distance) {
		ServerPlayer p = host.player();
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		// The spot is the eye position plus the look vector scaled to the distance, then lowered
		// one block. Looking level at a distance of 8, the mob stands 8 blocks ahead with its feet
		// one block below eye height.
		var at = p.m_146892_().m_82549_(p.m_20154_().m_82490_(distance));
		mob.m_7678_(at.f_82479_, at.f_82480_ - 1.0, at.f_82481_, 0.0F, 0.0F);
		host.level().m_7967_(mob);
		return mob;
	}
}
