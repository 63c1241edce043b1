// Stand-in for Spell Actionbar in this project: which action bar slot the local player has selected.
package com.these.spellactionbar.client;

public final class ActionbarSelection {
    private static int selectedIndex;

    private ActionbarSelection() {
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
