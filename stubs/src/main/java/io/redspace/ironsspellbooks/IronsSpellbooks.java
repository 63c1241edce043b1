// Stand-in for Iron's Spells 'n Spellbooks in this project: the mod entry, registering the mod's attributes, sounds, schools, spells and scroll item on its bus.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.item.Scroll;
import io.redspace.ironsspellbooks.player.ServerPlayerEvents;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod(IronsSpellbooks.MODID)
public class IronsSpellbooks {
    public static final String MODID = "irons_spellbooks";
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    static {
        ITEMS.register("scroll", Scroll::new);
    }

    /**
     * Registers only these few parts and one scroll item in this stub, unlike the real mod, whose
     * constructor also registers its entities, blocks and many other items.
     */
    public IronsSpellbooks() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        AttributeRegistry.register(modBus);
        SoundRegistry.register(modBus);
        SchoolRegistry.register(modBus);
        SpellRegistry.register(modBus);
        ITEMS.register(modBus);
        MinecraftForge.EVENT_BUS.addListener(ServerPlayerEvents::onPlayerTick);
        MinecraftForge.EVENT_BUS.addListener(ServerPlayerEvents::onClientTick);
    }
}
