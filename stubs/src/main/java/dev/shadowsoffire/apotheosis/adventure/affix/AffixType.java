// Stand-in for Apotheosis in this project: the kinds of affix.
package dev.shadowsoffire.apotheosis.adventure.affix;

public enum AffixType {
    STAT, ABILITY, SOCKET, DURABILITY;
}
