// Stand-in for Minecraft 1.20.1 in this project: MinecraftServer (the integrated server: its levels, players, tick count, commands and registries).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.ClasspathData;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer implements CommandSource, Executor {
    private final Path worldDir;
    private final WorldData worldData;
    private final RegistryAccess registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands;
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile Thread serverThread;
    private GameProfile singleplayerProfile;
    private int tickCount;

    /**
     * An integrated server for the world folder, with the overworld as its one level. Building the
     * command tree posts Forge's RegisterCommandsEvent, so mods must be loaded first.
     */
    public MinecraftServer(Path worldDir, WorldData worldData) {
        this.worldDir = worldDir;
        this.worldData = worldData;
        try {
            Files.createDirectories(worldDir);
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't create the world folder " + worldDir, e);
        }
        this.registryAccess = createRegistryAccess();
        this.playerList = new PlayerList(this);
        this.levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        this.commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {
        });
        this.serverThread = Thread.currentThread();
    }

    /** The built-in registries plus the data-driven ones (damage types, biomes, structures), which start empty. */
    private static RegistryAccess createRegistryAccess() {
        MappedRegistry<Registry<?>> all = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("minecraft", "root")));
        for (Object registry : (Iterable<?>) BuiltInRegistries.f_257047_) {
            Registry<?> r = (Registry<?>) registry;
            Registry.m_122965_(all, r.m_123023_().m_135782_(), r);
        }
        Registry.m_122965_(all, Registries.f_268580_.m_135782_(), damageTypes());
        Registry.m_122965_(all, Registries.f_256952_.m_135782_(), new MappedRegistry<>(Registries.f_256952_));
        Registry.m_122965_(all, Registries.f_256944_.m_135782_(), new MappedRegistry<>(Registries.f_256944_));
        return RegistryAccess.m_206165_(all);
    }

    /** The vanilla damage types, then those of the classpath's data/<ns>/damage_type/<path>.json (message_id, exhaustion). */
    private static MappedRegistry<DamageType> damageTypes() {
        MappedRegistry<DamageType> registry = new MappedRegistry<>(Registries.f_268580_);
        DamageTypes.m_268761_().forEach((key, type) -> Registry.m_122965_(registry, key.m_135782_(), type));
        for (ResourceLocation id : ClasspathData.list("damage_type")) {
            if (registry.m_7804_(id)) {
                continue;
            }
            try {
                Enumeration<URL> files = ClasspathData.find("damage_type", id);
                if (files.hasMoreElements()) {
                    try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        Registry.m_122965_(registry, id, new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
                    }
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Couldn't read damage type " + id, e);
            }
        }
        return registry;
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public Commands m_129892_() {
        return commands;
    }

    public int m_129921_() {
        return tickCount;
    }

    public boolean m_129799_() {
        return true;
    }

    /** This server is the integrated server of a singleplayer game. */
    public boolean m_129792_() {
        return true;
    }

    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.m_78187_()).normalize();
    }

    public WorldData m_129910_() {
        return worldData;
    }

    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    public RecipeManager m_129894_() {
        return recipeManager;
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    /** The profile of the player who owns this singleplayer game. */
    public void m_236740_(GameProfile profile) {
        this.singleplayerProfile = profile;
    }

    /** The owner of the singleplayer game, or null before anyone joined. */
    public GameProfile m_236731_() {
        return singleplayerProfile;
    }

    /** The owner of the singleplayer game may do everything (level 4); others nothing. */
    public int m_129944_(GameProfile profile) {
        // Here the owner gets level 4 and everyone else 0, with no operator list; in Minecraft a
        // player not on that list gets 0, the owner included.
        return singleplayerProfile != null && singleplayerProfile.getName().equals(profile.getName()) ? 4 : 0;
    }

    /** The console's command source: the server itself at the overworld spawn, with level 4. */
    public CommandSourceStack m_129893_() {
        ServerLevel overworld = m_129783_();
        Vec3 at = overworld == null ? Vec3.f_82478_ : Vec3.m_82528_(overworld.m_220360_());
        return new CommandSourceStack(this, at, Vec2.f_82462_, overworld, 4, "Server", Component.m_237113_("Server"), this, null);
    }

    /**
     * One server tick on the calling thread (which becomes the server thread): the tick count
     * goes up, queued work runs, then every level ticks.
     */
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        // Unlike Minecraft, this tick neither autosaves nor ticks the player list or the
        // connection, and queued work runs at the tick's start rather than between ticks.
        serverThread = Thread.currentThread();
        tickCount++;
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        for (ServerLevel level : levels.values()) {
            level.m_8793_(hasTimeLeft);
        }
    }

    /** Stops the game: every player is saved, every level's saved data written, and level.dat. */
    public void m_7041_() {
        // Here players are only saved and stay in the list; when stopping, Minecraft also removes
        // them, saves every chunk and closes the levels.
        playerList.m_11302_();
        for (ServerLevel level : levels.values()) {
            level.m_8895_().m_78151_();
        }
        saveLevelData();
    }

    /** level.dat: its Data holds the seed (WorldGenSettings.seed) and the overworld's time. */
    private void saveLevelData() {
        // Only the seed and the overworld's two times are written here; Minecraft writes the whole
        // world data and keeps the previous file as level.dat_old.
        CompoundTag data = new CompoundTag();
        CompoundTag settings = new CompoundTag();
        settings.m_128356_("seed", worldData.m_246337_().m_245499_());
        data.m_128365_("WorldGenSettings", settings);
        data.m_128356_("Time", m_129783_().m_46467_());
        data.m_128356_("DayTime", m_129783_().m_46468_());
        CompoundTag root = new CompoundTag();
        root.m_128365_("Data", data);
        try {
            Path temp = Files.createTempFile(worldDir, "level", ".dat");
            try (OutputStream out = Files.newOutputStream(temp)) {
                NbtIo.m_128947_(root, out);
            }
            Files.move(temp, worldDir.resolve("level.dat"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't save level.dat", e);
        }
    }

    public boolean m_18695_() {
        return Thread.currentThread() == serverThread;
    }

    /** Runs the work now on the server thread, otherwise at the start of the next tick. */
    @Override
    public void execute(Runnable task) {
        if (m_18695_()) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** Feedback to the console is printed. */
    @Override
    public void m_213846_(Component message) {
        // Printed to standard output here; Minecraft's server writes it to its log.
        System.out.println(message.getString());
    }

    @Override
    public boolean m_6999_() {
        return true;
    }

    @Override
    public boolean m_7028_() {
        return true;
    }
}
