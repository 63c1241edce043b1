/*
 * Maps each arm command to its wheel slot 1 to 5, a lowercase id used to build its translation
 * key, and an RGB display colour. fromSlot is the inverse of slot and throws for anything outside
 * 1..5, so the switch and the constructor slots must agree.
 */
package net.mcreator.akashiclibrary.mech.arms;

/** Authoritative arm goals, each bound to one wheel slot. */
public enum EngineerArmCommand {
	ATTACK(1, "attack", 0xDB755F), GUARD(2, "guard", 0x76B3D9), WORK(3, "work", 0xD9B878),
	MOVE(4, "move", 0x8DC89F), WAIT(5, "wait", 0xA6B5BE);
	private final int slot; private final String id; private final int color;
	EngineerArmCommand(int slot, String id, int color) { this.slot = slot; this.id = id; this.color = color; }
	public int slot() { return slot; }
	public static EngineerArmCommand fromSlot(int slot) { return switch (slot) {
		case 1 -> ATTACK; case 2 -> GUARD; case 3 -> WORK; case 4 -> MOVE; case 5 -> WAIT;
		default -> throw new IllegalArgumentException("Command slot must be 1..5"); }; }
	public String id() { return id; } public String translationKey() { return "engineer.akashic_library.command." + id; } public int color() { return color; }
}
