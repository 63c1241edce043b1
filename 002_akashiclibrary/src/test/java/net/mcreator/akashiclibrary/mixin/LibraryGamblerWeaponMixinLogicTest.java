/*
 * Exercises GamblerAttackContext and GamblerScopeHooks, which the gambler mixins read, in two
 * situations: inside GamblerAttackContext.run with a one-slot equipment container, and during an
 * ordinary key attack with no card scope open. The first test also calls the slot-migration
 * handler reflectively, passing an Operation that fails if it is reached, to show that the write
 * goes into the card's equipment instead of the inventory. The second test collects what the hooks
 * return from inside a LivingAttackEvent listener and compares it with the player's own attribute
 * values.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.shadowsoffire.attributeslib.api.ALObjects;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerSlotMachine;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What the gambler weapon mixins read during a card hit (the stand-in weaves no mixins): the card's
 * weapon stands in for the main hand (LibraryGamblerWeaponMixin), main-hand writes and Simply
 * Swords' slot migration (LibrarySimplyRegisteredMigrationMixin, its static handler called here)
 * land in the card's equipment, and attack damage is rebuilt from the card weapon
 * (LibraryRegisteredGunRebaseMixin). Outside the hit, and for other attributes, nothing is
 * overridden: a plain attack (the attack key) reads and settles on the player's own values, with
 * no crit bonus or multiplier from the slot machine (LibraryGamblerWeaponMixin,
 * LibraryGamblerAttributeMixin).
 */
class LibraryGamblerWeaponMixinLogicTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/**
	 * Invokes the handler the way a WrapOperation would: with the inventory, slot and stack it
	 * intercepted, plus the original operation that it may call or skip.
	 */
	private static void migrate(Inventory inventory, int slot, ItemStack stack, Operation<Void> original) throws ReflectiveOperationException {
		Method handler = LibrarySimplyRegisteredMigrationMixin.class.getDeclaredMethod("akashic$slot", Inventory.class, int.class, ItemStack.class, Operation.class);
		handler.setAccessible(true);
		handler.invoke(null, inventory, slot, stack, original);
	}

	@Test
	void aCardHitSeesTheCardWeaponAndKeepsTheHeldItem() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		Inventory inventory = player.m_150109_();
		ItemStack bone = new ItemStack(Items.f_42500_);
		// The slot at inventory.f_35977_ gets a different item from the card's sword, so the
		// assertions at the end can tell whether that slot was written.
		inventory.m_6836_(inventory.f_35977_, bone);
		ItemStack sword = new ItemStack(Items.f_42425_);
		SimpleContainer equipment = new SimpleContainer(1);
		equipment.m_6836_(0, sword);
		ItemStack migrated = new ItemStack(Items.f_42425_);
		// The flag proves that the scope body actually ran; assertions inside a body that was
		// skipped would never fail.
		boolean[] ran = { false };

		GamblerAttackContext.run(player, equipment, 7, 1.6, true, () -> {
			ran[0] = true;
			assertTrue(GamblerAttackContext.hitting(player));
			assertSame(sword, GamblerAttackContext.weapon(player));
			// Attack damage is rebuilt from the card weapon, so a base of 1.0 comes back larger;
			// for the attribute at f_22279_ the context returns null, meaning it leaves that
			// attribute alone.
			assertTrue(GamblerAttackContext.rebasedAttribute(player, Attributes.f_22281_, 1.0) > 1.0);
			assertNull(GamblerAttackContext.rebasedAttribute(player, Attributes.f_22279_, 0.1));
			try {
				// The original operation fails the test if it is called, so the handler must skip
				// the inventory write during the hit.
				migrate(inventory, inventory.f_35977_, migrated, args -> fail("the inventory slot is written during a card hit"));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});

		assertTrue(ran[0]);
		// The migrated stack replaced the sword in the card's equipment, while the bone in the
		// player's inventory is untouched.
		assertSame(migrated, equipment.m_8020_(0));
		assertSame(bone, inventory.m_8020_(inventory.f_35977_));
		// After run returns, the context no longer exists for the player and rebasing answers null
		// again.
		assertFalse(GamblerAttackContext.present(player));
		assertNull(GamblerAttackContext.rebasedAttribute(player, Attributes.f_22281_, 1.0));
		// Outside a card hit the migration writes the inventory as usual.
		boolean[] wrote = { false };
		// With no scope open the handler calls the original operation, which receives slot 5 as
		// its second argument.
		migrate(inventory, 5, migrated, args -> {
			wrote[0] = true;
			assertEquals(5, args[1]);
			return null;
		});
		assertTrue(wrote[0]);
	}

	@Test
	void aHitOutsideAnyScopeKeepsThePlayersOwnValues() {
		ServerPlayer player = host.player();
		// The FORTUNE and CRITICAL slot-machine effects are applied, so any of their bonus that
		// leaked into a plain attack would show up in the compared values.
		player.m_7292_(new MobEffectInstance(GamblerSlotMachine.FORTUNE.get(), 200, 1));
		player.m_7292_(new MobEffectInstance(GamblerSlotMachine.CRITICAL.get(), 200, 0));
		AttributeInstance crit = player.m_21051_(ALObjects.Attributes.CRIT_DAMAGE.get());
		// The player is placed through its connection and the mob two blocks ahead along z, and
		// one tick lets both positions settle before the attack.
		player.f_8906_.m_9774_(0.5, 64, 0.5, 0F, 0F);
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, 2.5);
		host.level().m_7967_(mob);
		host.tick(1);
		List<Double> seen = new ArrayList<>();
		List<Float> amounts = new ArrayList<>();
		// The listener samples the hooks at the moment the attack event fires; settled is given
		// the event's own amount, so an unchanged result means no multiplier was applied.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingAttackEvent.class, e -> {
			seen.add(GamblerScopeHooks.read(player, Attributes.f_22281_));
			seen.add(GamblerScopeHooks.value(player.m_21051_(Attributes.f_22283_)));
			seen.add(GamblerScopeHooks.value(crit));
			amounts.add(e.getAmount());
			amounts.add(GamblerScopeHooks.settled(e.getEntity(), e.getSource(), e.getAmount()));
		});

		// Presses the attack key mapping's bound key through KeyMapping, and the next tick runs
		// the attack that fires the event.
		KeyMapping.m_90835_(host.client().f_91066_.f_92096_.getKey());
		host.tick(1);
		// Each hook reading must equal the player's own value for the same attribute, read without
		// any hook.
		assertEquals(List.of(player.m_21133_(Attributes.f_22281_), player.m_21133_(Attributes.f_22283_), crit.m_22135_()), seen);
		// Both recorded amounts must equal the first one, so settling left the damage unchanged;
		// the comparison also fails if the event fired anything other than once.
		assertEquals(List.of(amounts.get(0), amounts.get(0)), amounts);
	}
}
