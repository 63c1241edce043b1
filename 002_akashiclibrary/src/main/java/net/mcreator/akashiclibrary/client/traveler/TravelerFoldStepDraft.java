/*
 * Time-driven script for a fold-step move, built from the same smoothing helper. opening and
 * travel give the portal openness and forward distance at time t. eyeZ turns the travel distance
 * into a jump from the entry portal to the exit portal. pose and phase use the same time
 * thresholds, 1.05 and 2.75.
 */
package net.mcreator.akashiclibrary.client.traveler;

public final class TravelerFoldStepDraft {
	public static final float DURATION = 4.25F, ENTRY_Z = 1.2F, EXIT_Z = 6.2F;
	private static float s(float x) {
		return TravelerMotion.smooth(x);
	}
	public static float opening(float t) {
		// Portals open starting at .30 and close starting at 2.75.
		return s((t - .30F) / .55F) * (1F - s((t - 2.75F) / .55F));
	}
	public static float travel(float t) {
		return 2.3F * s((t - 1.05F) / 1.4F);
	}
	public static float eyeZ(float t) {
		float z = travel(t);
		// Once travel reaches ENTRY_Z, 5.0 is added. For example, travel 1.5 gives z 6.5.
		return z < ENTRY_Z ? z : z + EXIT_Z - ENTRY_Z;
	}
	public static TravelerMotion.Frame pose(float t, boolean first) {
		TravelerMotion.Frame p = t < 1.05F
				? TravelerMotion.sample(TravelerMotion.Action.GATE, t / 1.05F, first, 0)
				: TravelerMotion.sample(TravelerMotion.Action.IDLE, 0, first, 0);
		// GATE is sampled over the first 1.05, then IDLE; the last two fields are fixed at 0 and
		// 1.
		return new TravelerMotion.Frame(p.right(), p.left(), p.yaw(), p.lean(), 0, 1F);
	}
	/**
	 * Returns a caption chosen by the same time windows.
	 */
	public static String phase(float t) {
		return t < .30F
				? "조준한 위치 선택"
				: t < 1.05F
				? "맨손으로 눈앞의 입구와 조준 위치의 출구 개방"
				: travel(t) < ENTRY_Z
				? "출구의 풍경이 보이는 문으로 한 걸음"
				: t < 2.75F
				? "출구로 바로 등장 · 이동 방향과 시야 유지"
				: t < 3.30F
				? "통과한 뒤 두 문이 닫힘"
				: "이동 완료 · 바로 다음 행동 가능";
	}
	private TravelerFoldStepDraft() {}
}
