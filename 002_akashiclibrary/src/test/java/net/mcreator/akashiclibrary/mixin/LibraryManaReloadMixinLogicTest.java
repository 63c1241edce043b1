/*
 * Runs TaCZ reloads of a registered test rifle through the two mana-magazine handlers, each called
 * reflectively on an anonymous subclass instance of its mixin. canReload asks
 * LibraryManaReloadAmmoMixin first and falls back to the gun item's own canReload only when the
 * handler did not cancel. reload starts a reload through the player's gun operator and runs one
 * tickReload inside LibraryManaReloadTickMixin's wrapper. magazine sets the
 * LibraryInfiniteAmmoSpell state by casting, and draw puts a fresh 12-round rifle in the main
 * hand, so every test starts from known ammo and mana in whatever order the tests run.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.api.item.gun.AbstractGunItem;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.lang.reflect.Method;

import net.mcreator.akashiclibrary.spell.LibraryInfiniteAmmoRuntime;
import net.mcreator.akashiclibrary.spell.LibraryInfiniteAmmoSpell;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The player's own gun reload with the mana magazine (the stand-in weaves no mixins, so the
 * handlers run here as TaCZ's reload would call them): LibraryManaReloadAmmoMixin answers
 * AbstractGunItem.canReload at the reload's start and LibraryManaReloadTickMixin wraps
 * ModernKineticGunItem's reload tick. The rifle holds 30 rounds of 10 damage and reloads at once,
 * so its 18 missing rounds cost 18 × 1.5 = 27 mana.
 */
class LibraryManaReloadMixinLogicTest {
	private static final ResourceLocation GUN = new ResourceLocation("akashic_test", "rifle");
	private static StandInHost host;
	/**
	 * Holds the registered ammo item, which is created once in start and placed in slot 9 by draw
	 * when asked.
	 */
	private static Item ammo;

	/**
	 * A bare item that implements IAmmo, used as the ammo stack that draw can put in the
	 * inventory.
	 */
	private static final class Ammo extends Item implements IAmmo {
		Ammo() {
			super(new Item.Properties());
		}
	}

	@BeforeAll
	static void start() {
		host = StandInHost.start();
		// The rifle index uses zero feed and cooldown times for both empty and tactical reloads,
		// so the single tickReload that reload runs is enough to finish the reload.
		TimelessAPI.registerCommonGunIndex(GUN, new CommonGunIndex("rifle", new Gson().fromJson(
				"{\"ammo_amount\": 30, \"bullet\": {\"damage\": 10}, \"reload\": {\"feed\": {\"empty\": 0, \"tactical\": 0}, \"cooldown\": {\"empty\": 0, \"tactical\": 0}}}",
				GunData.class)));
		ammo = new Ammo();
		// The ammo item is registered under its own id in the item registry when the class starts.
		ForgeRegistries.ITEMS.register(new ResourceLocation("akashic_test", "rifle_ammo"), ammo);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	/** Casts 마나탄창 until it stands as asked (the spell cools down for a second between casts). */
	private static void magazine(ServerPlayer player, boolean on) {
		// Casting toggles the magazine, so a cast is made only when the current state differs from
		// the one asked for.
		if (LibraryInfiniteAmmoRuntime.active(player) == on)
			return;
		// Twenty-one ticks cover the one-second cooldown of 20 ticks with one tick to spare, and
		// the cast is asserted to succeed.
		host.tick(21);
		assertTrue(new LibraryInfiniteAmmoSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, MagicData.getPlayerMagicData(player)));
		assertEquals(on, LibraryInfiniteAmmoRuntime.active(player));
	}

	/** Draws a rifle with 12 rounds, with or without an ammo item in the inventory. */
	private static ItemStack draw(ServerPlayer player, boolean withAmmo) {
		ItemStack rifle = GunItemBuilder.create().setId(GUN).setAmmoCount(12).forceBuild();
		player.m_21008_(InteractionHand.MAIN_HAND, rifle);
		// Slot 9 is set every time, either to the ammo item or to the empty stack, so ammo left by
		// an earlier test cannot linger.
		player.m_150109_().m_6836_(9, withAmmo ? new ItemStack(ammo) : ItemStack.f_41583_);
		// The operator draws whatever the main-hand supplier returns, which is the rifle placed
		// just above.
		IGunOperator.fromLivingEntity(player).draw(player::m_21205_);
		return rifle;
	}

