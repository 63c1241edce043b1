// Stand-in for Iron's Spells 'n Spellbooks in this project: the mod entry, registering the mod's attributes, sounds, schools and spells on its bus.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.player.ServerPlayerEvents;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(IronsSpellbooks.MODID)
public class IronsSpellbooks {
    public static final String MODID = "irons_spellbooks";

    public IronsSpellbooks() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        AttributeRegistry.register(modBus);
        SoundRegistry.register(modBus);
        SchoolRegistry.register(modBus);
        SpellRegistry.register(modBus);
        MinecraftForge.EVENT_BUS.addListener(ServerPlayerEvents::onPlayerTick);
        MinecraftForge.EVENT_BUS.addListener(ServerPlayerEvents::onClientTick);
    }
}
