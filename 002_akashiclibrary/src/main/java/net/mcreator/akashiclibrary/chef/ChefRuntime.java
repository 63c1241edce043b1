/*
 * Runs a server-side battle-chef combat mode for players whose tech build matches, and keeps a
 * small per-player state that drives it. That state is loaded lazily from the player's persistent
 * data and written back on change. Clients send action codes to request, which routes them to
 * cast, register or toggle. Cast resolves three attacks: a knife combo, a single dish from the
 * selected menu slot, and a three-dish full course that spends mana and food portions. The
 * per-player tick repeats held knife swings, pulses an active ground zone (the pan) and timed heat
 * zones, and expires the hand and chain bonuses. Snapshots go to clients through sync, fx and
 * sendPan, while the event handlers block other attacks while the mode is active and reset or save
 * state on login, logout, dimension change, death and clone.
 */
package net.mcreator.akashiclibrary.chef;

import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.event.common.GunShootEvent;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import net.mcreator.akashiclibrary.astro.AstroRuntime;
import net.mcreator.akashiclibrary.gambler.CardProjectile;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.profession.LibraryTechBuilds;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Every member is static and the constructor is private, so all per-player data lives in STATES
 * rather than in instances.
 */
@Mod.EventBusSubscriber(modid = "akashic_library")
public final class ChefRuntime {
    /**
     * Name of the compound inside the player's persistent data; save and state read and write it,
     * and clone copies it onto the new player entity.
     */
    public static final String KEY = "akashic_battle_chef_v1";

    /**
     * Weak keys let entries for discarded player objects be collected, and login, logout and clone
     * also remove entries so the next state call rebuilds from saved data.
     */
    private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();
    /**
     * A single counter shared by all players; each sync takes the next value and stores it both in
     * the state and in the snapshot.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();
    // When set, damage() collects hits per target instead of applying them immediately.
    private static final ThreadLocal<Map<LivingEntity, Float>> BATCH = new ThreadLocal<>();

    /**
     * Mutable per-player data; only menu, remaining, selected, dish and full survive a reload, and
     * every other field starts fresh when the entry is rebuilt. The long fields are absolute
     * game-time ticks, and an action is refused while the level's game time is below its gate.
     */
    public static final class State {
        /**
         * Each slot holds a count-1 copy of the registered food, and remaining holds the portions
         * left from the last item consumed for that slot.
         */
        public final ItemStack[] menu = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
        public final int[] remaining = new int[3];
        public boolean enabled, menuOpen, knifing;
        public long knifeHeldUntil;
        /**
         * hand counts knife swings that landed, capped at 5; combo cycles 1, 2, 0, with 0 marking
         * the finisher; chainMask holds one bit per food kind used by single dishes inside the
         * chain window.
         */
        public int selected, hand, combo, chainMask;
        public long knife, dish, full, action, edit, sequence, chainUntil, handUntil, toggle, notice;
        /**
         * Text form of the last synced eligible/active/hand/chain values; tick compares against it
         * to decide whether a resync is needed.
         */
        String signature = "";
        /**
         * Timed damage zones; tick removes each one once game time passes its end.
         */
        final List<Heat> heat = new ArrayList<>();
        /**
         * At most one pan per player; applyDish calls clearPan before creating a new one.
         */
        Pan pan;
    }
    /**
     * The level is stored so tick can drop the pan once the player is in a different level;
     * started is the phase origin for damage pulses.
     */
    private record Pan(ServerLevel level, Vec3 center, long started, long end, float damage, double radius, ItemStack food, int tier, Vec3 forward) {}
    private record Heat(Vec3 center, long end, float damage, double radius) {}

    /**
     * Null-safe; only a build identifier of exactly 12 unlocks anything here, and most entry
     * points re-check it.
     */
    public static boolean eligible(Player player) { return player != null && LibraryTechBuilds.identify(player) == 12; }
    /**
     * Builds the entry on first access from saved data. It reads at most three menu entries,
     * forces each non-empty item to count 1, clamps Remaining to 0..64 and Selected to 0..2, so
     * bad saved values cannot index outside the arrays. Because enabled starts false, a rebuilt
     * entry begins with the mode off.
     */
    public static State state(ServerPlayer p) {
        return STATES.computeIfAbsent(p, k -> {
            State s = new State();
            CompoundTag save = p.getPersistentData().m_128469_(KEY);
            ListTag menu = save.m_128437_("Menu", 10);
            for (int i = 0; i < Math.min(3, menu.size()); i++) {
                s.menu[i] = ItemStack.m_41712_(menu.m_128728_(i).m_128469_("Item"));
                if (!s.menu[i].m_41619_()) s.menu[i].m_41764_(1);
                s.remaining[i] = Math.max(0, Math.min(64, menu.m_128728_(i).m_128451_("Remaining")));
            }
            s.selected = Math.max(0, Math.min(2, save.m_128451_("Selected")));
            s.dish = save.m_128454_("Dish");
            s.full = save.m_128454_("Full");
            return s;
        });
    }
    /**
     * Rewrites the whole compound, all three slots included even when empty. Dish and Full are
     * absolute game-time cooldown ends, so they keep their meaning across a relog in the same
     * world.
     */
    public static void save(ServerPlayer p) {
        State s = state(p);
        CompoundTag save = new CompoundTag();
        ListTag menu = new ListTag();
        for (int i = 0; i < 3; i++) {
            CompoundTag slot = new CompoundTag();
            slot.m_128365_("Item", s.menu[i].m_41739_(new CompoundTag()));
            slot.m_128405_("Remaining", s.remaining[i]);
            menu.add(slot);
        }
        save.m_128365_("Menu", menu);
        save.m_128405_("Selected", s.selected);
        save.m_128356_("Dish", s.dish);
        save.m_128356_("Full", s.full);
        p.getPersistentData().m_128365_(KEY, save);
    }

