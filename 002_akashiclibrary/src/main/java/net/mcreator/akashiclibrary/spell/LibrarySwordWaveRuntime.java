/*
 * Runs server-side sword-wave projectiles. A mode stored in each player's persistent data decides
 * whether a melee swing fires a wave: swing() checks the mode, cooldown, weapon and mana, charges
 * mana and queues a Wave, while launchHeavy() queues heavy waves with no checks of its own. At the
 * end of every server level tick, advance() moves that level's waves up to 2 blocks, traces
 * blocks, damages each living target at most once per wave and draws particles and sound. A wave
 * is removed when it hits a wall, reaches 32 blocks, enters an unloaded chunk or its owner becomes
 * invalid. WAVES and NEXT are static shared state that is emptied when the server stops.
 */
package net.mcreator.akashiclibrary.spell;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.particle.ShockwaveParticleOptions;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.combat.PlayerPetProtection;
import net.mcreator.akashiclibrary.enchant.RegisteredWeaponEffects;
import net.mcreator.akashiclibrary.juggernaut.JuggernautWaveSkill;
import net.mcreator.akashiclibrary.util.LibraryDynamicStatEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibrarySwordWaveRuntime {
    /**
     * Persistent-data int holding the mode: 1 is heavy, 2 is blood, and a missing key means off.
     */
    public static final String KEY = "akashic_sword_wave";
    public static final ResourceKey<DamageType> DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("akashic_library:sword_wave"));
    /**
     * Earliest game tick at which each player may swing again; weak keys let discarded player
     * objects be collected.
     */
    private static final Map<Player, Long> NEXT = new WeakHashMap<>();
    /**
     * In-flight waves from every level in one list; advance() skips the entries that belong to
     * other levels.
     */
    private static final List<Wave> WAVES = new ArrayList<>();

    /**
     * victims holds the UUIDs already hit so each target is damaged at most once; id lets
     * JuggernautWaveSkill match a launched() call to its later ended() call.
     */
    private static final class Wave {
        final ServerLevel level; final ServerPlayer owner; final Vec3 direction;
        final float damage; final boolean blood; final ItemStack effectWeapon; final Set<UUID> victims = new HashSet<>();
        final UUID id = UUID.randomUUID();
        LibraryBloodWaveVisual visual; Vec3 position; double distance; long lastImpactSound = Long.MIN_VALUE;
        Wave(ServerPlayer player, float damage, boolean blood) {
            this.level = player.m_284548_(); this.owner = player; this.direction = player.m_20154_().m_82541_();
            // The direction is the normalized view vector, fixed at launch; blood waves start 0.25
            // blocks below the eyes.
            this.position = blood ? player.m_146892_().m_82520_(0, -0.25, 0) : player.m_146892_(); this.damage = damage;
            // The main-hand stack is captured at launch, so later hits apply this weapon's effects
            // even if the player switches items.
            this.blood = blood; this.effectWeapon = player.m_21205_();
        }
    }

    public static boolean eligible(Player player, boolean blood) {
        return blood ? LibraryBerserkRuntime.eligible(player) : LibraryJuggernautRuntime.eligible(player);
    }
    /**
     * Returns the stored mode only when it is 1 or 2 and the player still meets that mode's
     * requirement, otherwise 0; for example, a stored 2 with Berserk no longer eligible gives 0.
     */
    public static int active(Player player) {
        int mode = player.getPersistentData().m_128451_(KEY);
        return (mode == 1 || mode == 2) && eligible(player, mode == 2) ? mode : 0;
    }

    public static void toggle(ServerPlayer player, boolean blood) {
        // Heavy requests are handed off here, so the rest of the method only ever handles blood
        // and target is always 2.
        if (!blood) { JuggernautWaveSkill.request(player); return; }
        int target = blood ? 2 : 1; String name = blood ? "혈광 검기" : "파쇄 검기";
        // Selecting the mode that is already active removes the key, turning it off; the result is
        // shown on the action bar.
        if (player.getPersistentData().m_128451_(KEY) == target) {
            player.getPersistentData().m_128473_(KEY); player.m_5661_(Component.m_237113_(name + " OFF"), true);
        } else if (eligible(player, blood)) {
            player.getPersistentData().m_128405_(KEY, target); player.m_5661_(Component.m_237113_(name + " ON"), true);
        } else {
            player.m_5661_(Component.m_237113_("검기 사용에 필요한 스탯 계열 조건을 충족하지 않습니다."), true);
        }
    }

    /**
     * Attack damage is scaled by the melee percent stat, then by the Juggernaut multiplier when
     * that skill is active; for example, 8 with +25% gives 10.
     */
    public static float damage(Player player) {
        double base = player.m_21133_(Attributes.f_22281_);
        base *= 1.0D + LibraryDynamicStatEffects.getCustomValue(player, "akashic_library:melee_damage_percent") / 100.0D;
        int skill = LibraryJuggernautRuntime.activeLevel(player);
        if (skill > 0) base *= LibraryJuggernautRuntime.damageMultiplier(player);
        // NaN or infinite results become 0, and everything else is clamped to the range 0 to
        // Float.MAX_VALUE.
        return Double.isFinite(base) ? (float) Math.max(0.0D, Math.min(Float.MAX_VALUE, base)) : 0.0F;
    }
    /**
     * Mana cost is 20% of the damage; for example, 10 damage costs 2 mana.
     */
    public static float manaCost(float damage) { return damage * 0.2F; }

    public static boolean swing(ServerPlayer player) {
        int mode = active(player);
        // Heavy mode never fires from a swing; heavy waves come only through launchHeavy().
        if (mode == 1) return false;
        if (mode == 0 || !player.m_6084_() || player.m_5833_() || !LibrarySwordWaveWeapons.accepts(player.m_21205_())) return false;
        long tick = player.m_284548_().m_46467_();
        // The Long.MIN_VALUE default lets a player's first swing pass.
        if (tick < NEXT.getOrDefault(player, Long.MIN_VALUE)) return false;
        double speed = player.m_21133_(Attributes.f_22283_);
        if (!Double.isFinite(speed) || speed <= 0.0D) return false;
        // The cooldown is ceil(20 / attack speed) ticks, at least 1; speed 1.6 gives 13 and speed
        // 4 gives 5. It is recorded before the mana check, so a swing refused for lack of mana
        // still starts the cooldown.
        NEXT.put(player, tick + Math.max(1L, (long) Math.ceil(20.0D / speed)));
        float damage = damage(player); float mana = manaCost(damage);
        MagicData data = MagicData.getPlayerMagicData(player); float current = data.getMana();
        if (damage <= 0.0F || !Float.isFinite(current) || current < mana) return false;
        // Sending the packet keeps the client's mana display in step with the deduction.
        data.setMana(current - mana); PacketDistributor.sendToPlayer(player, new SyncManaPacket(data));
        Wave wave = new Wave(player, damage, mode == 2);
        if (wave.blood) {
            // The visual entity may come back null. When it exists, its previous rotation is set
            // equal to its current one so it does not swing in from another angle, and velocity 2
            // matches the per-tick step in advance().
            wave.visual = LibraryBloodWaveVisual.TYPE.get().m_20615_(player.m_284548_());
            if (wave.visual != null) {
                wave.visual.m_146884_(wave.position); wave.visual.m_146922_(player.m_146908_()); wave.visual.m_146926_(player.m_146909_());
                wave.visual.f_19859_ = player.m_146908_(); wave.visual.f_19860_ = player.m_146909_();
                wave.visual.m_20256_(wave.direction.m_82490_(2.0D)); player.m_284548_().m_7967_(wave.visual);
            }
        }
        player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.7F, wave.blood ? 0.8F : 0.55F);
        // Draws the trail once at the launch point before the first advance() call.
        visual(wave, wave.position, false); WAVES.add(wave);
        return true;
    }

    public static void launchHeavy(ServerPlayer player, float damage) {
        if (!Float.isFinite(damage) || damage <= 0.0F) return;
        // Non-finite or non-positive damage is ignored. The skill gets the wave id now, and
        // removeVisual() reports the end with the same id.
        Wave wave = new Wave(player, damage, false); WAVES.add(wave);
        JuggernautWaveSkill.launched(player, wave.id, wave.position, wave.direction);
        player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.55F);
    }

    private static void visual(Wave wave, Vec3 at, boolean impact) {
        // The side axis is direction × up; when the player looks almost straight up or down, its
        // squared length falls below 0.01 and the x axis is used instead. normal is perpendicular
        // to both.
        Vec3 side = wave.direction.m_82537_(new Vec3(0, 1, 0)); side = side.m_82556_() < 0.01D ? new Vec3(1, 0, 0) : side.m_82541_();
        Vec3 normal = side.m_82537_(wave.direction).m_82541_();
        Vector3f color = wave.blood ? new Vector3f(0.80F, 0.015F, 0.055F) : new Vector3f(0.94F, 0.98F, 1.0F);
        if (impact) {
            wave.level.m_8767_(new ShockwaveParticleOptions(color, wave.blood ? 1.15F : 2.2F, true), at.f_82479_, at.f_82480_, at.f_82481_, 1, 0, 0, 0, 0);
            wave.level.m_8767_(new DustParticleOptions(color, wave.blood ? 1.6F : 1.25F), at.f_82479_, at.f_82480_, at.f_82481_, wave.blood ? 20 : 14, 0.35, 0.40, 0.35, 0.05);
            if (!wave.blood) wave.level.m_8767_(ParticleTypes.f_123796_, at.f_82479_, at.f_82480_, at.f_82481_, 7, 0.45, 0.12, 0.45, 0.06);
            // Plays at most one impact sound per game tick for each wave, even when several
            // targets are hit in the same step.
            if (wave.lastImpactSound != wave.level.m_46467_()) {
                wave.lastImpactSound = wave.level.m_46467_();
                SoundEvent sound = wave.blood ? SoundEvents.f_12317_ : BuiltInRegistries.f_256894_.m_7745_(new ResourceLocation("minecraft", "entity.generic.explode"));
                wave.level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, sound, SoundSource.PLAYERS, wave.blood ? 0.65F : 0.4F, wave.blood ? 1.20F : 1.40F);
            }
            return;
        }
        // Heavy waves draw no trail, only impact effects.
        if (!wave.blood) return;
        for (int lane = 0; lane < 2; lane++) for (int i = 0; i < 5; i++) {
            // Two lanes, 0.5 and 1.05 blocks behind the front, each with five points at angles
            // from -1.15 to 1.15 in steps of 0.575, form a crescent 1.15 blocks to each side and
            // 0.28 along the normal.
            double angle = -1.15D + i * 0.575D; Vec3 point = at.m_82546_(wave.direction.m_82490_(0.50D + lane * 0.55D)).m_82549_(side.m_82490_(Math.sin(angle) * 1.15D)).m_82549_(normal.m_82490_(Math.cos(angle) * 0.28D));
            wave.level.m_8767_(new DustParticleOptions(color, wave.blood ? 1.35F : 1.1F), point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.025, 0.025, 0.025, 0);
        }
    }

    /**
     * Discards the visual entity if there is one, and tells the skill when a heavy wave ends.
     */
    private static void removeVisual(Wave wave) {
        if (wave.visual != null) wave.visual.m_146870_();
        if (!wave.blood) JuggernautWaveSkill.ended(wave.owner, wave.id);
    }

    public static void advance(ServerLevel level) {
        for (Iterator<Wave> it = WAVES.iterator(); it.hasNext(); ) {
            Wave wave = it.next(); if (wave.level != level) continue;
            // A wave whose owner was removed, died or changed level is dropped.
            ServerPlayer owner = wave.owner; if (owner.m_213877_() || !owner.m_6084_() || owner.m_9236_() != level) { removeVisual(wave); it.remove(); continue; }
            // The step is at most 2 and never overshoots the 32-block range; at distance 31 the
            // step is 1.
            double step = Math.min(2.0D, 32.0D - wave.distance); Vec3 end = wave.position.m_82549_(wave.direction.m_82490_(step));
            if (!level.m_46805_(BlockPos.m_274446_(end))) { removeVisual(wave); it.remove(); continue; }
            BlockHitResult block = level.m_45547_(new ClipContext(wave.position, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
            // limit is the block hit point, or the full step end if nothing was hit.
            Vec3 limit = block.m_6662_() == HitResult.Type.MISS ? end : block.m_82450_();
            double radius = wave.blood ? 1.2D : 2.0D;
            // Candidates come from the box swept from position to limit, inflated by radius. The
            // owner, dead entities, spectators, the owner's allies and earlier victims are
            // excluded.
            for (LivingEntity candidate : level.m_6443_(LivingEntity.class, new AABB(wave.position, limit).m_82400_(radius), e -> e != owner && e.m_6084_() && !e.m_5833_() && !owner.m_7307_(e) && !wave.victims.contains(e.m_20148_()))) {
                // Protected pets are skipped, and other players are hit only when the server
                // allows PvP and the owner may harm them.
                if (PlayerPetProtection.protectedPet(candidate) || candidate instanceof Player other && (!owner.m_20194_().m_129799_() || !owner.m_7099_(other))) continue;
                Vec3 side = wave.direction.m_82537_(new Vec3(0, 1, 0)); side = side.m_82556_() < 0.01D ? new Vec3(1, 0, 0) : side.m_82541_();
                Vec3 high = side.m_82537_(wave.direction).m_82541_();
                double height = 0.30D;
                // Heavy waves widen the target box along side by radius and along the up-axis by
                // 0.3; a wave heading along +x has side (0,0,1) and up (0,1,0), so the box grows
                // 2.0 in z, 0.3 in y and 0 in x.
                AABB hitbox = wave.blood ? candidate.m_20191_().m_82377_(0.9D, 0.25D, 0.9D) : candidate.m_20191_().m_82377_(Math.abs(side.f_82479_) * radius + Math.abs(high.f_82479_) * height, Math.abs(side.f_82480_) * radius + Math.abs(high.f_82480_) * height, Math.abs(side.f_82481_) * radius + Math.abs(high.f_82481_) * height);
                // A wave starting inside the box counts as a hit; otherwise the step segment must
                // cross the box.
                Optional<Vec3> axisHit = hitbox.m_82390_(wave.position) ? Optional.of(wave.position) : hitbox.m_82371_(wave.position, limit);
                if (axisHit.isEmpty()) continue;
                // A clear block path from the wave to the target's centre is required, so a target
                // behind a wall is not hit.
                BlockHitResult reachable = level.m_45547_(new ClipContext(wave.position, candidate.m_20191_().m_82399_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
                if (reachable.m_6662_() != HitResult.Type.MISS) continue;
                // The victim is recorded before damage, so a target that refuses the hit is not
                // tried again by this wave.
                wave.victims.add(candidate.m_20148_());
                RegisteredWeaponEffects.withWeapon(owner, wave.effectWeapon, () -> {
                    // The damage source uses the DAMAGE type with no direct entity and the owner
                    // as causer. Impact effects and native weapon hits run only when the hurt call
                    // succeeds.
                    if (candidate.m_6469_(new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DAMAGE), null, owner), wave.damage)) {
                        visual(wave, candidate.m_20191_().m_82399_(), true); RegisteredWeaponEffects.nativeHit(owner, wave.effectWeapon, candidate, true);
                    }
                });
            }
            // Draws impact effects at limit when a block was hit and the trail otherwise, then
            // adds the step to the distance.
            visual(wave, limit, block.m_6662_() != HitResult.Type.MISS); wave.distance += step;
            if (block.m_6662_() != HitResult.Type.MISS || wave.distance >= 32.0D) { removeVisual(wave); it.remove(); continue; }
            // Surviving waves move to the step end along with their visual entity.
            wave.position = end; if (wave.visual != null) wave.visual.m_146884_(end);
        }
    }

    /**
     * Advances waves once per server level tick, at the END phase.
     */
    @SubscribeEvent public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level instanceof ServerLevel level) advance(level);
    }
    @SubscribeEvent public static void playerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Removes the key whenever the mode is inactive or is heavy (1), so only an eligible blood
        // mode stays stored.
        if (event.player instanceof ServerPlayer player && (active(player) == 0 || player.getPersistentData().m_128451_(KEY) == 1)) player.getPersistentData().m_128473_(KEY);
    }
    @SubscribeEvent public static void death(LivingDeathEvent event) {
        // Death clears the mode and the cooldown.
        if (event.getEntity() instanceof ServerPlayer player) { player.getPersistentData().m_128473_(KEY); NEXT.remove(player); }
    }
    /**
     * Clears both collections without calling removeVisual().
     */
    @SubscribeEvent public static void stop(ServerStoppedEvent event) { WAVES.clear(); NEXT.clear(); }

}
