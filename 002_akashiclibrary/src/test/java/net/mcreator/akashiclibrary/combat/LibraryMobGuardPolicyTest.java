/*
 * Checks LibraryMobGuardPolicy.canGuard for an entity id and the mask's own answer: the umvuthana
 * raptor is refused even when its mask allows guarding, a plain umvuthana keeps true, and false
 * always stays false.
 */
package net.mcreator.akashiclibrary.combat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The guard decision LibraryUmvuthanaGuardMixin hands to LibraryMobGuardPolicy: the raptor's mask
 * no longer guards, other umvuthana keep their mask's answer, and a mask that can't guard is never
 * made to.
 */
class LibraryMobGuardPolicyTest {
	@Test
	void onlyTheRaptorLosesItsGuard() {
		assertFalse(LibraryMobGuardPolicy.canGuard("mowziesmobs:umvuthana_raptor", true));
		assertTrue(LibraryMobGuardPolicy.canGuard("mowziesmobs:umvuthana", true));
		assertFalse(LibraryMobGuardPolicy.canGuard("mowziesmobs:umvuthana", false));
	}
}
