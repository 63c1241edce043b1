/*
 * Describes one effect by registry id, duration and amplifier, and builds a fresh
 * MobEffectInstance each time it is asked, or null when the id does not resolve.
 */
package mod.chloeprime.gunsmithlib.common.gunpack_extension.shared.potion_effect;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One potion effect a gunpack gives, e.g. {@code {"effect": "minecraft:poison", "duration": 100,
 * "amplifier": 1}}.
 */
public class PotionEffectData {
    @SerializedName("effect")
    private String effect = "";

    /**
     * In ticks.
     */
    @SerializedName("duration")
    private int duration = 20;

    @SerializedName("amplifier")
    private int amplifier = 0;

    /**
     * A new effect instance, or null when the effect id is not registered.
     */
    @Nullable
    public MobEffectInstance createInstance() {
        // Both a null id from this parse, as the check allows, and an id missing from the
        // MOB_EFFECTS registry end in null, which callers must skip.
        ResourceLocation id = ResourceLocation.m_135820_(effect);
        MobEffect mobEffect = id == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(id);
        return mobEffect == null ? null : new MobEffectInstance(mobEffect, duration, amplifier);
    }
}
