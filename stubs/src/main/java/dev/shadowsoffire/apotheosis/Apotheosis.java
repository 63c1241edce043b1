// Stand-in for Apotheosis in this project: the mod entry, its module switches and the gem item.
package dev.shadowsoffire.apotheosis;

import dev.shadowsoffire.apotheosis.adventure.socket.gem.GemItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The module switches come from JVM system properties here, defaulting to on; Apotheosis itself
 * reads them from its config file.
 */
@Mod(Apotheosis.MODID)
public class Apotheosis {
    public static final String MODID = "apotheosis";
    /** Whether the garden module (with its ender lead) is on. */
    public static boolean enableGarden = Boolean.parseBoolean(System.getProperty("standin.apotheosis.garden", "true"));
    /** Whether the adventure module (affixes, gems, rarities) is on. */
    public static boolean enableAdventure = Boolean.parseBoolean(System.getProperty("standin.apotheosis.adventure", "true"));

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final RegistryObject<Item> GEM = ITEMS.register("gem", () -> new GemItem(new Item.Properties().m_41487_(1)));

    public Apotheosis() {
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
