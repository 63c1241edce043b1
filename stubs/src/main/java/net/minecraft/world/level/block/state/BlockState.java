// Stand-in for Minecraft 1.20.1 in this project: a block state (its block and property values); what
// the state answers comes from its block's behaviour and properties.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.ForgeEventFactory;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private Map<Property<?>, Map<Comparable<?>, BlockState>> neighbours;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = new LinkedHashMap<>(values);
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return BuiltInRegistries.f_256975_.m_203693_(owner).m_203656_(tag);
    }

    // --- properties ---

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.valueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Comparable<?> current = values.get(property);
        if (current == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (current.equals(value)) return this;
        BlockState next = neighbours().getOrDefault(property, Map.of()).get(value);
        if (next == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        return next;
    }

    /** The states differing from this one in one property, found among the block's states once. */
    private Map<Property<?>, Map<Comparable<?>, BlockState>> neighbours() {
        if (neighbours == null) {
            Map<Property<?>, Map<Comparable<?>, BlockState>> found = new HashMap<>();
            for (BlockState other : owner.definition().states()) {
                for (Property<?> property : values.keySet()) {
                    boolean sameElsewhere = true;
                    for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                        if (e.getKey() != property && !e.getValue().equals(other.values.get(e.getKey()))) {
                            sameElsewhere = false;
                            break;
                        }
                    }
                    if (sameElsewhere) found.computeIfAbsent(property, k -> new HashMap<>()).put(other.values.get(property), other);
                }
            }
            neighbours = found;
        }
        return neighbours;
    }

    // --- what the block's properties say ---

    public boolean m_60795_() {
        return owner.properties().isAir;
    }

    public boolean m_60815_() {
        return owner.properties().canOcclude;
    }

    public boolean m_60834_() {
        return owner.properties().requiresCorrectToolForDrops;
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return owner.properties().destroyTime;
    }

    public int m_60791_() {
        return owner.properties().lightEmission.applyAsInt(this);
    }

    /** How much of the block one tick of digging breaks (1 breaks it); Forge's HarvestCheck and BreakSpeed have their say. */
    public float m_60625_(Player player, BlockGetter level, BlockPos pos) {
        float hardness = m_60800_(level, pos);
        if (hardness < 0.0F) return 0.0F;
        ItemStack tool = player.m_21205_();
        boolean correct = ForgeHooks.isCorrectToolForDrops(this, player);
        // Here only the held tool's own speed reaches the BreakSpeed event; Minecraft starts from
        // Player.getDigSpeed, which also applies Efficiency, Haste, Mining Fatigue and the
        // underwater and airborne slowdowns.
        float speed = ForgeEventFactory.getBreakSpeed(player, this, tool.m_41691_(this), pos);
        return hardness == 0.0F ? 1.0F : speed / hardness / (correct ? 30.0F : 100.0F);
    }

    /** Forge: whether the player gets the block's drops (the correct tool, then HarvestCheck). */
    public boolean canHarvestBlock(BlockGetter level, BlockPos pos, Player player) {
        return ForgeHooks.isCorrectToolForDrops(this, player);
    }

    /** Forge: the experience that mining this state gives. */
    public int getExpDrop(LevelReader level, RandomSource random, BlockPos pos, int fortuneLevel, int silkTouchLevel) {
        return owner.getExpDrop(this, level, random, pos, fortuneLevel, silkTouchLevel);
    }

    public SoundType m_60827_() {
        return owner.properties().soundType;
    }

    public boolean m_155947_() {
        return owner instanceof EntityBlock;
    }

    // --- what the block's behaviour says ---

    public RenderShape m_60799_() {
        return owner.m_7514_(this);
    }

    public FluidState m_60819_() {
        return owner.m_5888_(this);
    }

    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.m_5939_(this, level, pos, context);
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return m_60742_(level, pos, CollisionContext.m_82749_());
    }

    /** The shape that supports what stands on the block: its collision shape. */
    public VoxelShape m_60816_(BlockGetter level, BlockPos pos) {
        return m_60812_(level, pos);
    }

    /** Whether the collision shape is exactly the full cube. */
    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        var boxes = m_60812_(level, pos).m_83299_();
        return boxes.size() == 1 && boxes.get(0).equals(new AABB(0, 0, 0, 1, 1, 1));
    }

    /** Whether a full block conducts redstone (full collision cube that occludes). */
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return m_60815_() && m_60838_(level, pos);
    }

    /** Whether the support shape covers the whole face on the given side. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        Direction.Axis axis = face.m_122434_();
        boolean positive = face.m_122421_() == Direction.AxisDirection.POSITIVE;
        for (AABB box : m_60816_(level, pos).m_83299_()) {
            boolean touches = positive ? box.m_82374_(axis) >= 1.0D : box.m_82340_(axis) <= 0.0D;
            if (!touches) continue;
            boolean covers = true;
            for (Direction.Axis other : Direction.Axis.values()) {
                if (other != axis && (box.m_82340_(other) > 0.0D || box.m_82374_(other) < 1.0D)) covers = false;
            }
            if (covers) return true;
        }
        return false;
    }

    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return owner.m_7898_(this, level, pos);
    }

    public boolean m_60629_(BlockPlaceContext context) {
        return owner.m_6864_(this, context);
    }

    public MenuProvider m_60750_(Level level, BlockPos pos) {
        return owner.m_7246_(this, level, pos);
    }

    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    /**
     * Lets the six neighbours react to this state. No block of this stand-in changes its state for its
     * neighbours, so the neighbours stay as they are.
     */
    public void m_60701_(LevelAccessor level, BlockPos pos, int flags) {
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(String.valueOf(owner));
        if (!values.isEmpty()) {
            out.append('[');
            boolean first = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                if (!first) out.append(',');
                out.append(e.getKey().name()).append('=').append(e.getValue());
                first = false;
            }
            out.append(']');
        }
        return out.toString();
    }
}
