/*
 * Cancels right-clicks on blocks when the clicked block or either held item matches a fixed set of
 * crafting-station ids or an EasyVillagersRestrictions rule, and tells the player why. The event
 * handler combines three checks: the Easy Villagers state and stack checks, the id of a clicked
 * gun smith table block entity, and blockedItem on both hands. blockedId and blockedItem are
 * public, so other code can ask the same questions without an event.
 */
package net.mcreator.akashiclibrary.content;

import com.tacz.guns.api.item.IBlock;
import com.tacz.guns.block.entity.GunSmithTableBlockEntity;

import java.util.Set;

import net.mcreator.akashiclibrary.integration.EasyVillagersRestrictions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryBlockedStations {
    /**
     * Compared against ResourceLocation.toString(), so each entry must be the full
     * "namespace:path" form.
     */
    private static final Set<String> TACZ_IDS = Set.of("tacz:gun_smith_table", "zugzwang:vendor_sculpture_cimasilchin", "ccrp:workbench", "ccrp:sculpture", "sfms:ms_workbench");

    public static boolean blockedId(ResourceLocation id) {
        return id != null && TACZ_IDS.contains(id.toString());
    }

    /**
     * An empty stack is never blocked; the IBlock branch lets one item type stand for several
     * tables through its stored block id.
     */
    public static boolean blockedItem(ItemStack stack) {
        if (stack.m_41619_()) return false;
        String id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
        return id.equals("tacz:gun_smith_table")
                || EasyVillagersRestrictions.blockedStack(stack)
                || stack.m_41720_() instanceof IBlock block && blockedId(block.getBlockId(stack));
    }

    @SubscribeEvent
    public static void interact(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        // Kept apart from the other checks so the message below can choose the Easy Villagers text
        // over the generic one.
        boolean easy = EasyVillagersRestrictions.blockedState(level.m_8055_(event.getPos()))
                || EasyVillagersRestrictions.blockedStack(event.getEntity().m_21205_())
                || EasyVillagersRestrictions.blockedStack(event.getEntity().m_21206_());
        boolean blocked = easy;
        // Only gun smith table block entities contribute an id here; any other block is caught
        // only through the held-item checks.
        if (level.m_7702_(event.getPos()) instanceof GunSmithTableBlockEntity table)
            blocked |= blockedId(table.getId());
        blocked |= blockedItem(event.getEntity().m_21205_())
                || blockedItem(event.getEntity().m_21206_());
        // Blocking on a held item cancels the click on every block, not just on a station.
        if (!blocked) return;
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.FAIL);
        // The message goes out only where the level is not client-side, so the action-bar notice
        // is sent once, from the server.
        if (!level.m_5776_()) {
            event.getEntity().m_5661_(easy
                    ? Component.m_237115_("message.akashic_library.easy_villagers_trade_only")
                    : Component.m_237113_("이 제작대는 서버에서 사용이 제한되어 있습니다."), true);
        }
    }
}
