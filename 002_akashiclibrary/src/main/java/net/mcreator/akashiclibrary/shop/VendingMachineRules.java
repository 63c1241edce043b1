package net.mcreator.akashiclibrary.shop;

import java.util.Collection;
import java.util.List;

/** Pure policy shared by regular and parts machines. */
public final class VendingMachineRules {
    public static final long DEFAULT_PARTS_GOLD = 8_000L;

    private VendingMachineRules() {}

    public static long checkedPrice(long gold) {
        // Allowed range is 1 to 1,000,000,000 gold inclusive.
        if (gold < 1 || gold > 1_000_000_000L)
            throw new IllegalArgumentException("parts draw gold out of range");
        return gold;
    }

    /**
     * The prefix alone, with no id after it, is not an attachment.
     */
    public static boolean attachment(String key) { return key != null && key.startsWith("tacz_attachment|")
        && key.length() > "tacz_attachment|".length(); }
    /** Attachments for the parts machine, everything else for the regular one. */
    public static List<String> catalog(Collection<String> unlocked, boolean parts) {
        return VendingDrawRules.candidates(unlocked).stream().filter(key -> attachment(key) == parts).toList();
    }
    public static String pendingKey(boolean parts) {
        return parts ? "akashic_library_vending_parts_pending_v1" : "akashic_library_vending_pending_v1";
    }
    /** Same reroll limit for both machines; parts rerolls cost the parts price. */
    public static long rerollCost(boolean parts, int used, long partsPrice) {
        // The limit comes from VendingDrawRules; only the price differs for the parts machine.
        return VendingDrawRules.rerollCost(used) < 0 ? -1 : parts ? partsPrice : VendingDrawRules.rerollCost(used);
    }
}
