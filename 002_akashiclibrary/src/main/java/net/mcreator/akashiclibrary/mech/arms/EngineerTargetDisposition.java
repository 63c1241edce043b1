/*
 * Classifies target entities for the engineer arms using two entity type tags. Neutral covers any
 * NeutralMob plus tagged types; non-combat covers tagged types only.
 */
package net.mcreator.akashiclibrary.mech.arms;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;

public final class EngineerTargetDisposition {
    public static final TagKey<EntityType<?>> NEUTRAL = TagKey.m_203882_(Registries.f_256939_,
        new ResourceLocation("akashic_library", "engineer_neutral_targets"));
    public static final TagKey<EntityType<?>> NON_COMBAT = TagKey.m_203882_(Registries.f_256939_,
        new ResourceLocation("akashic_library", "engineer_non_combat_entities"));

    private EngineerTargetDisposition() {}

    public static boolean neutral(LivingEntity target) {
        // The tag lets data packs mark types as neutral even when they do not implement
        // NeutralMob.
        return target instanceof NeutralMob || target.m_6095_().m_204039_(NEUTRAL);
    }

    /**
     * There is no class test here; only the tag decides.
     */
    public static boolean nonCombat(Entity target) { return target.m_6095_().m_204039_(NON_COMBAT); }
}
