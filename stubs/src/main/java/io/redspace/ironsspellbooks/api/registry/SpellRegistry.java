// Stand-in for Iron's Spells 'n Spellbooks in this project: the spell registry; unknown ids answer the empty spell.
package io.redspace.ironsspellbooks.api.registry;

import java.util.ArrayList;
import java.util.List;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.spells.NoneSpell;
import io.redspace.ironsspellbooks.spells.holy.GuidingBoltSpell;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.RegistryObject;

public final class SpellRegistry {
    public static final ResourceKey<Registry<AbstractSpell>> SPELL_REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "spells"));
    private static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SPELL_REGISTRY_KEY, "irons_spellbooks");

    public static final RegistryObject<AbstractSpell> NONE = SPELLS.register("none", NoneSpell::new);
    /**
     * Only the empty spell and Guiding Bolt are registered in this stub, whereas Iron's Spells
     * registers its whole spell list, so getSpell for any other id falls back to the empty spell
     * here.
     */
    public static final RegistryObject<AbstractSpell> GUIDING_BOLT_SPELL = SPELLS.register("guiding_bolt", GuidingBoltSpell::new);

    private SpellRegistry() {
    }

    public static void register(IEventBus modBus) {
        SPELLS.register(modBus);
    }

    public static IForgeRegistry<AbstractSpell> registry() {
        return RegistryManager.get(SPELL_REGISTRY_KEY);
    }

    private static final AbstractSpell UNREGISTERED_NONE = new NoneSpell();

    /** The empty spell (the registered one once the registry is filled). */
    public static AbstractSpell none() {
        AbstractSpell none = registry().getValue(NONE.getId());
        return none != null ? none : UNREGISTERED_NONE;
    }

    public static AbstractSpell getSpell(ResourceLocation id) {
        AbstractSpell spell = id == null ? null : registry().getValue(id);
        return spell != null ? spell : none();
    }

    public static AbstractSpell getSpell(String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        return getSpell(location);
    }

    /** Every registered spell that is enabled, the empty spell left out. */
    public static List<AbstractSpell> getEnabledSpells() {
        List<AbstractSpell> spells = new ArrayList<>();
        for (AbstractSpell spell : registry().getValues()) {
            if (!(spell instanceof NoneSpell) && spell.isEnabled()) spells.add(spell);
        }
        return spells;
    }
}
