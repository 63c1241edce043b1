// Stand-in for Iron's Spells 'n Spellbooks in this project: the keys of the school damage types.
package io.redspace.ironsspellbooks.damage;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class ISSDamageTypes {
    public static final ResourceKey<DamageType> EVOCATION_MAGIC = key("evocation_magic");
    public static final ResourceKey<DamageType> HOLY_MAGIC = key("holy_magic");

    private ISSDamageTypes() {
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("irons_spellbooks", name));
    }
}
