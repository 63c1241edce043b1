package net.mcreator.akashiclibrary.spirit;

/** 정신 직업 판정과 수치 규칙. */
public final class SpiritRules {
    /**
     * Kinds 17-19 must stay contiguous: supported() and SpiritMenu's kind-17 slot index rely on
     * it.
     */
    public static final int PRIEST = 17, BARD = 18, TRAVELER = 19, LEASE = 8;
    public static final double BARD_RADIUS = 16.0, NOTE_RANGE = 6.0, NOTE_SPEED = 0.4, TRAVELER_RANGE = 24.0, COLLAPSE_RADIUS = 6.0;
    public static final int PULSE = 20, MARK_CAP = 12, MARK_LIFE = 200, COLLAPSE_TICKS = 104, COLLAPSE_COOLDOWN = 600;
    public static final double BARD_DAMAGE_PER_SECOND = 1.2, TRAVELER_BASIC_DAMAGE = 1.5, TRAVELER_ULTIMATE_DAMAGE = 8.0;

    /** 두 정신 수치 합 1당 0.2%씩 오르는 근접 배율. */
    public static double meleeMultiplier(int playerSpirit, int recognizedSpirit) { return 1.0D + 0.002D * ((double) Math.max(0, playerSpirit) + Math.max(0, recognizedSpirit)); }
    public static double bardPulseDamage() { return BARD_DAMAGE_PER_SECOND; }
    public static boolean supported(int kind) { return kind >= PRIEST && kind <= TRAVELER; }

    /** 음수 능력치가 있거나 합계가 100 미만이면 0. 판정 순서는 프리스트 → 음유시인 → 차원술사. */
    public static int identify(long str, long dex, long intel, long luck, long tech, long spirit) {
        if (str < 0 || dex < 0 || intel < 0 || luck < 0 || tech < 0 || spirit < 0) return 0;
        // The sum is taken in double so large long stats cannot overflow. Example: dex 40, spirit
        // 60 gives total 100, spirit 0.6 and dex 0.4, so BARD.
        double total = (double) str + dex + intel + luck + tech + spirit;
        if (total < 100.0D) return 0;
        if (spirit / total >= 0.7D) return PRIEST;
        // Bard and traveler cannot both match, since three shares of 0.35 would exceed 1. Only
        // priest can shadow them.
        if (spirit / total >= 0.35D && dex / total >= 0.35D) return BARD;
        if (spirit / total >= 0.35D && intel / total >= 0.35D) return TRAVELER;
        return 0;
    }

    /** 프리스트는 정신만, 그 외 직업은 정신과 보조 능력치를 함께 반영한다. */
    public static double multiplier(int kind, int primary, int secondary) {
        // Priest with primary 100 gives 1.15. Bard with 100 and 100 gives 1.2.
        return 1.0D + Math.max(0, primary) * (kind == PRIEST ? 0.0015D : 0.001D)
                + (kind == PRIEST ? 0.0D : Math.max(0, secondary) * 0.001D);
    }

    /** 초당 횟수를 틱 간격 ceil(20/speed)로 바꾼다. 0 이하나 비정상 값은 사실상 비활성화. */
    public static int interval(double speed) {
        // Speed 3 gives ceil(6.67) = 7 ticks. Speed 40 gives 1.
        return Double.isFinite(speed) && speed > 0.0D ? Math.max(1, (int) Math.ceil(20.0D / speed)) : Integer.MAX_VALUE;
    }

    public static String name(int kind) { return switch (kind) { case PRIEST -> "프리스트"; case BARD -> "음유시인"; case TRAVELER -> "차원술사"; default -> "정신 직업"; }; }
    private SpiritRules() {}
}
