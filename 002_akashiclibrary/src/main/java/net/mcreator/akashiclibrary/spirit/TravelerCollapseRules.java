package net.mcreator.akashiclibrary.spirit;

/** 차원 붕괴 연출의 진행도별 곡선. */
public final class TravelerCollapseRules {
    /** 0.48~0.64 구간은 최대 높이, 0.64~0.78 구간은 가속하며 줄어들고 그 밖은 0. */
    public static double height(double progress) { if (progress < 0.48D || progress >= 0.78D) return 0.0D; if (progress < 0.64D) return 1.0D; double fall = (progress - 0.64D) / 0.14D; return 1.0D - fall * fall; }
    /**
     * Overlaps the start of full height at 0.48.
     */
    public static boolean hidden(double progress) { return progress >= 0.44D && progress < 0.55D; }
    /**
     * Goes from 0 to -height over 0.30-0.44; at 0.37 it is half of -height. It ends where hidden()
     * begins.
     */
    public static double sink(double progress, double height) { return progress >= 0.30D && progress < 0.44D ? -height * Math.min(1.0D, (progress - 0.30D) / 0.14D) : 0.0D; }
    private TravelerCollapseRules() {}
}
