// Stand-in for Apotheosis in this project: a gem bonus that raises a list of attributes by one percentage.
package dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.special;

import java.util.List;
import java.util.Set;

import dev.shadowsoffire.apotheosis.adventure.loot.LootCategory;
import dev.shadowsoffire.apotheosis.adventure.socket.gem.bonus.GemBonus;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class AllStatsBonus extends GemBonus {
    protected final List<Attribute> attributes;

    public AllStatsBonus(ResourceLocation id, Set<LootCategory> categories, List<Attribute> attributes) {
        super(id, categories);
        this.attributes = attributes;
    }
}
