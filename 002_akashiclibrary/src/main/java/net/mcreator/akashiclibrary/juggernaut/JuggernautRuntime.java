/*
 * Keeps a two-slot equipment container for each server player and swaps the stored melee weapon
 * into the inventory and back. toggle moves slot 0's weapon to the index f_35977_, parks the stack
 * it displaces in slot 1 and stamps the weapon with a random token. stop finds the stamped stack,
 * strips its tags and restores both items. active checks that the held stack still carries that
 * token at the recorded carrier index. Changes are written to persistent data and pushed by sync,
 * and a per-tick check stops a mount whose conditions lapse.
 */
package net.mcreator.akashiclibrary.juggernaut;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spell.LibraryJuggernautRuntime;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class JuggernautRuntime {
    /**
     * TOKEN and MODEL are tag keys written onto the stamped weapon; KEY names the persistent
     * compound holding slot0, slot1, carrier and token.
     */
    public static final String KEY = "akashic_juggernaut_equipment", TOKEN = "AkashicJuggernautHeld", MODEL = "AkashicJuggernautNativeModel";
    /**
     * Keys are held weakly, so an entry does not keep a discarded ServerPlayer alive; logout also
     * removes the entry explicitly.
     */
    private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();

    public static State state(ServerPlayer player) {
        // Builds a State from saved data on first access; later calls return the same instance
        // until logout removes it.
        return STATES.computeIfAbsent(player, State::new);
    }

    /**
     * Slot 0 holds the weapon waiting to be mounted and slot 1 holds the stack displaced from the
     * carrier index while mounted; enabled is never saved, only the token is.
     */
    public static class State {
        public final SimpleContainer slots = new SimpleContainer(2);
        boolean enabled, changing;
        int carrier, ticks;
        String token = "";

        State(ServerPlayer player) {
            CompoundTag root = player.getPersistentData().m_128469_(KEY);
            for (int i = 0; i < 2; i++)
                slots.m_6836_(i, ItemStack.m_41712_(root.m_128469_("slot" + i)));
            // A saved 12 becomes 8 and -3 becomes 0, so carrier always stays in 0..8.
            carrier = Math.max(0, Math.min(8, root.m_128451_("carrier")));
            token = root.m_128461_("token");
            // The callback reaches the player only through a weak reference, so the container does
            // not keep the player reachable.
            WeakReference<ServerPlayer> ref = new WeakReference<>(player);
            slots.m_19164_(c -> {
                ServerPlayer p = ref.get();
                // Autosave is skipped while changing is set; every path that sets it saves once in
                // its finally block instead.
                if (!changing && p != null)
                    save(p, this);
            });
        }
    }

    public static boolean eligible(Player player) {
        return LibraryJuggernautRuntime.eligible(player);
    }

    /**
     * All conditions must hold: enabled, f_35977_ equal to carrier, f_36096_ being f_36095_, a
     * non-empty token, and a marked held stack whose TOKEN tag equals the state token. A stack
     * stamped under an earlier token fails.
     */
    public static boolean active(Player player) {
        if (!(player instanceof ServerPlayer server)
                || LibraryJuggernautRuntime.enabledLevel(player) <= 0
                || !player.m_6084_() || player.m_5833_())
            return false;
        State s = state(server);
        ItemStack m = player.m_21205_();
        return s.enabled && player.m_150109_().f_35977_ == s.carrier
                && player.f_36096_ == player.f_36095_ && !s.token.isEmpty()
                && JuggernautWeapons.marked(m)
                && s.token.equals(m.m_41783_().m_128461_(TOKEN));
    }

    public static void stopIfMounted(ServerPlayer player) {
        // Uses get rather than state, so a player without a State is not given one.
        State s = STATES.get(player);
        if (s != null && (s.enabled || !s.token.isEmpty()))
            stop(player);
    }

    private static void save(ServerPlayer player, State s) {
        // Rebuilds the whole compound each time and replaces the previous one under KEY.
        CompoundTag root = new CompoundTag();
        for (int i = 0; i < 2; i++)
            root.m_128365_("slot" + i, s.slots.m_8020_(i).m_41739_(new CompoundTag()));
        root.m_128405_("carrier", s.carrier);
        root.m_128359_("token", s.token);
        player.getPersistentData().m_128365_(KEY, root);
    }

    public static void stop(ServerPlayer player) {
        // Skill cancellation runs first, so no skill keeps acting with the weapon after it is
        // taken back.
        if (ModList.get().isLoaded("bettercombat"))
            JuggernautGroundCombat.cancelPending(player);
        JuggernautGuard.stop(player);
        JuggernautWaveSkill.cancel(player);
        JuggernautSlamSkill.cancel(player);
        State s = state(player);
        s.changing = true;
        try {
            // With no outstanding token the search is skipped; otherwise only the first matching
            // stack is reclaimed.
            if (!s.token.isEmpty()) {
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack st = player.m_150109_().m_8020_(i);
                    if (st.m_41782_() && s.token.equals(st.m_41783_().m_128461_(TOKEN))) {
                        player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                        st.m_41783_().m_128473_(TOKEN);
                        st.m_41783_().m_128473_(MODEL);
                        // The weapon goes back to slot 0 only if it is empty; otherwise m_36054_
                        // is tried, and m_36176_ is used when that returns false.
                        if (s.slots.m_8020_(0).m_41619_())
                            s.slots.m_6836_(0, st);
                        else if (!player.m_150109_().m_36054_(st))
                            player.m_36176_(st, false);
                        break;
                    }
                }
            }
            s.token = "";
            s.enabled = false;
            ItemStack hidden = s.slots.m_8020_(1);
            // The parked stack is restored only into an empty carrier slot; otherwise it stays in
            // slot 1, and toggle refuses to mount until it is retrieved.
            if (!hidden.m_41619_() && player.m_150109_().m_8020_(s.carrier).m_41619_()) {
                player.m_150109_().m_6836_(s.carrier, hidden);
                s.slots.m_6836_(1, ItemStack.f_41583_);
            }
        } finally {
            s.changing = false;
            save(player, s);
            sync(player);
        }
    }

    public static void toggle(ServerPlayer player) {
        State s = state(player);
        // A call while enabled acts as stop.
        if (s.enabled) {
            stop(player);
            return;
        }
        if (!eligible(player) || !player.m_6084_() || player.m_5833_()
                || player.f_36096_ != player.f_36095_
                || !player.f_36096_.m_142621_().m_41619_()
                || player.m_6117_())
            return;
        if (player.getPersistentData().m_128451_("akashic_juggernaut_level") <= 0) {
            player.m_5661_(Component.m_237113_("저거너트 스킬을 켠 뒤 F로 전투 모드를 사용하세요."), true);
            return;
        }
        // Clearing any leftover stamped stack first keeps at most one stamped stack per state. It
        // can also return a stray weapon to slot 0 before that slot is read below.
        stop(player);
        if (!s.slots.m_8020_(1).m_41619_()) {
            player.m_5661_(Component.m_237113_("G 장착창에서 임시 보관 아이템을 먼저 회수하세요."), true);
            return;
        }
        ItemStack weapon = s.slots.m_8020_(0);
        if (!JuggernautWeapons.accepts(weapon)) {
            player.m_5661_(Component.m_237113_("G로 근접 무기를 먼저 장착하세요."), true);
            return;
        }
        boolean greatsword = JuggernautWeapons.greatsword(weapon);
        s.changing = true;
        try {
            // Carrier is recorded before the swap, so tick and active compare against the index
            // the weapon is placed in.
            s.carrier = player.m_150109_().f_35977_;
            s.slots.m_6836_(1, player.m_21205_());
            s.slots.m_6836_(0, ItemStack.f_41583_);
            // A fresh UUID for every mount means stacks stamped in earlier mounts no longer
            // satisfy active or the search in stop.
            s.token = UUID.randomUUID().toString();
            weapon.m_41784_().m_128359_(TOKEN, s.token);
            weapon.m_41783_().m_128379_(MODEL, greatsword);
            player.m_150109_().m_6836_(s.carrier, weapon);
            s.enabled = true;
        } finally {
            s.changing = false;
            save(player, s);
            sync(player);
        }
    }

    public static void open(ServerPlayer player) {
        if (!player.m_6084_() || player.m_5833_() || player.f_36096_ != player.f_36095_
                || !player.f_36096_.m_142621_().m_41619_())
            return;
        // An ineligible player may still open the screen, but only to empty a non-empty container.
        if (!eligible(player) && state(player).slots.m_7983_())
            return;
        // Stopping first returns the mounted weapon to slot 0, so the screen shows it.
        stop(player);
        NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inv, p) -> new JuggernautMenu(id, inv, state(player).slots), Component.m_237113_("저거너트 무기 장착")), buf -> {
        });
    }

    /**
     * Pushes inventory and menu changes and resends f_35977_. It then packs eligibility, active,
     * equipment presence and both skill readiness values into a JuggernautState for the client.
     */
    public static void sync(ServerPlayer player) {
        player.m_150109_().m_6596_();
        player.f_36095_.m_38946_();
        player.f_36096_.m_38946_();
        player.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(player.m_150109_().f_35977_));
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Player", player.m_20148_());
        tag.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
        tag.m_128379_("Eligible", eligible(player));
        tag.m_128379_("Enabled", active(player));
        tag.m_128379_("HasEquipment", !state(player).slots.m_7983_());
        tag.m_128356_("WaveReady", JuggernautWaveSkill.ready(player));
        tag.m_128356_("SlamReady", JuggernautSlamSkill.ready(player));
        LibraryNetwork.sendToPlayer(player, new JuggernautState(tag));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server side is handled.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player))
            return;
        State s = state(player);
        // For example, switching f_35977_ away from carrier or holding an unmarked stack ends the
        // mount on the next tick.
        if (s.enabled && (!eligible(player) || !player.m_6084_() || player.m_5833_()
                || player.getPersistentData().m_128451_("akashic_juggernaut_level") <= 0
                || player.f_36096_ != player.f_36095_
                || player.m_150109_().f_35977_ != s.carrier
                || !JuggernautWeapons.marked(player.m_21205_())))
            stop(player);
        // Sync fires on ticks 10, 20, 30 and so on for each player.
        if (++s.ticks % 10 == 0)
            sync(player);
    }

    @SubscribeEvent
    public static void opened(PlayerContainerEvent.Open event) {
        if (event.getEntity() instanceof ServerPlayer player && state(player).enabled)
            stop(player);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && state(player).enabled)
            stop(player);
    }

    @SubscribeEvent
    public static void drops(LivingDropsEvent event) {
        // The container is emptied into drops only when rule f_46133_ is off; changing suppresses
        // the per-slot autosave and a single save follows.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_))
            return;
        State s = state(player);
        s.changing = true;
        try {
            for (int i = 0; i < 2; i++) {
                ItemStack st = s.slots.m_8016_(i);
                if (!st.m_41619_())
                    event.getDrops().add(new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), st));
            }
        } finally {
            s.changing = false;
            save(player, s);
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // Copies the saved compound onto the new player object so the container contents carry
        // over.
        if (event.getEntity() instanceof ServerPlayer player
                && event.getOriginal().getPersistentData().m_128441_(KEY))
            player.getPersistentData().m_128365_(KEY, event.getOriginal().getPersistentData().m_128469_(KEY).m_6426_());
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // enabled is not saved but the token is, so stopping on login reclaims a mount left over
        // from the previous session.
        if (event.getEntity() instanceof ServerPlayer player)
            stop(player);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Stopping before removal saves the final state to persistent data before the State is
            // discarded.
            stop(player);
            STATES.remove(player);
        }
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            stop(player);
    }
}
