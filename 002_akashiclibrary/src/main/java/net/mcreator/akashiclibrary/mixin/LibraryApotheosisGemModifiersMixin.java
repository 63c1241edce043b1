/*
 * Drops attribute modifiers that LibraryApotheosisDefense rejects from the three gem bonus types
 * before they reach the caller.
 */
package net.mcreator.akashiclibrary.mixin;

import java.util.function.BiConsumer;

import net.mcreator.akashiclibrary.integration.LibraryApotheosisDefense;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets = {
        "dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.AttributeBonus",
        "dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.MultiAttrBonus",
        "dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.special.AllStatsBonus"
}, remap = false)
public abstract class LibraryApotheosisGemModifiersMixin {
    // Replaces the adder argument at HEAD, so every modifier the bonus emits inside addModifiers
    // goes through the wrapper.
    @ModifyVariable(method = "addModifiers", at = @At("HEAD"), argsOnly = true, remap = false)
    private BiConsumer<Attribute, AttributeModifier> akashic$filter(BiConsumer<Attribute, AttributeModifier> adder) {
        return (attribute, modifier) -> {
            // Rejected attributes are skipped silently, and the rest reach the original adder
            // unchanged and in the same order.
            if (!LibraryApotheosisDefense.attribute(attribute)) adder.accept(attribute, modifier);
        };
    }
}
