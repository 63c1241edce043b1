/*
 * Sends one page of the bulldozer cargo listing from server to client, together with the
 * container's state. That state covers the request and view being answered, offset and total,
 * selection, size, bridge and floor, active and drill routing, upgrade level, used slots,
 * overflow, and up to 27 entries. The decoder throws on an out-of-range upgrade level, used slot
 * count, overflow or entry count before reading any entries. On the client, a page whose container
 * matches the open menu's f_38840_ goes to BulldozerCargoMenu.receive. Copies arriving on the
 * server are dropped.
 */
package net.mcreator.akashiclibrary.network;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.mech.BulldozerCargoMenu;
import net.mcreator.akashiclibrary.mech.CargoStorageRules;
import net.mcreator.akashiclibrary.port.network.CustomPacketPayload;
import net.mcreator.akashiclibrary.port.network.IPayloadContext;
import net.mcreator.akashiclibrary.port.network.StreamCodec;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid="akashic_library", bus=Mod.EventBusSubscriber.Bus.MOD)
public record LibraryCargoPagePayload(int container, int request, long view, int offset, int total, int selected, int size, boolean bridge, int floor, boolean active, boolean drillToCargo, int upgradeLevel, int usedSlots, int overflow, List<Entry> entries) implements CustomPacketPayload
{
    public static final Type<LibraryCargoPagePayload> TYPE = new Type(new ResourceLocation("akashic_library", "cargo_page"));
    /**
     * Fields are written in the order the reader consumes them. floor alone uses writeInt and is
     * read back with readInt, unlike the other int fields.
     */
    public static final StreamCodec<FriendlyByteBuf, LibraryCargoPagePayload> CODEC = StreamCodec.of((b, v) -> {
        b.m_130130_(v.container);
        b.m_130130_(v.request);
        b.m_130103_(v.view);
        b.m_130130_(v.offset);
        b.m_130130_(v.total);
        b.m_130130_(v.selected);
        b.m_130130_(v.size);
        b.writeBoolean(v.bridge);
        b.writeInt(v.floor);
        b.writeBoolean(v.active);
        b.writeBoolean(v.drillToCargo);
        b.m_130130_(v.upgradeLevel);
        b.m_130130_(v.usedSlots);
        b.m_130130_(v.overflow);
        // The entry count comes before the entries, so the reader knows how many id, stack, count
        // groups follow.
        b.m_130130_(v.entries.size());
        for (Entry entry : v.entries) {
            b.m_130130_(entry.id);
            b.m_130055_(entry.stack);
            b.m_130103_(entry.count);
        }
    }, b -> {
        int container = b.m_130242_();
        int request = b.m_130242_();
        long view = b.m_130258_();
        int offset = b.m_130242_();
        int total = b.m_130242_();
        int selected = b.m_130242_();
        int size = b.m_130242_();
        boolean bridge = b.readBoolean();
        int floor = b.readInt();
        boolean active = b.readBoolean();
        boolean drillToCargo = b.readBoolean();
        int upgrade = b.m_130242_();
        int used = b.m_130242_();
        int overflow = b.m_130242_();
        // Accepted values are upgrade level 0 to 3, used slots from 0 up to
        // CargoStorageRules.capacity(upgrade), and a nonnegative overflow. For example, upgrade 4,
        // or a used count above that level's capacity, throws.
        if (upgrade < 0 || upgrade > 3 || used < 0 || used > CargoStorageRules.capacity(upgrade) || overflow < 0) {
            throw new IllegalArgumentException("Invalid cargo capacity");
        }
        int count = b.m_130242_();
        // A page holds at most 27 entries. The check runs before the ArrayList is sized, so a
        // large or negative count never reaches the allocation.
        if (count < 0 || count > 27) {
            throw new IllegalArgumentException("Invalid cargo page");
        }
        ArrayList<Entry> entries = new ArrayList<Entry>(count);
        for (int i = 0; i < count; ++i) {
            entries.add(new Entry(b.m_130242_(), b.m_130267_(), b.m_130258_()));
        }
        // List.copyOf gives the payload an unmodifiable entries list.
        return new LibraryCargoPagePayload(container, request, view, offset, total, selected, size, bridge, floor, active, drillToCargo, upgrade, used, overflow, List.copyOf(entries));
    });

    /**
     * Uses the same CargoStorageRules.capacity rule that the decoder used to bound usedSlots.
     */
    public int capacity() {
        return CargoStorageRules.capacity(this.upgradeLevel);
    }

    public Type<LibraryCargoPagePayload> type() {
        return TYPE;
    }

    private static void handle(LibraryCargoPagePayload payload, IPayloadContext context) {
        // The direction check runs before queuing, so serverbound copies never reach the work
        // queue.
        if (context.flow() != PacketFlow.CLIENTBOUND) {
            return;
        }
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player == null) {
                return;
            }
            AbstractContainerMenu abstractContainerMenu = player.f_36096_;
            if (abstractContainerMenu instanceof BulldozerCargoMenu) {
                BulldozerCargoMenu menu = (BulldozerCargoMenu)abstractContainerMenu;
                // A page for a menu id other than the open one is dropped silently.
                if (menu.f_38840_ == payload.container) {
                    menu.receive(payload);
                }
            }
        });
    }

    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {
        AkashicLibraryMod.addNetworkMessage(TYPE, CODEC, LibraryCargoPagePayload::handle);
    }

    /**
     * count is carried as a long, separately from the stack, and is written after it.
     */
    public record Entry(int id, ItemStack stack, long count) {
    }
}
