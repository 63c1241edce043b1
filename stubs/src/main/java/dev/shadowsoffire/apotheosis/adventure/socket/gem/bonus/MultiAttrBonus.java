// Stand-in for Apotheosis in this project: a gem bonus that raises several attributes.
package dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus;

import java.util.List;
import java.util.Set;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MultiAttrBonus extends GemBonus {
    protected final List<ModifierInst> modifiers;

    public MultiAttrBonus(ResourceLocation id, Set<LootCategory> categories, List<ModifierInst> modifiers) {
        super(id, categories);
        this.modifiers = modifiers;
    }

    /** One raised attribute. */
    public record ModifierInst(Attribute attr, AttributeModifier.Operation op, float value) {
    }
}
