// Stand-in for Better Combat in this project: which hand an attack animation uses.
package net.bettercombat.logic;

public enum AnimatedHand {
    MAIN_HAND, OFF_HAND, TWO_HANDED;
}
