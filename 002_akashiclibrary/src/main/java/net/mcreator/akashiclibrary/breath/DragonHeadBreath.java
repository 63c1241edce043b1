/*
 * Makes the two head block states accepted by head() produce breath charges while they receive a
 * redstone signal. The charges are stored as READY and PROGRESS in the block entity's persistent
 * data. tick() advances the charge through DragonHeadBreathRules once every 20 game ticks and
 * emits a particle every 5 ticks while powered. take() spends one charge, and only while powered.
 * Both a player's right click with the matching item and a dispenser facing the head go through
 * take(), turning one held item into one output item.
 */
package net.mcreator.akashiclibrary.breath;

import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.WallSkullBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class DragonHeadBreath {
    private static final String READY = "AkashicBreathReady", PROGRESS = "AkashicBreathProgress";

    public static boolean head(BlockState state) { return state.m_60713_(Blocks.f_50320_) || state.m_60713_(Blocks.f_50321_); }

    public static Vec3 direction(BlockState state) {
        // Wall heads point along their facing. Floor heads use the 16-step rotation from
        // DragonHeadBreathRules.direction.
        if (state.m_61138_(WallSkullBlock.f_58097_)) return Vec3.m_82528_(state.m_61143_(WallSkullBlock.f_58097_).m_122436_());
        var dir = DragonHeadBreathRules.direction(state.m_61143_(SkullBlock.f_56314_));
        return new Vec3(dir[0], dir[1], dir[2]);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, BlockEntity entity) {
        // Runs only on the server and only for head states. Everything else is ignored.
        if (!(level instanceof ServerLevel server) || !head(state)) return;
        boolean powered = level.m_276867_(pos);
        var data = entity.getPersistentData();
        // Breath progress advances once per second while the head is powered.
        if (level.m_46467_() % 20L == 0L) {
            var next = DragonHeadBreathRules.step(data.m_128451_(READY), data.m_128451_(PROGRESS), powered);
            // The data is written and the entity marked changed only when the step alters a value.
            // This avoids saving every second while the head is idle or full.
            if (next.ready() != data.m_128451_(READY) || next.progress() != data.m_128451_(PROGRESS)) {
                data.m_128405_(READY, next.ready());
                data.m_128405_(PROGRESS, next.progress());
                entity.m_6596_();
            }
        }
        if (!powered || level.m_46467_() % 5L != 0L) return;
        Vec3 direction = direction(state);
        // The particle starts 0.7 blocks out from the block centre along the facing and 0.1 lower.
        // With count 0, the offset arguments act as its motion.
        Vec3 at = Vec3.m_82512_(pos).m_82549_(direction.m_82490_(0.7)).m_82520_(0, -0.1, 0);
        server.m_8767_(ParticleTypes.f_123799_, at.f_82479_, at.f_82480_, at.f_82481_, 0, direction.f_82479_ * 0.2, 0.01, direction.f_82481_ * 0.2, 1);
    }

    public static boolean take(ServerLevel level, BlockPos pos) {
        // Fails for unloaded chunks, non-head blocks, or a missing skull block entity.
        if (!level.m_46805_(pos) || !head(level.m_8055_(pos)) || !(level.m_7702_(pos) instanceof SkullBlockEntity entity)) return false;
        var data = entity.getPersistentData();
        if (!DragonHeadBreathRules.canHarvest(level.m_276867_(pos), data.m_128451_(READY))) return false;
        // canHarvest guarantees READY is above 0 here, so the count never goes negative.
        data.m_128405_(READY, data.m_128451_(READY) - 1);
        entity.m_6596_();
        level.m_5594_(null, pos, SoundEvents.f_11771_, SoundSource.BLOCKS, 1, 1);
        return true;
    }

    @SubscribeEvent
    public static void interact(PlayerInteractEvent.RightClickBlock event) {
        // Only server-side clicks with the matching item on a head are handled. Other clicks pass
        // through untouched.
        if (!(event.getLevel() instanceof ServerLevel level) || !event.getItemStack().m_150930_(Items.f_42590_) || !head(level.m_8055_(event.getPos()))) return;
        if (take(level, event.getPos())) {
            Player player = event.getEntity();
            // One held item is swapped for the output item through ItemUtils. The inventory and
            // open container are then synced to the client.
            player.m_21008_(event.getHand(), ItemUtils.m_41813_(event.getItemStack(), player, new ItemStack(Items.f_42735_)));
            player.m_150109_().m_6596_();
            player.f_36096_.m_38946_();
        } else event.getEntity().m_5661_(Component.m_237113_("드래곤 머리에 레드스톤 신호를 공급하세요 · 숨결은 5초마다 1병 생성"), true);
        // The event is cancelled on success and on failure alike, so the normal block or item use
        // never runs on a head.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    public static ItemStack dispense(BlockSource source, ItemStack stack, DispenseItemBehavior fallback) {
        ServerLevel level = source.m_7727_();
        // The target is the block directly in front of the dispenser's facing. Non-heads fall back
        // to the normal dispense behaviour.
        BlockPos pos = source.m_7961_().m_121945_(source.m_6414_().m_61143_(DispenserBlock.f_52659_));
        if (!level.m_46805_(pos) || !head(level.m_8055_(pos))) return fallback.m_6115_(source, stack);
        // With no charge, only a level event plays and the stack is returned unchanged.
        if (!take(level, pos)) { level.m_46796_(1001, source.m_7961_(), 0); return stack; }
        ItemStack out = new ItemStack(Items.f_42735_);
        stack.m_41774_(1);
        level.m_46796_(1000, source.m_7961_(), 0);
        // When the last item is used, the output simply replaces the stack in the slot.
        if (stack.m_41619_()) return out;
        // Otherwise the output goes into the dispenser's inventory, and a negative slot (no room)
        // makes it be ejected instead.
        if (((DispenserBlockEntity) source.m_8118_()).m_59237_(out) < 0) new DefaultDispenseItemBehavior().m_6115_(source, out);
        return stack;
    }
}
