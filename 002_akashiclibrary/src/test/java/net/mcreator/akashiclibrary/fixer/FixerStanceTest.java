package net.mcreator.akashiclibrary.fixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.mcreator.akashiclibrary.client.fixer.FixerClient;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.mcreator.akashiclibrary.spell.LibraryFixerModeSpell;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * While the fixer fights in melee, the empty pistol in its loadout is reloaded from mana. Key 3
 * (FixerRequest 7) mounts that pistol in the hand in place of the held item, and its bullets carry
 * fixer.json's pistol damage ratio (the file gains the keys it lacked, out-of-range values are
 * clamped). A screen opening (request 13) puts the pistol back; a gun from outside the loadout
 * may not fire while the fixer is on.
 */
class FixerStanceTest {
	/**
	 * One gun id serves both pistols: the empty loadout pistol and the full one drawn from outside
	 * the loadout at the end.
	 */
	private static final ResourceLocation GUN = new ResourceLocation("akashic_test", "pistol");
	private static StandInHost host;
	private static Path config;

	@BeforeAll
	static void start() throws Exception {
		host = StandInHost.start();
		// Zero feed and cooldown times let a reload finish within the few ticks the test waits.
		// The 12-round magazine gives the refill a known size.
		TimelessAPI.registerCommonGunIndex(GUN, new CommonGunIndex("pistol",
				new Gson().fromJson("{\"ammo_amount\": 12, \"bullet\": {\"damage\": 4}, \"reload\": {\"feed\": {\"empty\": 0, \"tactical\": 0}, \"cooldown\": {\"empty\": 0, \"tactical\": 0}}}", GunData.class)));
		config = FMLPaths.CONFIGDIR.get().resolve("akashic_library/fixer.json");
		Files.createDirectories(config.getParent());
		Files.writeString(config, "{\"pistolDamageMultiplier\": 2.0, \"heavyCooldown\": 0}");
		LibraryStatsHelper.setStatValue(host.player(), "dex", 50);
		LibraryStatsHelper.setStatValue(host.player(), "tech", 50);
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@Test
	void keyThreeMountsTheRefilledPistolAndAScreenPutsItBack() throws Exception {
		ServerPlayer player = host.player();
		player.m_7678_(0.5, 64, 0.5, 0F, 0F);
		MagicData magic = MagicData.getPlayerMagicData(player);
		magic.setMana(1000F);
		ItemStack bone = new ItemStack(Items.f_42500_);
		player.m_150109_().m_6836_(player.m_150109_().f_35977_, bone);
		FixerRuntime.State state = FixerRuntime.state(player);
		ItemStack pistol = GunItemBuilder.create().setId(GUN).setAmmoCount(0).forceBuild();
		state.loadout.slots[0].m_6836_(0, new ItemStack(Items.f_42425_));
		state.loadout.slots[1].m_6836_(0, pistol);
		// One tick lets the runtime see the new loadout before the spell is cast.
		host.tick(1);
		// The cast must succeed; mana was set to 1000 just above so cost cannot block it.
		assertTrue(new LibraryFixerModeSpell().attemptInitiateCast(1, host.level(), player, CastSource.SPELLBOOK, magic));
		host.tick(5);
		// Five ticks after the cast, the stored pistol holds rounds again without ever being in
		// the hand.
		assertTrue(IGun.getIGunOrNull(pistol).getCurrentAmmoCount(pistol) > 0);

		PacketDistributor.sendToServer(new FixerRequest(7, 0, 0));
		host.tick(1);
		// assertSame requires the very loadout instance in the hand, not a copy of it.
		assertSame(pistol, player.m_21205_());
		assertTrue(FixerNativeGun.owns(player, pistol));
		// The client's own copy of the state must already show Stance 2 one tick after the
		// request.
		assertEquals(2, FixerClient.state(host.localPlayer()).m_128451_("Stance"));

		// The file is read back only after the mount, because by then the config has been loaded
		// and rewritten.
		JsonObject written = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
		assertTrue(written.has("heavyMana"));
		assertEquals(30, FixerConfig.get().heavyCooldown);
		WitherSkeleton mob = new WitherSkeleton(EntityType.f_20497_, host.level());
		mob.m_6034_(0.5, 64, 3.5);
		host.level().m_7967_(mob);
		// The supplier values of 0 and the current time are only what shoot needs to fire once.
		IGunOperator.fromLivingEntity(player).shoot(() -> 0F, () -> 0F, System.currentTimeMillis(), 0F);
		// The box is the player's bounds grown by 3, which catches a bullet spawned this tick
		// before it travels far.
		List<EntityKineticBullet> bullets = host.level().m_6443_(EntityKineticBullet.class, player.m_20191_().m_82400_(3), bullet -> true);
		assertEquals(1, bullets.size());
		// The ratio 2.0 is the pistolDamageMultiplier written in start, stored on the bullet's
		// persistent data.
		assertEquals(2.0, bullets.get(0).getPersistentData().m_128459_(FixerNativeGunDamage.RATIO));
		host.tick(5);
		// The mob is 3 blocks ahead on the same axis; five ticks give the bullet time to reach it.
		assertTrue(mob.m_21223_() < mob.m_21233_());

		// Any screen works; an empty anonymous subclass is enough to trigger request 13.
		host.client().m_91152_(new Screen(Component.m_237113_("any")) {
		});
		host.tick(1);
		// The screen is closed again so that nothing is left open for the draw and shot that
		// follow.
		host.client().m_91152_(null);
		assertEquals(Items.f_42500_, player.m_21205_().m_41720_());
		// The same pistol instance is back in loadout slot 1, and bone is back in the hand.
		assertSame(pistol, state.loadout.slots[1].m_8020_(0));
		// The TOKEN tag marks a mounted pistol; it must be removed once the pistol is put back.
		assertFalse(pistol.m_41783_().m_128441_(FixerNativeGun.TOKEN));

		// A gun from outside the loadout, drawn while the fixer is on: its shot is cancelled.
		player.m_150109_().m_6836_(player.m_150109_().f_35977_, GunItemBuilder.create().setId(GUN).setAmmoCount(12).forceBuild());
		// This gun has 12 rounds, so the cancel below cannot come from an empty magazine, only
		// from the fixer being on.
		IGunOperator.fromLivingEntity(player).draw(player::m_21205_);
		assertEquals(ShootResult.FORGE_EVENT_CANCEL, IGunOperator.fromLivingEntity(player).shoot(() -> 0F, () -> 0F, System.currentTimeMillis(), 0F));
	}
}
