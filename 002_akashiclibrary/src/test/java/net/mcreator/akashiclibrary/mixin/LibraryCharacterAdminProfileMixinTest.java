/*
 * Invokes LibraryCharacterAdminProfileMixin's private static akashic$accounts by reflection on a
 * one-profile list and reads back the id it leaves in the callback. Three profiles are tried in
 * turn: a character built from the host player's account, a bare profile with that character's id,
 * and a random profile carrying a forged account property. CharacterSlotData is server state, so
 * markCreated must run before the bare lookup.
 */
package net.mcreator.akashiclibrary.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.brigadier.context.CommandContext;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.mcreator.akashiclibrary.character.CharacterIdentity;
import net.mcreator.akashiclibrary.character.CharacterSlotData;
import net.minecraftforge.standin.StandInHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The static handler LibraryCharacterAdminProfileMixin puts at the return of
 * GameProfileArgument.getGameProfiles (the stand-in weaves no mixins), which maps each profile to
 * its account as the op, permission and skin mixins do: a character's profile (with its account
 * property, or bare once the account's slot is saved) resolves to the account, while a forged
 * account property on a profile that is no slot of that account is ignored.
 */
class LibraryCharacterAdminProfileMixinTest {
	private static StandInHost host;

	@BeforeAll
	static void start() {
		host = StandInHost.start();
	}

	@AfterAll
	static void stop() {
		host.stop();
	}

	@SuppressWarnings("unchecked")
	private static UUID resolved(GameProfile profile) throws ReflectiveOperationException {
		Method handler = LibraryCharacterAdminProfileMixin.class.getDeclaredMethod("akashic$accounts", CommandContext.class, String.class,
				CallbackInfoReturnable.class);
		handler.setAccessible(true);
		// Built cancellable and holding the one-element list as getGameProfiles' value; the
		// handler's result is read back through getReturnValue.
		CallbackInfoReturnable<Collection<GameProfile>> callback = new CallbackInfoReturnable<>("getGameProfiles", true, List.of(profile));
		// A null receiver for the static handler, a null command context and the argument name
		// targets.
		handler.invoke(null, null, "targets", callback);
		// Only the first profile's id is returned, which is all a one-element input can give.
		return callback.getReturnValue().iterator().next().getId();
	}

	@Test
	void charactersResolveToTheirAccount() throws ReflectiveOperationException {
		GameProfile account = host.player().m_36316_();
		GameProfile character = CharacterIdentity.character(account, 1);
		assertEquals(account.getId(), resolved(character));

		// Same id as the character but no account property, so only the saved slot can link it to
		// the account.
		GameProfile bare = new GameProfile(character.getId(), account.getName());
		CharacterSlotData.get(host.server()).markCreated(account.getId(), 1);
		assertEquals(account.getId(), resolved(bare));

		// A random id carrying the real account's id as its property; since it is no slot of that
		// account, its own id must come back.
		GameProfile forged = new GameProfile(UUID.randomUUID(), "stranger");
		forged.getProperties().put(CharacterIdentity.ACCOUNT, new Property(CharacterIdentity.ACCOUNT, account.getId().toString()));
		assertEquals(forged.getId(), resolved(forged));
	}
}
