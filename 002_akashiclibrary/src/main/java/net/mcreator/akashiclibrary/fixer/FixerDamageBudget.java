package net.mcreator.akashiclibrary.fixer;

/**
 * Per-form damage multipliers and per-contact shares of a Fixer attack. Shares of the valid
 * contacts sum to 1.0, so the number of contacts does not multiply the total damage.
 */
public final class FixerDamageBudget {
    /**
     * meleeVariant matters only for form 2, where 1 selects claw and anything else dagger. Forms
     * without a case, such as 6 and 9, get 1.0.
     */
    public static double multiplier(FixerConfig.Values configuration, int form, int meleeVariant) {
        return switch (form) {
            case 0 -> configuration.swordMultiplier;
            case 1 -> configuration.axeMultiplier;
            case 2 -> meleeVariant == 1 ? configuration.clawMultiplier : configuration.daggerMultiplier;
            case 3 -> configuration.hammerMultiplier;
            case 4 -> configuration.lanceMultiplier;
            case 5 -> configuration.katanaMultiplier;
            case 7 -> configuration.dualMultiplier;
            case 8 -> configuration.heavyMultiplier;
            default -> 1.0;
        };
    }

    /**
     * An out-of-range contact or a non-positive count gets 0.0. Otherwise contacts split evenly:
     * three contacts get 1/3 each.
     */
    public static double share(int form, int contact, int contacts) {
        if (contacts <= 0 || contact < 0 || contact >= contacts) return 0.0;
        // Two-hit axe: the first contact carries 22/38 of the budget, the second 16/38.
        if (form == 1 && contacts == 2) return contact == 0 ? 22.0d / 38.0d : 16.0d / 38.0d;
        return 1.0d / contacts;
    }

    private FixerDamageBudget() {
    }
}
