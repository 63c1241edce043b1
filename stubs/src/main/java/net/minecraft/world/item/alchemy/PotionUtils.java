// Stand-in for Minecraft 1.20.1 in this project: a potion stack's effects and colour, read from its tag
// ("Potion": the effects of the vanilla potions that PotionBrewing makes; "CustomPotionEffects",
// "CustomPotionColor").
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class PotionUtils {
    /** The colour of a potion with no effects. */
    private static final int NO_EFFECTS = 16253176;
    /** The effect of each brewed potion that has one (duration in ticks). */
    private static final Map<String, MobEffectInstance> POTIONS = Map.ofEntries(
            Map.entry("swiftness", new MobEffectInstance(MobEffects.f_19596_, 3600)),
            Map.entry("long_swiftness", new MobEffectInstance(MobEffects.f_19596_, 9600)),
            Map.entry("strong_swiftness", new MobEffectInstance(MobEffects.f_19596_, 1800, 1)),
            Map.entry("slowness", new MobEffectInstance(MobEffects.f_19597_, 1800)),
            Map.entry("long_slowness", new MobEffectInstance(MobEffects.f_19597_, 4800)),
            Map.entry("strong_slowness", new MobEffectInstance(MobEffects.f_19597_, 400, 3)),
            Map.entry("healing", new MobEffectInstance(MobEffects.f_19601_, 1)),
            Map.entry("strong_healing", new MobEffectInstance(MobEffects.f_19601_, 1, 1)),
            Map.entry("harming", new MobEffectInstance(MobEffects.f_19602_, 1)),
            Map.entry("strong_harming", new MobEffectInstance(MobEffects.f_19602_, 1, 1)),
            Map.entry("regeneration", new MobEffectInstance(MobEffects.f_19605_, 900)),
            Map.entry("long_regeneration", new MobEffectInstance(MobEffects.f_19605_, 1800)),
            Map.entry("strong_regeneration", new MobEffectInstance(MobEffects.f_19605_, 450, 1)),
            Map.entry("night_vision", new MobEffectInstance(MobEffects.f_19611_, 3600)),
            Map.entry("long_night_vision", new MobEffectInstance(MobEffects.f_19611_, 9600)));

    private PotionUtils() {
    }

    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> out = new ArrayList<>();
        ResourceLocation potion = potion(stack);
        // Only the potions in the table give effects; vanilla looks up any registered potion.
        MobEffectInstance brewed = "minecraft".equals(potion.m_135827_()) ? POTIONS.get(potion.m_135815_()) : null;
        if (brewed != null) out.add(new MobEffectInstance(brewed));
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return out;
        ListTag list = tag.m_128437_("CustomPotionEffects", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            String id = entry.m_128441_("forge:id") ? entry.m_128461_("forge:id") : entry.m_128461_("id");
            ResourceLocation key = ResourceLocation.m_135820_(id);
            MobEffect effect = key == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(key);
            if (effect == null) continue;
            int duration = entry.m_128441_("Duration") ? entry.m_128451_("Duration") : 1;
            out.add(new MobEffectInstance(effect, duration, entry.m_128445_("Amplifier"), entry.m_128471_("Ambient"),
                    !entry.m_128441_("ShowParticles") || entry.m_128471_("ShowParticles")));
        }
        return out;
    }

    /** The potion the stack's "Potion" tag names; minecraft:empty when none. */
    static ResourceLocation potion(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        ResourceLocation id = tag == null ? null : ResourceLocation.m_135820_(tag.m_128461_("Potion"));
        return id == null ? new ResourceLocation("empty") : id;
    }

    /** The custom colour, else the effects' colours mixed by level, else the colour of no effects. */
    public static int m_43575_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128425_("CustomPotionColor", 99)) return tag.m_128451_("CustomPotionColor");
        List<MobEffectInstance> effects = m_43547_(stack);
        // Any stack without effects gets this colour here; vanilla gives it only when the stack
        // names no potion, while a named potion without effects, such as water or awkward, gets
        // vanilla's other default colour.
        if (effects.isEmpty()) return NO_EFFECTS;
        float r = 0, g = 0, b = 0;
        int weight = 0;
        // Every effect counts toward the mix; vanilla skips effects whose particles are hidden.
        for (MobEffectInstance effect : effects) {
            int color = effect.m_19544_().m_19484_();
            int level = effect.m_19564_() + 1;
            r += level * ((color >> 16) & 255) / 255.0F;
            g += level * ((color >> 8) & 255) / 255.0F;
            b += level * (color & 255) / 255.0F;
            weight += level;
        }
        return (int) (r / weight * 255.0F) << 16 | (int) (g / weight * 255.0F) << 8 | (int) (b / weight * 255.0F);
    }
}
