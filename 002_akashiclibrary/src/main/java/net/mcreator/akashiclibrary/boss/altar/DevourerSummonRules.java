package net.mcreator.akashiclibrary.boss.altar;

/** Player summoning of the Devourer requires boss progression stage 13 or higher; its dimension check accepts only the Overworld. */
public final class DevourerSummonRules {
	/**
	 * Stage 13 is the first unlocked stage.
	 */
	public static boolean unlocked(int bossStage) { return bossStage >= 13; }
	public static boolean dimension(String id) { return "minecraft:overworld".equals(id); }
	private DevourerSummonRules() {}
}
