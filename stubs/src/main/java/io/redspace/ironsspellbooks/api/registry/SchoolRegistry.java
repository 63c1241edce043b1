// Stand-in for Iron's Spells 'n Spellbooks in this project: the registry of schools of magic, with the mod's own holy school.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.RegistryObject;

public final class SchoolRegistry {
    public static final ResourceKey<Registry<SchoolType>> SCHOOL_REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "schools"));
    private static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(SCHOOL_REGISTRY_KEY, "irons_spellbooks");

    public static final ResourceLocation HOLY_RESOURCE = new ResourceLocation("irons_spellbooks", "holy");
    /**
     * Holy is the only school registered in this stub, whereas Iron's Spells also registers fire,
     * ice, lightning, evocation and its other schools, so getSchool for any of those ids gives
     * null here.
     */
    public static final RegistryObject<SchoolType> HOLY = SCHOOLS.register("holy", () -> new SchoolType(HOLY_RESOURCE,
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("irons_spellbooks", "holy_focus")), Component.m_237115_("school.irons_spellbooks.holy"),
            AttributeRegistry.HOLY_SPELL_POWER, AttributeRegistry.HOLY_MAGIC_RESIST, SoundRegistry.FORCE_IMPACT, ISSDamageTypes.HOLY_MAGIC, true, true));

    private SchoolRegistry() {
    }

    public static void register(IEventBus modBus) {
        SCHOOLS.register(modBus);
    }

    public static IForgeRegistry<SchoolType> registry() {
        return RegistryManager.get(SCHOOL_REGISTRY_KEY);
    }

    /** The school with the id, or null when none is registered under it. */
    public static SchoolType getSchool(ResourceLocation id) {
        return id == null ? null : registry().getValue(id);
    }
}
