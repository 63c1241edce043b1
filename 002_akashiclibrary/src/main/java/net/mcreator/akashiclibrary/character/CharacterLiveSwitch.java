/*
 * Switches a connected player to another character slot on the same connection in two steps.
 * prepare() saves the current player, records a pending request with the connection and a
 * deadline, and notifies the client; tick() cancels the request once the deadline passes. ready()
 * checks the request again, builds the new ServerPlayer, takes the old one off the player list,
 * retires its connection state and places the new player on that connection. If placement fails,
 * it rebuilds a player from the old profile and places that one instead. Each step sends the
 * client a CharacterSlotPacket carrying a phase value, the slot and a message.
 */
package net.mcreator.akashiclibrary.character;

import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.AkashicLibraryMod;
import net.mcreator.akashiclibrary.mixin.LibraryCharacterPlayerSaveAccess;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Switches a connected player between character slots on the same connection,
 * falling back to the saved original character if the switch fails.
 */
public final class CharacterLiveSwitch {
    /**
     * Holds the connection only while place() runs, so changing() can tell other code that a
     * placement on that connection is part of a switch; it is removed in finally even if placement
     * throws.
     */
    private static final ThreadLocal<Connection> CHANGING = new ThreadLocal<>();

    public static boolean changing(Connection connection) { return CHANGING.get() == connection; }

    private static void place(Connection connection, ServerPlayer player) {
        CHANGING.set(connection);
        try { player.f_8924_.m_6846_().m_11261_(connection, player); }
        finally { CHANGING.remove(); }
    }

    /** Unlocks character inputs once the player is on the selected slot. */
    public static void joined(ServerPlayer player, int slot) {
        // Unlocks inputs only when the requested slot is already the current one; otherwise they
        // stay locked.
        if (slot == CharacterSlots.current(player)
                && player.f_8906_ instanceof CharacterConnectionState state) state.akashic$lockCharacterInputs(false);
    }

    private record Pending(int slot, long deadline, Connection connection) {}
    /**
     * Weak keys let entries for discarded players go away, and logout() also removes them
     * explicitly.
     */
    private static final Map<ServerPlayer, Pending> PENDING = new WeakHashMap<>();

    public static boolean pending(ServerPlayer player) { return PENDING.containsKey(player); }

    private static void packet(ServerPlayer player, int phase, int slot, String message) {
        LibraryNetwork.sendToPlayer(player, new CharacterSlotPacket(phase, slot,
                CharacterSlots.current(player), CharacterSlotData.get(player.f_8924_)
                        .created(CharacterIdentity.account(player.m_36316_())), message));
    }

    public static void prepare(ServerPlayer player, int slot) {
        ((LibraryCharacterPlayerSaveAccess) player.f_8924_.m_6846_()).akashic$saveCharacter(player);
        // The deadline is the current time of m_129783_ plus 200: a request prepared at 1000 is
        // cancelled by the first tick at or past 1200.
        PENDING.put(player, new Pending(slot,
                player.f_8924_.m_129783_().m_46467_() + 200L, player.f_8906_.f_9742_));
        packet(player, 3, slot, "캐릭터 교체를 준비합니다.");
    }

    public static void cancel(ServerPlayer player, String reason) {
        Pending pending = PENDING.remove(player);
        // A cancel with no pending request sends nothing.
        if (pending != null) packet(player, 5, pending.slot, reason);
    }

    public static void logout(ServerPlayer player) { PENDING.remove(player); }

    public static void tick(ServerPlayer player) {
        Pending pending = PENDING.get(player);
        if (pending != null && player.f_8924_.m_129783_().m_46467_() >= pending.deadline)
            cancel(player, "전환 준비 시간이 초과됐습니다. 다시 선택하세요.");
    }

