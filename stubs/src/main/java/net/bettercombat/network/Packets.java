// Stand-in for Better Combat in this project: its network messages.
package net.bettercombat.network;

public final class Packets {
    private Packets() {
    }

    /** Client to server: the attack the player made and the entities it hit. */
    public record C2S_AttackRequest(int comboCount, boolean isSneaking, int selectedSlot, int[] entityIds) {
    }
}
