package net.mcreator.akashiclibrary.juggernaut;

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
    public static final String KEY = "akashic_juggernaut_equipment", TOKEN = "AkashicJuggernautHeld", MODEL = "AkashicJuggernautNativeModel";
    /**
     * The map holds players weakly. Entries are also removed explicitly at logout, after the final
     * stop.
     */
    private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();

    public static State state(ServerPlayer player) {
        return STATES.computeIfAbsent(player, State::new);
    }

    /**
     * Slot 0 holds the equipped weapon while not mounted. Slot 1 holds the item displaced from the
     * carrier hotbar slot while mounted.
     */
    public static class State {
        public final SimpleContainer slots = new SimpleContainer(2);
        boolean enabled, changing;
        int carrier, ticks;
        String token = "";

        State(ServerPlayer player) {
            CompoundTag root = player.getPersistentData().getCompound(KEY);
            for (int i = 0; i < 2; i++)
                slots.setItem(i, ItemStack.of(root.getCompound("slot" + i)));
            // The carrier is a hotbar index clamped to 0 to 8. A missing key reads as 0.
            carrier = Math.max(0, Math.min(8, root.getInt("carrier")));
            token = root.getString("token");
            // Every slot change saves at once, except while `changing` is set. In that case the
            // caller saves once in its finally block.
            slots.addListener(c -> {
                if (!changing)
                    save(player, this);
            });
        }
    }

    public static boolean eligible(Player player) {
        return LibraryJuggernautRuntime.eligible(player);
    }

    /**
     * The player is active only when the held stack carries this state's current token. An empty
     * token is never active.
     */
    public static boolean active(Player player) {
        if (!(player instanceof ServerPlayer server)
                || LibraryJuggernautRuntime.enabledLevel(player) <= 0
                || !player.isAlive() || player.isSpectator())
            return false;
        State s = state(server);
        ItemStack m = player.getMainHandItem();
        return s.enabled && player.getInventory().selected == s.carrier
                && player.containerMenu == player.inventoryMenu && !s.token.isEmpty()
                && JuggernautWeapons.marked(m)
                && s.token.equals(m.getTag().getString(TOKEN));
    }

    /**
     * This uses get rather than state(), so it never creates a state just to check it.
     */
    public static void stopIfMounted(ServerPlayer player) {
        State s = STATES.get(player);
        if (s != null && (s.enabled || !s.token.isEmpty()))
            stop(player);
    }

    private static void save(ServerPlayer player, State s) {
        CompoundTag root = new CompoundTag();
        for (int i = 0; i < 2; i++)
            root.put("slot" + i, s.slots.getItem(i).save(new CompoundTag()));
        root.putInt("carrier", s.carrier);
        root.putString("token", s.token);
        player.getPersistentData().put(KEY, root);
    }

    /**
     * Skills are cancelled before the weapon leaves the hand. The marked stack is then unmarked
     * and goes back to slot 0, or into the inventory, or is dropped.
     */
    public static void stop(ServerPlayer player) {
        if (ModList.get().isLoaded("bettercombat"))
            JuggernautGroundCombat.cancelPending(player);
        JuggernautGuard.stop(player);
        JuggernautWaveSkill.cancel(player);
        JuggernautSlamSkill.cancel(player);
        State s = state(player);
        s.changing = true;
        try {
            if (!s.token.isEmpty()) {
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    ItemStack st = player.getInventory().getItem(i);
                    if (st.hasTag() && s.token.equals(st.getTag().getString(TOKEN))) {
                        player.getInventory().setItem(i, ItemStack.EMPTY);
                        st.getTag().remove(TOKEN);
                        st.getTag().remove(MODEL);
                        if (s.slots.getItem(0).isEmpty())
                            s.slots.setItem(0, st);
                        else if (!player.getInventory().add(st))
                            player.drop(st, false);
                        // Only the first stack with a matching token is handled.
                        break;
                    }
                }
            }
            s.token = "";
            s.enabled = false;
            ItemStack hidden = s.slots.getItem(1);
            // The hidden item returns only if the carrier slot is empty. Otherwise it stays in
            // slot 1, and toggle refuses to mount until it is taken out.
            if (!hidden.isEmpty() && player.getInventory().getItem(s.carrier).isEmpty()) {
                player.getInventory().setItem(s.carrier, hidden);
                s.slots.setItem(1, ItemStack.EMPTY);
            }
        } finally {
            s.changing = false;
            save(player, s);
            sync(player);
        }
    }

    /**
     * A second toggle while enabled acts as stop.
     */
    public static void toggle(ServerPlayer player) {
        State s = state(player);
        if (s.enabled) {
            stop(player);
            return;
        }
        if (!eligible(player) || !player.isAlive() || player.isSpectator()
                || player.containerMenu != player.inventoryMenu
                || !player.containerMenu.getCarried().isEmpty()
                || player.isUsingItem())
            return;
        if (player.getPersistentData().getInt("akashic_juggernaut_level") <= 0) {
            player.displayClientMessage(Component.literal("저거너트 스킬을 켠 뒤 F로 전투 모드를 사용하세요."), true);
            return;
        }
        // This clears any leftover token and returns a previously mounted weapon to slot 0 before
        // remounting.
        stop(player);
        if (!s.slots.getItem(1).isEmpty()) {
            player.displayClientMessage(Component.literal("G 장착창에서 임시 보관 아이템을 먼저 회수하세요."), true);
            return;
        }
        ItemStack weapon = s.slots.getItem(0);
        if (!JuggernautWeapons.accepts(weapon)) {
            player.displayClientMessage(Component.literal("G로 근접 무기를 먼저 장착하세요."), true);
            return;
        }
        boolean greatsword = JuggernautWeapons.greatsword(weapon);
        s.changing = true;
        try {
            // The main-hand item moves to slot 1, and the weapon from slot 0 takes its place in
            // that hotbar slot.
            s.carrier = player.getInventory().selected;
            s.slots.setItem(1, player.getMainHandItem());
            s.slots.setItem(0, ItemStack.EMPTY);
            // A fresh random token ties this one stack to this mount. Stop and active() match on
            // it.
            s.token = UUID.randomUUID().toString();
            weapon.getOrCreateTag().putString(TOKEN, s.token);
            weapon.getTag().putBoolean(MODEL, greatsword);
            player.getInventory().setItem(s.carrier, weapon);
            s.enabled = true;
        } finally {
            s.changing = false;
            save(player, s);
            sync(player);
        }
    }

    public static void open(ServerPlayer player) {
        if (!player.isAlive() || player.isSpectator() || player.containerMenu != player.inventoryMenu
                || !player.containerMenu.getCarried().isEmpty())
            return;
        // An ineligible player may still open the menu while it holds items, so they can be taken
        // back.
        if (!eligible(player) && state(player).slots.isEmpty())
            return;
        // Stopping first puts the mounted weapon back into slot 0 before the menu shows the slots.
        stop(player);
        NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inv, p) -> new JuggernautMenu(id, inv, state(player).slots), Component.literal("저거너트 무기 장착")), buf -> {
        });
    }

    public static void sync(ServerPlayer player) {
        player.getInventory().setChanged();
        player.inventoryMenu.broadcastChanges();
        player.containerMenu.broadcastChanges();
        player.connection.send(new ClientboundSetCarriedItemPacket(player.getInventory().selected));
        CompoundTag tag = new CompoundTag();
        tag.putUUID("Player", player.getUUID());
        tag.putString("Dimension", player.level().dimension().location().toString());
        tag.putBoolean("Eligible", eligible(player));
        // This sends active(), not the raw flag, so the client sees false when the hand or menu no
        // longer match.
        tag.putBoolean("Enabled", active(player));
        tag.putBoolean("HasEquipment", !state(player).slots.isEmpty());
        tag.putLong("WaveReady", JuggernautWaveSkill.ready(player));
        tag.putLong("SlamReady", JuggernautSlamSkill.ready(player));
        LibraryNetwork.sendToPlayer(player, new JuggernautState(tag));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player))
            return;
        State s = state(player);
        // Any of these conditions ends a mount automatically at the end of the tick.
        if (s.enabled && (!eligible(player) || !player.isAlive() || player.isSpectator()
                || player.getPersistentData().getInt("akashic_juggernaut_level") <= 0
                || player.containerMenu != player.inventoryMenu
                || player.getInventory().selected != s.carrier
                || !JuggernautWeapons.marked(player.getMainHandItem())))
            stop(player);
        // A full sync is sent every 10 ticks.
        if (++s.ticks % 10 == 0)
            sync(player);
    }

    @SubscribeEvent
    public static void opened(PlayerContainerEvent.Open event) {
        if (event.getEntity() instanceof ServerPlayer player && state(player).enabled)
            stop(player);
    }

    /**
     * Highest priority stops the mount before other death handlers run, so the weapon is back in
     * the slots for the drops handler.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && state(player).enabled)
            stop(player);
    }

    @SubscribeEvent
    public static void drops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY))
            return;
        State s = state(player);
        s.changing = true;
        try {
            for (int i = 0; i < 2; i++) {
                // Slots are emptied without update, and `changing` is also set, so the listener
                // does not save partial state.
                ItemStack st = s.slots.removeItemNoUpdate(i);
                if (!st.isEmpty())
                    event.getDrops().add(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), st));
            }
        } finally {
            s.changing = false;
            save(player, s);
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // The new player object has no State yet. Copying the key lets state() rebuild it from
        // saved data.
        if (event.getEntity() instanceof ServerPlayer player
                && event.getOriginal().getPersistentData().contains(KEY))
            player.getPersistentData().put(KEY, event.getOriginal().getPersistentData().getCompound(KEY).copy());
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // A mount saved from the previous session is undone on login, using the stored token and
        // hidden item.
        if (event.getEntity() instanceof ServerPlayer player)
            stop(player);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            stop(player);
            // Removal must come after stop, because stop calls state() and would recreate the
            // entry.
            STATES.remove(player);
        }
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            stop(player);
    }
}
