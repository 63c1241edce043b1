/*
 * Maps an input code to a mana cost: input 2 costs dodge, input 4 costs heavy, and any other input
 * costs 0.
 */
package net.mcreator.akashiclibrary.fixer;

public final class FixerManaCost {
  public static int forInput(int input, int dodge, int heavy) { return input == 2 ? dodge : input == 4 ? heavy : 0; }
  private FixerManaCost() {}
}
