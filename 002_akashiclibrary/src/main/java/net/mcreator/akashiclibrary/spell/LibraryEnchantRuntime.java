/*
 * Runs the enchanter element mode. A per-player int stored under KEY in persistent data selects
 * fire (1), cold (2) or both (3); toggle sets and clears it. Each server tick, maintain drains
 * mana while a mode is active and clears KEY when the player becomes ineligible or runs dry, and
 * death clears it as well. For each PostDamageEvent from a player's melee, bullet or spell hit,
 * hit adds extra fire and/or cold damage through apply.
 */
package net.mcreator.akashiclibrary.spell;

import com.tacz.guns.entity.EntityKineticBullet;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.astro.AstroRules;
import net.mcreator.akashiclibrary.combat.ParryHeartRules;
import net.mcreator.akashiclibrary.enhancement.EnhancementElementCallbacks;
import net.mcreator.akashiclibrary.enhancement.LibraryElementPower;
import net.mcreator.akashiclibrary.gambler.GamblerRules;
import net.mcreator.akashiclibrary.mixin.LibraryEnchantHurtAccessor;
import net.mcreator.akashiclibrary.port.PostDamageEvent;
import net.mcreator.akashiclibrary.profession.LibraryPlannedBuilds;
import net.mcreator.akashiclibrary.profession.LibraryTechBuilds;
import net.mcreator.akashiclibrary.util.LibraryBuildProtection;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryEnchantRuntime {
    public static final String KEY = "akashic_element_enchant";
    /**
     * This flag is true only while apply deals its extra damage on this thread, and hit returns at
     * once when it is set, so extra hits are never enchanted again.
     */
    private static final ThreadLocal<Boolean> APPLYING = ThreadLocal.withInitial(() -> false);
    // Targets each bullet has already given the flat bonus to.
    private static final Map<EntityKineticBullet, Set<UUID>> FLAT_HITS = new WeakHashMap<>();

    private LibraryEnchantRuntime() {}

    public static int manaPerSecond(boolean both) {
        // The value is mana per second. maintain charges a twentieth of it each tick, which is
        // 0.25 for one element and 1.25 for both.
        return both ? 25 : 5;
    }

    public static boolean eligible(Player p) {
        if (p == null) return false;
        // Any spirit investment sends the player to a single rule: LibraryBuildProtection.current
        // must equal 6, and every check below is skipped.
        if (LibraryStatsHelper.getSpirit(p) > 0) {
            return LibraryBuildProtection.current(p) == 6;
        }
        if (LibraryPlannedBuilds.assassin(p) || LibraryTechBuilds.identify(p) != 0
                || AstroRules.eligible(p) || GamblerRules.eligible(p) || ParryHeartRules.eligible(p)) return false;
        long d = LibraryStatsHelper.getDexterity(p), i = LibraryStatsHelper.getIntelligence(p);
        long t = d + i + LibraryStatsHelper.getStrength(p) + LibraryStatsHelper.getTech(p);
        // The four stats must total at least 100, and dexterity and intelligence must each be at
        // least 35% of that total, compared by multiplying so the math stays in integers. For
        // example, d=40, i=40, strength 20, tech 0 gives t=100 and 4000 ≥ 3500 for both, so the
        // player is eligible. With d=30 instead, t=90 and the check fails.
        return t >= 100 && d * 100 >= t * 35 && i * 100 >= t * 35;
    }

    public static int active(Player p) {
        int v = p.getPersistentData().m_128451_(KEY);
        // A stored value outside 1..3, or any value held by an ineligible player, reads as 0
        // (off).
        return eligible(p) && v >= 1 && v <= 3 ? v : 0;
    }

    public static void toggle(ServerPlayer p, boolean left) {
        toggle(p, left ? 1 : 2);
    }

    public static void toggle(ServerPlayer p, int screenKey) {
        if (screenKey < 1 || screenKey > 3) return;
        String label = screenKey == 3 ? "듀얼 인챈트" : screenKey == 1 ? "화염 인챈트" : "냉기 인챈트";
        // Pressing the key of the stored mode clears it. Pressing another key while eligible
        // overwrites it, so switching modes needs no OFF step in between.
        if (p.getPersistentData().m_128451_(KEY) == screenKey) {
            p.getPersistentData().m_128473_(KEY);
            p.m_5661_(Component.m_237113_(label + " OFF"), true);
        } else if (!eligible(p)) {
            p.m_5661_(Component.m_237113_("인챈터: 직접 투자한 민첩·지능 비율 각각 35% 이상 필요"), true);
        } else {
            p.getPersistentData().m_128405_(KEY, screenKey);
            LibraryEnchantGrowth.Growth growth = LibraryEnchantGrowth.snapshot(p);
            String rate = screenKey == 3
                    ? String.format(Locale.ROOT, "화염 %.1f%% / 냉기 %.1f%%",
                            growth.fire() * 100.0, growth.ice() * 100.0)
                    : String.format(Locale.ROOT, "추가 피해 %.1f%%",
                            (screenKey == 1 ? growth.fire() : growth.ice()) * 100.0);
            p.m_5661_(Component.m_237113_(label + " ON · " + rate
                    + String.format(Locale.ROOT, " + 고정 %.1f (속성별, 주문력 적용 전)",
                    growth.flat())), true);
        }
    }

    public static void maintain(ServerPlayer p) {
        int active = active(p);
        if (active == 0) {
            p.getPersistentData().m_128473_(KEY);
            return;
        }
        MagicData m = MagicData.getPlayerMagicData(p);
        float cur = m.getMana();
        float perTick = manaPerSecond(active == 3) / 20f;
        // A non-finite mana value, or less than one tick's cost, turns the mode off without
        // charging anything.
        boolean off = !Float.isFinite(cur) || cur < perTick;
        if (!off) {
            m.setMana(Math.max(0f, cur - perTick));
            off = m.getMana() <= 0f;
        }
        if (off) {
            p.getPersistentData().m_128473_(KEY);
            p.m_5661_(Component.m_237113_("마나 부족 · 인챈트 OFF"), true);
        }
        // Mana is synced to the client whenever p.f_19797_ is a multiple of 20, and at once when
        // the mode turns off.
        if (off || p.f_19797_ % 20 == 0) PacketDistributor.sendToPlayer(p, new SyncManaPacket(m));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (e.player instanceof ServerPlayer p) maintain(p);
    }

    @SubscribeEvent
    public static void death(LivingDeathEvent e) {
        // A server player's mode is dropped on death, so it must be toggled on again.
        if (e.getEntity() instanceof ServerPlayer p) p.getPersistentData().m_128473_(KEY);
    }

    @SubscribeEvent
    public static void hit(PostDamageEvent e) {
        if (APPLYING.get()) return;
        if (!(e.getSource().m_7639_() instanceof ServerPlayer p)) return;
        boolean spell = e.getSource() instanceof SpellDamageSource;
        DamageSource rule = e.getSource();
        // This is the damage type's namespace, or empty when the type has no key. The bullet check
        // below uses it to recognise tacz damage.
        String ns = rule.m_269150_().m_203543_().map(k -> k.m_135782_().m_135827_()).orElse("");
        // A melee hit means the player hit directly, with either DamageTypes.f_268464_ or one of
        // four celestisynth player-attack types.
        boolean melee = rule.m_7640_() == p
                && (rule.m_276093_(DamageTypes.f_268464_)
                || rule.m_269150_().m_203543_().map(k -> {
            ResourceLocation id = k.m_135782_();
            return id.m_135827_().equals("celestisynth") && Set.of(
                    "basic_player_attack", "basic_player_attack_nokb",
                    "rapid_player_attack", "rapid_player_attack_nokb").contains(id.m_135815_());
        }).orElse(false));
        // A bullet hit needs a bullet owned by this player and either a tacz-namespace type or
        // DamageTypes.f_268530_.
        boolean bullet = rule.m_7640_() instanceof EntityKineticBullet b && b.m_19749_() == p
                && (ns.equals("tacz") || rule.m_276093_(DamageTypes.f_268530_));
        int active = active(p);
        float amount = e.getNewDamage();
        LivingEntity target = e.getEntity();
        // Nothing is added for any other source, for an inactive mode, for a target failing
        // m_6084_, or for an amount that is non-finite or not positive.
        if ((!melee && !bullet && !spell) || active == 0 || !target.m_6084_()
                || !Float.isFinite(amount) || amount <= 0f) return;
        LibraryEnchantGrowth.Growth growth = LibraryEnchantGrowth.snapshot(p);
        double flat = growth.flat();
        // A bullet gives the flat bonus only on its first hit against each target. A repeat hit on
        // the same target, where add returns false, keeps only the ratio part.
        if (bullet && !FLAT_HITS.computeIfAbsent((EntityKineticBullet) rule.m_7640_(), b -> new HashSet<>()).add(target.m_20148_())) flat = 0;
        if (active == 1 || active == 3) apply(p, target, amount, true, growth.fire(), flat);
        // In dual mode, cold follows fire and is skipped if the fire hit left the target failing
        // m_6084_.
        if ((active == 2 || active == 3) && target.m_6084_()) apply(p, target, amount, false, growth.ice(), flat);
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent e) {
        FLAT_HITS.clear();
    }

    private static void apply(ServerPlayer p, LivingEntity target, float amount, boolean fire,
                              double ratio, double flat) {
        // The extra damage is the post-event amount times the element ratio, plus the flat bonus,
        // then scaled by the element attribute. For example, 20 damage with ratio 0.15 and flat 2
        // gives 5 before scaling.
        float dealt = (float) LibraryElementPower.scale(p,
                fire ? ALObjects.Attributes.FIRE_DAMAGE.get() : ALObjects.Attributes.COLD_DAMAGE.get(),
                amount * ratio + flat);
        if (!Float.isFinite(dealt) || dealt <= 0f) return;
        var type = target.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(fire ? ALObjects.DamageTypes.FIRE_DAMAGE : ALObjects.DamageTypes.COLD_DAMAGE);
        DamageSource source = new DamageSource(type, p);
        // f_19802_ and the last-hurt value are saved so the finally block can restore them. This
        // leaves the triggering hit's values in place even if the extra hit throws.
        int invulnerable = target.f_19802_;
        LibraryEnchantHurtAccessor hurt = (LibraryEnchantHurtAccessor) target;
        float lastHurt = hurt.akashic$getLastHurt();
        APPLYING.set(true);
        try {
            target.f_19802_ = 0;
            float before = target.m_21223_();
            if (target.m_6469_(source, dealt)) {
                // The actual damage is the drop in m_21223_, floored at 0, and it is passed to the
                // element callback along with the requested amount.
                float actual = Math.max(0f, before - target.m_21223_());
                if (fire) EnhancementElementCallbacks.fire(p, target, source, dealt, actual);
                else EnhancementElementCallbacks.cold(p, target, source, dealt, actual);
            }
        } finally {
            target.f_19802_ = invulnerable;
            hurt.akashic$setLastHurt(lastHurt);
            // remove resets the flag to its initial false for this thread, so later events are
            // handled again.
            APPLYING.remove();
        }
    }
}
