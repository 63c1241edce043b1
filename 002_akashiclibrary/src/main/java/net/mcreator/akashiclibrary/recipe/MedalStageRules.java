package net.mcreator.akashiclibrary.recipe;

/** Maps hunt tokens to the range of boss stages they may carry. */
public final class MedalStageRules {
    public static final String STAGE = "AkashicBossStage";
    private MedalStageRules() {}

    /**
     * Non-token items return 0, which the other methods treat as "not a token".
     */
    public static int minimum(String item) {
        return switch (item) {
            case "kubejs:akashic_early_hunt_token" -> 2;
            case "kubejs:akashic_mid_hunt_token" -> 7;
            case "kubejs:akashic_late_hunt_token" -> 10;
            case "kubejs:akashic_apex_hunt_token" -> 13;
            default -> 0;
        };
    }

    /**
     * Ranges are early 2–6, mid 7–9, late 10–12, and apex 13–14.
     */
    public static int maximum(String item) {
        return switch (minimum(item)) {
            case 2 -> 6; case 7 -> 9; case 10 -> 12; case 13 -> 14; default -> 0;
        };
    }

    /** Tokens without a recorded stage count as their minimum; a stage outside the token's range makes it unusable. */
    public static int effectiveStage(String item, Integer recorded) {
        int min = minimum(item); if (min == 0) return 0;
        if (recorded == null) return min;
        // A mid token recording 11 is out of range and gives 0. A mid token with no record counts
        // as 7.
        return recorded >= min && recorded <= maximum(item) ? recorded : 0;
    }
    public static boolean accepts(String item, Integer recorded, int required) {
        // Requirements outside 7–14 are always refused. Early tokens top out at 6, so they never
        // pass.
        return required >= 7 && required <= 14 && effectiveStage(item, recorded) >= required;
    }
}
