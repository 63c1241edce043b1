/*
 * Holds one server player's drone work: per-slot mining progress with crack overlays, a queue of
 * block placements, and a bulldozer that takes over when its mode is on. prepare picks the mining
 * targets for the four slots, mine advances and finishes breaking on the blocks the current orders
 * point at, and startBuild fills the placement queue that buildTick empties one block at a time
 * whenever the build bird is ready. Mining and building exclude each other: starting to mine
 * clears the queue, and bulldozer mode clears both. save exports the bulldozer state plus the
 * building entry for display.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import net.mcreator.akashiclibrary.mech.BulldozerCargo;
import net.mcreator.akashiclibrary.mech.MechCargoCollector;
import net.mcreator.akashiclibrary.spell.LibraryItemRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

public final class EngineerDroneWork {
    /**
     * Index of the bird slot used for building, both for readiness checks and in the saved list.
     */
    public static final int BUILD_BIRD = 2;
    private record Progress(BlockPos pos, BlockState state, float amount) {
    }

    private record Build(BlockPos pos, BlockHitResult hit, boolean replace) {
    }

    public final EngineerBirdBulldozer bulldozer = new EngineerBirdBulldozer();
    private final ServerLevel level;
    /**
     * Mining progress per drone slot 0..3; null when that slot is not breaking anything.
     */
    private final Progress[] progress = new Progress[4];
    private final EngineerMiningSelection selection = new EngineerMiningSelection();
    private final Deque<Build> build = new ArrayDeque<>();
    /**
     * State of the originally clicked block; replacement only proceeds on blocks still in exactly
     * this state.
     */
    private BlockState source;
    /**
     * One-item copy of the held block stack; the queue is dropped as soon as the held stack stops
     * matching it.
     */
    private ItemStack template = ItemStack.f_41583_;
    private InteractionHand hand = InteractionHand.MAIN_HAND;
    public boolean buildHeld;
    public Vec3 placement;
    public long placeUntil;

    public EngineerDroneWork(ServerPlayer player) {
        this.level = player.m_284548_();
    }

    // Negative breaker ids per player and drone slot, so crack overlays don't clash with entity ids.
    private static int crackId(ServerPlayer player, int slot) {
        // For example entity id 5 and slot 2 give -1000022; each player owns four consecutive ids.
        return -1000000 - player.m_19879_() * 4 - slot;
    }

    private void clearProgress(ServerPlayer player, int slot) {
        if (progress[slot] != null) {
            // A progress value of -1 removes the crack overlay shown at the old position.
            level.m_6801_(crackId(player, slot), progress[slot].pos(), -1);
        }
        progress[slot] = null;
    }

    public void clear(ServerPlayer player) {
        bulldozer.clear(player);
        for (int i = 0; i < 4; i++) {
            clearProgress(player, i);
        }
        selection.clear();
        build.clear();
        buildHeld = false;
    }

    /**
     * Requires a living, non-spectating player with the build ability, a loaded position inside
     * build height and the world border, the right to interact there, no game-mode block
     * restriction, and the block within 12 blocks of the eye.
     */
    public static boolean permitted(ServerPlayer player, BlockPos pos) {
        return player.m_6084_()
                && !player.m_5833_()
                && player.m_150110_().f_35938_
                && player.m_9236_().m_46805_(pos)
                && !player.m_9236_().m_151570_(pos)
                && player.m_9236_().m_6857_().m_61937_(pos)
                && player.m_9236_().m_7966_(player, pos)
                && !player.m_36187_(player.m_9236_(), pos, player.f_8941_.m_9290_())
                && EngineerBirdMining.withinReach(player.m_146892_(), pos, 12.0);
    }

    public static boolean visible(ServerPlayer player, BlockHitResult hit) {
        return EngineerDronePlacement.visible(player.m_9236_(), player, player.m_146892_(), hit);
    }

    /**
     * Also needs a drill contact point, a block that is not air, and a non-negative destroy speed,
     * which excludes unbreakable blocks.
     */
    public static boolean mineable(ServerPlayer player, BlockPos pos) {
        if (!permitted(player, pos) || miningContact(player, pos) == null) {
            return false;
        }
        BlockState state = player.m_9236_().m_8055_(pos);
        return !state.m_60795_() && state.m_60800_(player.m_9236_(), pos) >= 0.0F;
    }

    public static BlockHitResult miningContact(ServerPlayer player, BlockPos pos) {
        return EngineerBirdMining.contact(
                player.m_9236_(),
                player,
                player.m_146892_(),
                EngineerArmsRuntime.drillHit(player),
                pos,
                12.0);
    }

    /**
     * Returns four slot targets, with nulls for idle slots; bulldozer mode wipes mining state and,
     * while held, any pending build before delegating.
     */
    public List<BlockPos> prepare(ServerPlayer player, boolean held) {
        if (EngineerBirdBulldozer.enabled(player)) {
            for (int i = 0; i < 4; i++) {
                clearProgress(player, i);
            }
            selection.clear();
            if (held) {
                build.clear();
                placement = null;
                placeUntil = 0L;
            }
            return bulldozer.prepare(player, held);
        }
        bulldozer.clear(player);
        ArrayList<BlockPos> slots = new ArrayList<>(Arrays.asList(null, null, null, null));
        // Without the drill held, all mining state is dropped and every slot is idle.
        if (!held || !EngineerArmsRuntime.dailyDrill(player)) {
            selection.clear();
            for (int i = 0; i < 4; i++) {
                clearProgress(player, i);
            }
            return slots;
        }
        // Mining cancels any queued building so the two never run together.
        build.clear();
        BlockHitResult hit = EngineerArmsRuntime.drillHit(player);
        int mode = EngineerDroneSettings.mining(EngineerDroneSettings.data(player));
        List<BlockPos> candidates = selection.select(
                mode,
                hit,
                pos -> mineable(player, pos)
                        && (mode == 0 || !player.m_9236_().m_8055_(pos).m_155947_()));
        slots = new ArrayList<>(EngineerDronePlan.assign(
                candidates,
                Arrays.stream(progress).map(slot -> slot == null ? null : slot.pos()).toList(),
                mode == 0 ? 1 : 4));
        // Slots whose block changed lose their progress and overlay so breaking restarts from zero
        // on the new block.
        for (int i = 0; i < 4; i++) {
            if (progress[i] != null && !progress[i].pos().equals(slots.get(i))) {
                clearProgress(player, i);
            }
        }
        return slots;
    }

    /**
     * Works only on slots whose current order is WORK on a block target; every other slot has its
     * progress cleared.
     */
    public void mine(ServerPlayer player, EngineerArmAssignments orders) {
        if (EngineerBirdBulldozer.enabled(player)) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            EngineerArmOrders.Order order = orders.current(i);
            if (order.command() != EngineerArmCommand.WORK
                    || !(order.target() instanceof EngineerArmOrders.BlockTarget block)) {
                clearProgress(player, i);
                continue;
            }
            BlockPos pos = new BlockPos(block.x(), block.y(), block.z());
            if (!mineable(player, pos)) {
                clearProgress(player, i);
                continue;
            }
            BlockState state = player.m_9236_().m_8055_(pos);
            Progress old = progress[i];
            // Progress carries over only for the same position and the same state; any state
            // change restarts at zero.
            float amount = old != null && old.pos().equals(pos) && old.state() == state
                    ? old.amount()
                    : 0.0F;
            ItemStack tool = new ItemStack(LibraryItemRegistry.DRILL_HARVEST_TOOL.get());
            // Breaking counts as a proper harvest if the block needs no correct tool or the
            // drill's harvest tool is correct for it.
            boolean harvest = !state.m_60834_() || tool.m_41735_(state);
            amount += EngineerBirdMining.progress(
                    state.m_60800_(player.m_9236_(), pos),
                    EngineerDrillContext.baseSpeed(state),
                    harvest);
            if (amount < 1.0F) {
                progress[i] = new Progress(pos, state, amount);
                // The overlay stage is the progress in tenths, capped at 9; for example 0.47 gives
                // stage 4.
                level.m_6801_(crackId(player, i), pos, Math.min(9, (int) (amount * 10.0F)));
                continue;
            }
            clearProgress(player, i);
            // The block is broken through the player's game mode inside the drill context, with
            // drops routed through the cargo collector, and the outcome is reported to the
            // selection.
            boolean success = MechCargoCollector.collectDrill(
                    player,
                    pos,
                    () -> EngineerDrillContext.using(player, () -> player.f_8941_.m_9280_(pos)));
            selection.completed(pos, success);
        }
    }

    /**
     * Ignored for hands other than 0 or 1, while a queue is still running, while an item is in
     * use, or while a container screen other than the inventory is open.
     */
    public void startBuild(ServerPlayer player, int handIndex) {
        if (handIndex < 0 || handIndex > 1 || !build.isEmpty()
                || player.m_6117_() || player.f_36096_ != player.f_36095_) {
            return;
        }
        hand = handIndex == 0 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        ItemStack held = player.m_21120_(hand);
        if (!(held.m_41720_() instanceof BlockItem)) {
            return;
        }
        BlockHitResult hit = EngineerArmsRuntime.drillHit(player);
        if (hit.m_6662_() != HitResult.Type.BLOCK || !permitted(player, hit.m_82425_())) {
            return;
        }
        // A normal, non-sneaking click within reach first goes through the right-click event and
        // the block's own use, so a block that consumes the click, such as one with a screen, is
        // used instead of being built against.
        if (!player.m_36341_()
                && hit.m_82450_().m_82557_(player.m_146892_()) <= player.getBlockReach() * player.getBlockReach()) {
            PlayerInteractEvent.RightClickBlock event =
                    ForgeHooks.onRightClickBlock(player, hand, hit.m_82425_(), hit);
            if (event.isCanceled()) {
                return;
            }
            if (event.getUseBlock() != Event.Result.DENY
                    && player.m_9236_().m_8055_(hit.m_82425_())
                            .m_60664_(player.m_9236_(), player, hand, hit)
                            .m_19077_()) {
                return;
            }
            if (event.getUseItem() == Event.Result.DENY) {
                return;
            }
        }
        int mode = EngineerDroneSettings.building(EngineerDroneSettings.data(player));
        // Modes 3 and 4 replace the clicked block instead of placing next to it.
        boolean replace = mode >= 3;
        // Every multi-block mode requires the held block's default state to have no block entity,
        // no fluid, pass the shape check and be breakable.
        if (mode != 0 && !simple(
                ((BlockItem) held.m_41720_()).m_40614_().m_49966_(),
                player,
                hit.m_82425_())) {
            return;
        }
        BlockPlaceContext context = new BlockPlaceContext(new UseOnContext(player, hand, hit));
        // Replacing starts from the clicked block; otherwise the start is wherever a normal
        // placement from this click would go.
        BlockPos origin = replace ? hit.m_82425_() : context.m_8083_();
        source = player.m_9236_().m_8055_(hit.m_82425_());
        template = held.m_255036_(1);
        // Mode 1 is a five-block line, modes 2 and 4 a 3x3 patch, modes 0 and 3 a single block.
        List<BlockPos> selected = switch (mode) {
            case 1 -> EngineerDronePlan.line(origin, hit.m_82434_(), player.m_6350_());
            case 2, 4 -> EngineerDronePlan.plane(origin, hit.m_82434_(), 3);
            default -> List.of(origin);
        };
        for (BlockPos pos : selected) {
            if (permitted(player, pos)) {
                // Each hit is shifted by that position's offset from the origin, so every
                // placement looks like a click on the same face of the matching neighbour.
                build.addLast(new Build(
                        pos.m_7949_(),
                        EngineerDronePlacement.translate(hit, pos.m_121996_(origin)),
                        replace));
            }
        }
        buildHeld = true;
        placement = null;
        placeUntil = 0L;
    }

    private static boolean simple(BlockState state, ServerPlayer player, BlockPos pos) {
        return !state.m_155947_()
                && state.m_60819_().m_76178_()
                && state.m_60838_(player.m_9236_(), pos)
                && state.m_60800_(player.m_9236_(), pos) >= 0.0F;
    }

    public boolean building() {
        return !build.isEmpty();
    }

    /**
     * Both accessors read the head of the queue and throw on an empty queue, so callers check
     * building first.
     */
    public Vec3 buildContact() {
        return build.getFirst().hit().m_82450_();
    }

    public Vec3 buildAim() {
        // Points into the clicked face, opposite its outward normal.
        return Vec3.m_82528_(build.getFirst().hit().m_82434_().m_122424_().m_122436_());
    }

    public ListTag save(EngineerBirdFlights birds) {
        ListTag list = bulldozer.save(birds);
        if (building()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128379_("Active", true);
            tag.m_128379_("Fill", true);
            tag.m_128379_("Contact", birds.workReady(BUILD_BIRD));
            tag.m_128365_("Item", template.m_41739_(new CompoundTag()));
            // The build entry overwrites the bulldozer's entry at the build bird's index.
            list.set(BUILD_BIRD, tag);
        }
        return list;
    }

    /**
     * Called repeatedly; places at most one block per call and only when the build bird is ready.
     */
    public void buildTick(ServerPlayer player, EngineerBirdFlights birds) {
        // Opening a container, using an item or switching the held stack away from the template
        // cancels the whole queue.
        if (player.f_36096_ != player.f_36095_ || player.m_6117_()
                || !ItemStack.m_150942_(template, player.m_21120_(hand))) {
            build.clear();
            return;
        }
        if (build.isEmpty()) {
            return;
        }
        Build operation = build.getFirst();
        BlockPos pos = operation.pos();
        BlockHitResult hit = operation.hit();
        // Entries that became forbidden or hidden are dropped one per call without placing
        // anything.
        if (!permitted(player, pos)
                || !permitted(player, hit.m_82425_())
                || !visible(player, hit)) {
            build.removeFirst();
            return;
        }
        // The head entry stays queued until the bird is ready.
        if (!birds.workReady(BUILD_BIRD)) {
            return;
        }
        build.removeFirst();
        BlockState before = player.m_9236_().m_8055_(pos);
        // A replacement is skipped unless the block is still in the exact clicked state, still
        // passes the simple check and is not already the template's block.
        if (operation.replace() && (before != source
                || !simple(before, player, pos)
                || before.m_60713_(((BlockItem) template.m_41720_()).m_40614_()))) {
            return;
        }
        BulldozerCargo cargo = new BulldozerCargo(player);
        int cargoId = -1;
        // Outside creative with supply on, a matching item is taken from the cargo before falling
        // back to the held stack.
        if (!player.m_7500_()
                && EngineerDroneSettings.supply(EngineerDroneSettings.data(player))) {
            for (BulldozerCargo.Entry e : cargo.entries()) {
                if (ItemStack.m_150942_(e.stack(), template)) {
                    cargoId = e.id();
                    break;
                }
            }
        }
        ItemStack stack = cargoId >= 0
                ? cargo.extract(cargoId, 1)
                : player.m_21120_(hand);
        // No item left in either source stops all remaining placements.
        if (stack.m_41619_()) {
            build.clear();
            return;
        }
        // Kept so creative use can put the stack size back after placement consumes from it.
        int count = stack.m_41613_();
        try {
            PlayerInteractEvent.RightClickBlock event =
                    ForgeHooks.onRightClickBlock(player, hand, hit.m_82425_(), hit);
            if (event.isCanceled() || event.getUseItem() == Event.Result.DENY) {
                return;
            }
            int xp = 0;
            if (operation.replace()) {
                // The break event returns the xp to drop, or a negative value when cancelled; a
                // cancelled break or a changed block aborts the replacement.
                xp = EngineerDrillContext.using(player, () ->
                        ForgeHooks.onBlockBreakEvent(player.m_9236_(), player.f_8941_.m_9290_(), player, pos));
                if (xp < 0 || player.m_9236_().m_8055_(pos) != before) {
                    return;
                }
            }
            UseOnContext ctx = new UseOnContext(player.m_9236_(), player, hand, stack, hit);
            // Runs the item's use inside the placement context so hooks given this UseOnContext
            // see the real target and replace flag.
            InteractionResult result = EngineerDronePlacement.placing(player, hand, hit, pos, operation.replace(), () -> {
                BlockPlaceContext placeContext = new BlockPlaceContext(ctx);
                // Plain placement fails when the target block cannot be replaced by this
                // placement.
                if (!operation.replace() && !before.m_60629_(placeContext)) {
                    return InteractionResult.FAIL;
                }
                return stack.m_41661_(ctx);
            });
            // Only a successful replacement that really changed the block, outside creative, drops
            // the old block's items, through the cargo collector, and its xp.
            if (result.m_19077_()
                    && player.m_9236_().m_8055_(pos) != before
                    && operation.replace()
                    && !player.m_7500_()) {
                MechCargoCollector.collectDrill(player, pos, () ->
                        EngineerDrillContext.using(player, () -> {
                            Block.m_49881_(
                                    before,
                                    player.m_9236_(),
                                    pos,
                                    null,
                                    player,
                                    EngineerDrillContext.tool(player));
                            return true;
                        }));
                if (xp > 0) {
                    before.m_60734_().m_49805_(player.m_284548_(), pos, xp);
                }
            }
        } finally {
            // The finally block also runs for every early return inside the try, so the creative
            // count reset and cargo return always happen.
            if (player.m_7500_()) {
                stack.m_41764_(count);
            }
            // Whatever part of an extracted cargo item was not used goes back to the cargo first
            // and any remainder into the player's inventory.
            if (cargoId >= 0 && !stack.m_41619_()) {
                cargo.restore(cargoId, stack);
                if (!stack.m_41619_()) {
                    player.m_150109_().m_150079_(stack);
                }
            }
            // Sends inventory changes to the client after the held or supplied stack may have
            // changed.
            player.f_36095_.m_38946_();
        }
    }
}
