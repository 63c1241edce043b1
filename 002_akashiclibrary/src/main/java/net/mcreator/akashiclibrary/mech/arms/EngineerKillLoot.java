/*
 * Routes the loot and experience of a mob killed by a qualifying player straight into that player
 * instead of onto the ground. death wraps the death handling in a thread-local frame that names
 * the victim and, when every condition passes, the receiving player. drops and experience are
 * called while that frame is open; they look the frame up by victim identity and do nothing for
 * any other entity. Frames nest: the previous frame is restored afterwards, so a death handled
 * inside another death does not lose the outer record.
 */
package net.mcreator.akashiclibrary.mech.arms;

import java.util.Collection;
import java.util.Iterator;

import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.common.util.FakePlayer;

public final class EngineerKillLoot {
    /**
     * Pairs a dying entity with the player who should receive its loot; player is null when the
     * kill does not qualify.
     */
    private record Death(LivingEntity victim, ServerPlayer player) {}

    /**
     * Holds the frame for the death currently being handled on this thread, and nothing outside
     * death.
     */
    private static final ThreadLocal<Death> CURRENT = new ThreadLocal<>();

    private EngineerKillLoot() {}

    public static boolean finalKiller(DamageSource source, ServerPlayer player) { return source != null && source.m_7639_() == player; }

    private static ServerPlayer recipient(LivingEntity victim, DamageSource source) {
        // Every condition must hold: the victim is a Mob, the attacker is a non-fake, living,
        // non-spectating server player in the victim's level, drone mode and the kill-loot setting
        // are on, and the player is eligible and active. Otherwise the result is null and the
        // drops stay untouched.
        return victim instanceof Mob && source != null && source.m_7639_() instanceof ServerPlayer p
                && !(p instanceof FakePlayer) && p.m_6084_() && !p.m_5833_() && victim.m_9236_() == p.m_9236_()
                && EngineerDroneMode.ENABLED && SteamMechRuntime.eligible(p) && EngineerArmsTest.active(p)
                && EngineerDroneSettings.killLoot(EngineerDroneSettings.data(p)) ? finalKiller(source, p) ? p : null : null;
    }

    public static void death(LivingEntity victim, DamageSource source, Runnable original) {
        Death previous = CURRENT.get();
        CURRENT.set(new Death(victim, recipient(victim, source)));
        // Restoring instead of clearing keeps the outer frame when deaths nest; removing only when
        // there was no outer frame leaves nothing stale on the thread.
        try { original.run(); } finally { if (previous == null) CURRENT.remove(); else CURRENT.set(previous); }
    }

    private static ServerPlayer current(LivingEntity victim) {
        Death death = CURRENT.get();
        // The identity comparison means calls for a different entity during the same frame get
        // null.
        return death != null && death.victim == victim ? death.player : null;
    }

    public static void drops(LivingEntity victim, Collection<ItemEntity> drops) {
        ServerPlayer player = current(victim);
        if (player == null) return;
        for (Iterator<ItemEntity> iterator = drops.iterator(); iterator.hasNext();) {
            ItemEntity item = iterator.next();
            // Skips items that are already removed or hold an empty stack.
            if (item.m_213877_() || item.m_32055_().m_41619_()) continue;
            // Reads the current pickup delay by saving the item into a fresh tag, so it can be put
            // back afterwards.
            int delay = item.m_20240_(new CompoundTag()).m_128448_("PickupDelay");
            // A pickup delay of Short.MAX_VALUE marks an item that must never be picked up
            if (delay == Short.MAX_VALUE) continue;
            // Clears the pickup delay so the player touch below can take the item at once.
            item.m_32061_();
            try {
                // The player touches the item with drone inventory routing and outside any weapon
                // attack context; whatever does not fit stays on the item.
                EngineerDronePickup.toInventory(() -> GamblerAttackContext.withoutWeapon(() -> item.m_6123_(player)));
            } finally {
                // A partly taken or refused item gets its original delay back.
                if (!item.m_213877_()) item.m_32010_(delay);
            }
            // Fully taken items leave the collection, so they are not spawned in the world.
            if (item.m_213877_()) iterator.remove();
        }
        // Marks the inventory changed and broadcasts menu changes once, after the loop.
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
    }

    public static int experience(LivingEntity victim, int amount) {
        ServerPlayer player = current(victim);
        if (player == null || amount <= 0) return amount;
        // Builds an orb at the player's position holding the whole amount, then has the player
        // touch it directly.
        ExperienceOrb orb = new ExperienceOrb(player.m_284548_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), amount);
        int delay = player.f_36101_;
        // Zeroes the player's orb pickup delay so the touch is accepted; afterwards the larger of
        // the old delay and any delay set by the pickup is kept.
        player.f_36101_ = 0;
        try { GamblerAttackContext.withoutWeapon(() -> orb.m_6123_(player)); } finally { player.f_36101_ = Math.max(delay, player.f_36101_); }
        // Returns 0 when the orb was consumed, so the caller drops nothing; otherwise the original
        // amount is returned so it drops normally.
        return orb.m_213877_() ? 0 : amount;
    }
}
