// Stand-in for Apotheosis in this project: every known affix by id.
package dev.shadowsoffire.apotheosis.adventure.affix;

import dev.shadowsoffire.placebo.reload.DynamicRegistry;

public class AffixRegistry extends DynamicRegistry<Affix> {
    public static final AffixRegistry INSTANCE = new AffixRegistry();
}
