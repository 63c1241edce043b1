// Stand-in for Iron's Spells 'n Spellbooks in this project: draws a worn spellbook at the hip (drawing does nothing here).
package io.redspace.ironsspellbooks.render;

import top.theillusivec4.curios.api.client.ICurioRenderer;

public class SpellBookCurioRenderer implements ICurioRenderer {
    public SpellBookCurioRenderer() {
    }
}