	/** AbstractGunItem.canReload as the woven game answers it: LibraryManaReloadAmmoMixin at its head. */
	private static boolean canReload(ServerPlayer player, ItemStack rifle) throws ReflectiveOperationException {
		Method handler = LibraryManaReloadAmmoMixin.class.getDeclaredMethod("akashic$manaIsAmmo", LivingEntity.class, ItemStack.class, CallbackInfoReturnable.class);
		handler.setAccessible(true);
		CallbackInfoReturnable<Boolean> callback = new CallbackInfoReturnable<>("canReload", true);
		// The handler is invoked on an anonymous subclass instance of the mixin class, with a
		// callback that starts out uncancelled.
		handler.invoke(new LibraryManaReloadAmmoMixin() {
		}, player, rifle, callback);
		// When the handler cancels, its boolean return value is the answer; otherwise the gun
		// item's own canReload decides.
		return callback.isCancelled() ? callback.getReturnValueZ() : ((AbstractGunItem) rifle.m_41720_()).canReload(player, rifle);
	}

	/** Starts the reload through the player's gun operator and runs one reload tick, wrapped as the woven game wraps it. */
	private static void reload(ServerPlayer player, ItemStack rifle) throws ReflectiveOperationException {
		IGunOperator operator = IGunOperator.fromLivingEntity(player);
		// reload() starts the reload on the operator's data holder before the wrapped tick reads
		// that holder.
		operator.reload();
		Method handler = LibraryManaReloadTickMixin.class.getDeclaredMethod("akashic$paidInMana", ShooterDataHolder.class, ItemStack.class, LivingEntity.class, Operation.class);
		handler.setAccessible(true);
		AbstractGunItem item = (AbstractGunItem) rifle.m_41720_();
		// The original operation unpacks the three wrapped arguments back into tickReload, which
		// leaves the wrapper free to run it or skip it.
		Operation<ReloadState> tick = args -> item.tickReload((ShooterDataHolder) args[0], (ItemStack) args[1], (LivingEntity) args[2]);
		handler.invoke(new LibraryManaReloadTickMixin() {
		}, operator.getDataHolder(), rifle, player, tick);
	}

	@Test
	void aReloadWithTheMagazineOnIsPaidForTheRoundsInserted() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		magazine(player, true);
		MagicData magic = MagicData.getPlayerMagicData(player);
		// Mana is set after the magazine cast, so whatever the cast costs does not change the
		// expected result.
		magic.setMana(100F);
		ItemStack rifle = draw(player, true);
		reload(player, rifle);
		// Starting from 12 of 30 rounds, the reload fills the 18 missing ones.
		assertEquals(30, IGun.getIGunOrNull(rifle).getCurrentAmmoCount(rifle));
		// Eighteen rounds at 1.5 mana each cost 27, which leaves 100 − 27 = 73.
		assertEquals(100F - 27F, magic.getMana(), 1e-4);
	}

	@Test
	void withTooLittleManaAReloadWithNoAmmoIsRefused() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		magazine(player, true);
		MagicData magic = MagicData.getPlayerMagicData(player);
		// No ammo item is in slot 9, so only mana can pay for this reload.
		ItemStack rifle = draw(player, false);
		// Exactly 27 mana covers the 18 missing rounds, so the reload is allowed; one less and the
		// handler refuses.
		magic.setMana(27F);
		assertTrue(canReload(player, rifle));
		magic.setMana(26F);
		assertFalse(canReload(player, rifle));
		// Running the reload anyway, with 26 mana, leaves the rifle at 12 rounds and the mana
		// untouched.
		reload(player, rifle);
		assertEquals(12, IGun.getIGunOrNull(rifle).getCurrentAmmoCount(rifle));
		assertEquals(26F, magic.getMana(), 1e-4);
	}

	@Test
	void aReloadWithTheMagazineOffTakesNoMana() throws ReflectiveOperationException {
		ServerPlayer player = host.player();
		// With the magazine off, the reload still fills the rifle to 30 while the ammo item sits
		// in slot 9, and the mana stays at 100.
		magazine(player, false);
		MagicData magic = MagicData.getPlayerMagicData(player);
		magic.setMana(100F);
		ItemStack rifle = draw(player, true);
		reload(player, rifle);
		assertEquals(30, IGun.getIGunOrNull(rifle).getCurrentAmmoCount(rifle));
		assertEquals(100F, magic.getMana(), 1e-4);
	}
}
