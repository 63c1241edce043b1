/*
 * Throws gambler cards at two targets placed in a line and checks pierce, lifesteal, damage
 * scaling and the five-card fan. Setup runs once: luck 100, a weapon in equipment slot 0, and card
 * combat toggled on. Before each test the player is put back at the origin and two fresh targets
 * are spawned; after each test they are removed. Each test sets heldCard directly, sends input 1,
 * and ticks so the projectile can fly.
 */
package net.mcreator.akashiclibrary.gambler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.mixin.GamblerScopeHooks;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.spell.LibraryGamblerCardSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A left click in card combat (GamblerInputPayload 1) throws the held card along the view: a ♠
 * card pierces both of two targets in line, a ♥ card stops at the first and heals the thrower,
 * and the throw draws the next card. A card hit deals the throw's weapon damage times the card's
 * and the slot machine's multipliers, with the slot machine's crit bonus (what the woven attack
 * reads and settles on, LibraryGamblerWeaponMixin and LibraryGamblerAttributeMixin). With card
 * combat on, the card spell makes the next throw a five-card fan.
 */
class CardThrowTest {
	private static StandInHost host;
	/**
	 * Recreated for every test, so health checks never see damage carried over from another test.
	 */
	private WitherSkeleton near, far;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		ServerPlayer player = host.player();
		LibraryStatsHelper.setStatValue(player, "luk", 100);
		GamblerRuntime.state(player).equipment.m_6836_(0, new ItemStack(Items.f_42425_));
		// The toggle has to report success; every test depends on card combat being on.
		assertTrue(GamblerRuntime.toggle(player));
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@BeforeEach
	void targets() {
		ServerPlayer player = host.player();
		// Reset before every test, so the throw always runs along the line through both targets.
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		near = new WitherSkeleton(EntityType.f_20497_, host.level());
		near.m_6034_(0.5, 64, 4.5);
		far = new WitherSkeleton(EntityType.f_20497_, host.level());
		// near is 4 blocks and far is 7 blocks ahead of the player on the same line, so a
		// non-piercing card is stopped by near first.
		far.m_6034_(0.5, 64, 7.5);
		host.level().m_7967_(near);
		host.level().m_7967_(far);
		// Waits one attack interval of a 1.6-speed weapon, 13 ticks according to
		// GamblerWeaponsTest, so each test starts a full interval after the last.
		host.tick(GamblerWeapons.interval(1.6));
	}

	@AfterEach
	void removeTargets() {
		near.m_146870_();
		// The targets are removed so they do not pile up in the shared level across tests.
		far.m_146870_();
	}

	/**
	 * Values start at 1 with 13 per suit: card(0, 12) is 13 and card(2, 4) is 31.
	 */
	private static int card(int suit, int rank) {
		return suit * 13 + rank + 1;
	}

	@Test
	void aSpadePiercesEveryTargetInLine() {
		// Suit 0 is ♠; the card value is 13.
		GamblerRuntime.state(host.player()).heldCard = card(0, 12);
		PacketDistributor.sendToServer(new GamblerInputPayload(1));
		host.tick(8);
		assertTrue(near.m_21223_() < near.m_21233_());
		assertTrue(far.m_21223_() < far.m_21233_());
	}

	@Test
	void aHeartStopsAtTheFirstTargetAndHealsTheThrower() {
		ServerPlayer player = host.player();
		player.m_21153_(10F);
		// Value 26, a ♥ card; the player's health is set to 10 first so the heal can be measured.
		GamblerRuntime.state(player).heldCard = card(1, 12);
		PacketDistributor.sendToServer(new GamblerInputPayload(1));
		host.tick(8);
		float lost = near.m_21233_() - near.m_21223_();
		assertTrue(lost > 0);
		assertEquals(far.m_21233_(), far.m_21223_());
		// The heal is 15% of what near lost: a loss of 8 would give 10 + 1.2 = 11.2.
		assertEquals(10F + lost * 0.15F, player.m_21223_(), 1e-4);
		// The throw has drawn a new valid card into heldCard.
		assertTrue(PlayingCard.valid(GamblerRuntime.state(player).heldCard));
	}

	@Test
	void aCardHitDealsItsDamageTimesTheCardAndTheSlotMachine() {
		ServerPlayer player = host.player();
		// Fortune level 2 gives x1.5, critical level 1 a crit bonus of 0.25.
		player.m_7292_(new MobEffectInstance(GamblerSlotMachine.FORTUNE.get(), 200, 1));
		player.m_7292_(new MobEffectInstance(GamblerSlotMachine.CRITICAL.get(), 200, 0));
		AttributeInstance crit = player.m_21051_(ALObjects.Attributes.CRIT_DAMAGE.get());
		double ownCrit = crit.m_22135_();
		// The base damage is read from the stored weapon as if it were held, which is the value
		// the throw uses.
		double damage = GamblerWeapons.attribute(player, GamblerRuntime.state(player).equipment.m_8020_(0), Attributes.f_22281_);
		List<Double> dealt = new ArrayList<>(), crits = new ArrayList<>();
		// The listener records, for each hit from the player, the damage the hooks settle on and
		// the crit value they report, so the assertions check exactly what the woven attack would
		// use.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingAttackEvent.class, e -> {
			if (e.getSource().m_7639_() != player) return;
			dealt.add((double) GamblerScopeHooks.settled(e.getEntity(), e.getSource(), (float) GamblerScopeHooks.read(player, Attributes.f_22281_)));
			crits.add(GamblerScopeHooks.value(crit));
		});
		// The ♦ 6 multiplies by (6 + 4) / 10 x 2 = 2.
		GamblerRuntime.state(player).heldCard = card(2, 4);
		PacketDistributor.sendToServer(new GamblerInputPayload(1));
		host.tick(8);
		assertEquals(1, dealt.size());
		// Weapon damage times 2 for the card times 1.5 for the fortune effect.
		assertEquals(damage * 2 * 1.5, dealt.get(0), 1e-4);
		// Exactly one hit was recorded, and it read the player's own crit plus the 0.25 from the
		// critical effect.
		assertEquals(List.of(ownCrit + 0.25), crits);
	}

	@Test
	void theCardSpellArmsAFiveCardFanForTheNextThrow() {
		ServerPlayer player = host.player();
		// onCast is called directly, without checking mana.
		new LibraryGamblerCardSpell().onCast(host.level(), 1, player, CastSource.SPELLBOOK, MagicData.getPlayerMagicData(player));
		assertTrue(GamblerRuntime.state(player).fanReady);
		PacketDistributor.sendToServer(new GamblerInputPayload(1));
		host.tick(1);
		// One tick after the input, all five projectiles exist within 8 blocks of the player.
		assertEquals(5, host.level().m_6443_(CardProjectile.class, player.m_20191_().m_82400_(8), card -> true).size());
		// The fan is used up by that single throw.
		assertFalse(GamblerRuntime.state(player).fanReady);
	}
}
