// Stand-in for Forge 47 in this project: the tool actions that the project asks about.
package net.minecraftforge.common;

public final class ToolActions {
    /** A sword's sweeping attack. */
    public static final ToolAction SWORD_SWEEP = ToolAction.get("sword_sweep");

    private ToolActions() {
    }
}
