// Stand-in for Apothic Attributes (attributeslib) in this project: the mod entry, registering its attributes on its bus.
package dev.shadowsoffire.attributeslib;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(AttributesLib.MODID)
public class AttributesLib {
    public static final String MODID = "attributeslib";

    public AttributesLib() {
        ALObjects.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
