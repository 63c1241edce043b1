// Stand-in for Apotheosis in this project: a gem bonus that raises one attribute.
package dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus;

import java.util.Set;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class AttributeBonus extends GemBonus {
    protected final Attribute attribute;

    public AttributeBonus(ResourceLocation id, Set<LootCategory> categories, Attribute attribute) {
        super(id, categories);
        this.attribute = attribute;
    }
}
