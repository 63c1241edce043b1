// Stand-in for Immersive Melodies in this project: its lute, registered when the mod is present (listed in
// -Dstandin.mods). The stand-in has no @Mod class, so that the mod stays optional: Forge's mod bus carries
// the registry event here.
package immersive_melodies;

import immersive_melodies.item.InstrumentItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "forge", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ImmersiveMelodiesItems {
    private ImmersiveMelodiesItems() {
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // Only the lute is registered here; Immersive Melodies also has other instruments, such as
        // the flute and the piano.
        if (ModList.get().isLoaded("immersive_melodies"))
            event.register(ForgeRegistries.Keys.ITEMS, helper -> helper.register(new ResourceLocation("immersive_melodies", "lute"),
                    new InstrumentItem(new Item.Properties().m_41487_(1))));
    }
}
