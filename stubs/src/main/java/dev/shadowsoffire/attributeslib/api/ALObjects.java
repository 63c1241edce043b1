// Stand-in for Apothic Attributes (attributeslib) in this project: its attributes and damage types.
package dev.shadowsoffire.attributeslib.api;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ALObjects {
    private ALObjects() {
    }

    public static void register(IEventBus modBus) {
        Attributes.ATTRIBUTES.register(modBus);
        modBus.addListener(Attributes::addToPlayers);
    }

    /**
     * Holds only four attributes in this stub; Apothic Attributes registers many more, such as
     * dodge chance, life steal and armor pierce.
     */
    public static final class Attributes {
        private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "attributeslib");

        public static final RegistryObject<Attribute> CRIT_CHANCE = ATTRIBUTES.register("crit_chance", () -> new RangedAttribute("attributeslib:crit_chance", 0.05D, 0.0D, 10.0D).m_22084_(true));
        public static final RegistryObject<Attribute> CRIT_DAMAGE = ATTRIBUTES.register("crit_damage", () -> new RangedAttribute("attributeslib:crit_damage", 1.5D, 1.0D, 100.0D).m_22084_(true));
        public static final RegistryObject<Attribute> FIRE_DAMAGE = ATTRIBUTES.register("fire_damage", () -> new RangedAttribute("attributeslib:fire_damage", 0.0D, 0.0D, 1000.0D).m_22084_(true));
        public static final RegistryObject<Attribute> COLD_DAMAGE = ATTRIBUTES.register("cold_damage", () -> new RangedAttribute("attributeslib:cold_damage", 0.0D, 0.0D, 1000.0D).m_22084_(true));

        private Attributes() {
        }

        /** Players carry every attribute of this mod. */
        private static void addToPlayers(EntityAttributeModificationEvent event) {
            for (RegistryObject<Attribute> attribute : ATTRIBUTES.getEntries()) event.add(EntityType.f_20532_, attribute.get());
        }
    }

    public static final class DamageTypes {
        public static final ResourceKey<DamageType> FIRE_DAMAGE = key("fire_damage");
        public static final ResourceKey<DamageType> COLD_DAMAGE = key("cold_damage");

        private DamageTypes() {
        }

        private static ResourceKey<DamageType> key(String name) {
            return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("attributeslib", name));
        }
    }
}
