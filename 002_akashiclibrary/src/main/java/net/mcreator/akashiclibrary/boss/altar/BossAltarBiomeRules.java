/*
 * Decides where a boss may be summoned: devourer, jack_o_reaper and veiled_celestial ignore the
 * biome tag, devourer's dimension test goes to DevourerSummonRules, veiled_celestial needs the
 * Aether, and every other id is allowed in any dimension.
 */
package net.mcreator.akashiclibrary.boss.altar;

public final class BossAltarBiomeRules {
	public static boolean matches(String bossId, boolean matchesTag) {
		return "devourer".equals(bossId) || "jack_o_reaper".equals(bossId) || "veiled_celestial".equals(bossId) || matchesTag;
	}

	public static boolean dimensionAllowed(String bossId, String dimension) {
		return "devourer".equals(bossId) ? DevourerSummonRules.dimension(dimension) : !"veiled_celestial".equals(bossId) || "aether:the_aether".equals(dimension);
	}

	private BossAltarBiomeRules() {
	}
}
