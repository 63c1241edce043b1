// Stand-in for Forge 47 in this project: the launcher. It loads the mods as FML does, then starts
// singleplayer (an integrated server with one level and one player, and a client holding that
// player), ticks both, posts Forge's tick events and runs console lines as commands.
package net.minecraftforge.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Pair;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.util.thread.SidedThreadGroups;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Use: {@code StandInHost host = StandInHost.start();} then {@link #tick(int)},
 * {@link #runCommand(String)} (the feedback lines) and {@link #stop()}; {@link #server()},
 * {@link #level()}, {@link #player()}, {@link #client()} and {@link #localPlayer()} give the game
 * objects (a player who died is respawned as a new server player on the next tick). Mods load
 * once per JVM; {@link #mods()} lists the loaded mod instances by id.
 */
public final class StandInHost {
    private static final Map<String, Object> MOD_INSTANCES = new LinkedHashMap<>();
    private static final List<String> SUBSCRIBERS = new ArrayList<>();
    private static final List<String> FAILURES = Collections.synchronizedList(new ArrayList<>());
    private static boolean loaded;

    private final ExecutorService serverThread = Executors.newSingleThreadExecutor(r -> daemon(new Thread(SidedThreadGroups.SERVER, r, "Server thread")));
    private final ExecutorService clientThread = Executors.newSingleThreadExecutor(r -> daemon(new Thread(SidedThreadGroups.CLIENT, r, "Render thread")));
    private final ConcurrentLinkedQueue<Runnable> serverInbox = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<Runnable> clientInbox = new ConcurrentLinkedQueue<>();
    /**
     * The tick-time check always answers true, so work that waits on it always runs; Minecraft's
     * server check turns false once the tick's time budget is spent.
     */
    private final BooleanSupplier haveTime = () -> true;
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;
    private Minecraft client;
    private LocalPlayer localPlayer;

    private StandInHost() {
    }

    public static void main(String[] args) throws Exception {
        StandInHost host = start();
        System.out.println("[stand-in host] mods: " + String.join(", ", mods().keySet().stream().toList()) + "; type commands, end with EOF");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            for (String feedback : host.runCommand(line.trim())) System.out.println(feedback);
            host.tick(1);
        }
        host.stop();
    }

    /** Loads the mods (first call only), then starts the integrated server and the client. */
    public static synchronized StandInHost start() {
        if (!loaded) {
            if (Boolean.getBoolean("standin.freshWorld")) {
                // A fresh game: no saved world and default configs (set by the test runs).
                deleteTree(FMLPaths.GAMEDIR.get().resolve("saves"));
                deleteTree(FMLPaths.GAMEDIR.get().resolve("config"));
            }
            loadMods();
            loaded = true;
        }
        StandInHost host = new StandInHost();
        host.startGame();
        return host;
    }

    private static void deleteTree(Path dir) {
        if (!Files.exists(dir)) return;
        try (Stream<Path> paths = Files.walk(dir)) {
            for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't delete " + dir, e);
        }
    }

    /** The mod instances by mod id, in load order. */
    public static Map<String, Object> mods() {
        return Collections.unmodifiableMap(MOD_INSTANCES);
    }

    /** The @Mod.EventBusSubscriber classes registered on a bus, by class name, in order. */
    public static List<String> subscribers() {
        return List.copyOf(SUBSCRIBERS);
    }

    /** What failed while loading (a class that would not load, a constructor that threw), one line each. */
    public static List<String> failures() {
        return List.copyOf(FAILURES);
    }

    // ---- mod loading ---------------------------------------------------------------------------

    private static void loadMods() {
        ModScanner scan = ModScanner.scan();
        List<ModScanner.ModClass> mods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (ModScanner.ModClass mod : scan.mods) {
            // A second @Mod class with an id already seen is skipped without notice, where FML
            // stops loading with a duplicate mod error.
            if (seen.add(mod.modId())) mods.add(mod);
        }
        // Only forge is moved to the front and the rest keep scan order; FML orders mods by the
        // dependencies declared in their mods.toml.
        mods.sort((a, b) -> Boolean.compare(!"forge".equals(a.modId()), !"forge".equals(b.modId())));
        for (ModScanner.ModClass mod : mods) ModList.get().addMod(mod.modId());
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (ModScanner.ModClass mod : mods) {
            ModContainer container = ModContainer.byId(mod.modId());
            ModLoader.get().addMod(container);
            ModLoadingContext.get().setActiveContainer(container);
            try {
                Class<?> cls = Class.forName(mod.className(), true, loader);
                MOD_INSTANCES.put(mod.modId(), construct(cls, container.getEventBus()));
            } catch (Throwable t) {
                // A failing mod constructor is recorded and loading goes on with the next mod,
                // where FML stops loading and reports the error.
                fail("constructing mod " + mod.modId() + " (" + mod.className() + ")", t);
            }
            for (ModScanner.Subscriber sub : scan.subscribers) {
                if (!sub.dists().contains(FMLEnvironment.dist.name()) || !mod.modId().equals(owner(sub, mods))) continue;
                try {
                    Class<?> cls = Class.forName(sub.className(), true, loader);
                    ("MOD".equals(sub.bus()) ? container.getEventBus() : MinecraftForge.EVENT_BUS).register(cls);
                    SUBSCRIBERS.add(sub.className());
                } catch (Throwable t) {
                    fail("registering subscriber " + sub.className(), t);
                }
            }
            ModLoadingContext.get().setActiveContainer(null);
        }
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get());
        List<IEventBus> buses = ModLoader.get().getMods().stream().map(ModContainer::getEventBus).toList();
        RegistryManager.postRegisterEvents(buses);
        ForgeHooks.modifyAttributes();
        Minecraft mc = new Minecraft();
        ModLoader.get().postEvent(new RegisterKeyMappingsEvent(mc.f_91066_));
        ModLoader.get().postEvent(new RegisterClientReloadListenersEvent());
        ModLoader.get().postEvent(new RegisterParticleProvidersEvent(mc.f_91061_));
        ModLoader.get().postEvent(new EntityRenderersEvent.RegisterRenderers());
        mc.m_91290_().createRenderers();
        ModLoader.get().postEvent(new EntityRenderersEvent.AddLayers(mc.m_91290_().renderers(), mc.m_91290_().getSkinMap(), mc.m_91290_().context()));
        dispatch(new FMLCommonSetupEvent());
        dispatch(new FMLClientSetupEvent());
        List<Pair<ShaderInstance, Consumer<ShaderInstance>>> shaders = new ArrayList<>();
        ModLoader.get().postEvent(new RegisterShadersEvent(mc.m_91098_(), shaders));
        for (Pair<ShaderInstance, Consumer<ShaderInstance>> shader : shaders) shader.getSecond().accept(shader.getFirst());
        dispatch(new FMLLoadCompleteEvent());
    }

    /** The mod a subscriber belongs to: its modid, else the mod whose package holds it. */
    private static String owner(ModScanner.Subscriber sub, List<ModScanner.ModClass> mods) {
        if (!sub.modId().isEmpty()) return sub.modId();
        String best = null;
        int bestLength = -1;
        for (ModScanner.ModClass mod : mods) {
            String root = mod.packageRoot();
            if ((sub.className().startsWith(root + ".") || root.isEmpty()) && root.length() > bestLength) {
                best = mod.modId();
                bestLength = root.length();
            }
        }
        return best;
    }

    /** A mod class is made with the constructor FML would use: one taking the mod bus or the loading context, else none. */
    private static Object construct(Class<?> cls, IEventBus modBus) throws Exception {
        for (Constructor<?> c : cls.getDeclaredConstructors()) {
            Class<?>[] params = c.getParameterTypes();
            Object[] args = new Object[params.length];
            boolean usable = true;
            for (int i = 0; i < params.length; i++) {
                if (params[i] == IEventBus.class) args[i] = modBus;
                else if (params[i] == FMLJavaModLoadingContext.class) args[i] = FMLJavaModLoadingContext.get();
                else if (params[i] == ModContainer.class) args[i] = ModLoadingContext.get().getActiveContainer();
                else if (params[i] == Dist.class) args[i] = FMLEnvironment.dist;
                else usable = false;
            }
            if (!usable) continue;
            c.setAccessible(true);
            try {
                return c.newInstance(args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause() instanceof Exception ex ? ex : new RuntimeException(e.getCause());
            }
        }
        throw new IllegalStateException("No usable constructor in " + cls.getName());
    }

    private static void dispatch(ParallelDispatchEvent event) {
        // The event reaches each mod in turn on the calling thread and the enqueued work runs
        // right after; FML dispatches these events to the mods in parallel on worker threads.
        ModLoader.get().postEvent(event);
        event.runEnqueuedWork();
    }

    private static void fail(String what, Throwable t) {
        String line = "[stand-in host] failed " + what + ": " + t;
        FAILURES.add(line);
        System.err.println(line);
    }

    // ---- the game ------------------------------------------------------------------------------

    private void startGame() {
        StandInLink.route(serverInbox::add, clientInbox::add);
        onServer(() -> {
            Path worldDir = FMLPaths.GAMEDIR.get().resolve("saves").resolve("world");
            WorldData worldData = new PrimaryLevelData(new WorldOptions(savedSeed(worldDir).orElseGet(() -> new Random().nextLong()), true, false));
            server = new MinecraftServer(worldDir, worldData);
            ServerLifecycleHooks.handleServerAboutToStart(server);
            level = server.m_129783_();
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, FMLPaths.CONFIGDIR.get());
            ServerLifecycleHooks.handleServerStarting(server);
            player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player"));
            server.m_6846_().m_11261_(StandInLink.serverConnection(), player);
            StandInLink.bind(player);
            ServerLifecycleHooks.handleServerStarted(server);
            return null;
        });
        onClient(() -> {
            client = Minecraft.m_91087_();
            ClientPacketListener connection = new ClientPacketListener(client, null, StandInLink.clientConnection(), null, player.m_36316_(), null);
            StandInLink.clientConnection().m_129505_(connection);
            ClientLevel clientLevel = new ClientLevel(connection, level.m_46472_());
            localPlayer = new LocalPlayer(client, clientLevel, connection);
            // The login packet gives the client player the server player's entity id.
            localPlayer.m_20234_(player.m_19879_());
            localPlayer.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
            clientLevel.m_7967_(localPlayer);
            client.setConnection(connection);
            client.f_91073_ = clientLevel;
            client.f_91074_ = localPlayer;
            client.f_91072_ = new MultiPlayerGameMode(client);
            client.m_91118_(localPlayer);
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(client.f_91072_, localPlayer, StandInLink.clientConnection()));
            return null;
        });
        flush();
    }

    /** The seed a saved world was made with (level.dat, Data.WorldGenSettings.seed), if there is one. */
    private static Optional<Long> savedSeed(Path worldDir) {
        File file = worldDir.resolve("level.dat").toFile();
        if (!file.isFile()) return Optional.empty();
        try {
            CompoundTag root = NbtIo.m_128937_(file);
            CompoundTag settings = root == null ? new CompoundTag() : root.m_128469_("Data").m_128469_("WorldGenSettings");
            return settings.m_128425_("seed", 4) ? Optional.of(settings.m_128454_("seed")) : Optional.empty();
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't read " + file, e);
        }
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerLevel level() {
        return level;
    }

    public ServerPlayer player() {
        return player;
    }

    public Minecraft client() {
        return client;
    }

    public LocalPlayer localPlayer() {
        return localPlayer;
    }

    /** Runs n game ticks: each a server tick, then a client tick and one frame; packets are delivered between. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            onServer(() -> {
                tickServer();
                return null;
            });
            onClient(() -> {
                tickClient();
                return null;
            });
        }
        flush();
    }

    private void tickServer() {
        drain(serverInbox);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, server));
        List<ServerLevel> levels = new ArrayList<>();
        server.m_129785_().forEach(levels::add);
        List<ServerPlayer> players = new ArrayList<>(server.m_6846_().m_11314_());
        // All level and player START events are posted before the server tick and all END events
        // after it, whereas Forge posts them around each level's and each player's own tick inside
        // the server tick.
        for (ServerLevel l : levels) MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, l, haveTime));
        for (ServerPlayer p : players) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
        server.m_5705_(haveTime);
        for (ServerPlayer p : players) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        for (ServerLevel l : levels) MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, l, haveTime));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, server));
    }

    private void tickClient() {
        drain(clientInbox);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        ClientLevel clientLevel = client.f_91073_;
        LocalPlayer me = client.f_91074_;
        // As on the server side, these START and END events wrap the whole client tick rather than
        // the level's and the player's own ticks.
        if (clientLevel != null) MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.START, clientLevel, haveTime));
        if (me != null) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, me));
        client.m_91398_();
        if (me != null) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, me));
        if (clientLevel != null) MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.END, clientLevel, haveTime));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The partial tick is fixed at 1, where Minecraft passes the fraction of a tick elapsed
        // since the last tick, between 0 and 1.
        float partialTick = 1.0F;
        client.setFrameTime(partialTick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        client.f_91063_.m_109093_(partialTick, System.nanoTime(), true);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
        // The death screen's respawn button, pressed at once: the server makes a new player for the client.
        ServerPlayer dead = StandInLink.player();
        if (dead != null && dead.m_21224_()) {
            StandInLink.toServer(() -> {
                if (player == dead) player = server.m_6846_().m_11236_(dead, false);
            });
        }
    }

    /** Runs a command line as the player (operator level 4) on the server; returns its feedback lines. */
    public List<String> runCommand(String line) {
        List<String> feedback = Collections.synchronizedList(new ArrayList<>());
        CommandSource sink = new CommandSource() {
            @Override
            public void m_213846_(Component message) {
                feedback.add(message.getString());
            }

            @Override
            public boolean m_6999_() {
                return true;
            }

            @Override
            public boolean m_7028_() {
                return true;
            }
        };
        onServer(() -> {
            drain(serverInbox);
            CommandSourceStack source = new CommandSourceStack(sink, player.m_20182_(), Vec2.f_82462_, level, 4,
                    player.m_36316_().getName(), Component.m_237113_(player.m_36316_().getName()), server, player);
            server.m_129892_().m_230957_(source, line);
            return null;
        });
        flush();
        return List.copyOf(feedback);
    }

    /** Logs the player out and stops the server; the host cannot be used afterwards. */
    public void stop() {
        flush();
        onClient(() -> {
            if (client.f_91072_ != null && localPlayer != null) ForgeHooksClient.firePlayerLogout(client.f_91072_, localPlayer);
            return null;
        });
        onServer(() -> {
            server.m_6846_().m_11286_(player);
            ServerLifecycleHooks.handleServerStopping(server);
            server.m_7041_();
            ConfigTracker.INSTANCE.unloadConfigs(ModConfig.Type.SERVER);
            ServerLifecycleHooks.handleServerStopped(server);
            return null;
        });
        StandInLink.bind(null);
        StandInLink.route(Runnable::run, Runnable::run);
        serverThread.shutdown();
        clientThread.shutdown();
    }

    /** Delivers what each side sent the other until nothing is left in flight. */
    private void flush() {
        for (int round = 0; round < 16 && !(serverInbox.isEmpty() && clientInbox.isEmpty()); round++) {
            onServer(() -> {
                drain(serverInbox);
                return null;
            });
            onClient(() -> {
                drain(clientInbox);
                return null;
            });
        }
    }

    private static Thread daemon(Thread thread) {
        thread.setDaemon(true);
        return thread;
    }

    private static void drain(ConcurrentLinkedQueue<Runnable> inbox) {
        Runnable work;
        while ((work = inbox.poll()) != null) {
            try {
                work.run();
            } catch (RuntimeException e) {
                System.err.println("[stand-in host] a packet or task failed: " + e);
                e.printStackTrace();
            }
        }
    }

    private void onServer(Callable<Void> work) {
        await(serverThread, work);
    }

    private void onClient(Callable<Void> work) {
        await(clientThread, work);
    }

    private static void await(ExecutorService thread, Callable<Void> work) {
        try {
            thread.submit(work).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new IllegalStateException(cause);
        }
    }
}
