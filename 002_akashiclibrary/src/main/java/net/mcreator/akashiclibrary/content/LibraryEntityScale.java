/*
 * Registers the scale attribute through a deferred register and offers a reader that falls back to
 * 1. register(modBus) must run while mod buses are being set up. Until the register fires,
 * SCALE.isPresent() is false and every entity reads as scale 1.
 */
package net.mcreator.akashiclibrary.content;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The akashic_library:scale attribute: a size multiplier for data-driven entities. The custom
 * monster carries it, sets its base from its definition's "scale" and sizes its hitbox by it.
 */
public final class LibraryEntityScale {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.f_256728_, "akashic_library");
    /**
     * 1 is natural size; the range keeps hitboxes between a sixteenth and sixteen times the type's.
     */
    public static final RegistryObject<Attribute> SCALE = ATTRIBUTES.register("scale",
            () -> new RangedAttribute("attribute.name.akashic_library.scale", 1.0D, 0.0625D, 16.0D));

    private LibraryEntityScale() {}

    public static void register(IEventBus modBus) {
        ATTRIBUTES.register(modBus);
    }

    /**
     * The entity's scale, or 1 when it has no scale attribute (or the attribute is not registered).
     */
    public static double scale(LivingEntity entity) {
        if (!SCALE.isPresent()) return 1.0D;
        AttributeInstance scale = entity.m_21051_(SCALE.get());
        // An entity type whose attribute set lacks the attribute has no instance, so it also reads
        // as 1.
        return scale == null ? 1.0D : scale.m_22135_();
    }
}
