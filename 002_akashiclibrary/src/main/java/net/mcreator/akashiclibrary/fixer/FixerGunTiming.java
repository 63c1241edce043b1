package net.mcreator.akashiclibrary.fixer;

/**
 * 다음 사격 가능 시각 계산. 직전 예약 시각이 50ms 이내면 그 시각에 이어 누적하고,
 * 그보다 오래되었으면 현재 시각을 기준으로 한다.
 */
public final class FixerGunTiming {
	/**
	 * previous 1000, now 1030 and interval 100 give 1100, so the cadence holds. A gap of 50 ms or
	 * more restarts from now.
	 */
	public static long next(long previous, long now, long interval) { long base = previous > 0L && now - previous < 50L ? Math.max(previous, now - 50L) : now; return base + Math.max(1L, interval); }
	private FixerGunTiming() {}
}
