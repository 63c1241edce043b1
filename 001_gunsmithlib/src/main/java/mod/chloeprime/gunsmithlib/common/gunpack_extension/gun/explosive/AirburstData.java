/*
 * Reads a gun's airburst fuse distances from its script parameters and keeps the picked fuse as an
 * integer index in the gun stack's tag. The client's select key writes the index and sends a
 * Select packet, and the server handler writes the same index into its own copy. A bullet's
 * constructor then reads selectedDistance to set its fuse.
 */
package mod.chloeprime.gunsmithlib.common.gunpack_extension.gun.explosive;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import mod.chloeprime.gunsmithlib.api.util.GunInfo;
import mod.chloeprime.gunsmithlib.api.util.Gunsmith;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Airburst fuses: a gun whose gunpack script parameters list {@code "airburst"} fuse distances (in
 * blocks) lets its shooter pick one, and its bullets burst after flying that far.
 */
public final class AirburstData {
    public static final String SCRIPT_PARAM = "airburst";
    /**
     * The picked fuse, as an index into the gun's list, kept on the gun stack.
     */
    public static final String INDEX_TAG = "GunsmithlibAirburstIndex";

    private AirburstData() {
    }

    /**
     * The gun's fuse distances; empty when it has none.
     */
    public static double[] distances(GunInfo gun) {
        Map<String, Object> params = gun.index().getGunData().getScriptParam();
        // A missing map, a missing key or a value that is not a List all mean no fuses.
        if (params == null || !(params.get(SCRIPT_PARAM) instanceof List<?> list)) {
            return new double[0];
        }
        // Non-number entries are dropped, so [5, "x", 10] gives {5.0, 10.0}, and indices count the
        // numbers only.
        return list.stream().filter(Number.class::isInstance).mapToDouble(n -> ((Number) n).doubleValue()).toArray();
    }

    public static int selectedIndex(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack without a tag reads as 0, and a negative stored value is raised to 0.
        return tag == null ? 0 : Math.max(0, tag.m_128451_(INDEX_TAG));
    }

    public static void select(ItemStack stack, int index) {
        stack.m_41784_().m_128405_(INDEX_TAG, index);
    }

    /**
     * The picked fuse distance; 0 (burst on impact only) for a gun without fuses.
     */
    public static double selectedDistance(GunInfo gun) {
        double[] distances = distances(gun);
        // The modulo keeps a stored index past the end usable: index 4 with fuses {5, 10, 15}
        // picks 4 % 3 = 1, which is 10.
        return distances.length == 0 ? 0 : distances[selectedIndex(gun.gunStack()) % distances.length];
    }

    /**
     * The fuse picked on the client, sent to the server: the server's copy of the held gun, whose
     * pick its bullets take, gets the same one.
     */
    public record Select(int index) {
        public Select(FriendlyByteBuf buf) {
            this(buf.m_130242_());
        }

        public void encode(FriendlyByteBuf buf) {
            buf.m_130130_(index);
        }

        public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            // The tag is written inside enqueueWork rather than directly in the handler, and the
            // packet is marked handled right after queuing.
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null) {
                    Gunsmith.getGunInfo(player.m_21205_()).ifPresent(gun -> select(gun.gunStack(), index));
                }
            });
            context.setPacketHandled(true);
        }
    }
}