    public static void ready(ServerPlayer old, int slot) {
        Pending pending = PENDING.get(old);
        // A ready for a different slot than the one prepared, or with nothing pending, is ignored
        // and leaves any request in place.
        if (pending == null || pending.slot != slot) return;
        String reason = CharacterSlots.denial(old);
        // An empty string from denial() means the switch is allowed.
        if (!reason.isEmpty()) { cancel(old, reason); return; }
        Connection connection = pending.connection;
        // Drops the request without a packet if the player has moved to another connection, the
        // connection now points to another listener, or m_129536_() is false.
        if (connection != old.f_8906_.f_9742_ || connection.m_129538_() != old.f_8906_
                || !connection.m_129536_()) { PENDING.remove(old); return; }

        MinecraftServer server = old.f_8924_;
        PlayerList controller = server.m_6846_();
        GameProfile profile = CharacterIdentity.character(CharacterIdentity
                .accountProfile(old.m_36316_()), slot);
        if (controller.m_11259_(profile.getId()) != null) {
            cancel(old, "대상 캐릭터가 이미 접속 중입니다.");
            return;
        }
        ServerPlayer next;
        // The new player is built before the old one is removed, so a construction failure leaves
        // the original online.
        try { next = new ServerPlayer(server, server.m_129783_(), profile); }
        catch (RuntimeException construction) {
            AkashicLibraryMod.LOGGER.error("Character construction failed; original player retained", construction);
            cancel(old, "새 캐릭터를 준비하지 못했습니다. 기존 캐릭터를 유지합니다.");
            return;
        }
        // Removed only after construction succeeds, so a repeated ready() cannot start a second
        // switch.
        PENDING.remove(old);

        // Previous slot, slot data and account are read while the old player is still registered.
        int previous = CharacterSlots.current(old);
        CharacterSlotData data = CharacterSlotData.get(server);
        UUID account = CharacterIdentity.account(old.m_36316_());
        try {
            controller.m_11286_(old);
        } catch (RuntimeException logoutFailure) {
            AkashicLibraryMod.LOGGER.error("Character logout failed; original save retained", logoutFailure);
            // If the old player is already gone or replaced on the list, it is retired anyway;
            // otherwise it stays online and the switch is cancelled.
            if (old.m_213877_() || controller.m_11259_(old.m_20148_()) != old) {
                ((CharacterConnectionState) old.f_8906_).akashic$retireCharacter();
                packet(old, 10, previous, "캐릭터 정리 중 오류가 발생했습니다. 저장 파일은 보존돼 있습니다. 서버 로그를 확인하세요.");
            } else {
                packet(old, 5, slot, "기존 캐릭터 정리를 완료하지 못해 전환을 취소했습니다.");
            }
            return;
        }
        ((CharacterConnectionState) old.f_8906_).akashic$retireCharacter();
        // Records native files only when a regular file named after the account with a .dat
        // extension exists in that directory.
        if (Files.isRegularFile(server.m_129843_(LevelResource.f_78176_).resolve(account + ".dat"))) {
            data.markNativeFiles(account);
        }
        try {
            packet(old, 6, slot, "캐릭터를 교체합니다.");
            place(connection, next);
            // The selection is written only after placement succeeds, so stored data matches the
            // live character.
            data.select(account, slot);
            server.m_129783_().m_8895_().m_78151_();
            packet(next, 8, slot, "캐릭터 전환 완료");
        } catch (RuntimeException transition) {
            AkashicLibraryMod.LOGGER.error("Character switch failed; restoring saved original on the same connection", transition);
            try {
                // Undoes a partial placement: a registered new player is retired and removed;
                // otherwise whatever listener the connection now holds is retired.
                if (controller.m_11259_(next.m_20148_()) == next) {
                    if (next.f_8906_ instanceof CharacterConnectionState state) state.akashic$retireCharacter();
                    controller.m_11286_(next);
                } else if (connection.m_129538_() instanceof CharacterConnectionState state) {
                    state.akashic$retireCharacter();
                }

                // Rebuilt from the old profile, so it loads the save written during prepare() and
                // the removal.
                ServerPlayer restored = new ServerPlayer(server, server.m_129783_(), old.m_36316_());
                packet(old, 9, previous, "기존 캐릭터를 복구합니다.");
                place(connection, restored);
                data.select(account, previous);
                server.m_129783_().m_8895_().m_78151_();
                packet(restored, 8, previous, "전환에 실패해 저장된 기존 캐릭터로 복구했습니다.");
            } catch (RuntimeException recovery) {
                // The recovery failure is attached to the transition error so one log entry shows
                // both.
                transition.addSuppressed(recovery);
                AkashicLibraryMod.LOGGER.error("Character recovery failed; saved player files were not deleted", transition);
                packet(old, 10, previous, "캐릭터 로딩 오류가 발생했습니다. 서버 로그를 확인하세요. 기존 저장 파일은 보존돼 있습니다.");
            }
        }
    }

    private CharacterLiveSwitch() {}
}