    /**
     * Only server players can be active, so the cancel handlers leave non-server player events
     * alone. Besides the enabled flag and eligibility, four player-status checks must also pass.
     */
    public static boolean active(Player player) { return player instanceof ServerPlayer sp && state(sp).enabled && eligible(player) && player.m_6084_() && !player.m_5833_() && !player.m_20159_() && !player.m_5803_(); }
    /**
     * Has a 10-tick debounce and returns false when it refuses. Switching in either direction
     * stops the knife, clears chain, combo, hand and heat, removes the pan and stops techniques,
     * so no effect carries over between modes.
     */
    public static boolean toggle(ServerPlayer p) {
        State s = state(p);
        long now = p.m_9236_().m_46467_();
        if (!eligible(p) || !p.m_6084_() || p.m_5833_() || now < s.toggle) return false;
        s.toggle = now + 10;
        stopKnife(p);
        s.enabled = !s.enabled;
        s.chainMask = 0;
        s.combo = 0;
        s.hand = 0;
        s.heat.clear();
        clearPan(p);
        ChefTechniques.stop(p);
        if (s.enabled) p.m_5810_();
        notice(p, s.enabled ? "배틀셰프 전투 ON · 좌클릭 손질 / 우클릭 요리 / 양쪽 풀코스" : "배틀셰프 전투 OFF");
        sync(p, false);
        return true;
    }
    /**
     * Codes 8 (stop knife) and 1 (close menu) are handled before the eligibility and container
     * checks, so they work even for a player who can no longer use the mode.
     */
    public static void request(ServerPlayer p, ChefRequest r) {
        if (r.action() == 8) { stopKnife(p); return; }
        if (r.action() == 1) { state(p).menuOpen = false; return; }
        if (!eligible(p) || !p.m_6084_() || p.m_5833_() || p.f_36096_ != p.f_36095_) return;
        State s = state(p);
        long now = p.m_9236_().m_46467_();
        // Code 5 is a hold heartbeat: each one pushes the expiry 10 ticks ahead, only the first
        // press casts at once, and tick performs the later swings while the hold stays live.
        if (r.action() == 5) { if (active(p) && !s.menuOpen && !p.m_6117_()) { boolean start = !s.knifing; s.knifing = true; s.knifeHeldUntil = now + 10L; if (start) cast(p, 1); } return; }
        // Codes 6 and 7 become cast actions 2 and 3; larger codes map past 3 and cast rejects
        // them.
        if (r.action() >= 6) { stopKnife(p); cast(p, r.action() - 4); return; }
        // Menu edits and toggles share a 2-tick gate, so repeated packets within it are ignored.
        if (now < s.edit) return;
        s.edit = now + 2;
        switch (r.action()) {
            case 0 -> { stopKnife(p); s.menuOpen = true; sync(p, true); }
            // The slot index is bounds-checked before it is stored, saved and synced.
            case 2 -> { if (r.slot() >= 0 && r.slot() < s.menu.length) { s.selected = r.slot(); save(p); sync(p, false); } }
            case 3 -> { if (s.menuOpen) register(p, r.slot(), r.source()); }
            case 4 -> toggle(p);
        }
    }
    /**
     * Validates the slot (0..2) and the inventory index, then requires a food that ChefFoods
     * accepts. A slot that still has portions only takes a stack that m_150942_ matches, and an
     * item already used by another slot is refused. Only a count-1 copy is stored; the inventory
     * is not touched until spend.
     */
    public static boolean register(ServerPlayer p, int slot, int inventory) {
        if (!eligible(p) || slot < 0 || slot > 2 || inventory < 0 || inventory >= p.m_150109_().m_6643_()) return false;
        State s = state(p);
        ItemStack candidate = p.m_150109_().m_8020_(inventory);
        if (!ChefFoods.accepts(candidate, p)) return false;
        if (s.remaining[slot] > 0 && !ItemStack.m_150942_(candidate, s.menu[slot])) { notice(p, "남은 요리를 모두 사용한 뒤 메뉴를 바꿀 수 있습니다."); return false; }
        for (int i = 0; i < 3; i++) if (i != slot && s.menu[i].m_41720_() == candidate.m_41720_()) { notice(p, "풀코스 메뉴에는 서로 다른 음식 3종을 골라 주세요."); return false; }
        s.menu[slot] = candidate.m_41777_();
        s.menu[slot].m_41764_(1);
        s.selected = slot;
        save(p);
        sync(p, false);
        return true;
    }
    /**
     * Returns the first inventory index whose stack matches wanted under m_150942_, or -1 if none
     * does.
     */
    private static int source(ServerPlayer p, ItemStack wanted) { for (int i = 0; i < p.m_150109_().m_6643_(); i++) if (ItemStack.m_150942_(wanted, p.m_150109_().m_8020_(i))) return i; return -1; }
    /**
     * A slot is ready when its food is accepted and either portions remain or a matching stack is
     * in the inventory.
     */
    public static boolean ready(ServerPlayer p, int slot) { State s = state(p); return ChefFoods.accepts(s.menu[slot], p) && (s.remaining[slot] > 0 || source(p, s.menu[slot]) >= 0); }
    /**
     * Callers check ready first. When no portions are left, one matching item is taken from the
     * inventory and its profile's portions refill the count; the decrement then counts the current
     * use. For example, portions 3 leave remaining at 2, giving two more casts before the next
     * item is taken.
     */
    private static void spend(ServerPlayer p, int slot) {
        State s = state(p);
        if (s.remaining[slot] == 0) {
            int src = source(p, s.menu[slot]);
            ItemStack consumed = p.m_150109_().m_8020_(src).m_41777_();
            consumed.m_41764_(1);
            p.m_150109_().m_8020_(src).m_41774_(1);
            ItemStack remainder = consumed.getCraftingRemainingItem();
            // A bowl food with no crafting remainder still returns a bowl, and one specific item
            // returns another; whatever remains goes to the inventory, or is dropped if it does
            // not fit.
            if (remainder.m_41619_() && consumed.m_41720_() instanceof BowlFoodItem) remainder = new ItemStack(Items.f_42399_);
            if (remainder.m_41619_() && consumed.m_150930_(Items.f_42787_)) remainder = new ItemStack(Items.f_42590_);
            if (!remainder.m_41619_() && !p.m_150109_().m_36054_(remainder)) p.m_36176_(remainder, false);
            ChefFoods.Profile profile = ChefFoods.profile(consumed, p);
            s.remaining[slot] = profile.portions();
            p.m_150109_().m_6596_();
            p.f_36095_.m_38946_();
        }
        s.remaining[slot]--;
    }
    /**
     * Rejects non-finite or insufficient mana with a notice. Otherwise it deducts the amount and
     * sends the new value to the player with the spellbook library's sync packet.
     */
    private static boolean pay(ServerPlayer p, int amount) {
        MagicData data = MagicData.getPlayerMagicData(p);
        if (!Float.isFinite(data.getMana()) || data.getMana() < amount) { notice(p, "마나가 부족합니다."); return false; }
        data.setMana(data.getMana() - amount);
        PacketDistributor.sendToPlayer(p, new SyncManaPacket(data));
        return true;
    }
    /**
     * Throttled to one message per 10 ticks; messages arriving inside the window are dropped, not
     * queued.
     */
    private static void notice(ServerPlayer p, String text) {
        State s = state(p);
        long now = p.m_9236_().m_46467_();
        if (now < s.notice) return;
        s.notice = now + 10L;
        p.m_5661_(Component.m_237113_(text), true);
    }

