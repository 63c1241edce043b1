// Stand-in for Minecraft 1.20.1 in this project: a level (its entities, block states and block entities,
// time, random, dimension, rules and border). Sounds, particles and level events go nowhere.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements LevelAccessor, BlockAndTintGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));
    /** The biome every position of a stand-in level has. */
    private static final Biome PLAINS = new Biome(0.8F);

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    /** Forge: true while an item is being used on a block (block changes then count as that use's). */
    public boolean captureBlockSnapshots;

    private final ResourceKey<Level> dimension;
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final Map<Long, BlockState> blocks = new ConcurrentHashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new ConcurrentHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder();
    private final Scoreboard scoreboard = new Scoreboard();
    private final RecipeManager recipes = new RecipeManager();
    private DamageSources damageSources;
    private final LevelEntityGetter<Entity> entityGetter = new LevelEntityGetter<>() {
        @Override
        public Entity m_142597_(int id) {
            Entity entity;
            synchronized (entitiesById) {
                entity = entitiesById.get(id);
            }
            return entity == null || entity.m_213877_() ? null : entity;
        }

        @Override
        public Entity m_142694_(UUID uuid) {
            Entity entity;
            synchronized (entitiesById) {
                entity = entitiesByUuid.get(uuid);
            }
            return entity == null || entity.m_213877_() ? null : entity;
        }

        @Override
        public Iterable<Entity> m_142273_() {
            return liveEntities();
        }
    };
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    // --- what kind of level ---

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public RandomSource m_213780_() {
        return f_46441_;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    public WorldBorder m_6857_() {
        return worldBorder;
    }

    public Difficulty m_46791_() {
        // Always NORMAL here, while the game reads the difficulty from the level's saved data.
        return Difficulty.NORMAL;
    }

    /** The features on in this world (only vanilla's exist here). */
    public FeatureFlagSet m_246046_() {
        return FeatureFlagSet.VANILLA;
    }

    /** The local difficulty at a position. */
    public DifficultyInstance m_6436_(BlockPos pos) {
        // The position is ignored here, while the game's value grows with day time, moon phase and
        // how long the chunk has been inhabited.
        return new DifficultyInstance();
    }

    /** Whether the player may change blocks at the position (always, in this singleplayer world). */
    public boolean m_7966_(Player player, BlockPos pos) {
        return true;
    }

    /** The server that runs this level, or null on the client. */
    public MinecraftServer m_7654_() {
        return null;
    }

    public RegistryAccess m_9598_() {
        MinecraftServer server = m_7654_();
        return server != null ? server.m_206579_() : RegistryAccess.m_206165_(BuiltInRegistries.f_257047_);
    }

    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(m_9598_());
        return damageSources;
    }

    public Scoreboard m_6188_() {
        return scoreboard;
    }

    public RecipeManager m_7465_() {
        MinecraftServer server = m_7654_();
        return server != null ? server.m_129894_() : recipes;
    }

    /** The biome at a position: plains everywhere, bound to the biome registry's entry when there is one. */
    public Holder<Biome> m_204166_(BlockPos pos) {
        ResourceKey<Biome> key = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains"));
        try {
            Registry<Biome> registry = m_9598_().m_175515_(Registries.f_256952_);
            if (registry.m_7804_(key.m_135782_())) return registry.m_246971_(key);
        } catch (IllegalStateException missingRegistry) {
            // no biome registry: the plain holder below
        }
        return new Holder<>() {
            @Override
            public Biome m_203334_() {
                return PLAINS;
            }

            @Override
            public Optional<ResourceKey<Biome>> m_203543_() {
                return Optional.of(key);
            }

            @Override
            public boolean m_203656_(TagKey<Biome> tag) {
                return false;
            }
        };
    }

    // --- positions ---

    /** Every position inside the build height is loaded: the whole level is kept in memory. */
    public boolean m_46805_(BlockPos pos) {
        return !m_151570_(pos);
    }

    public boolean m_46749_(BlockPos pos) {
        return m_46805_(pos);
    }

    public boolean m_46832_(BlockPos from, BlockPos to) {
        return Math.min(from.m_123342_(), to.m_123342_()) >= m_141937_() && Math.max(from.m_123342_(), to.m_123342_()) < m_151558_();
    }

    /** Inside the build height and the thirty million block limit. */
    public boolean m_46739_(BlockPos pos) {
        // Because abs is used, an x or z of exactly -30000000 is out of bounds here but in bounds
        // in the game, which allows -30000000 up to 29999999.
        return !m_151570_(pos) && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    public LevelChunk m_46745_(BlockPos pos) {
        // A new chunk object comes back on every call, while the game returns the one loaded chunk
        // for the position.
        return new LevelChunk(this, new ChunkPos(pos));
    }

    /** The y of the highest block in the column that the height map counts, or the floor below the world. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (type.test(m_8055_(pos))) return y + 1;
        }
        return m_141937_();
    }

    // --- blocks ---

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Outside the build height this gives plain air, while the game gives void air there.
        if (m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        BlockState state = blocks.get(pos.m_121878_());
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_121878_());
    }

    /**
     * Puts a state at a position. The old state's block hears that it is removed, a block entity that no
     * longer fits is dropped, a new one is made for a block that has one, and the new block hears that it
     * is placed. Returns false when nothing changed or the position is outside the build height.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Of the flags, only 64 (moved) is read, so no neighbour, shape or client updates follow;
        // the remove and place hooks also run on the client here, while the game runs them only on
        // the server.
        if (m_151570_(pos)) return false;
        long key = pos.m_121878_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(key); else blocks.put(key, state);
        boolean moving = (flags & 64) != 0;
        old.m_60734_().m_6810_(old, this, pos.m_7949_(), state, moving);
        BlockEntity existing = blockEntities.get(key);
        if (existing != null && old.m_60734_() != state.m_60734_()) {
            existing.m_7651_();
            blockEntities.remove(key);
            existing = null;
        }
        if (existing != null) {
            existing.m_155250_(state);
        } else if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity made = entityBlock.m_142194_(pos.m_7949_(), state);
            if (made != null) {
                made.m_142339_(this);
                blockEntities.put(key, made);
            }
        }
        state.m_60734_().m_6807_(state, this, pos.m_7949_(), old, moving);
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean moving) {
        // Always air here, while the game puts the block the position's fluid leaves, so removing
        // a waterlogged block keeps the water there.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (moving ? 64 : 0));
    }

    /** Whether any of the six neighbours gives redstone power toward the position. */
    public boolean m_276867_(BlockPos pos) {
        for (Direction side : Direction.values()) {
            BlockPos from = pos.m_121945_(side);
            BlockState state = m_8055_(from);
            // Only the neighbour's weak signal is read, while the game also takes the strong
            // signal into a neighbour that conducts redstone, so power passed through a solid
            // block is missed here.
            if (state.m_60734_().m_6378_(state, this, from, side) > 0) return true;
        }
        return false;
    }

    /**
     * Light with no light engine: the sky gives 15 where nothing above blocks motion, and block light is
     * the light the block at the position gives.
     */
    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            // Sky light is 0 or 15 in every dimension here, with no falloff under overhangs and no
            // zero for dimensions without a sky.
            return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) ? 15 : 0;
        }
        // Block light does not spread here, so a position beside a torch gets 0.
        return m_8055_(pos).m_60791_();
    }

    /**
     * Breaks the block: level event 2001 (nothing is shown here), its drops when asked for (no drops for
     * blocks with nothing to drop), then air (or what its fluid leaves) in its place.
     */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        m_46796_(2001, pos, Block.m_49956_(state));
        if (drop) Block.m_49881_(state, this, pos, m_7702_(pos), null, ItemStack.f_41583_);
        // No game event for the break is sent here, unlike the game.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Neighbours would react to the change here; no block of this stand-in reacts to its neighbours. */
    public void m_6289_(BlockPos pos, Block block) {
    }

    /** Runs the ticker of every block entity whose block has one (called once per tick by the level's owner). */
    public void m_46463_() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (blockEntity.m_58901_()) continue;
            BlockState state = blockEntity.m_58900_();
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                tick(entityBlock, state, blockEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(EntityBlock block, BlockState state, BlockEntity blockEntity) {
        // The ticker is asked of the block on every call instead of kept from when the block
        // entity was added, and nothing checks whether its chunk may tick.
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) blockEntity.m_58903_());
        if (ticker != null) ticker.m_155252_(this, blockEntity.m_58899_(), state, (T) blockEntity);
    }

    // --- entities ---

    /** The entities of this level (removed ones are left out and forgotten). */
    public LevelEntityGetter<Entity> m_142646_() {
        return entityGetter;
    }

    private List<Entity> liveEntities() {
        List<Entity> out = new ArrayList<>();
        List<Entity> left = new ArrayList<>();
        synchronized (entitiesById) {
            Iterator<Entity> it = entitiesById.values().iterator();
            while (it.hasNext()) {
                Entity entity = it.next();
                if (entity.m_213877_()) {
                    it.remove();
                    if (entitiesByUuid.get(entity.m_20148_()) == entity) entitiesByUuid.remove(entity.m_20148_());
                    left.add(entity);
                } else {
                    out.add(entity);
                }
            }
        }
        // Leave events are posted only when a listing first finds an entity removed, not at
        // removal as in the game, so they can come late, or never if no listing runs.
        for (Entity entity : left) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        return out;
    }

    /**
     * Adds an entity to this level. Forge's join event is posted first and may keep it out. Returns false
     * when it was kept out or its UUID is already here.
     */
    public boolean m_7967_(Entity entity) {
        if (entity == null || entity.m_213877_()) return false;
        if (m_142646_().m_142694_(entity.m_20148_()) != null) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        synchronized (entitiesById) {
            entitiesById.put(entity.m_19879_(), entity);
            entitiesByUuid.put(entity.m_20148_(), entity);
        }
        return true;
    }

    public Entity m_6815_(int id) {
        return m_142646_().m_142597_(id);
    }

    public abstract List<? extends Player> m_6907_();

    public Player m_46003_(UUID uuid) {
        for (Player player : m_6907_()) {
            if (player.m_20148_().equals(uuid)) return player;
        }
        return null;
    }

    /** The nearest player that is not a spectator within the distance (any distance when negative). */
    public Player m_45930_(Entity from, double distance) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player player : m_6907_()) {
            if (player.m_5833_() || player.m_213877_()) continue;
            double sq = player.m_20182_().m_82557_(from.m_20182_());
            if ((distance < 0.0D || sq < distance * distance) && sq < bestSq) {
                best = player;
                bestSq = sq;
            }
        }
        return best;
    }

    /** The entities whose boxes meet the area, except one, that pass the test. */
    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> test) {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (entity != except && entity.m_20191_().m_82381_(area) && (test == null || test.test(entity))) out.add(entity);
        }
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> test) {
        List<T> out = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(area)) {
                T cast = type.cast(entity);
                if (test == null || test.test(cast)) out.add(cast);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, entity -> !entity.m_5833_());
    }

    // --- collisions ---

    /** The collision shapes of the blocks meeting the area, placed in the level. */
    public Iterable<VoxelShape> m_186434_(Entity entity, AABB area) {
        CollisionContext context = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
        List<VoxelShape> out = new ArrayList<>();
        int x0 = (int) Math.floor(area.f_82288_ - 1.0E-7D) - 1, x1 = (int) Math.floor(area.f_82291_ + 1.0E-7D) + 1;
        int y0 = (int) Math.floor(area.f_82289_ - 1.0E-7D) - 1, y1 = (int) Math.floor(area.f_82292_ + 1.0E-7D) + 1;
        int z0 = (int) Math.floor(area.f_82290_ - 1.0E-7D) - 1, z1 = (int) Math.floor(area.f_82293_ + 1.0E-7D) + 1;
        for (int x = x0; x <= x1; x++) {
            for (int y = Math.max(y0, m_141937_()); y <= Math.min(y1, m_151558_() - 1); y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    long key = pos.m_121878_();
                    BlockState state = blocks.get(key);
                    if (state == null) continue;
                    VoxelShape shape = state.m_60742_(this, pos, context);
                    List<AABB> placed = new ArrayList<>();
                    // Each shape keeps only the boxes that meet the area, while the game returns
                    // the block's whole moved shape.
                    for (AABB box : shape.m_83299_()) {
                        AABB moved = box.m_82338_(pos);
                        if (moved.m_82381_(area)) placed.add(moved);
                    }
                    if (!placed.isEmpty()) out.add(new VoxelShape(placed));
                }
            }
        }
        return out;
    }

    /** The boxes of the entities that others collide with (boats, shulkers) meeting the area, as shapes. */
    public List<VoxelShape> m_183134_(Entity entity, AABB area) {
        List<VoxelShape> out = new ArrayList<>();
        // Only the other entity's own flag is tested, while the game, given an entity, also skips
        // spectators and entities riding the same vehicle as it.
        for (Entity other : m_6249_(entity, area.m_82400_(1.0E-7D), e -> e.m_5829_())) {
            out.add(new VoxelShape(List.of(other.m_20191_())));
        }
        return out;
    }

    public boolean m_45756_(Entity entity, AABB area) {
        // Entity collisions are not counted here, while in the game a boat or shulker in the area
        // also makes this false.
        return !m_186434_(entity, area).iterator().hasNext() && m_6857_().m_61935_(area);
    }

    /** Whether no other living entity stands in the entity's box. */
    public boolean m_45786_(Entity entity) {
        // Only live living entities count here, while the game counts every entity that blocks
        // building, boats and minecarts included, and lets passengers of the entity's own vehicle
        // through.
        return m_6249_(entity, entity.m_20191_(), other -> other.m_6084_() && other instanceof net.minecraft.world.entity.LivingEntity).isEmpty();
    }

    /** Whether the state could be placed at the position without a living entity standing in its shape. */
    public boolean m_45752_(BlockState state, BlockPos pos, CollisionContext context) {
        // As above, only live living entities block here, not boats or minecarts as in the game.
        for (AABB box : state.m_60742_(this, pos, context).m_83299_()) {
            if (!m_6249_(null, box.m_82338_(pos), other -> other.m_6084_() && other instanceof net.minecraft.world.entity.LivingEntity).isEmpty()) return false;
        }
        return true;
    }

    public boolean m_46855_(AABB area) {
        for (int x = (int) Math.floor(area.f_82288_); x < Math.ceil(area.f_82291_); x++) {
            for (int y = (int) Math.floor(area.f_82289_); y < Math.ceil(area.f_82292_); y++) {
                for (int z = (int) Math.floor(area.f_82290_); z < Math.ceil(area.f_82293_); z++) {
                    if (!m_6425_(new BlockPos(x, y, z)).m_76178_()) return true;
                }
            }
        }
        return false;
    }

    // --- sounds, particles and level events: nothing is heard or drawn here ---

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7106_(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public void m_46796_(int type, BlockPos pos, int data) {
    }

    public void m_5898_(Player except, int type, BlockPos pos, int data) {
    }
}
