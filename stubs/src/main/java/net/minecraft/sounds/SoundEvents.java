// Stand-in for Minecraft 1.20.1 in this project: SoundEvents (the vanilla sounds the code plays).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Sounds play nothing here, so a sound's id only has to be unique: the three the code names by id
 * (explosion, brewing, ender eye) carry Minecraft's id, the others their field's name.
 */
public final class SoundEvents {
    public static final SoundEvent f_11668_ = register("f_11668_");
    public static final SoundEvent f_11679_ = register("f_11679_");
    public static final SoundEvent f_11685_ = register("f_11685_");
    public static final SoundEvent f_11699_ = register("f_11699_");
    public static final SoundEvent f_11701_ = register("f_11701_");
    public static final SoundEvent f_11705_ = register("f_11705_");
    public static final SoundEvent f_11708_ = register("block.brewing_stand.brew");
    public static final SoundEvent f_11736_ = register("f_11736_");
    public static final SoundEvent f_11737_ = register("f_11737_");
    public static final SoundEvent f_11739_ = register("f_11739_");
    public static final SoundEvent f_11745_ = register("f_11745_");
    public static final SoundEvent f_11771_ = register("f_11771_");
    public static final SoundEvent f_11847_ = register("f_11847_");
    public static final SoundEvent f_11852_ = register("f_11852_");
    public static final SoundEvent f_11865_ = register("f_11865_");
    public static final SoundEvent f_11868_ = register("f_11868_");
    public static final SoundEvent f_11871_ = register("f_11871_");
    public static final SoundEvent f_11874_ = register("f_11874_");
    public static final SoundEvent f_11894_ = register("f_11894_");
    public static final SoundEvent f_11899_ = register("entity.ender_eye.launch");
    public static final SoundEvent f_11912_ = register("f_11912_");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11917_ = register("f_11917_");
    public static final SoundEvent f_11934_ = register("f_11934_");
    public static final SoundEvent f_11937_ = register("f_11937_");
    public static final SoundEvent f_11983_ = register("f_11983_");
    public static final SoundEvent f_11985_ = register("f_11985_");
    public static final SoundEvent f_11986_ = register("f_11986_");
    public static final SoundEvent f_12057_ = register("f_12057_");
    public static final Holder.Reference<SoundEvent> f_12210_ = holder("f_12210_");
    public static final Holder.Reference<SoundEvent> f_12211_ = holder("f_12211_");
    public static final Holder.Reference<SoundEvent> f_12214_ = holder("f_12214_");
    public static final SoundEvent f_12230_ = register("f_12230_");
    public static final SoundEvent f_12232_ = register("f_12232_");
    public static final SoundEvent f_12275_ = register("f_12275_");
    public static final SoundEvent f_12278_ = register("f_12278_");
    public static final SoundEvent f_12313_ = register("f_12313_");
    public static final SoundEvent f_12316_ = register("f_12316_");
    public static final SoundEvent f_12317_ = register("f_12317_");
    public static final SoundEvent f_12346_ = register("f_12346_");
    public static final SoundEvent f_12363_ = register("f_12363_");
    public static final SoundEvent f_12383_ = register("f_12383_");
    public static final SoundEvent f_12387_ = register("f_12387_");
    public static final SoundEvent f_12388_ = register("f_12388_");
    public static final SoundEvent f_12437_ = register("f_12437_");
    public static final SoundEvent f_12442_ = register("f_12442_");
    public static final SoundEvent f_12446_ = register("f_12446_");
    public static final SoundEvent f_12469_ = register("f_12469_");
    public static final SoundEvent f_12473_ = register("f_12473_");
    public static final Holder.Reference<SoundEvent> f_12490_ = holder("f_12490_");
    public static final SoundEvent f_12514_ = register("f_12514_");
    public static final SoundEvent f_12520_ = register("f_12520_");
    public static final SoundEvent f_12521_ = register("f_12521_");
    public static final SoundEvent f_12548_ = register("f_12548_");
    public static final SoundEvent f_12554_ = register("f_12554_");
    public static final SoundEvent f_12559_ = register("f_12559_");
    public static final SoundEvent f_144242_ = register("f_144242_");
    public static final SoundEvent f_144243_ = register("f_144243_");
    public static final SoundEvent f_144245_ = register("f_144245_");
    public static final SoundEvent f_215774_ = register("f_215774_");
    public static final SoundEvent f_276532_ = register("f_276532_");

    private SoundEvents() {
    }

    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        return Registry.m_122965_(BuiltInRegistries.f_256894_, id, SoundEvent.m_262824_(id));
    }

    private static Holder.Reference<SoundEvent> holder(String path) {
        return BuiltInRegistries.f_256894_.m_203693_(register(path));
    }
}
