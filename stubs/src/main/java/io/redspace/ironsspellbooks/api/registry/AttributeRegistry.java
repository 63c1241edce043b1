// Stand-in for Iron's Spells 'n Spellbooks in this project: the magic attributes (mana, spell power, school power and resist).
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AttributeRegistry {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "irons_spellbooks");

    /**
     * Only these nine attributes are registered in this stub; Iron's Spells also registers power
     * and resist attributes for its other schools, so lookups for those attributes find nothing
     * here.
     */
    public static final RegistryObject<Attribute> MAX_MANA = ATTRIBUTES.register("max_mana", () -> new RangedAttribute("attribute.irons_spellbooks.max_mana", 100.0D, 0.0D, 1000000.0D).m_22084_(true));
    public static final RegistryObject<Attribute> MANA_REGEN = ATTRIBUTES.register("mana_regen", () -> new RangedAttribute("attribute.irons_spellbooks.mana_regen", 1.0D, 0.0D, 100.0D).m_22084_(true));
    public static final RegistryObject<Attribute> COOLDOWN_REDUCTION = ATTRIBUTES.register("cooldown_reduction", () -> new RangedAttribute("attribute.irons_spellbooks.cooldown_reduction", 1.0D, -100.0D, 100.0D).m_22084_(true));
    public static final RegistryObject<Attribute> SPELL_RESIST = ATTRIBUTES.register("spell_resist", () -> new RangedAttribute("attribute.irons_spellbooks.spell_resist", 1.0D, -100.0D, 100.0D).m_22084_(true));
    public static final RegistryObject<Attribute> SPELL_POWER = ATTRIBUTES.register("spell_power", () -> new RangedAttribute("attribute.irons_spellbooks.spell_power", 1.0D, 0.0D, 10.0D).m_22084_(true));
    public static final RegistryObject<Attribute> EVOCATION_SPELL_POWER = ATTRIBUTES.register("evocation_spell_power", () -> new RangedAttribute("attribute.irons_spellbooks.evocation_spell_power", 1.0D, 0.0D, 10.0D).m_22084_(true));
    public static final RegistryObject<Attribute> EVOCATION_MAGIC_RESIST = ATTRIBUTES.register("evocation_magic_resist", () -> new RangedAttribute("attribute.irons_spellbooks.evocation_magic_resist", 1.0D, -100.0D, 100.0D).m_22084_(true));
    public static final RegistryObject<Attribute> HOLY_SPELL_POWER = ATTRIBUTES.register("holy_spell_power", () -> new RangedAttribute("attribute.irons_spellbooks.holy_spell_power", 1.0D, 0.0D, 10.0D).m_22084_(true));
    public static final RegistryObject<Attribute> HOLY_MAGIC_RESIST = ATTRIBUTES.register("holy_magic_resist", () -> new RangedAttribute("attribute.irons_spellbooks.holy_magic_resist", 1.0D, -100.0D, 100.0D).m_22084_(true));

    private AttributeRegistry() {
    }

    public static void register(IEventBus modBus) {
        ATTRIBUTES.register(modBus);
        modBus.addListener(AttributeRegistry::addToPlayers);
    }

    /** Players carry every magic attribute. */
    private static void addToPlayers(EntityAttributeModificationEvent event) {
        for (RegistryObject<Attribute> attribute : ATTRIBUTES.getEntries()) event.add(EntityType.f_20532_, attribute.get());
    }
}
