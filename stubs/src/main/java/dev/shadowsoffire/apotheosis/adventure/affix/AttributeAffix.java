// Stand-in for Apotheosis in this project: a stat affix that raises one attribute.
package dev.shadowsoffire.apotheosis.adventure.affix;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * This stub never adds a modifier; in Apotheosis the attribute rises with the level.
 */
public class AttributeAffix extends Affix {
    protected final Attribute attribute;
    protected final AttributeModifier.Operation operation;

    public AttributeAffix(Attribute attribute, AttributeModifier.Operation operation) {
        super(AffixType.STAT);
        this.attribute = attribute;
        this.operation = operation;
    }
}
