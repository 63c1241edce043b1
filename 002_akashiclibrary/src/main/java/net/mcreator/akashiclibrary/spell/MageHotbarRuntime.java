/*
 * Server-side controller that turns hotbar key inputs into casts from spell action bar slots, with
 * paging and hold-to-channel support for continuous spells. Each player has a State in a weak map
 * holding the page, held key, hold lease deadline, input cooldown, channelled spell id and last
 * sent state signature. input reacts to packets, tick releases holds that lost their conditions or
 * lease, and sync pushes MageHotbarState to the client only when its signature changes.
 */
package net.mcreator.akashiclibrary.spell;

import com.these.spellactionbar.ActionbarCasting;
import com.these.spellactionbar.ScrollUtils;
import com.these.spellactionbar.SpellActionbarCapabilities;
import com.these.spellactionbar.SpellbookSlotCounts;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.mage.MageEquipmentRuntime;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.priest.PriestSeraphRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class MageHotbarRuntime {
    /**
     * Weak keys let a State go away with its player object; entries are created lazily through
     * computeIfAbsent.
     */
    private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();

    private static final class State {
        int page;
        /**
         * -1 means no key is being held for a continuous cast.
         */
        int held = -1;
        long until;
        long nextInput;
        String spell = "";
        /**
         * Signature of the last MageHotbarState sent; an empty value makes the next sync send.
         */
        String sent = "";
    }

    /**
     * True when p.m_6084_() is true, p.m_5833_() is false, and the pure mage, spellblade
     * conversion or priest mode is active.
     */
    public static boolean active(Player p) {
        return p != null && p.m_6084_() && !p.m_5833_() && (LibraryPureMageRuntime.active(p)
                || LibrarySpellbladeRuntime.active(p, "akashic_spellblade_conversion") || LibraryPriestRuntime.active(p));
    }

    /**
     * Drops any hold and clears the sent signature so sync always resends the current state.
     */
    public static void refresh(ServerPlayer p) { State s = STATES.computeIfAbsent(p, k -> new State()); release(p, s); s.sent = ""; sync(p, s); }

    /**
     * Locked slots return their locked spell; other slots take index 0 of a scroll container at
     * actionbar getSlot(0, slot); any miss or out-of-range slot yields SpellData.EMPTY.
     */
    public static SpellData registered(Player p, int slot) {
        if (slot < 0 || slot >= MageHotbarRules.count(SpellbookSlotCounts.visibleCount(p))) return SpellData.EMPTY;
        if (SpellbookSlotCounts.isLocked(p, slot)) { SpellData spell = SpellbookSlotCounts.lockedSpellAt(p, slot); return spell == null ? SpellData.EMPTY : spell; }
        ItemStack stack = SpellActionbarCapabilities.get(p).getSlot(0, slot);
        return ScrollUtils.isScroll(stack) && ISpellContainer.isSpellContainer(stack)
                ? ISpellContainer.get(stack).getSpellAtIndex(0) : SpellData.EMPTY;
    }

    /**
     * Cancels the server cast only if it is still the continuous spell this hold started from the
     * spell_actionbar slot, leaving any other cast running; the hold is cleared either way.
     */
    private static void release(ServerPlayer p, State s) {
        if (s.held < 0) return;
        MagicData magic = MagicData.getPlayerMagicData(p);
        if (s.held >= 0 && magic.isCasting() && magic.getCastType() == CastType.CONTINUOUS
                && magic.getCastingSpellId().equals(s.spell) && "spell_actionbar".equals(magic.getCastingEquipmentSlot()))
            Utils.serverSideCancelCast(p);
        s.held = -1;
        s.spell = "";
    }

    // action codes: 1 = key pressed, 2 = key released, 3 = next page, 4 = key still held
    public static void input(ServerPlayer p, int action, int key) {
        // Key release is handled before the mode checks, so a matching hold is dropped even after
        // the mode has ended.
        State s = STATES.computeIfAbsent(p, k -> new State());
        long now = p.m_9236_().m_46467_();
        if (action == 2) {
            if (key == s.held) release(p, s);
            return;
        }
        // Any other input while this gate fails only releases the current hold.
        if (PriestSeraphRuntime.active(p) || !active(p) || p.f_36096_ != p.f_36095_ || p.m_6117_() || p.m_5803_()) {
            release(p, s);
            return;
        }
        // Held-key heartbeat renews the lease to now plus LEASE only for the key being held;
        // without it tick expires the hold.
        if (action == 4) {
            if (key == s.held) s.until = now + MageHotbarRules.LEASE;
            return;
        }
        // A page change releases the hold first, because the held key would map to a different
        // slot on the new page.
        if (action == 3) {
            release(p, s);
            s.page = MageHotbarRules.nextPage(s.page, SpellbookSlotCounts.visibleCount(p));
            sync(p, s);
            return;
        }
        // Presses before nextInput are ignored; an accepted press sets a two-unit gap even when
        // the key maps to no spell.
        if (action != 1 || now < s.nextInput) return;
        s.nextInput = now + 2;
        int slot = MageHotbarRules.slot(s.page, key, SpellbookSlotCounts.visibleCount(p));
        if (slot < 0) return;
        SpellData spell = registered(p, slot);
        if (spell == null || spell.equals(SpellData.EMPTY)) return;
        // An earlier hold is dropped before the new cast, and the new cast is skipped if something
        // is still casting.
        release(p, s);
        MagicData magic = MagicData.getPlayerMagicData(p);
        if (magic.isCasting()) return;
        MageEquipmentRuntime.updatePower(p);
        ActionbarCasting.castFromSlot(p, slot);
        // Only a continuous spell that actually started becomes a hold, recording the key, spell
        // id and a first lease of LEASE.
        if (magic.isCasting() && magic.getCastType() == CastType.CONTINUOUS) {
            s.held = key;
            s.spell = magic.getCastingSpellId();
            s.until = now + MageHotbarRules.LEASE;
        }
    }

    private static void sync(ServerPlayer p, State s) {
        boolean active = active(p);
        int count = MageHotbarRules.count(SpellbookSlotCounts.visibleCount(p));
        // Resets a page that no longer exists after the slot count shrank, e.g. page 2 with count
        // 10 (two pages) becomes 0.
        if (s.page >= MageHotbarRules.pages(count)) s.page = 0;
        boolean priest = LibraryPriestRuntime.active(p);
        // The signature covers mode, page, count, priest flag and dimension id, so an unchanged
        // state sends nothing.
        String signature = active + ":" + s.page + ":" + count + ":" + priest + ":" + p.m_9236_().m_46472_().m_135782_();
        if (signature.equals(s.sent)) return;
        s.sent = signature;
        LibraryNetwork.sendToPlayer(p, new MageHotbarState(p.m_20148_(),
                p.m_9236_().m_46472_().m_135782_(), active, s.page, count, priest));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p)) return;
        State s = STATES.computeIfAbsent(p, k -> new State());
        // Same gate as input without the m_6117_ check, plus lease expiry: with LEASE 8, a hold
        // last renewed at time 100 is released at 108.
        if (PriestSeraphRuntime.active(p) || !active(p) || p.f_36096_ != p.f_36095_ || p.m_5803_()
                || MageHotbarRules.expired(p.m_9236_().m_46467_(), s.until)) release(p, s);
        // Also releases when the held key's slot no longer returns the spell being channelled,
        // such as after the slot contents change.
        if (s.held >= 0) {
            int slot = MageHotbarRules.slot(s.page, s.held, SpellbookSlotCounts.visibleCount(p));
            SpellData spell = registered(p, slot);
            if (spell == null || !spell.getSpell().getSpellId().equals(s.spell)) release(p, s);
        }
        // Syncs whenever p.f_19797_ is a multiple of 5 to pick up mode, count and dimension
        // changes; unchanged states are not resent.
        if (p.f_19797_ % 5 == 0) sync(p, s);
    }

    private MageHotbarRuntime() {
    }
}
