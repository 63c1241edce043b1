/*
 * Keeps a client-side instrument "voice" per player UUID, taken from server tags, and treats each
 * one as live for 60 ticks of world time after it arrives. The class also tracks whether the local
 * player is editing in the melody screen. receive() stores or drops voices and opens
 * ImmersiveMelodiesScreen on request. tick() sends SpiritRequest(6, 0) every 20 ticks while that
 * screen stays open, ends editing with SpiritRequest(7, 0) once the screen closes, prunes voices,
 * and runs each playing voice's instrument client tick. During that tick PLAYBACK holds the voice,
 * so playbackHands returns the voice's stack instead of the entity's own items.
 */
package net.mcreator.akashiclibrary.client.spirit;

import immersive_melodies.client.gui.ImmersiveMelodiesScreen;
import immersive_melodies.item.InstrumentItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spirit.SpiritRequest;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class BardMusicClient {
    /**
     * Keyed by player UUID; voice() rejects an entry 60 or more ticks after it was received, even
     * before tick() removes it.
     */
    private static final Map<UUID, Voice> VOICES = new HashMap<>();
    /**
     * Set only while inventoryClientTick runs inside tick(), so hooks called from that instrument
     * tick can tell they are playing a voice.
     */
    private static final ThreadLocal<Voice> PLAYBACK = new ThreadLocal<>();
    private static boolean editing;
    /**
     * World time at which the next SpiritRequest(6, 0) is due while editing.
     */
    private static long beat;

    private record Voice(ItemStack stack, long received) {
    }

    private BardMusicClient() {
    }

    public static void clear() {
        VOICES.clear();
        editing = false;
        beat = 0L;
        PLAYBACK.remove();
    }

    public static void receive(AbstractClientPlayer player, CompoundTag tag) {
        Minecraft mc = Minecraft.m_91087_();
        ItemStack stack = tag.m_128441_("BardMusic")
            ? ItemStack.m_41712_(tag.m_128469_("BardMusic"))
            : ItemStack.f_41583_;
        // Only kind 18 with an InstrumentItem stack records a voice. Any other tag drops the voice
        // and, for the local player who was editing, closes an open immersive_melodies screen and
        // sends SpiritRequest(7, 0).
        if (tag.m_128451_("Kind") == 18 && stack.m_41720_() instanceof InstrumentItem) {
            VOICES.put(player.m_20148_(), new Voice(stack, mc.f_91073_.m_46467_()));
        } else {
            VOICES.remove(player.m_20148_());
            if (player == mc.f_91074_ && editing) {
                editing = false;
                if (mc.f_91080_ != null
                    && mc.f_91080_.getClass().getName().startsWith("immersive_melodies.client.gui.")) {
                    mc.m_91152_(null);
                }

                LibraryNetwork.sendToServer(new SpiritRequest(7, 0));
            }
        }

        // An empty stack leaves the screen closed. Resetting beat to 0 makes the next tick() send
        // SpiritRequest(6, 0) at once, because any world time is at least 0.
        if (player == mc.f_91074_ && tag.m_128471_("MusicOpen")) {
            if (stack.m_41619_()) {
                return;
            }

            editing = true;
            beat = 0L;
            SpiritClient.requireRelease();
            mc.m_91152_(new ImmersiveMelodiesScreen());
        }
    }

    private static Voice voice(Entity entity) {
        Minecraft mc = Minecraft.m_91087_();
        Voice found = VOICES.get(entity.m_20148_());
        // A voice received at time 1000 is returned through time 1059 and is null from 1060 on, or
        // sooner if the entity is dead or removed.
        return mc.f_91073_ != null
            && entity.m_6084_()
            && !entity.m_213877_()
            && found != null
            && mc.f_91073_.m_46467_() - found.received < 60L
            ? found
            : null;
    }

    public static ItemStack selected() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        Voice voice = player == null ? null : voice(player);
        return editing && voice != null ? voice.stack : ItemStack.f_41583_;
    }

    public static Iterable<ItemStack> playbackHands(Entity entity) {
        Voice voice = PLAYBACK.get();
        // Outside tick()'s playback call this falls back to the entity's hand items.
        return voice != null ? List.of(voice.stack) : entity.m_6167_();
    }

    public static boolean virtualPlaying(Entity entity) {
        Voice voice = voice(entity);
        return voice != null && voice.stack.m_41784_().m_128471_("playing");
    }

    public static boolean suppressHeldPlayback(Entity entity) {
        // True only outside tick()'s own playback while the entity has a playing voice, so a
        // caller can skip the held item's playback during that time.
        return PLAYBACK.get() == null && virtualPlaying(entity);
    }

    public static Iterable<ItemStack> keyboardItems(Entity entity, boolean hands) {
        Voice voice = voice(entity);
        CompoundTag state = entity instanceof AbstractClientPlayer player
            ? SpiritClient.state(player)
            : null;
        // The local player uses its own editing flag. Other players read MusicEditing from the
        // state SpiritClient holds for them.
        boolean use = entity == Minecraft.m_91087_().f_91074_
            ? editing
            : state != null && state.m_128471_("MusicEditing");
        // Without an active voice, hands picks which of the entity's two item collections is
        // returned.
        return use && voice != null ? List.of(voice.stack) : hands ? entity.m_6167_() : entity.m_20158_();
    }

    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        // With no world or no player, all state resets, including editing, without sending any
        // request.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            clear();
            return;
        }

        long now = mc.f_91073_.m_46467_();
        if (editing) {
            boolean musicScreen = mc.f_91080_ != null
                && mc.f_91080_.getClass().getName().startsWith("immersive_melodies.client.gui.");
            if (!musicScreen) {
                editing = false;
                LibraryNetwork.sendToServer(new SpiritRequest(7, 0));
            } else if (now >= beat) {
                beat = now + 20L;
                LibraryNetwork.sendToServer(new SpiritRequest(6, 0));
            }
        }

        // Drops voices that are stale or whose player is no longer in the level before playback
        // runs.
        VOICES.entrySet()
            .removeIf(entry -> now - entry.getValue().received >= 60L
                || mc.f_91073_.m_46003_(entry.getKey()) == null);
        // Playback is skipped while the client is paused.
        if (!mc.m_91104_()) {
            for (AbstractClientPlayer player : mc.f_91073_.m_6907_()) {
                Voice voice = voice(player);
                if (voice != null && voice.stack.m_41784_().m_128471_("playing")) {
                    PLAYBACK.set(voice);

                    try {
                        ((InstrumentItem)voice.stack.m_41720_()).inventoryClientTick(voice.stack, mc.f_91073_, player);
                    } finally {
                        // Clearing in finally keeps PLAYBACK from staying set if the instrument
                        // tick throws.
                        PLAYBACK.remove();
                    }
                }
            }
        }
    }
}
