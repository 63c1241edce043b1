// Stand-in for Minecraft 1.20.1 in this project: a potion stack's effects and colour, read from its tag
// ("CustomPotionEffects", "CustomPotionColor"). No potion types are registered here.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class PotionUtils {
    /** The colour of a potion with no effects. */
    private static final int NO_EFFECTS = 16253176;

    private PotionUtils() {
    }

    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> out = new ArrayList<>();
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

    /** The custom colour, else the effects' colours mixed by level, else the colour of no effects. */
    public static int m_43575_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128425_("CustomPotionColor", 99)) return tag.m_128451_("CustomPotionColor");
        List<MobEffectInstance> effects = m_43547_(stack);
        if (effects.isEmpty()) return NO_EFFECTS;
        float r = 0, g = 0, b = 0;
        int weight = 0;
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
