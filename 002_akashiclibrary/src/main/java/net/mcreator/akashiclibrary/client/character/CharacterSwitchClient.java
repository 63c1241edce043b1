/*
 * Swaps the client's packet listener to another character profile while keeping the same
 * connection open. `prepare` builds a session holding listeners for the target profile and for the
 * original one. It then locks gameplay, shows a wait screen and sends operation 4. `inspectWire`
 * watches incoming payloads; on a matching commit it retires the current connection state and
 * installs the chosen listener. `beforeJoin` then tears down the old player and world, and
 * `afterJoin` reports the joined slot with operation 11. `complete`, `cancel` before commit and
 * `disconnected` clear the session and unlock gameplay.
 */
package net.mcreator.akashiclibrary.client.character;

import com.mojang.authlib.GameProfile;

import net.mcreator.akashiclibrary.character.CharacterConnectionState;
import net.mcreator.akashiclibrary.character.CharacterIdentity;
import net.mcreator.akashiclibrary.character.CharacterWireCommit;
import net.mcreator.akashiclibrary.mixin.LibraryCharacterClientListenerAccess;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

public final class CharacterSwitchClient {
/**
 * At most one switch runs at a time; `prepare` refuses while this is set.
 */
private static volatile Session session;
/**
 * True only inside `beforeJoin` teardown, so the logout event that
 * `ForgeHooksClient.firePlayerLogout` posts does not end the session.
 */
private static boolean rebinding;
private static final class Session {
    final ClientPacketListener old;
    final ClientPacketListener next;
    final ClientPacketListener rollback;
    final Connection connection;
    final int slot;
    final int previous;
    final Screen screen;
    /**
     * Set by `inspectWire` to the listener it installed and cleared by `beforeJoin`, so teardown
     * runs once per commit.
     */
    volatile ClientPacketListener joining;
    /**
     * Once set, `cancel` no longer clears the session or unlocks gameplay.
     */
    volatile boolean committed;
    Session(int slot) {
        Minecraft mc = Minecraft.m_91087_();
        old = mc.m_91403_();
        connection = old.m_104910_();
        screen = mc.f_91080_;
        this.slot = slot;
        GameProfile original = old.m_105144_();
        // Slot of the profile being left, used to match rollback commits.
        previous = CharacterIdentity.slot(CharacterIdentity.account(original), original.getId());
        LibraryCharacterClientListenerAccess access = (LibraryCharacterClientListenerAccess) old;
        // One listener for the target slot, one to fall back to the current profile.
        GameProfile profile = CharacterIdentity.character(CharacterIdentity.accountProfile(original), slot);
        next = new ClientPacketListener(mc, access.akashic$callbackScreen(),
            connection, mc.m_91089_(), profile, access.akashic$telemetry());
        rollback = new ClientPacketListener(mc, access.akashic$callbackScreen(),
            connection, mc.m_91089_(), original, access.akashic$telemetry());
    }
}
public static boolean rebinding() {return rebinding;}
public static void prepare(int slot) {
    // Invalid slots and a second request during a switch are ignored without reply.
    if (!CharacterIdentity.valid(slot) || session != null) return;
    try {
        Session pending = new Session(slot);
        // Stored before operation 4 is sent, so the server's commit finds the session.
        session = pending;
        LibraryNetwork.clientGameplayLocked = true;
        Minecraft.m_91087_().m_91152_(new CharacterSwitchScreen("캐릭터를 교체하고 있습니다…"));
        CharacterSlotsClient.request(4, slot);
    } catch (RuntimeException failure) {
        LibraryNetwork.clientGameplayLocked = false;
        session = null;
        CharacterSlotsClient.request(5, slot);
    }
}
public static void inspectWire(Connection connection, Packet<?> packet) {
    if (!(packet instanceof ClientboundCustomPayloadPacket payload)
            || !payload.m_132042_().toString().equals("akashic_library:main"))
        return;
    CharacterWireCommit.Commit commit = CharacterWireCommit.inspect(payload.m_132045_());
    // Payloads that are not commits pass through untouched.
    if (commit == null) return;
    int operation = commit.operation(), slot = commit.slot();
    Session pending = session;
    // E.g. switching from slot 0 to slot 2: operation 6 with slot 2 picks `next`, any other
    // operation with slot 0 picks `rollback`, and anything else throws.
    if (pending == null || pending.connection != connection
            || slot != (operation == 6 ? pending.slot : pending.previous))
        throw new IllegalStateException("Character commit without a matching prepared session");
    ClientPacketListener next = operation == 6
        ? pending.next : pending.rollback;
    if (connection.m_129538_() instanceof CharacterConnectionState retired)
        retired.akashic$retireCharacter();
    // Recorded before the listener is installed so `beforeJoin` recognises it.
    pending.joining = next;
    pending.committed = true;
    connection.m_129505_(next);
}
public static void beforeJoin(ClientPacketListener listener) {
    Session pending = session;
    // Any listener other than the one just installed is left alone.
    if (pending == null || pending.joining != listener)
        return;
    pending.joining = null;
    Minecraft mc = Minecraft.m_91087_();
    rebinding = true;
    try {
        if (mc.f_91074_ != null)
            ForgeHooksClient.firePlayerLogout(mc.f_91072_, mc.f_91074_);
        if (mc.f_91073_ != null)
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(mc.f_91073_));
        // Clears local client state so the new listener starts from an empty world and player.
        mc.f_91065_.m_93090_().m_93703_();
        mc.m_91300_().m_94919_();
        mc.m_91118_(null);
        mc.f_91074_ = null;
        mc.f_91073_ = null;
    } finally {
        // Reset even if teardown throws, so later disconnects still end the session.
        rebinding = false;
    }
}
public static void afterJoin(ClientPacketListener listener) {
    Session pending = session;
    // Acts only for this session's listeners while one is still installed on the connection.
    if (pending == null || (listener != pending.next && listener != pending.rollback)
            || pending.connection.m_129538_() != listener) return;
    GameProfile profile = listener.m_105144_();
    // The slot is derived from the joined listener's profile, so it reflects whether the target or
    // the rollback listener joined.
    CharacterSlotsClient.request(11,
        CharacterIdentity.slot(CharacterIdentity.account(profile), profile.getId()));
}
public static void cancel(String message) {
    Session pending = session;
    // After a commit the session is kept; only the message is shown.
    if (pending != null && !pending.committed) {
        session = null;
        LibraryNetwork.clientGameplayLocked = false;
        // Return to the screen that was open only while the player is still alive.
        if (Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.m_6084_())
            Minecraft.m_91087_().m_91152_(pending.screen);
    }
    if (Minecraft.m_91087_().f_91074_ != null && !message.isEmpty())
        Minecraft.m_91087_().f_91074_.m_5661_(
            Component.m_237113_(message), false);
}
public static void complete(String message) {
    // Clears the session unconditionally, committed or not.
    session = null;
    LibraryNetwork.clientGameplayLocked = false;
    Minecraft mc = Minecraft.m_91087_();
    if (mc.f_91074_ != null && !message.isEmpty())
        mc.f_91074_.m_5661_(Component.m_237113_(message), true);
}
public static void disconnected() {
    if (!rebinding) {
        session = null;
        LibraryNetwork.clientGameplayLocked = false;
    }
}
public static void failed(String message) {
    // Only shows the message; the session and gameplay lock are left unchanged.
    Minecraft.m_91087_().m_91152_(new CharacterSwitchScreen(message));
}
private CharacterSwitchClient() {}
}
