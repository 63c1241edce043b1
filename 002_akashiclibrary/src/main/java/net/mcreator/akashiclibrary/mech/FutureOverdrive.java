/*
 * Runs matter overdrive, a mode that only the owner of a future-tier mech can toggle, and only
 * while no vehicle mode is on. toggle() flips the mech's flag. maintain() runs at the end of each
 * server player tick and drains mana from Iron's Spellbooks magic data, switching the mode off
 * once eligibility or mana fails. chain() is called with a primary laser hit and fires weaker
 * secondary beams through NuclearMechLaser at nearby targets that hostile() accepts.
 */
package net.mcreator.akashiclibrary.mech;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.Comparator;
import java.util.List;

import net.mcreator.akashiclibrary.network.LibraryNuclearLaserEffectPayload;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class FutureOverdrive {
    public static final int TARGETS = 3;
    public static final double RADIUS = 6.0;
    public static final double DAMAGE_RATIO = 0.35;
    public static final float MANA_PER_SECOND = 10.0F;

    private FutureOverdrive() { }

    public static boolean eligible(Player p) {
        return SteamMechRuntime.eligible(p)
                && SteamMechRuntime.form(p) instanceof SteamMechEntity m
                && m.m_6084_() && m.isTransformation() && m.futureTier()
                && !m.bulldozerMode() && !m.flightMode() && !m.tankMode()
                && !m.submarineMode() && !m.tunnelMode()
                && p.m_6084_() && !p.m_5833_();
    }

    public static boolean toggle(ServerPlayer p) {
        // Only the player whose UUID matches the mech's owner may toggle, and switching off needs
        // neither eligibility nor mana.
        if (!(SteamMechRuntime.form(p) instanceof SteamMechEntity m)
                || !p.m_20148_().equals(m.m_21805_())) return false;
        if (m.overdrive()) {
            m.setOverdrive(false);
            p.m_5661_(Component.m_237113_("매터 오버드라이브 OFF"), true);
            return true;
        }
        // At least one tick's worth of mana is needed to switch on.
        if (!eligible(p) || MagicData.getPlayerMagicData(p).getMana() < 0.5F) return false;
        m.setOverdrive(true);
        p.m_5661_(Component.m_237113_("매터 오버드라이브 ON"), true);
        return true;
    }

    /**
     * Redirects a multipart piece to its parent, so that ally, ownership and hostility checks see
     * the whole entity.
     */
    public static Entity resolve(Entity target) {
        return target instanceof PartEntity<?> part ? part.getParent() : target;
    }

    /** Enemies, mobs targeting the player and, with PvP on, other players; never the player's
     *  mecha, allies, pets or summons. */
    public static boolean hostile(Player p, Entity target) {
        target = resolve(target);
        if (target == p || target instanceof SteamMechEntity || target.m_5833_()
                || p.m_7307_(target) || target.m_7307_(p)) return false;
        if (target instanceof OwnableEntity owned
                && p.m_20148_().equals(owned.m_21805_())) return false;
        if (target instanceof IMagicSummon summon && summon.getSummoner() != null
                && p.m_20148_().equals(summon.getSummoner().m_20148_())) return false;
        // Players count as targets only when a server exists, PvP is enabled on it, and the
        // player's own harm check allows hitting the other player.
        return target instanceof Enemy || target instanceof Mob mob && mob.m_5448_() == p
                || target instanceof ServerPlayer other
                        && p.m_20194_() != null && p.m_20194_().m_129799_() && p.m_7099_(other);
    }

    /** Fires up to TARGETS secondary beams from the hit point at the nearest visible hostiles
     *  around the primary target; returns how many hit. */
    public static int chain(ServerPlayer p, SteamMechEntity m, LivingEntity primary,
                            Vec3 hit, float primaryDamage, int emitter) {
        // Returns 0 without firing if overdrive is off, the player is ineligible, the primary is
        // not hostile, or the damage is non-finite or not positive.
        if (!m.overdrive() || !eligible(p) || !hostile(p, primary)
                || !Float.isFinite(primaryDamage) || primaryDamage <= 0) return 0;
        // Candidates come from the primary's box inflated by RADIUS, and are then limited to 6
        // blocks (36 squared) from the primary itself.
        List<LivingEntity> targets = p.m_284548_().m_6443_(LivingEntity.class,
                primary.m_20191_().m_82400_(RADIUS),
                e -> e != primary && e.m_6084_() && hostile(p, e)
                        && e.m_20280_(primary) <= RADIUS * RADIUS);
        // Nearest first, with entity id breaking ties so the order is deterministic.
        targets.sort(Comparator.comparingDouble((LivingEntity e) -> e.m_20280_(primary))
                .thenComparingInt(Entity::m_19879_));
        int fired = 0;
        for (LivingEntity target : targets) {
            // Only successful shots count toward TARGETS, so a blocked or failed shot lets the
            // next candidate try.
            if (fired == TARGETS) break;
            Vec3 center = target.m_20191_().m_82399_();
            // Skip targets hidden behind blocks.
            BlockHitResult wall = p.m_9236_().m_45547_(new ClipContext(hit, center,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
            if (wall.m_6662_() != HitResult.Type.MISS) continue;
            // Each secondary beam deals 35% of the primary damage, so a primary hit of 20 gives 7.
            if (NuclearMechLaser.chainShot(p, m, target, hit, (float) (primaryDamage * DAMAGE_RATIO))) {
                LibraryNuclearLaserEffectPayload effect = new LibraryNuclearLaserEffectPayload(
                        m.m_19879_(), 2 + Math.max(0, Math.min(1, emitter)) * 3 + fired, hit, center);
                for (ServerPlayer near : p.m_284548_().m_6907_())
                    if (near == p || near.m_20280_(p) < 16384) LibraryNetwork.sendToPlayer(near, effect);
                fired++;
            }
        }
        return fired;
    }

    public static void maintain(ServerPlayer p) {
        if (!(SteamMechRuntime.form(p) instanceof SteamMechEntity m) || !m.overdrive()) return;
        MagicData data = MagicData.getPlayerMagicData(p);
        float mana = data.getMana();
        // Switches off with a message if the player is ineligible or if mana is non-finite or
        // below one tick's cost of 10 / 20 = 0.5.
        if (!eligible(p) || !Float.isFinite(mana) || mana < MANA_PER_SECOND / 20.0F) {
            m.setOverdrive(false);
            p.m_5661_(Component.m_237113_("매터 오버드라이브 OFF · 조건 해제 또는 마나 부족"), true);
            return;
        }
        data.setMana(mana - MANA_PER_SECOND / 20.0F);
        // Sync mana to the client once per second.
        if (p.f_19797_ % 20 == 0)
            PacketDistributor.sendToPlayer(p, new SyncManaPacket(data));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        // Limited to server players at tick end, so the drain happens once per tick.
        if (e.phase == TickEvent.Phase.END && e.player instanceof ServerPlayer p) maintain(p);
    }
}
