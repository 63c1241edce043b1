/*
 * Defines a consumable item that wipes a player's invested stats after a held use. Right-clicking
 * only starts the use, and the reset happens in m_5922_ when the use finishes, and only for a
 * ServerPlayer. If every dynamic stat is already zero, the player gets a message and keeps the
 * item. Otherwise the dynamic stats, spent points, build lock, four mod variables, stat effects
 * and profession are all reset, and a sync payload is sent at the end.
 */
package net.mcreator.akashiclibrary.spell;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.network.AkashicLibraryModVariables;
import net.mcreator.akashiclibrary.network.LibraryRequestStatsSyncPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.profession.LibraryProfessionSystem;
import net.mcreator.akashiclibrary.stat.LibraryStatConfigManager;
import net.mcreator.akashiclibrary.stat.LibraryStatDefinition;
import net.mcreator.akashiclibrary.util.LibraryDynamicStatEffects;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class LibraryResetScrollItem extends Item {
    public LibraryResetScrollItem() {
        super(new Item.Properties()
                .m_41487_(16)
                .m_41497_(Rarity.RARE));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Every stack returns the same fixed 32, independent of its contents.
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // A player failing m_6084_ gets the stack back in the m_19100_ result and no use begins.
        // Otherwise m_6672_ starts the use and the reset waits for m_5922_.
        if (!player.m_6084_()) {
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }
        
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Other entities, and players failing m_6084_, get the stack back untouched.
        if (entity instanceof ServerPlayer player && player.m_6084_()) {
            // Migration runs before the scan, so the zero check sees whatever values it writes.
            LibraryStatsHelper.migrateLegacyStats(player);
            final CompoundTag data = player.getPersistentData();
            boolean changed = false;
            // changed becomes true only for a key with the dynamic stat prefix and a non-zero int
            // value. Having no such keys at all counts the same as all zeros.
            for (final String key : data.m_128431_()) {
                if (key.startsWith("akashic_library_dynamic_stat_") && data.m_128451_(key) != 0) {
                    changed = true;
                }
            }
            // The early return skips consuming the item, the cooldown and the sync when there is
            // nothing to reset.
            if (!changed) {
                player.m_5661_(Component.m_237115_("item.akashic_library.reset_scroll.empty"), true);
                return stack;
            }
            // The loop walks a copy of the key set, so writing into data does not happen through
            // the set being iterated.
            for (final String key : new ArrayList<>(data.m_128431_())) {
                if (key.startsWith("akashic_library_dynamic_stat_")) {
                    data.m_128405_(key, 0);
                }
            }
            LibraryStatsHelper.setSpentPoints(player, 0);
            // Clearing the build lock entry together with the spent points means any build choice
            // starts from scratch.
            player.getPersistentData().m_128473_("akashic_library_build_lock");
            var vars = AkashicLibraryModVariables.get(player);
            vars.Library_LUK = 0;
            vars.Library_INT = 0;
            vars.Library_DEX = 0;
            vars.Library_STR = 0;
            // The four variables are marked dirty after they are zeroed, so their new values are
            // flagged for syncing.
            vars.markSyncDirty();
            for (final LibraryStatDefinition definition : LibraryStatConfigManager.getAll()) {
                // Effects are removed for every configured stat definition, not only the ones that
                // were non-zero.
                LibraryDynamicStatEffects.removeEffects(player, definition);
            }
            LibraryProfessionSystem.reset(player);
            // The value is capped by m_21233_. For example, 30 against a limit of 20 becomes 20,
            // which covers a limit lowered by the effect removal above.
            player.m_21153_(Math.min(player.m_21223_(), player.m_21233_()));

            // The stack shrinks by one unless the f_35937_ ability flag is set.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            player.m_36335_().m_41524_(this, 20);
            // The sync is sent after all the changes, so the client receives the final zeroed
            // state.
            PacketDistributor.sendToPlayer(player, LibraryRequestStatsSyncPayload.createSync(player));
            player.m_5661_(Component.m_237115_("item.akashic_library.reset_scroll.done"), false);
        }
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.akashic_library.reset_scroll.tip"));
        tooltip.add(Component.m_237115_("item.akashic_library.reset_scroll.keep"));
    }
}
