/*
 * Sets up the mod when Forge constructs it and runs delayed server work. The constructor registers
 * packets, content registries, server and common config files and bus listeners; Create-only and
 * Curios-only content is added only when those mods are loaded. queueServerWork and tick share two
 * queues. Work enters a thread-safe inbox with a delay in ticks. At the end of each server tick it
 * moves into a queue ordered by due tick, and every task that is due runs.
 */
package net.mcreator.akashiclibrary;

import com.tacz.guns.api.resource.ResourceManager;

import it.unimi.dsi.fastutil.ints.IntObjectImmutablePair;
import it.unimi.dsi.fastutil.ints.IntObjectPair;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.mcreator.akashiclibrary.air.AirSupplyRegistry;
import net.mcreator.akashiclibrary.alchemist.AlchemistBomb;
import net.mcreator.akashiclibrary.alchemist.AlchemistCloudParticles;
import net.mcreator.akashiclibrary.angler.AnglerEntities;
import net.mcreator.akashiclibrary.archer.ArcherMode;
import net.mcreator.akashiclibrary.archer.TitanArrowProjectile;
import net.mcreator.akashiclibrary.archer.TitanArrowSkill;
import net.mcreator.akashiclibrary.assassin.AssassinEntities;
import net.mcreator.akashiclibrary.astro.AstroSounds;
import net.mcreator.akashiclibrary.boss.altar.BossAltarRegistry;
import net.mcreator.akashiclibrary.boss.jack.JackItems;
import net.mcreator.akashiclibrary.chef.ChefBuffs;
import net.mcreator.akashiclibrary.combat.BossCombatTimer;
import net.mcreator.akashiclibrary.combat.LifestealLimit;
import net.mcreator.akashiclibrary.combat.ParryHeart;
import net.mcreator.akashiclibrary.combat.ParrySounds;
import net.mcreator.akashiclibrary.combat.StandaloneParry;
import net.mcreator.akashiclibrary.content.LibraryContentEntityRegistry;
import net.mcreator.akashiclibrary.content.LibraryEntityScale;
import net.mcreator.akashiclibrary.enchant.HealthLeechEnchantment;
import net.mcreator.akashiclibrary.enhancement.EnhancementStatus;
import net.mcreator.akashiclibrary.enhancement.recycling.RecyclingRegistration;
import net.mcreator.akashiclibrary.gambler.CardProjectile;
import net.mcreator.akashiclibrary.gambler.GamblerSlotMachine;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.init.LibraryLootModifiers;
import net.mcreator.akashiclibrary.integration.LibraryApotheosisModules;
import net.mcreator.akashiclibrary.integration.curioapoth.CurioApotheosis;
import net.mcreator.akashiclibrary.integration.terrain.BossTerrainProtection;
import net.mcreator.akashiclibrary.integration.warium.WariumMobGriefing;
import net.mcreator.akashiclibrary.mech.MechSounds;
import net.mcreator.akashiclibrary.mech.SteamMechRegistry;
import net.mcreator.akashiclibrary.network.AkashicLibraryModVariables;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadHandler;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.mcreator.akashiclibrary.recipe.ArmorAssemblyRecipe;
import net.mcreator.akashiclibrary.shop.LibraryMerchantRegistry;
import net.mcreator.akashiclibrary.spell.LibraryBloodWaveVisual;
import net.mcreator.akashiclibrary.spell.LibraryItemRegistry;
import net.mcreator.akashiclibrary.spell.LibraryManaReload;
import net.mcreator.akashiclibrary.spell.LibrarySchoolRegistry;
import net.mcreator.akashiclibrary.spell.LibrarySpellRegistry;
import net.mcreator.akashiclibrary.trial.LibraryTrialRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.TickTask;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.util.thread.SidedThreadGroups;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The id given here must match MODID below, because other classes subscribe to events under the
 * same string.
 */
@Mod("akashic_library")
public class AkashicLibraryMod {
    public static final Logger LOGGER = LogManager.getLogger(AkashicLibraryMod.class);
    public static final String MODID = "akashic_library";

