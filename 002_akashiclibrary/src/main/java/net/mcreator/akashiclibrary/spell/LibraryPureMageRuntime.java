/*
 * Tracks a pure-mage build on the server. eligible decides the build from stat totals and other
 * build checks, and a boolean stored under KEY in persistent data records whether elemental reset
 * is switched on. update then sets two attribute multipliers through LibraryArchmageBalance and
 * lowers current mana when the new maximum needs it. update runs at the end of each server player
 * tick, after a toggle, on death and on respawn.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import net.mcreator.akashiclibrary.astro.AstroRules;
import net.mcreator.akashiclibrary.combat.ParryHeartRules;
import net.mcreator.akashiclibrary.gambler.GamblerRules;
import net.mcreator.akashiclibrary.profession.LibraryTechBuilds;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryPureMageRuntime {
    public static final String KEY = "akashic_elemental_reset";
    private static final ResourceLocation POWER_ID = new ResourceLocation("akashic_library", "elemental_reset_power");
    private static final ResourceLocation MANA_ID = new ResourceLocation("akashic_library", "archmage_max_mana");

    public static void update(final Player p) {
        if (p.m_9236_().m_5776_() || p.m_213877_()) return;
        final boolean eligible = eligible(p);
        // When the player is no longer eligible, the stored flag is cleared. Regaining eligibility
        // later therefore does not bring back the spell power bonus until the player toggles
        // again.
        if (!eligible) p.getPersistentData().m_128473_(KEY);
        // Spell power gets 1.5 only while the player is eligible and the flag is set. In every
        // other case it gets 1.0.
        LibraryArchmageBalance.multiplier(p.m_21051_(AttributeRegistry.SPELL_POWER.get()), POWER_ID,
                eligible && p.getPersistentData().m_128471_(KEY) ? 1.5 : 1.0);
        final AttributeInstance mana = p.m_21051_(AttributeRegistry.MAX_MANA.get());
        // Max mana gets 1.5 whenever the player is eligible, whatever the flag holds. Mana is
        // re-clamped only when multiplier returns true and the player is a ServerPlayer, which
        // lets the sync packet be sent.
        if (LibraryArchmageBalance.multiplier(mana, MANA_ID, eligible ? 1.5 : 1.0) && mana != null
                && p instanceof ServerPlayer sp) {
            final MagicData magic = MagicData.getPlayerMagicData(p);
            final float old = magic.getMana();
            final float clamped = LibraryArchmageBalance.clampMana(old, mana.m_22135_());
            // Mana is only ever lowered here. If clampMana returns less than the old value, that
            // value is stored and synced. A result equal to or above the old value is ignored.
            if (clamped < old) {
                magic.setMana(clamped);
                PacketDistributor.sendToPlayer(sp, new SyncManaPacket(magic));
            }
        }
    }

    /**
     * A player with spirit above 0 skips the ratio test, and only a LibraryBuildProtection.current
     * value of 4 counts. Otherwise any other detected build disqualifies. The ratio needs a total
     * of at least 100 with intelligence at least 70% of it. For example, INT 70 and STR 30 gives
     * 7000 >= 7000 and passes, while INT 69 and STR 31 gives 6900 < 7000 and fails.
     * Cross-multiplying integers avoids rounding from a division.
     */
    public static boolean eligible(final Player p) {
        if (p == null) return false;
        if (LibraryStatsHelper.getSpirit(p) > 0) return LibraryBuildProtection.current(p) == 4;
        if (LibraryTechBuilds.identify(p) != 0 || AstroRules.eligible(p) || GamblerRules.eligible(p) || ParryHeartRules.eligible(p)) return false;
        final long intelligence = LibraryStatsHelper.getIntelligence(p);
        final long total = intelligence + LibraryStatsHelper.getStrength(p) + LibraryStatsHelper.getDexterity(p)
                + LibraryStatsHelper.getTech(p);
        return total >= 100L && intelligence * 100L >= total * 70L;
    }

    /**
     * Eligibility is checked again here, so a stale flag counts for nothing before update clears
     * it.
     */
    public static boolean active(final Player p) {
        return eligible(p) && p.getPersistentData().m_128471_(KEY);
    }

    /**
     * While active, any value strictly between 0 and 1 becomes 1.0, so 0.6 returns 1.0. Exactly 0,
     * exactly 1 and values such as 1.3 pass through unchanged.
     */
    public static float resistance(final Player p, final float original) {
        return active(p) && original > 0.0F && original < 1.0F ? 1.0F : original;
    }

    /**
     * Switching off is always allowed, even for an ineligible player, but switching on requires
     * eligibility. The closing update applies the result at once instead of on the next tick.
     */
    public static void toggle(final ServerPlayer p) {
        if (p.getPersistentData().m_128471_(KEY)) {
            p.getPersistentData().m_128473_(KEY);
            p.m_5661_(Component.m_237113_("엘리멘탈 리셋 OFF"), true);
        } else if (!eligible(p)) {
            p.m_5661_(Component.m_237113_("순수법사: 직접 투자한 지능 비율 70% 이상 필요"), true);
        } else {
            p.getPersistentData().m_128379_(KEY, true);
            p.m_5661_(Component.m_237113_("엘리멘탈 리셋 ON"), true);
        }
        update(p);
    }

    @SubscribeEvent
    public static void tick(final TickEvent.PlayerTickEvent event) {
        // Only the END phase runs, so update happens once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player instanceof ServerPlayer p) update(p);
    }

    @SubscribeEvent
    public static void death(final LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            // Death clears the flag, so the player comes back with the mode off and the
            // multipliers at 1.0.
            p.getPersistentData().m_128473_(KEY);
            update(p);
        }
    }

    /**
     * HIGHEST priority makes this handler run before lower-priority respawn handlers, so the
     * attributes are already reapplied when they run.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void respawn(final PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) update(p);
    }
}
