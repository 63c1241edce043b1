/*
 * Maps an account to a fixed set of character slot ids, where slot 0 keeps the account id and
 * slots 1 and 2 get name-based UUIDs built from the account and slot. character() builds a slot
 * profile tagged with an ACCOUNT property naming its account. account() reads that tag back and
 * accepts it only when the profile's own id is a non-zero slot id of that account.
 * accountProfile() and alternate() rely on account() to go from a character back to its account.
 */
package net.mcreator.akashiclibrary.character;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.UUID;

/**
 * Stable profile mapping for a player's character slots. Slot 0 is the
 * existing account profile.
 */
public final class CharacterIdentity {
    public static final int SLOTS = 3;
    public static final String ACCOUNT = "akashic_character_account";

    public static boolean valid(int slot) { return slot >= 0 && slot < SLOTS; }

    public static UUID id(UUID account, int slot) {
        if (!valid(slot)) throw new IllegalArgumentException("Invalid character slot");
        // A name-based UUID depends only on its input bytes, so the same account and slot always
        // give the same id.
        return slot == 0 ? account : UUID.nameUUIDFromBytes(("akashic_library:character:v1:"
                + account + ":" + slot).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns -1 when the id is not one of the account's three slot ids.
     */
    public static int slot(UUID account, UUID id) {
        for (int i = 0; i < SLOTS; i++) if (id(account, i).equals(id)) return i;
        return -1;
    }

    /** A forged ACCOUNT profile property is ignored unless it resolves to this id. */
    public static UUID account(GameProfile profile) {
        if (profile == null || profile.getId() == null) return null;
        for (Property property : profile.getProperties().get(ACCOUNT)) {
            try {
                UUID account = UUID.fromString(property.getValue());
                // A tag naming some other account fails this check, because the profile id is not
                // among that account's derived ids.
                if (slot(account, profile.getId()) > 0) return account;
            } catch (IllegalArgumentException ignored) {}
        }
        // With no accepted tag, the profile is treated as its own account, so slot 0 profiles map
        // to themselves.
        return profile.getId();
    }

    public static GameProfile accountProfile(GameProfile profile) {
        UUID account = account(profile);
        // Returns the same instance when the profile is null or already an account profile.
        if (profile == null || Objects.equals(account, profile.getId())) return profile;
        GameProfile copy = new GameProfile(account, profile.getName());
        copy.getProperties().putAll(profile.getProperties());
        copy.getProperties().removeAll(ACCOUNT);
        return copy;
    }

    public static GameProfile character(GameProfile account, int slot) {
        if (slot == 0) return account;
        GameProfile copy = new GameProfile(id(account.getId(), slot), account.getName());
        copy.getProperties().putAll(account.getProperties());
        // Existing ACCOUNT values are dropped first, so the copy carries exactly one tag.
        copy.getProperties().removeAll(ACCOUNT);
        copy.getProperties().put(ACCOUNT, new Property(ACCOUNT, account.getId().toString()));
        return copy;
    }

    public static boolean alternate(GameProfile profile) {
        return profile != null && !Objects.equals(profile.getId(), account(profile));
    }

    private CharacterIdentity() {}
}