    /**
     * The order matters in two places. LibraryNetwork is initialized before anything registers
     * packets. The instance is registered on the Forge bus so that tick receives server ticks.
     */
    public AkashicLibraryMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        LibraryNetwork.initialize();
        // The air supply machine and the armor assembly recipe build on Create types, so they are
        // registered only when Create is present.
        if (ModList.get().isLoaded("create")) {
            AirSupplyRegistry.register(modEventBus);
            ArmorAssemblyRecipe.SERIALIZERS.register(modEventBus);
        }
        HealthLeechEnchantment.REGISTRY.register(modEventBus);
        // Adds the bundled gun pack under this path to the TaCZ export list, so the gun mod can
        // pick it up as a resource.
        ResourceManager.registerExportResource(AkashicLibraryMod.class, "/gunpacks/akashic_halloween");
        BossAltarRegistry.register(modEventBus);
        JackItems.ITEMS.register(modEventBus);
        RecyclingRegistration.register(modEventBus);
        SteamMechRegistry.ENTITIES.register(modEventBus);
        CardProjectile.REGISTRY.register(modEventBus);
        AlchemistBomb.REGISTRY.register(modEventBus);
        AlchemistCloudParticles.REGISTRY.register(modEventBus);
        AnglerEntities.REGISTRY.register(modEventBus);
        AssassinEntities.REGISTRY.register(modEventBus);
        GamblerSlotMachine.EFFECTS.register(modEventBus);
        TitanArrowSkill.initialize();
        ArcherMode.EFFECTS.register(modEventBus); ParryHeart.EFFECTS.register(modEventBus); TitanArrowProjectile.REGISTRY.register(modEventBus); ParrySounds.REGISTRY.register(modEventBus); AstroSounds.REGISTRY.register(modEventBus);
        ChefBuffs.REGISTRY.register(modEventBus);
        MechSounds.REGISTRY.register(modEventBus);
        // SERVER configs are loaded per world from the server config folder. COMMON configs, such
        // as the boss terrain setting, load once for the whole game.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, BossCombatTimer.SPEC, "akashic-boss-combat-server.toml"); ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, StandaloneParry.SPEC, "akashic-parry-server.toml"); ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, LifestealLimit.SPEC, "akashic-lifesteal-server.toml"); ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, BossTerrainProtection.SPEC, "akashic-boss-terrain-common.toml");
        LibraryEntityScale.register(modEventBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, WariumMobGriefing.SPEC, "akashic-warium-common.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, LibraryManaReload.SPEC, "akashic-mana-reload-server.toml");
        LibraryLootModifiers.REGISTRY.register(modEventBus);
        LibrarySchoolRegistry.register(modEventBus);
        LibrarySpellRegistry.register(modEventBus);
        LibraryBloodWaveVisual.REGISTRY.register(modEventBus);
        LibraryItemRegistry.register(modEventBus);
        LibraryContentEntityRegistry.REGISTRY.register(modEventBus);
        LibraryTrialRegistry.BLOCKS.register(modEventBus);
        LibraryTrialRegistry.ITEMS.register(modEventBus);
        LibraryMerchantRegistry.BLOCKS.register(modEventBus);
        LibraryMerchantRegistry.ITEMS.register(modEventBus);
        LibraryMerchantRegistry.ENTITIES.register(modEventBus);
        EnhancementStatus.REGISTRY.register(modEventBus);
        // Curio integration needs both the adventure module enabled and Curios loaded. If either
        // is missing, its registry never joins the mod bus.
        if (LibraryApotheosisModules.adventureEnabled() && ModList.get().isLoaded("curios"))
            CurioApotheosis.register(modEventBus);

        // Without this line, tick below would never fire, and queued server work would pile up in
        // the inbox forever.
        MinecraftForge.EVENT_BUS.register(this);

        // Once loading is complete the packet registry is frozen, so addNetworkMessage calls must
        // happen during mod construction or setup.
        modEventBus.addListener(AkashicLibraryModVariables::init); modEventBus.addListener((FMLLoadCompleteEvent event) -> LibraryNetwork.freeze());

        AkashicLibraryModMenus.REGISTRY.register(modEventBus);
    }

    /**
     * Hands the packet type, its codec and its handler to LibraryNetwork, which keeps the
     * registrations until freeze.
     */
    public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> id, StreamCodec<FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        LibraryNetwork.register(id, reader, handler);
    }

    /**
     * Lock-free inbox holding pairs of delay and task. It is written by queueServerWork and
     * drained only in tick.
     */
    private static final Queue<IntObjectPair<Runnable>> workToBeScheduled = new ConcurrentLinkedQueue<>();

    /**
     * Sorted by the absolute tick at which each task is due, with the earliest task at the head.
     * PriorityQueue is not thread-safe, so only tick may touch it.
     */
    private static final PriorityQueue<TickTask> workQueue = new PriorityQueue<>(Comparator.comparingInt(TickTask::m_136254_));

    public static void queueServerWork(int delay, Runnable action) {
        // Calls made from any thread outside the server thread group are dropped without error, so
        // client or worker code cannot queue work here.
        if (Thread.currentThread().getThreadGroup() == SidedThreadGroups.SERVER) workToBeScheduled.add(new IntObjectImmutablePair<>(delay, action));
    }

    @SubscribeEvent
    public void tick(TickEvent.ServerTickEvent event) {
        // Skipping the START phase makes each task run once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        
        int currentTick = event.getServer().m_129921_();
        
        IntObjectPair<Runnable> work;
        // Turns each relative delay into an absolute tick. For example, at tick 1000 a delay of 20
        // becomes due at 1020, and a delay of 0 or less runs in this same pass.
        while ((work = workToBeScheduled.poll()) != null) {
            workQueue.add(new TickTask((currentTick + work.leftInt()), work.right()));
        }
        
        // Runs every task whose due tick has been reached, earliest first. A task queued while
        // another task runs lands in the inbox and is picked up next tick, so this loop cannot
        // grow forever. Tasks due on the same tick run in no fixed order.
        while (!workQueue.isEmpty() && currentTick >= workQueue.peek().m_136254_()) {
            workQueue.poll().run();
        }
    }
}
