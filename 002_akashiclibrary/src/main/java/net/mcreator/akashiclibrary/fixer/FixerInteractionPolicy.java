/*
 * Allows only utility, menu and entity interactions; the attack and shift flags never change the
 * answer.
 */
package net.mcreator.akashiclibrary.fixer;

/** 유틸리티·메뉴·엔티티 상호작용만 허용한다. */
public final class FixerInteractionPolicy {
	public static boolean allow(boolean attack, boolean shift, boolean utility, boolean menu, boolean entity) { return utility || menu || entity; }
	private FixerInteractionPolicy() {}
}
