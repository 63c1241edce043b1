/*
 * Checks archer mode through the same nesting the release mixin uses. Casting the spell with str
 * 50 and dex 50 turns the mode on. A bow release is then wrapped in TitanArrowSkill.release and
 * ArcherAmmo.release, and its inner body plays the bow: it asks for ammo with an empty stack and
 * spawns a WovenArrow. Afterwards the arrow must be flagged free, unpickable and piercing, and the
 * player must no longer count as firing.
 */
package net.mcreator.akashiclibrary.archer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.mcreator.akashiclibrary.spell.LibraryArcherModeSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With the archer build, the archer spell turns archer mode on; a bow release then needs no arrow
 * (one is supplied) and the arrow it shoots is flagged free and can't be picked up. The release is
 * wrapped the way the ItemStack.releaseUsing mixin wraps it (Titan arrow, then ammo, then the
 * bow's own release, which here shoots the supplied arrow as the game's bow does); the arrow
 * is also set to pierce.
 */
class ArcherModeTest {
	private static StandInHost host;


	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void archerModeShootsAFreeArrowWithoutAmmo() {
		ServerPlayer player = host.player();
		// These two stats form the archer build that the spell requires.
		LibraryStatsHelper.setStatValue(player, "str", 50);
		LibraryStatsHelper.setStatValue(player, "dex", 50);
		LibraryArcherModeSpell spell = new LibraryArcherModeSpell();
		MagicData magic = MagicData.getPlayerMagicData(player);
		// The cast is at level 1 from the spellbook source and must succeed and turn archer mode
		// on.
		assertTrue(spell.attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		assertTrue(ArcherMode.active(player));

		ItemStack held = new ItemStack(Items.f_42411_);
		WovenArrow[] shot = new WovenArrow[1];
		// TitanArrowSkill.release is the outermost wrapper, then ArcherAmmo.release, then the
		// bow's own release, matching the order WovenBow uses.
		TitanArrowSkill.release(held, player, () -> ArcherAmmo.release(held, player, () -> {
			// Even when given an empty stack, projectile must supply an arrow stack, so the
			// release needs no ammo in the inventory.
			ItemStack ammo = ArcherAmmo.projectile(player, held, ItemStack.f_41583_);
			assertTrue(ammo.m_150930_(Items.f_42412_));
			shot[0] = new WovenArrow(host.level());
			shot[0].m_5602_(player);
			// Pickup is set to ALLOWED before the spawn. A DISALLOWED value afterwards therefore
			// shows that the hook changed it for an arrow spawned inside the release.
			shot[0].f_36705_ = AbstractArrow.Pickup.ALLOWED;
			host.level().m_7967_(shot[0]);
		}));

		assertTrue(ArcherAmmo.free(shot[0]));
		assertEquals(AbstractArrow.Pickup.DISALLOWED, shot[0].f_36705_);
		assertTrue(shot[0].akashic$isPiercing());
		// Outside a release, arrows the player shoots are not flagged.
		assertFalse(ArcherAmmo.firing(player));
	}
}
