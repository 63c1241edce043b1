/*
 * Stores at most one pending vending draw per player for normal draws and one for parts draws,
 * each as a compound tag in the player's persistent data under
 * VendingMachineRules.pendingKey(parts). encode validates and builds the tag, write stores it,
 * read rebuilds a Draw and clear removes it. The single-flag-less overloads all target the normal
 * slot. A Clone event handler carries both slots from the original player to the new one.
 */
package net.mcreator.akashiclibrary.shop;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class VendingPendingDraw {
    /**
     * rerolls counts rerolls already used, from 0 to 3; the three-argument constructor sets
     * profession and pool to 0.
     */
    public record Draw(String key, ItemStack reward, int rerolls, int profession, int pool) {
        public Draw(String key, ItemStack reward, int rerolls) { this(key, reward, rerolls, 0, 0); }
    }
    private VendingPendingDraw() {}

    public static boolean exists(ServerPlayer p) { return exists(p, false); }
    /**
     * Only checks that the key is present, so this can be true while read returns null for the
     * same slot.
     */
    public static boolean exists(ServerPlayer p, boolean parts) {
        return p.getPersistentData().m_128441_(VendingMachineRules.pendingKey(parts));
    }

    public static Draw read(ServerPlayer p) { return read(p, false); }
    public static Draw read(ServerPlayer p, boolean parts) {
        String storageKey = VendingMachineRules.pendingKey(parts);
        // Any stored value that fails a check yields null rather than an exception, so callers see
        // damaged data as no draw.
        if (!p.getPersistentData().m_128425_(storageKey, 10)) return null;
        CompoundTag tag = p.getPersistentData().m_128469_(storageKey);
        int used = tag.m_128451_("Rerolls");
        String key = tag.m_128461_("Key");
        ItemStack reward = ItemStack.m_41712_(tag.m_128469_("Reward"));
        if (key.isBlank() || reward.m_41619_() || reward.m_41613_() != 1 || used < 0 || used > 3) return null;
        // Parts draws ignore any stored Profession and Pool and use 0 for both.
        int profession = parts ? 0 : tag.m_128451_("Profession");
        if (!VendingProfessionRules.valid(profession)) return null;
        int pool = parts ? 0 : tag.m_128451_("Pool");
        if (!VendingPoolRules.valid(pool)) return null;
        return new Draw(key, reward, used, profession, pool);
    }

    public static CompoundTag encode(String key, ItemStack reward, int used) {
        return encode(key, reward, used, 0, 0);
    }

    /**
     * Throws IllegalArgumentException on the same checks read makes. Profession and pool are
     * written even for parts draws, where read ignores them.
     */
    public static CompoundTag encode(String key, ItemStack reward, int used, int profession, int pool) {
        if (!VendingProfessionRules.valid(profession) || !VendingPoolRules.valid(pool))
            throw new IllegalArgumentException("Invalid vending profession/pool");
        if (key.isBlank() || reward.m_41619_() || reward.m_41613_() != 1 || used < 0 || used > 3)
            throw new IllegalArgumentException("Invalid pending vending draw");
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Key", key);
        tag.m_128405_("Rerolls", used);
        tag.m_128405_("Profession", profession);
        tag.m_128405_("Pool", pool);
        tag.m_128365_("Reward", reward.m_41739_(new CompoundTag()));
        return tag;
    }

    static void write(ServerPlayer p, CompoundTag encoded) { write(p, encoded, false); }
    static void write(ServerPlayer p, CompoundTag encoded, boolean parts) {
        p.getPersistentData().m_128365_(VendingMachineRules.pendingKey(parts), encoded);
    }
    static void clear(ServerPlayer p) { clear(p, false); }
    static void clear(ServerPlayer p, boolean parts) {
        p.getPersistentData().m_128473_(VendingMachineRules.pendingKey(parts));
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        // Runs the copy for the normal slot (false) and then the parts slot (true). A slot absent
        // on the original is left as it is on the new player.
        for (boolean parts : new boolean[]{false, true}) {
            String key = VendingMachineRules.pendingKey(parts);
            if (event.getOriginal().getPersistentData().m_128441_(key))
                p.getPersistentData().m_128365_(key,
                        event.getOriginal().getPersistentData().m_128423_(key).m_6426_());
        }
    }
}
