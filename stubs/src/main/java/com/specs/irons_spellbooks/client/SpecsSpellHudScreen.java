// Stand-in for the Irons Spellbooks codex addon (specs_irons_spellbooks) in this project: the codex screen.
package com.specs.irons_spellbooks.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SpecsSpellHudScreen extends Screen {
    public SpecsSpellHudScreen() {
        super(Component.m_237115_("screen.specs_irons_spellbooks.codex"));
    }
}
