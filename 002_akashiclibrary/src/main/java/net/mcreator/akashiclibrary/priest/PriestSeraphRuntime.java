/*
 * Runs the Seraph prayer, a stance started by a fresh chord press while the spirit kind is 17 and
 * a weapon is equipped. input() builds a State anchored at the player, pays the first mana cost
 * and schedules the first pulse; each later chord input renews an 8-tick hold window. Every player
 * tick pins the player to the anchor. In the END phase, every 5 ticks it pays mana again and fires
 * beams at up to three nearby hostile targets, dealing damage scaled by weapon and holy power and
 * applying a push. snapshot() exports the live stance and recent beams to NBT.
 */
package net.mcreator.akashiclibrary.priest;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.combat.BossCombatTimer;
import net.mcreator.akashiclibrary.enchant.RegisteredWeaponEffects;
import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.loot.LibraryBossRewards;
import net.mcreator.akashiclibrary.spell.OrdinaryMagicPower;
import net.mcreator.akashiclibrary.spirit.SpiritRuntime;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Priest Seraph prayer: an anchored stance whose pulses strike nearby enemies with beams. */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class PriestSeraphRuntime {
    private static final class State {
        /**
         * Captured once at start. valid() compares the current weapon slot to this exact stack by
         * reference, so swapping the stack ends the stance.
         */
        final Vec3 anchor; final long start; final float yaw; final ItemStack weapon;
        /**
         * mask starts at 3 because a State is only created from a chord, and until starts 8 ticks
         * after start.
         */
        int mask = 3, emitter; long until, nextPulse;
        /**
         * Per-target cooldown keyed by UUID, holding the earliest time each target may be hit
         * again.
         */
        final Map<UUID, Long> nextHit = new HashMap<>();
        /**
         * Recent beams, kept only for snapshot() and pruned after BEAM_LIFE ticks.
         */
        final List<Beam> beams = new ArrayList<>();
        State(ServerPlayer player) { anchor = player.m_20182_(); start = SpiritRuntime.now(player);
            yaw = player.m_146908_(); weapon = SpiritRuntime.equipment(player).m_8020_(0); until = start + 8; }
    }
    private record Beam(Vec3 from, Vec3 to, long start) {}
    private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();
    // Holds the attacking player while a Seraph beam applies its damage.
    private static final ThreadLocal<ServerPlayer> DAMAGE = new ThreadLocal<>();
    /**
     * Lets other code tell that damage now being applied comes from this player's beam.
     */
    public static boolean damageContext(ServerPlayer player) { return DAMAGE.get() == player; }

    private static boolean valid(ServerPlayer player, State state) {
        return SpiritRuntime.active(player) && SpiritRuntime.kind(player) == 17
                && player.m_6084_() && !player.m_213877_() && !player.m_20159_() && !player.m_5803_() && !player.m_6117_()
                && player.f_36096_ == player.f_36095_ && player.f_8906_.m_6198_()
                && !MagicData.getPlayerMagicData(player).isCasting()
                && SpiritRuntime.equipment(player).m_8020_(0) == state.weapon && !state.weapon.m_41619_();
    }
    public static boolean active(ServerPlayer player) {
        State state = STATES.get(player);
        return state != null && valid(player, state) && PriestSeraphRules.held(state.mask, SpiritRuntime.now(player), state.until);
    }
    public static void stop(ServerPlayer player) { STATES.remove(player); }

    /**
     * Any mask other than 3 ends the stance. An existing stance only renews its window and never
     * pays again. A new stance needs a fresh chord press.
     */
    public static void input(ServerPlayer player, int mask, boolean fresh) {
        State state = STATES.get(player);
        if (mask != 3) { stop(player); return; }
        if (state != null) { state.mask = mask; state.until = SpiritRuntime.now(player) + 8; return; }
        if (!fresh) return;
        state = new State(player);
        // The candidate is checked before it is stored, so a failed check or a failed payment
        // leaves no entry.
        if (!valid(player, state)) return;
        if (!SpiritRuntime.pay(player, PriestSeraphRules.MANA_PER_PULSE)) {
            player.m_5661_(Component.m_237113_("세라핌: 유지할 마나가 부족합니다."), true);
            return;
        }
        // The payment above covers the start, so the next charge falls due 5 ticks later.
        state.nextPulse = state.start + PriestSeraphRules.PULSE;
        STATES.put(player, state);
        SpiritRuntime.state(player).action = -1;
        player.m_20256_(Vec3.f_82478_); player.m_6858_(false);
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.7F, 1.5F);
        SpiritRuntime.sync(player);
    }

    private static boolean target(ServerPlayer player, LivingEntity target) {
        if (!(target instanceof Mob mob) || !SpiritRuntime.enemy(player, target)) return false;
        // A neutral mob qualifies only if m_21674_ holds for the player or its m_5448_ is the
        // player; any other mob must be an Enemy or have the player as its m_5448_.
        if (target instanceof NeutralMob neutral) return neutral.m_21674_(player) || mob.m_5448_() == player;
        return target instanceof Enemy || mob.m_5448_() == player;
    }
    private static Vec3 emitter(State state, long now) {
        // Each beam advances the emitter index, so successive beams cycle through the 12 slots.
        double[] from = PriestSeraphRules.beamOrigin(state.emitter++);
        // Rotate the emitter offset by the anchored yaw, then place it around the anchor.
        return new Vec3(from[0], from[1], from[2]).m_82524_((float) -Math.toRadians(state.yaw)).m_82549_(state.anchor);
    }

    private static boolean hit(ServerPlayer player, LivingEntity target) {
        SimpleContainer gear = SpiritRuntime.equipment(player);
        ItemStack weapon = gear.m_8020_(0);
        // Damage is (weapon damage + enchantment bonus against the target) × 0.45 × power.
        // Example: base 8, bonus 0 and power 1.5 give 8 × 0.45 × 1.5 = 5.4.
        double base = FixerDamageScaling.weaponDamage(player, weapon, "spirit");
        double power = OrdinaryMagicPower.structuralPower(player, AttributeRegistry.SPELL_POWER.get())
                * player.m_21133_(AttributeRegistry.HOLY_SPELL_POWER.get());
        float amount = (float) ((base + EnchantmentHelper.m_44833_(weapon, target.m_6336_()))
                * PriestSeraphRules.DAMAGE * power);
        // Zero, negative or non-finite damage returns before the target is touched.
        if (!Float.isFinite(amount) || amount <= 0) return false;
        // The previous context is saved so that a nested hit can restore it afterwards.
        ServerPlayer prior = DAMAGE.get();
        DAMAGE.set(player);
        // Immunity ticks are zeroed so a recently hit target still takes the beam; the finally
        // block restores whichever is larger, the old or the new value.
        int immunity = target.f_19802_; target.f_19802_ = 0;
        // A one-element array lets the lambda report the result back.
        boolean[] landed = {false};
        try {
            GamblerAttackContext.run(player, gear, amount,
                    GamblerWeapons.attribute(player, weapon, Attributes.f_22283_), false, () -> {
                landed[0] = DamageSources.applyDamage(target, amount,
                        SpellRegistry.GUIDING_BOLT_SPELL.get().getDamageSource(player));
                // On-hit effects run only when damage landed. The fire enchantment passes 4 per
                // level to the target.
                if (landed[0]) {
                    EnchantmentHelper.m_44823_(target, player);
                    EnchantmentHelper.m_44896_(player, target);
                    int fire = weapon.getEnchantmentLevel(Enchantments.f_44981_);
                    if (fire > 0) target.m_20254_(4 * fire);
                    RegisteredWeaponEffects.nativeHit(player, weapon, target, false);
                }
            });
        } finally {
            target.f_19802_ = Math.max(immunity, target.f_19802_);
            // The weapon may have changed during the hit; mark the equipment container dirty.
            gear.m_6596_();
            if (prior == null) DAMAGE.remove(); else DAMAGE.set(prior);
        }
        return landed[0];
    }

    private static void pulse(ServerPlayer player, State state, long now) {
        // Drops entries that expired more than 100 ticks ago, so departed targets do not pile up
        // in the map.
        state.nextHit.entrySet().removeIf(entry -> entry.getValue() + 100L < now);
        // Candidates come from the player's box inflated by RADIUS and are then narrowed to a true
        // sphere around the anchor, an expired cooldown and a sight check from the player.
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(PriestSeraphRules.RADIUS), e -> target(player, e)
                        && e.m_20238_(state.anchor) <= PriestSeraphRules.RADIUS * PriestSeraphRules.RADIUS
                        && state.nextHit.getOrDefault(e.m_20148_(), 0L) <= now
                        && SpiritRuntime.sight(player, player.m_146892_(), e.m_20191_().m_82399_()));
        // Nearest to the anchor first, so the MAX_TARGETS cap keeps the closest three.
        targets.sort(Comparator.comparingDouble(e -> e.m_20238_(state.anchor)));
        int count = 0;
        for (LivingEntity target : targets) {
            if (count++ >= PriestSeraphRules.MAX_TARGETS) break;
            Vec3 from = emitter(state, now), to = target.m_20191_().m_82399_();
            // The cooldown and beam are recorded before the hit, so even a failed hit waits 10
            // ticks.
            state.nextHit.put(target.m_20148_(), now + PriestSeraphRules.TARGET_INTERVAL);
            state.beams.add(new Beam(from, to, now));
            // Only targets that took damage and pass m_6084_ are pushed.
            if (!hit(player, target) || !target.m_6084_()) continue;
            boolean boss = LibraryBossRewards.isBossForGold(target) || BossCombatTimer.eligible(target);
            Vec3 away = target.m_20182_().m_82546_(state.anchor);
            // A target standing on the anchor has no usable direction, so the player's own
            // direction vector is used instead.
            if (away.m_165925_() < 1.0E-3) away = player.m_20154_();
            target.m_147240_(PriestSeraphRules.push(boss), -away.f_82479_, -away.f_82481_);
            // Bosses rising faster than 0.08 keep their horizontal motion, but their vertical
            // speed is set to 0.08.
            if (boss && target.m_20184_().f_82480_ > 0.08) target.m_20256_(target.m_20184_()
                    .m_82542_(1, 0, 1).m_82520_(0, 0.08, 0));
            target.f_19864_ = true;
        }
        // One sound per pulse whenever any candidate was found.
        if (!targets.isEmpty()) player.m_284548_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, 0.55F, 1.6F);
    }

    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent event) {
        if (!(event.player instanceof ServerPlayer player)) return;
        State state = STATES.get(player);
        if (state == null) return;
        long now = SpiritRuntime.now(player);
        // Ends the stance when active() fails or when the distance measure to the anchor exceeds
        // 4.0.
        if (!active(player) || player.m_20182_().m_82557_(state.anchor) > 4.0) { stop(player); return; }
        // Stop when the player cannot be moved back onto the anchor without a collision.
        if (!player.m_9236_().m_45756_(player, player.m_20191_().m_82383_(
                state.anchor.m_82546_(player.m_20182_())))) {
            stop(player);
            return;
        }
        // Runs in both phases, so the player is pinned to the anchor and their velocity is zeroed
        // twice per tick.
        player.m_6034_(state.anchor.f_82479_, state.anchor.f_82480_, state.anchor.f_82481_);
        player.m_20256_(Vec3.f_82478_);
        player.m_6858_(false);
        // Beam pruning and pulses run only in the END phase, so they happen at most once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        state.beams.removeIf(beam -> now - beam.start > PriestSeraphRules.BEAM_LIFE);
        if (now < state.nextPulse) return;
        // A failed mana payment ends the stance and syncs the client.
        if (!SpiritRuntime.pay(player, PriestSeraphRules.MANA_PER_PULSE)) { stop(player); SpiritRuntime.sync(player); return; }
        state.nextPulse = now + PriestSeraphRules.PULSE;
        pulse(player, state, now);
    }

    /**
     * The Prayer flag is always written. The details follow only when active, which also
     * guarantees that state is non-null below.
     */
    public static void snapshot(ServerPlayer player, CompoundTag nbt) {
        State state = STATES.get(player);
        boolean on = active(player);
        nbt.m_128379_("Prayer", on);
        if (!on) return;
        nbt.m_128356_("PrayerStart", state.start);
        nbt.m_128350_("PrayerYaw", state.yaw);
        SpiritRuntime.vec(nbt, "PrayerAnchor", state.anchor);
        ListTag beams = new ListTag();
        for (Beam beam : state.beams) {
            CompoundTag tag = new CompoundTag();
            SpiritRuntime.vec(tag, "From", beam.from);
            SpiritRuntime.vec(tag, "To", beam.to);
            tag.m_128356_("Start", beam.start);
            beams.add(tag);
        }
        nbt.m_128365_("SeraphBeams", beams);
    }
    /**
     * Removes every player's stance at once.
     */
    public static void clear() { STATES.clear(); }
    private PriestSeraphRuntime() {}
}
