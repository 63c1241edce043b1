// Stand-in for Iron's Spells 'n Spellbooks in this project: a one-use scroll holding one spell.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.item.IScroll;

import net.minecraft.world.item.Item;

public class Scroll extends Item implements IScroll {
    public Scroll() {
        super(new Item.Properties().m_41487_(1));
    }
}
