// Stand-in for Minecraft 1.20.1 in this project: EntityDataSerializers (the synced value kinds the code uses).
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Only these seven kinds exist here, and none is registered; Minecraft defines many more and
 * registers each one for its network id.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = v -> v;
    public static final EntityDataSerializer<Float> f_135029_ = v -> v;
    public static final EntityDataSerializer<Boolean> f_135035_ = v -> v;
    public static final EntityDataSerializer<Long> f_244073_ = v -> v;
    public static final EntityDataSerializer<CompoundTag> f_135042_ = CompoundTag::m_6426_;
    public static final EntityDataSerializer<ItemStack> f_135033_ = ItemStack::m_41777_;
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = v -> v;

    private EntityDataSerializers() {
    }
}
