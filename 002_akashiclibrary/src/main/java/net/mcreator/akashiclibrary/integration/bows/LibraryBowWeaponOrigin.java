/*
 * Records which bow weapon, enhancement level and bound level an entity came from, either as a
 * per-thread Origin during an action or as tags in the entity's persistent data. using opens a
 * scope from a held stack, ticking reopens one from a tagged entity, and spawned tags eligible
 * entities that join the level while a scope is active. weapon, enhancement and bound read an
 * entity's own tags first and otherwise accept the scope only when its owner UUID matches the
 * entity's resolved player. The WEAPON key is what marks an entity as tagged.
 */
package net.mcreator.akashiclibrary.integration.bows;

import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.akashiclibrary.balance.LibraryWeaponProgression;
import net.mcreator.akashiclibrary.enhancement.BossWeaponEnhancement;
import net.mcreator.akashiclibrary.enhancement.EnhancementData;
import net.mcreator.akashiclibrary.enhancement.EnhancementMath;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class LibraryBowWeaponOrigin {
    public static final String WEAPON = "akashic_bow_weapon_origin";
    public static final String LEVEL = "akashic_bow_enhancement_level";
    public static final String BOUND = "akashic_bow_bound_level";

    private record Origin(UUID owner, String weapon, long level, int bound) {}

    private static final ThreadLocal<Origin> CURRENT = new ThreadLocal<>();
    private LibraryBowWeaponOrigin() {}

    /**
     * Only stacks whose kind is BOW open a scope; any other stack clears the scope for the action,
     * so a non-bow action never inherits an outer bow origin.
     */
    public static <T> T using(Player player, ItemStack stack, Supplier<T> action) {
        String key = LibraryWeaponProgression.key(stack);
        return scoped(EnhancementData.kind(stack) == EnhancementMath.Kind.BOW
            ? new Origin(player.m_20148_(), key, EnhancementData.level(stack),
                BossWeaponEnhancement.level(stack)) : null, action);
    }

    private static <T> T scoped(@Nullable Origin origin, Supplier<T> action) {
        Origin previous = CURRENT.get();
        if (origin == null) CURRENT.remove();
        else CURRENT.set(origin);
        // The previous origin is restored even if the action throws.
        try { return action.get(); }
        finally { if (previous == null) CURRENT.remove(); else CURRENT.set(previous); }
    }

    public static <T> T ticking(Entity entity, Supplier<T> action) {
        CompoundTag data = entity.getPersistentData();
        // Both WEAPON and OWNER must be present; otherwise the action runs under whatever scope is
        // already active.
        if (!data.m_128441_(WEAPON) || !data.m_128403_(LibraryBowStatEffects.OWNER)) return action.get();
        // Nests two scopes: this Origin for tag lookups and the entity itself as the current
        // origin in LibraryBowStatEffects.
        return scoped(new Origin(data.m_128342_(LibraryBowStatEffects.OWNER), data.m_128461_(WEAPON),
            data.m_128454_(LEVEL), data.m_128451_(BOUND)),
            () -> LibraryBowStatEffects.withOrigin(entity, action));
    }

    public static String weapon(@Nullable Entity entity) {
        // An entity's own tag takes precedence over the scope, and the same pattern is used by
        // enhancement and bound below.
        if (entity != null && entity.getPersistentData().m_128441_(WEAPON))
            return entity.getPersistentData().m_128461_(WEAPON);
        Origin origin = CURRENT.get();
        Player player = LibraryBowStatEffects.owner(entity);
        return origin != null && player != null && origin.owner.equals(player.m_20148_()) ? origin.weapon : "";
    }

    public static long enhancement(@Nullable Entity entity) {
        if (entity != null && entity.getPersistentData().m_128441_(WEAPON))
            return Math.max(0, entity.getPersistentData().m_128454_(LEVEL));
        Origin origin = CURRENT.get();
        Player player = LibraryBowStatEffects.owner(entity);
        return origin != null && player != null && origin.owner.equals(player.m_20148_()) ? origin.level : 0L;
    }

    public static int bound(@Nullable Entity entity) {
        if (entity != null && entity.getPersistentData().m_128441_(WEAPON))
            return Math.max(0, Math.min(70, entity.getPersistentData().m_128451_(BOUND)));
        Origin origin = CURRENT.get();
        Player player = LibraryBowStatEffects.owner(entity);
        return origin != null && player != null && origin.owner.equals(player.m_20148_()) ? origin.bound : 0;
    }

    public static void copy(@Nullable Entity from, Entity to) {
        String key = weapon(from);
        Player player = LibraryBowStatEffects.owner(from);
        // Needs both a non-empty weapon key and a resolved player; that player's UUID becomes the
        // copied owner.
        if (!key.isEmpty() && player != null) tag(to, new Origin(player.m_20148_(), key, enhancement(from), bound(from)));
    }

    private static void tag(Entity entity, Origin origin) {
        // All four keys are written together so ticking, which needs WEAPON and OWNER, finds a
        // complete set.
        entity.getPersistentData().m_128359_(WEAPON, origin.weapon);
        entity.getPersistentData().m_128356_(LEVEL, origin.level);
        entity.getPersistentData().m_128405_(BOUND, origin.bound);
        entity.getPersistentData().m_128362_(LibraryBowStatEffects.OWNER, origin.owner);
    }

    // Entities spawned while a bow origin is active inherit that origin
    @SubscribeEvent
    public static void spawned(EntityJoinLevelEvent event) {
        // Entities loaded from disk keep their stored tags and are never retagged.
        if (event.getLevel().m_5776_() || event.loadedFromDisk()) return;
        Origin origin = CURRENT.get();
        Entity entity = event.getEntity();
        // Players, item drops, experience orbs and already tagged entities are skipped, so an
        // existing tag is never overwritten.
        if (origin == null || entity instanceof Player || entity instanceof ItemEntity
                || entity instanceof ExperienceOrb
                || entity.getPersistentData().m_128441_(WEAPON)) return;
        Player owner = LibraryBowStatEffects.owner(entity);
        // An entity that already resolves to a different player is left alone; one with no
        // resolvable owner is tagged with the scope's owner.
        if (owner != null && !origin.owner.equals(owner.m_20148_())) return;
        tag(entity, origin);
    }
}