    /**
     * Shared preconditions come first, and the 2-tick action gate is set only on success. In the
     * knife branch, damage is knife(cfg, str, tech) × 0.4, times 1.45 on the finisher; a base of
     * 10 gives 4.0 per swing and 5.8 on the finisher.
     */
    public static boolean cast(ServerPlayer p, int action) {
        if (!active(p) || p.f_36096_ != p.f_36095_ || p.m_6117_() || state(p).menuOpen || action < 1 || action > 3) return false;
        State s = state(p);
        long now = p.m_9236_().m_46467_();
        if (now < s.action) return false;
        ChefConfig.Values cfg = ChefConfig.get();
        if (action == 1) {
            if (now < s.knife) return false;
            s.knife = now + 4;
            // combo runs 1, 2, 0, so every third swing is the finisher with its wider cone and
            // multi-target hit.
            s.combo = (s.combo + 1) % 3;
            boolean finisher = s.combo == 0;
            int str = LibraryStatsHelper.getEffectiveStatValue(p, "str"), tech = LibraryStatsHelper.getEffectiveStatValue(p, "tech");
            float damage = (float)(ChefDamageRules.knife(cfg, str, tech) * (finisher ? 1.45 : 1.0) * 0.4F);
            int hit = 0;
            Vec3 impact = p.m_146892_().m_82549_(p.m_20154_().m_82490_(2.0));
            for (LivingEntity e : p.m_9236_().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(4), e -> enemy(p, e))) {
                Vec3 diff = e.m_20191_().m_82399_().m_82546_(p.m_146892_());
                // Targets must be within 4 blocks (squared distance 16), inside the look cone and
                // in line of sight. The cone needs a dot product of at least 0.88 (about 28°)
                // normally, or 0.45 (about 63°) on the finisher.
                if (diff.m_82556_() > 16 || p.m_20154_().m_82526_(diff.m_82541_()) < (finisher ? 0.45 : 0.88) || !visible(p, p.m_146892_(), e.m_20191_().m_82399_())) continue;
                // The hurt-cooldown field is zeroed so rapid swings land, then restored to the
                // larger of the old and new values so existing immunity is never shortened.
                int old = e.f_19802_; e.f_19802_ = 0;
                try { if (e.m_6469_(p.m_269291_().m_269075_(p), damage) && ++hit == 1) impact = e.m_20191_().m_82399_(); } finally { e.f_19802_ = Math.max(old, e.f_19802_); }
                // A normal swing stops after the first target that passed the filters, whether it
                // was hurt or not; the finisher continues until 16 hits.
                if (!finisher || hit >= 16) break;
            }
            // Any landed hit raises hand by one, up to 5, and gives it 160 ticks before tick
            // clears it.
            if (hit > 0) { s.hand = Math.min(5, s.hand + 1); s.handUntil = now + 160; }
            // The last argument maps combo 1, 2, 0 to swing numbers 1, 2, 3.
            fx(p, 0, impact, 0, ItemStack.f_41583_, Math.floorMod(s.combo + 2, 3) + 1);
            sound(p, p.m_20182_(), SoundEvents.f_12317_, 0.42F, finisher ? 1.35F : 1.65F);
        } else {
            // Dish and full course each have their own cooldown. A single dish uses only the
            // selected slot, while a full course needs all three slots ready and three distinct
            // items.
            if (now < (action == 2 ? s.dish : s.full)) return false;
            int[] slots = action == 2 ? new int[] {s.selected} : new int[] {0, 1, 2};
            for (int slot : slots) if (!ready(p, slot)) { notice(p, "메뉴 음식이 없습니다. 오늘의 메뉴와 인벤토리를 확인해 주세요."); return false; }
            if (action == 3) {
                HashSet<Item> distinct = new HashSet<>();
                for (int slot : slots) distinct.add(s.menu[slot].m_41720_());
                if (distinct.size() != 3) { notice(p, "풀코스에는 서로 다른 음식 3종이 필요합니다."); return false; }
            }
            Vec3 target = AstroRuntime.aim(p, 12);
            // The aimed point, up to 12 blocks away, must pass a level check on its block position
            // before any mana or food is spent.
            if (!p.m_284548_().m_46805_(BlockPos.m_274446_(target))) return false;
            // Mana is paid before food is spent, so a failed payment leaves the portions
            // untouched.
            if (!pay(p, action == 2 ? cfg.dishMana : cfg.fullMana)) return false;
            ChefFoods.Profile[] profiles = new ChefFoods.Profile[slots.length];
            // Profiles are read from the menu copies before spend, and each slot spends one
            // portion.
            for (int i = 0; i < slots.length; i++) { profiles[i] = ChefFoods.profile(s.menu[slots[i]], p); spend(p, slots[i]); }
            if (action == 2) s.dish = now + AstroRuntime.cooldown(p, cfg.dishCooldown, 10); else s.full = now + AstroRuntime.cooldown(p, cfg.fullCooldown, 40);
            // An expired chain starts empty. For a single dish, repeating a kind already in the
            // mask resets it to that kind alone, while a new kind is added and the window is
            // renewed for 160 ticks.
            if (now > s.chainUntil) s.chainMask = 0;
            int firstKind = profiles[0].kind();
            if (action == 2) { int bit = 1 << firstKind; if ((s.chainMask & bit) != 0) s.chainMask = bit; else s.chainMask |= bit; s.chainUntil = now + 160; }
            // The multiplier is computed after the current dish's bit is set, so the third
            // distinct kind inside the window earns the bonus. For example, hand 3 and three chain
            // bits give 1 + 0.3 + 0.25 = 1.55; hand is then consumed.
            float hand = 1.0F + s.hand * 0.10F + (Integer.bitCount(s.chainMask) >= 3 ? 0.25F : 0.0F); s.hand = 0;
            save(p);
            int mask = 0;
            for (ChefFoods.Profile profile : profiles) mask |= 1 << profile.kind();
            // Style 0 needs kinds 0 and 3; failing that, style 1 needs kinds 2 and 1; anything
            // else is style 2. Style picks the full-course bonuses and the completion notice text.
            int style = (mask & 1) != 0 && (mask & 8) != 0 ? 0 : (mask & 4) != 0 && (mask & 2) != 0 ? 1 : 2;
            float[] power = new float[5];
            ChefFoods.Profile[] chosen = new ChefFoods.Profile[5];
            ItemStack[] chosenFood = new ItemStack[5];
            for (int i = 0; i < slots.length; i++) {
                ChefFoods.Profile profile = profiles[i];
                // Each tier above 1 adds 20%. For example, base 8 with hand 1.55 at tier 3 gives 8
                // × 1.55 × 1.4 = 17.36.
                float multiplier = hand * (1.0F + 0.20F * (profile.tier() - 1));
                float base = (float)ChefDamageRules.dish(cfg, LibraryStatsHelper.getEffectiveStatValue(p, "str"), LibraryStatsHelper.getEffectiveStatValue(p, "tech"), action == 3);
                power[profile.kind()] += base * multiplier;
                // Dishes of the same kind add their power together, but only one profile per kind
                // is applied: the highest tier, with the earlier slot kept on ties.
                if (chosen[profile.kind()] == null || chosen[profile.kind()].tier() < profile.tier()) { chosen[profile.kind()] = profile; chosenFood[profile.kind()] = s.menu[slots[i]]; }
                if (action == 3) fx(p, action, target, profile.kind(), s.menu[slots[i]], profile.tier());
            }
            // applyDish runs at most once per kind, in kind order 0 to 4.
            for (int kind = 0; kind < 5; kind++) if (chosen[kind] != null) applyDish(p, chosen[kind], target, power[kind], action == 3, style, chosenFood[kind]);
            // A full course clears the chain after use and announces the style name.
            if (action == 3) { s.chainMask = 0; s.hand = 0; notice(p, "풀코스 완성 · " + new String[] {"화끈한 만찬","든든한 만찬","활력의 만찬"}[style]); }
            sound(p, target, action == 3 ? SoundEvents.f_11913_ : SoundEvents.f_11874_, action == 3 ? 0.65F : 0.55F, action == 3 ? 1.3F : 1.1F);
        }
        s.action = now + 2;
        sync(p, false);
        return true;
    }
    /**
     * Casts a ray against block colliders, ignoring fluids; returns true only when nothing blocks
     * the path.
     */
    private static boolean visible(ServerPlayer p, Vec3 start, Vec3 end) { return p.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)).m_6662_() == HitResult.Type.MISS; }
    /**
     * Does a box query inflated by radius, then keeps targets whose box center is inside the
     * sphere and visible from the center. It stops after 48 targets, in whatever order the query
     * returns them.
     */
    private static void enemies(ServerPlayer p, Vec3 center, double radius, Consumer<LivingEntity> action) {
        int count = 0;
        for (LivingEntity e : p.m_9236_().m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(radius), e -> enemy(p, e))) {
            if (e.m_20191_().m_82399_().m_82557_(center) > radius * radius || !visible(p, center, e.m_20191_().m_82399_())) continue;
            action.accept(e); if (++count >= 48) return;
        }
    }
    /**
     * Friendly means self, the m_7307_ check, a tamed animal owned by p, or another server player.
     * Other players always count as friends unless the server's m_129799_ returns true, in which
     * case only ChefParties members do.
     */
    static boolean friend(ServerPlayer p, LivingEntity e) { return e == p || p.m_7307_(e) || e instanceof TamableAnimal t && t.m_21830_(p) || e instanceof ServerPlayer other && (!p.f_8924_.m_129799_() || ChefParties.same(p.m_20148_(), other.m_20148_())); }
    static boolean enemy(ServerPlayer p, LivingEntity e) { return CardProjectile.canTarget(p, e) && !friend(p, e); }
    /**
     * The search box is centered on the player, not on center, and is 16 blocks in each direction.
     * The player is always included; others must be within 6 blocks of center (squared 36) and
     * visible from it, and at most 24 are affected.
     */
    private static void allies(ServerPlayer p, Vec3 center, Consumer<LivingEntity> action) {
        int count = 0;
        for (LivingEntity e : p.m_9236_().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(16), e -> e.m_6084_() && !e.m_5833_() && friend(p, e))) {
            if (e != p && (e.m_20238_(center) > 36 || !visible(p, center, e.m_20191_().m_82399_()))) continue;
            action.accept(e); if (++count >= 24) return;
        }
    }
    /**
     * While a batch map is set for this thread, amounts are summed per target for later use;
     * otherwise damage is applied at once with the player's damage source.
     */
    private static void damage(ServerPlayer p, LivingEntity e, float amount) {
        if (BATCH.get() != null) BATCH.get().merge(e, amount, Float::sum);
        else e.m_6469_(p.m_269291_().m_269075_(p), amount);
    }
    private static void effect(LivingEntity e, MobEffect effect, int ticks, int amp) { e.m_7292_(new MobEffectInstance(effect, ticks, amp)); }

    /**
     * Duration is 120 ticks (240 for a full course) plus 20 per tier plus tech, with tech capped
     * at 200. Tier 2 with tech 150 on a single dish gives 120 + 40 + 150 = 310 ticks.
     */
    private static void applyDish(ServerPlayer p, ChefFoods.Profile profile, Vec3 center, float damage, boolean full, int style, ItemStack food) {
        int tier = profile.tier();
        double radius = full ? 5.0 : 3.0;
        int duration = (full ? 240 : 120) + tier * 20 + Math.min(200, LibraryStatsHelper.getEffectiveStatValue(p, "tech"));
        switch (profile.kind()) {
            case 0 -> {
                // The pan snaps to the first collider between 1 above and 5 below the aim point,
                // lifted by 0.08; if nothing is hit it stays at the aim point.
                BlockHitResult ground = p.m_9236_().m_45547_(new ClipContext(center.m_82520_(0, 1, 0), center.m_82520_(0, -5, 0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
                Vec3 snap = ground.m_6662_() == HitResult.Type.MISS ? center : ground.m_82450_().m_82520_(0, 0.08, 0);
                clearPan(p);
                long now = p.m_9236_().m_46467_();
                ChefConfig.Values cfg = ChefConfig.get();
                // Pan damage gains ×1.15 at tier 3 or above and ×1.6 on a full course. Its radius
                // is capped at 6, and a full course adds 40 ticks and 0.75 blocks.
                state(p).pan = new Pan(p.m_284548_(), snap, now, now + cfg.panDurationBaseTicks + tier * cfg.panDurationPerTierTicks + (full ? 40 : 0),
                        (float)(damage * cfg.panDamageMultiplier * (tier >= 3 ? 1.15F : 1.0F) * (full ? 1.6F : 1.0F)), Math.min(6.0, cfg.panRadiusBase + tier * cfg.panRadiusPerTier + (full ? 0.75 : 0.0)), food.m_41777_(), tier, p.m_20154_());
                sendPan(p, false);
            }
            // Healing is 2 + tier, multiplied by 1.5 only on a style-1 full course.
            case 1 -> { ChefTechniques.vegetables(p, damage, tier, full); allies(p, center, e -> { e.m_5634_((2 + tier) * (full && style == 1 ? 1.5F : 1.0F)); effect(e, MobEffects.f_19605_, duration, 0); }); }
            // The first effect rises to amplifier 1 at tier 3 or above, and the second only on a
            // style-1 full course.
            case 2 -> { ChefTechniques.bread(p, center, damage, tier, full); allies(p, center, e -> { effect(e, MobEffects.f_19617_, duration, tier >= 3 ? 1 : 0); effect(e, MobEffects.f_19606_, duration, full && style == 1 ? 1 : 0); }); }
            case 3 -> ChefTechniques.breath(p, damage * (full && style == 0 ? 1.4F : 1.0F), tier, food);
            case 4 -> ChefTechniques.deliver(p, food, tier, duration, full && style == 2);
            default -> {}
        }
    }

    public static boolean hasPan(ServerPlayer p) { return state(p).pan != null; }
    public static double panRadius(ServerPlayer p) { return hasPan(p) ? state(p).pan.radius : 0.0; }
    /**
     * The clear packet must go out before the pan is nulled, because sendPan reads the pan from
     * state and does nothing once it is null.
     */
    private static void clearPan(ServerPlayer p) { if (state(p).pan != null) { sendPan(p, true); state(p).pan = null; } }
    /**
     * Fx 4 announces or refreshes the pan and Fx 5 removes it. The packet goes to players in the
     * pan's level within 64 blocks of its center (squared distance below 4096).
     */
    private static void sendPan(ServerPlayer p, boolean clear) {
        Pan pan = state(p).pan;
        if (pan == null) return;
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Fx", clear ? 5 : 4);
        tag.m_128362_("Owner", p.m_20148_());
        tag.m_128405_("Kind", 0);
        tag.m_128405_("Tier", pan.tier);
        tag.m_128347_("DX", pan.forward.f_82479_); tag.m_128347_("DZ", pan.forward.f_82481_);
        tag.m_128347_("X", pan.center.f_82479_); tag.m_128347_("Y", pan.center.f_82480_); tag.m_128347_("Z", pan.center.f_82481_);
        tag.m_128356_("Time", pan.started);
        tag.m_128405_("Duration", (int)(pan.end - pan.started));
        tag.m_128347_("Radius", pan.radius);
        tag.m_128359_("Dimension", pan.level.m_46472_().m_135782_().toString());
        tag.m_128365_("Item", pan.food.m_41739_(new CompoundTag()));
        for (ServerPlayer observer : pan.level.m_6907_()) if (observer.m_20238_(pan.center) < 64 * 64) LibraryNetwork.sendToPlayer(observer, new ChefSnapshot(tag));
    }
    private static void sound(ServerPlayer p, Vec3 at, SoundEvent sound, float volume, float pitch) { p.m_284548_().m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, sound, SoundSource.PLAYERS, volume, pitch); }

    /**
     * Food details are added only for accepted items, and Ready mirrors ready(). The pan preview
     * uses the single-dish formula, and its seconds are truncated: for example, 150 ticks becomes
     * 7.
     */
    private static CompoundTag row(ServerPlayer p, ItemStack item, int slot, int remaining) {
        CompoundTag g = new CompoundTag();
        g.m_128365_("Item", item.m_41739_(new CompoundTag())); g.m_128405_("Slot", slot); g.m_128405_("Remaining", remaining);
        if (ChefFoods.accepts(item, p)) { ChefFoods.Profile r = ChefFoods.profile(item, p); g.m_128405_("Kind", r.kind()); g.m_128405_("Tier", r.tier()); g.m_128405_("Portions", r.portions()); g.m_128379_("Ready", remaining > 0 || source(p, item) >= 0); if (r.kind() == 0) { ChefConfig.Values c = ChefConfig.get(); g.m_128347_("Radius", Math.min(6.0, c.panRadiusBase + r.tier() * c.panRadiusPerTier)); g.m_128405_("Seconds", (c.panDurationBaseTicks + r.tier() * c.panDurationPerTierTicks) / 20); } }
        return g;
    }
    /**
     * Enabled reports active() rather than the raw flag, and Chain sends a bit count. The
     * inventory list is added only while the menu is open, with each row carrying its inventory
     * index and remaining set to 0. Updating signature here keeps tick from sending the same state
     * again.
     */
    public static void sync(ServerPlayer p, boolean open) {
        State s = state(p); CompoundTag g = new CompoundTag();
        g.m_128362_("Player", p.m_20148_()); g.m_128359_("Dimension", p.m_9236_().m_46472_().m_135782_().toString()); g.m_128356_("Sequence", s.sequence = SEQUENCE.incrementAndGet());
        g.m_128379_("Eligible", eligible(p)); g.m_128379_("Enabled", active(p)); g.m_128379_("Open", open); g.m_128405_("Selected", s.selected); g.m_128405_("Hand", s.hand); g.m_128405_("Chain", Integer.bitCount(s.chainMask));
        g.m_128356_("Dish", s.dish); g.m_128356_("Full", s.full);
        ListTag menu = new ListTag(); for (int i = 0; i < 3; i++) menu.add(row(p, s.menu[i], i, s.remaining[i])); g.m_128365_("Menu", menu);
        if (s.menuOpen) { ListTag inventory = new ListTag(); for (int i = 0; i < p.m_150109_().m_6643_(); i++) { ItemStack item = p.m_150109_().m_8020_(i); if (ChefFoods.accepts(item, p)) inventory.add(row(p, item, i, 0)); } g.m_128365_("Inventory", inventory); }
        LibraryNetwork.sendToPlayer(p, new ChefSnapshot(g));
        s.signature = eligible(p) + ":" + active(p) + ":" + s.hand + ":" + s.chainMask;
    }
    /**
     * Sent to players in the caster's level within 64 blocks of the point. Only fx 0 carries
     * Combo, which is 0, 1 or 2 for swings one to three, and the direction is the caster's look at
     * send time.
     */
    private static void fx(ServerPlayer p, int fx, Vec3 at, int kind, ItemStack food, int tier) {
        CompoundTag g = new CompoundTag(); g.m_128405_("Fx", fx); g.m_128362_("Owner", p.m_20148_());
        if (fx == 0) { State s = state(p); g.m_128405_("Combo", Math.floorMod(s.combo + 2, 3)); }
        g.m_128405_("Kind", kind); g.m_128405_("Tier", tier); g.m_128347_("X", at.f_82479_); g.m_128347_("Y", at.f_82480_); g.m_128347_("Z", at.f_82481_); g.m_128347_("DX", p.m_20154_().f_82479_); g.m_128347_("DZ", p.m_20154_().f_82481_); g.m_128356_("Time", p.m_9236_().m_46467_()); g.m_128359_("Dimension", p.m_9236_().m_46472_().m_135782_().toString()); g.m_128365_("Item", food.m_41739_(new CompoundTag()));
        for (ServerPlayer observer : p.m_284548_().m_6907_()) if (observer.m_20238_(at) < 64 * 64) LibraryNetwork.sendToPlayer(observer, new ChefSnapshot(g));
    }

    /**
     * Runs only at the end phase and only for server players.
     */
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer p)) return;
        State s = state(p); long now = p.m_9236_().m_46467_();
        // A player who is no longer active is fully reset on every tick; the open menu is closed
        // only once the player is no longer eligible.
        if (!active(p)) { stopKnife(p); s.enabled = false; s.chainMask = 0; s.combo = 0; s.hand = 0; s.heat.clear(); clearPan(p); if (!eligible(p)) s.menuOpen = false; }
        else {
            if (s.knifing) {
                // Swings repeat while ChefChopRules keeps the hold live, and are paced by the
                // 4-tick knife gate; otherwise the hold ends.
                if (ChefChopRules.live(now, s.knifeHeldUntil, active(p), s.menuOpen, p.m_6117_()) && p.f_36096_ == p.f_36095_) { if (now >= s.knife) cast(p, 1); }
                else stopKnife(p);
            }
            if (s.pan != null) {
                // The pan pulses whenever elapsed ticks are a multiple of panPulseTicks, elapsed 0
                // included. It hurts only targets whose Y is between 1 below and 2.5 above the
                // center, using a registry damage type attributed to p rather than damage(). It is
                // rebroadcast every 20 game ticks while it lasts.
                if (s.pan.level != p.m_284548_() || now >= s.pan.end) clearPan(p);
                else { Pan pan = s.pan; long interval = ChefConfig.get().panPulseTicks; if ((now - pan.started) % interval == 0) enemies(p, pan.center, pan.radius, e -> { if (e.m_20186_() >= pan.center.f_82480_ - 1 && e.m_20186_() <= pan.center.f_82480_ + 2.5) { DamageSource source = new DamageSource(p.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268631_), p); e.m_6469_(source, pan.damage); } }); if (now % 20 == 0) sendPan(p, false); }
            }
            if (now > s.handUntil) s.hand = 0; if (now > s.chainUntil) s.chainMask = 0;
            Iterator<Heat> iterator = s.heat.iterator();
            // Expired zones are removed before damaging; live ones hit every 20 game ticks through
            // damage(), so batching applies to them.
            while (iterator.hasNext()) { Heat h = iterator.next(); if (now > h.end) { iterator.remove(); continue; } if (now % 20 == 0) enemies(p, h.center, h.radius, e -> damage(p, e, h.damage)); }
        }
        // Resync when the visible state changes, and periodically while eligible or the menu is open.
        String signature = eligible(p) + ":" + active(p) + ":" + s.hand + ":" + s.chainMask;
        if (!signature.equals(s.signature) || s.menuOpen && p.f_19797_ % 20 == 0 || eligible(p) && p.f_19797_ % 100 == 0) sync(p, false);
    }

    /**
     * Does nothing unless a hold is in progress, and sends fx 13 at the player's position when the
     * hold ends.
     */
    public static void stopKnife(ServerPlayer p) {
        State s = state(p);
        if (!s.knifing) return;
        s.knifing = false;
        s.knifeHeldUntil = 0L;
        fx(p, 13, p.m_20182_(), 0, ItemStack.f_41583_, 1);
    }
    /**
     * Full reset, used on dimension change and death; menu contents and cooldowns are saved, while
     * the mode is left off.
     */
    public static void stop(ServerPlayer p) { stopKnife(p); ChefTechniques.stop(p); State s = state(p); s.menuOpen = false; s.enabled = false; s.chainMask = 0; s.hand = 0; s.combo = 0; s.heat.clear(); clearPan(p); save(p); sync(p, false); }
    /**
     * Each of these cancels at highest priority while the mode is active; right-click use is still
     * allowed for items that AstroRuntime.utility accepts.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void melee(AttackEntityEvent event) { if (active(event.getEntity())) event.setCanceled(true); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void mine(PlayerInteractEvent.LeftClickBlock event) { if (active(event.getEntity())) event.setCanceled(true); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void use(PlayerInteractEvent.RightClickItem event) { if (active(event.getEntity()) && !AstroRuntime.utility(event.getItemStack())) event.setCanceled(true); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void gun(GunShootEvent event) { if (event.getShooter() instanceof Player p && active(p)) event.setCanceled(true); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void gunFire(GunFireEvent event) { if (event.getShooter() instanceof Player p && active(p)) event.setCanceled(true); }
    /**
     * Drops any cached entry so the state reloads from persistent data before the first sync.
     */
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e) { if (e.getEntity() instanceof ServerPlayer p) { STATES.remove(p); sync(p, false); } }
    /**
     * Clients are told the pan is gone, the menu is saved, and the entry is dropped; enabled is
     * not saved, so the next login starts with the mode off.
     */
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) { if (e.getEntity() instanceof ServerPlayer p) { stopKnife(p); clearPan(p); save(p); STATES.remove(p); } }
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) { if (e.getEntity() instanceof ServerPlayer p) stop(p); }
    @SubscribeEvent public static void death(LivingDeathEvent e) { if (e.getEntity() instanceof ServerPlayer p) stop(p); }
    /**
     * The old player's state is saved first, then its KEY compound is copied onto the new entity.
     * Both cache entries are dropped so the new player reloads from that copy.
     */
    @SubscribeEvent public static void clone(PlayerEvent.Clone e) { Player old = e.getOriginal(); if (old instanceof ServerPlayer p) save(p); e.getEntity().getPersistentData().m_128365_(KEY, old.getPersistentData().m_128469_(KEY).m_6426_()); STATES.remove(old); STATES.remove(e.getEntity()); }
    private ChefRuntime() {}
}
