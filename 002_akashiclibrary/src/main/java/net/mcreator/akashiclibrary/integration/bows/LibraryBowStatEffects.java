/*
 * Rescales damage from bow-type hits that trace back to a player. isBowSource classifies a source,
 * and owner and attacker walk projectile and ownership links to a Player. The hurt handler then
 * applies a weapon progression multiplier, enhancement scaling, the player's bow damage percent
 * and an optional critical roll. mark wraps a source in BowSource to carry the shooter and weapon
 * data, and markSpawn tags spawned entities through LibraryBowWeaponOrigin and stores the owner
 * UUID under OWNER. EFFECT_ORIGIN holds a per-thread origin entity that withOrigin sets and
 * restores around an action.
 */
package net.mcreator.akashiclibrary.integration.bows;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.akashiclibrary.balance.LibraryWeaponProgression;
import net.mcreator.akashiclibrary.enhancement.EnhancementWeaponDamage;
import net.mcreator.akashiclibrary.util.LibraryDynamicStatEffects;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryBowStatEffects {
    /**
     * Persistent-data key holding the owner UUID; its presence alone makes a direct entity count
     * as a bow source, and owner returns the stored player instead of following further links.
     */
    public static final String OWNER = "akashic_bow_effect_owner";
    /**
     * Per-thread, so an origin set during one action is only seen by code on the same thread; read
     * through currentOrigin.
     */
    private static final ThreadLocal<Entity> EFFECT_ORIGIN = new ThreadLocal<>();

    private LibraryBowStatEffects() {}

    public static boolean isBowSource(DamageSource source) {
        // Spell damage never counts, whatever entity delivered it.
        if (source instanceof SpellDamageSource) return false;
        // A damage type with no key yields an empty namespace, which matches none of the excluded
        // ones.
        String namespace = source.m_269150_().m_203543_()
            .map(key -> key.m_135782_().m_135827_()).orElse("");
        // Damage types from these namespaces are derived/bonus damage and never count as bow hits
        if (namespace.equals("attributeslib") || namespace.equals("apothic_attributes")
                || namespace.equals("akashic_library")
                || namespace.equals("apotheosis_modern_ragnarok")) return false;
        Entity direct = source.m_7640_();
        // A trident is an AbstractArrow but is excluded; any other entity carrying OWNER also
        // qualifies, so entities tagged by markSpawn count as bow hits.
        return source instanceof BowSource
            || direct instanceof AbstractArrow && !(direct instanceof ThrownTrident)
            || direct != null && direct.getPersistentData().m_128403_(OWNER);
    }

    public static @Nullable Player owner(@Nullable Entity entity) {
        // At most 8 links are followed, so a cycle of projectiles or owners cannot loop forever;
        // the result is null when the chain reaches an entity that is neither a projectile nor
        // ownable.
        for (int depth = 0; entity != null && depth < 8; depth++) {
            if (entity instanceof Player player) return player;
            // A stored OWNER UUID wins over the entity's own owner links, and the player is
            // resolved from that UUID through the entity's level.
            if (entity.getPersistentData().m_128403_(OWNER))
                return entity.m_9236_().m_46003_(entity.getPersistentData().m_128342_(OWNER));
            if (entity instanceof Projectile projectile) entity = projectile.m_19749_();
            else if (entity instanceof OwnableEntity ownable) entity = ownable.m_269323_();
            else return null;
        }
        return null;
    }

    public static @Nullable Player attacker(DamageSource source) {
        if (!isBowSource(source)) return null;
        // A BowSource already names its shooter, so no chain walk is needed.
        if (source instanceof BowSource marked) return marked.shooter;
        Player player = owner(source.m_7640_());
        // The m_7640_ entity is tried first, with m_7639_ as a fallback when its chain leads to no
        // player.
        return player != null ? player : owner(source.m_7639_());
    }

    public static DamageSource mark(DamageSource original, @Nullable Entity origin) {
        Player player = owner(origin);
        // The source is returned unchanged when origin has no owning player or is already wrapped,
        // so marking twice never nests BowSource layers.
        return player == null || original instanceof BowSource ? original
            : new BowSource(original, player, LibraryBowWeaponOrigin.weapon(origin),
                LibraryBowWeaponOrigin.enhancement(origin), LibraryBowWeaponOrigin.bound(origin));
    }

    public static void markSpawn(Entity spawned, @Nullable Entity origin) {
        // Weapon origin tags are copied first; the OWNER UUID is written only when m_5776_ is
        // false for the spawned entity's level.
        LibraryBowWeaponOrigin.copy(origin, spawned);
        Player player = owner(origin);
        if (player != null && !spawned.m_9236_().m_5776_()) spawned.getPersistentData().m_128362_(OWNER, player.m_20148_());
    }

    public static @Nullable Entity currentOrigin() { return EFFECT_ORIGIN.get(); }

    public static <T> T withOrigin(@Nullable Entity origin, Supplier<T> action) {
        Entity previous = EFFECT_ORIGIN.get();
        EFFECT_ORIGIN.set(origin);
        try { return action.get(); }
        finally { if (previous == null) EFFECT_ORIGIN.remove(); else EFFECT_ORIGIN.set(previous); }
    }

    public static double criticalChance(double percentage) {
        // Turns a percentage into a probability capped at 0.95: 40 gives 0.4, 250 gives 0.95, and
        // negative or NaN input gives 0.
        return Double.isFinite(percentage) ? Math.max(0D, Math.min(0.95D, percentage / 100D)) : 0D;
    }

    public static float damage(float amount, double bowPercent, double criticalBonus, boolean critical) {
        // Zero, negative and non-finite amounts pass through untouched.
        if (!Float.isFinite(amount) || amount <= 0F) return amount;
        // Example: amount 10 with bowPercent 20 gives 12; a bowPercent below -100 floors the
        // multiplier at 0.
        double result = amount
            * Math.max(0D, 1D + (Double.isFinite(bowPercent) ? bowPercent : 0D) / 100D);
        // A critical starts at 1.5x and criticalBonus adds percentage points, so bonus 50 turns 12
        // into 24.
        if (critical) result *= Math.max(0D, 1.5D + (Double.isFinite(criticalBonus) ? criticalBonus : 0D) / 100D);
        // Clamped before narrowing so huge results become Float.MAX_VALUE instead of infinity.
        return (float) Math.min(Float.MAX_VALUE, result);
    }

    @SubscribeEvent
    public static void hurt(LivingHurtEvent event) {
        // Runs only when m_5776_ is false and the hit deals positive damage.
        if (event.getEntity().m_9236_().m_5776_() || event.getAmount() <= 0F) return;
        Player player = attacker(event.getSource());
        // Hits a player deals to themself are not scaled.
        if (player == null || player == event.getEntity()) return;
        double bow = LibraryDynamicStatEffects.getCustomValue(player, "akashic_library:bow_damage_percent");
        double chance = criticalChance(LibraryDynamicStatEffects.getCustomValue(player, "akashic_library:critical_chance"));
        // When the chance is 0 the roll is skipped and the player's random source is not consumed.
        boolean critical = chance > 0D && player.m_217043_().m_188500_() < chance;
        double bonus = critical
            ? LibraryDynamicStatEffects.getCustomValue(player, "akashic_library:critical_damage") : 0D;
        // Wrapped sources carry their own weapon, level and bound; otherwise these are read from
        // the m_7640_ entity, which can fall back to the current LibraryBowWeaponOrigin scope.
        String weapon = event.getSource() instanceof BowSource marked ? marked.weapon
            : LibraryBowWeaponOrigin.weapon(event.getSource().m_7640_());
        // Order of scaling: progression multiplier, then enhancement scaling, then bow percent and
        // critical inside damage.
        float base = (float) Math.min(Float.MAX_VALUE, event.getAmount()
            * LibraryWeaponProgression.bowMultiplier(weapon));
        long level = event.getSource() instanceof BowSource marked ? marked.level
            : LibraryBowWeaponOrigin.enhancement(event.getSource().m_7640_());
        base = (float) EnhancementWeaponDamage.scale(base, level,
            event.getSource() instanceof BowSource marked ? marked.bound
                : LibraryBowWeaponOrigin.bound(event.getSource().m_7640_()));
        event.setAmount(damage(base, bow, bonus, critical));
    }

    /**
     * Keeps the wrapped source's type and entities and forwards m_7270_ and m_6157_ to it, while
     * adding the shooter, weapon key, enhancement level and bound level captured by mark.
     */
    private static final class BowSource extends DamageSource {
        private final DamageSource original;
        private final Player shooter;
        private final String weapon;
        private final long level;
        private final int bound;
        private BowSource(DamageSource original, Player shooter, String weapon, long level, int bound) {
            super(original.m_269150_(), original.m_7640_(), original.m_7639_());
            this.original = original; this.shooter = shooter;
            this.weapon = weapon;
            this.level = level;
            this.bound = bound;
        }
        @Override public Vec3 m_7270_() { return original.m_7270_(); }
        @Override public Component m_6157_(LivingEntity entity) {
            return original.m_6157_(entity);
        }
    }
}
