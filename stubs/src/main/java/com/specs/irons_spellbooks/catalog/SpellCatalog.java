// Stand-in for the Irons Spellbooks codex addon (specs_irons_spellbooks) in this project: which spells the codex lists.
package com.specs.irons_spellbooks.catalog;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

public final class SpellCatalog {
    private SpellCatalog() {
    }

    /** Every enabled spell is listed; the empty spell is not. */
    public static boolean isListed(AbstractSpell spell) {
        return spell != null && SpellRegistry.getEnabledSpells().contains(spell);
    }
}
