/*
 * Runs a per-player alchemist combat mode on the server, keeping one State per ServerPlayer in a
 * weak map. state() builds each State lazily from the player's persistent NBT, and save() writes
 * it back. toggle() switches the mode on only when the single equipment slot holds a weapon that
 * GamblerWeapons accepts. throwBomb() spends 6 mana to spawn a tracked bomb, and impact() deals
 * falloff-scaled damage to enemies around a blast point. sync() sends an AlchemistSnapshot to the
 * player and to nearby viewers, while Forge handlers run per-tick upkeep, reset or stop state on
 * lifecycle events, and cancel normal attacks, mining, item use and gun fire while the mode is
 * active.
 */
package net.mcreator.akashiclibrary.alchemist;

import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.event.common.GunShootEvent;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.mcreator.akashiclibrary.astro.AstroRuntime;
import net.mcreator.akashiclibrary.chef.ChefParties;
import net.mcreator.akashiclibrary.enchant.RegisteredWeaponEffects;
import net.mcreator.akashiclibrary.fixer.FixerDamageScaling;
import net.mcreator.akashiclibrary.gambler.CardProjectile;
import net.mcreator.akashiclibrary.gambler.GamblerAttackContext;
import net.mcreator.akashiclibrary.gambler.GamblerWeapons;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.profession.LibraryTechBuilds;
import net.mcreator.akashiclibrary.spell.LibrarySpellRegistry;
import net.mcreator.akashiclibrary.util.LibraryStatsHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class AlchemistRuntime {
    /**
     * This is the same string that state(), save() and clone() use literally as the weapon's NBT
     * key. Those calls don't read this constant, so a change here has to be repeated there.
     */
    public static final String KEY = "akashic_alchemist_weapon_v1";
    /**
     * Weak keys let the State of a discarded ServerPlayer be collected. The login, logout and
     * clone handlers also remove entries explicitly, so the next state() call rebuilds from NBT.
     */
    private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();
    /**
     * One counter shared by all players and raised on every sync(). It is not persisted, so it
     * starts again from 0 with the class.
     */
    private static long sequence;

    /**
     * Holds the runtime data for one player. save() writes only equipment, potions and nextChain
     * to NBT; every other field goes back to its initial value when the State is rebuilt.
     */
    public static final class State {
        public final AlchemistLaserChannel laserChannel = new AlchemistLaserChannel();
        public AlchemistChain.Zone chain;
        public long nextChain;
        public AlchemistPotionStorage potions;
        /**
         * These three flags record which attack fired last: throwBomb sets catalystShot and clears
         * the other two, and sync() reports all three.
         */
        public boolean potionShot;
        public boolean catalystShot;
        public boolean laserShot;
        public CompoundTag laserFx = new CompoundTag();
        /**
         * Running count of bombs thrown. throwBomb passes floorMod(count, 6) to the bomb before
         * incrementing, and sync() reports floorMod(count + 5, 6), which is the slot of the last
         * throw. After the first throw the count is 1, and both formulas give 0.
         */
        public int catalystShots;
        public ItemStack visualPotion = ItemStack.f_41583_;
        public boolean enabled;
        /**
         * nextAttack and nextToggle are tick deadlines compared against the level time. shot holds
         * the tick of the last throw, and notice limits the low-mana message to once per 20 ticks.
         */
        public long nextAttack;
        public long nextToggle;
        public long shot = -100L;
        public long notice;
        /**
         * Single-slot weapon container; slot 0 is the only weapon this class reads.
         */
        public final SimpleContainer equipment = new SimpleContainer(1);
        /**
         * Bombs thrown by this player that are still tracked; busy() reads this set and stop()
         * discards every bomb in it.
         */
        public final Set<AlchemistBomb> bombs = new HashSet<>();

        /**
         * Before checking, this prunes bombs for which Entity::m_213877_ holds. The result is true
         * while the mode is enabled or while any remaining bomb is tracked.
         */
        public boolean busy() {
            this.bombs.removeIf(Entity::m_213877_);
            return this.enabled || !this.bombs.isEmpty();
        }
    }

    /**
     * Builds the State from persistent NBT on first access. nextChain is clamped between 0 and now
     * + cooldownTicks, so a stored deadline never delays the chain longer than one cooldown: with
     * a cooldown of 200 at tick 1000, a stored 5000 becomes 1200. Potion nextUse is capped the
     * same way at now + 100.
     */
    public static State state(ServerPlayer p) {
        return STATES.computeIfAbsent(p, k -> {
            State s = new State();
            s.nextChain = Math.max(0L,
                    Math.min(p.getPersistentData().m_128454_("akashic_alchemist_chain_next_v1"),
                    p.m_9236_().m_46467_() + AlchemistChainConfig.get().cooldownTicks));
            s.potions = new AlchemistPotionStorage(p.getPersistentData().m_128469_("akashic_alchemist_potions_v1"));
            s.potions.nextUse = Math.min(s.potions.nextUse, p.m_9236_().m_46467_() + 100L);
            // Each container change triggers a save. Changes to the equipped potions and to the
            // weapon slot also sync, because sync() reports the selected potion and derives
            // Enabled and Interval from the weapon.
            s.potions.equipped.m_19164_(c -> {
                AlchemistRuntime.save(p);
                AlchemistRuntime.sync(p);
            });
            s.potions.storage.m_19164_(c -> AlchemistRuntime.save(p));
            s.potions.brewing.m_19164_(c -> AlchemistRuntime.save(p));
            // The stored weapon goes into slot 0 before its listener is attached, so loading it
            // does not fire save() or sync() from inside computeIfAbsent.
            s.equipment.m_6836_(0, ItemStack.m_41712_(p.getPersistentData().m_128469_("akashic_alchemist_weapon_v1")));
            s.equipment.m_19164_(c -> {
                AlchemistRuntime.save(p);
                AlchemistRuntime.sync(p);
            });
            return s;
        });
    }

    /**
     * Eligibility depends only on LibraryTechBuilds.identify returning 14, and a null player is
     * never eligible.
     */
    public static boolean eligible(Player p) {
        return p != null && LibraryTechBuilds.identify(p) == 14;
    }

    /**
     * True only for a ServerPlayer that has the mode enabled, is still eligible, passes the five
     * entity-state checks and holds an accepted weapon. Because it calls state(), checking a
     * player creates a State if none exists.
     */
    public static boolean active(Player p) {
        return p instanceof ServerPlayer sp && (state(sp).enabled && AlchemistRuntime.eligible(p) && p.m_6084_() && !p.m_5833_()
                && !p.m_5803_() && !p.m_20159_() && !p.m_21255_()
                && GamblerWeapons.accepts(state(sp).equipment.m_8020_(0)));
    }

    /**
     * Items exempt from the use-blocking handlers: anything AstroRuntime marks as utility, or a
     * non-empty stack whose use animation is DRINK.
     */
    public static boolean utility(ItemStack stack) {
        return AstroRuntime.utility(stack) || !stack.m_41619_() && stack.m_41780_() == UseAnim.DRINK;
    }

    /**
     * Writes the three persisted values: the chain deadline as a long, the weapon as a full item
     * tag, and the potions through AlchemistPotionStorage.save().
     */
    public static void save(ServerPlayer p) {
        p.getPersistentData().m_128356_("akashic_alchemist_chain_next_v1", state(p).nextChain);
        p.getPersistentData()
                .m_128365_("akashic_alchemist_weapon_v1", state(p).equipment.m_8020_(0).m_41739_(new CompoundTag()));
        p.getPersistentData().m_128365_("akashic_alchemist_potions_v1", state(p).potions.save());
    }

    /**
     * Opens the weapon menu only when f_36096_ is the same object as f_36095_, and only if the
     * player is eligible or still has stored items. A player who is no longer eligible can
     * therefore still reach stored gear.
     */
    public static void open(ServerPlayer p) {
        if (p.f_36096_ != p.f_36095_ || !AlchemistRuntime.eligible(p) && !AlchemistRuntime.hasStoredItems(p))
            return;
        NetworkHooks.openScreen(p, new SimpleMenuProvider(
                (id, inv, owner) -> new AlchemistMenu(id, inv, AlchemistRuntime.state(p).equipment), Component.m_237113_("\uc54c\ucf00\ubbf8\uc2a4\ud2b8 \u00b7 \ubb34\uae30 \uc7a5\ucc29")));
    }

    /**
     * True when the weapon slot or the potion storage reports contents. open, openPotions,
     * selectPotion and sync accept this as an alternative to eligibility.
     */
    public static boolean hasStoredItems(ServerPlayer p) {
        return !state(p).equipment.m_7983_() || !state(p).potions.isEmpty();
    }

    /**
     * Also allowed while the weapon menu is open, so the two screens can switch between each
     * other. The menu receives the live potion containers, whose listeners save every change.
     */
    public static void openPotions(ServerPlayer p) {
        if (!(p.f_36096_ instanceof AlchemistMenu) && p.f_36096_ != p.f_36095_
                || !AlchemistRuntime.eligible(p) && !AlchemistRuntime.hasStoredItems(p)) {
            return;
        }
        AlchemistPotionStorage s = state(p).potions;
        NetworkHooks.openScreen(p, new SimpleMenuProvider(
                (id, inv, owner) -> new AlchemistPotionMenu(id, inv, s.equipped, s.storage, s.brewing),
                Component.m_237113_("\uc54c\ucf00\ubbf8\uc2a4\ud2b8 \u00b7 \ud3ec\uc158 \ucc3d\uace0")));
    }

    /**
     * Switches back only when the potion menu is the open one; eligibility is not re-checked here.
     */
    public static void openWeaponFromPotions(ServerPlayer p) {
        if (!(p.f_36096_ instanceof AlchemistPotionMenu)) {
            return;
        }
        NetworkHooks.openScreen(p, new SimpleMenuProvider(
                (id, inv, owner) -> new AlchemistMenu(id, inv, AlchemistRuntime.state(p).equipment), Component.m_237113_("\uc54c\ucf00\ubbf8\uc2a4\ud2b8 \u00b7 \ubb34\uae30 \uc7a5\ucc29")));
    }

    /**
     * Invalid slot indices are ignored, and a valid choice is saved and synced at once.
     */
    public static void selectPotion(ServerPlayer p, int slot) {
        if (!AlchemistPotionRules.validSlot(slot) || !AlchemistRuntime.eligible(p) && !AlchemistRuntime.hasStoredItems(p))
            return;
        AlchemistRuntime.state(p).potions.selected = slot;
        AlchemistRuntime.save(p);
        AlchemistRuntime.sync(p);
    }

    /**
     * Limited to one toggle per 10 ticks. The deadline is set before either branch, so an enable
     * refused for lack of an accepted weapon still starts the delay. Returns true only when the
     * mode actually changed.
     */
    public static boolean toggle(ServerPlayer p) {
        State s = AlchemistRuntime.state(p);
        long now = p.m_9236_().m_46467_();
        if (now < s.nextToggle || !AlchemistRuntime.eligible(p) || !p.m_6084_() || p.m_5833_())
            return false;
        s.nextToggle = now + 10L;
        if (s.enabled) {
            AlchemistRuntime.stop(p);
            return true;
        }
        if (!GamblerWeapons.accepts(s.equipment.m_8020_(0))) {
            p.m_5661_(Component.m_237113_("G \uba54\ub274\uc5d0 \ubb34\uae30 1\uac1c\ub97c \uc7a5\ucc29\ud558\uc138\uc694."), true);
            return false;
        }
        s.enabled = true;
        p.m_5810_();
        AlchemistRuntime.sync(p);
        return true;
    }

    /**
     * Ends the mode in full: stops the laser, drops the chain zone, discards every tracked bomb,
     * then saves and syncs. Toggling off, logout, death, dimension change and tick() all call it.
     */
    public static void stop(ServerPlayer p) {
        State s = AlchemistRuntime.state(p);
        AlchemistLaser.stop(p);
        s.enabled = false;
        s.chain = null;
        for (AlchemistBomb bomb : s.bombs) {
            bomb.m_146870_();
        }
        s.bombs.clear();
        AlchemistRuntime.save(p);
        AlchemistRuntime.sync(p);
    }

    /**
     * Refused while a chain is channelling, while the mode is inactive, while f_36096_ differs
     * from f_36095_, or when p.m_6117_() holds. The checks run in order: cooldown, damage, then
     * mana. Mana is deducted only after the level accepts the spawned bomb, so a failed spawn
     * costs nothing.
     */
    public static boolean throwBomb(ServerPlayer p) {
        if (AlchemistChain.channeling(p) || !AlchemistRuntime.active(p) || p.f_36096_ != p.f_36095_ || p.m_6117_())
            return false;
        State s = AlchemistRuntime.state(p);
        long now = p.m_9236_().m_46467_();
        if (now < s.nextAttack) {
            return false;
        }
        // Any running laser is stopped here, even if the throw fails further down.
        AlchemistLaser.stop(p);
        ItemStack weapon = s.equipment.m_8020_(0);
        double speed = GamblerWeapons.attribute(p, weapon, Attributes.f_22283_);
        double power = LibrarySpellRegistry.ALCHEMIST_MODE.get().getSpellPower(1, p);
        // Damage combines the weapon damage scaled by the tech and int stats with those stat
        // values and the spell power. A result that is not positive aborts the throw at no cost.
        double damage = AlchemistRules.damage(
                FixerDamageScaling.weaponDamage(p, weapon, "tech", "int"),
                LibraryStatsHelper.getEffectiveStatValue(p, "tech"), LibraryStatsHelper.getEffectiveStatValue(p, "int"),
                power);
        if (damage <= 0.0) {
            return false;
        }
        MagicData magic = MagicData.getPlayerMagicData(p);
        // Mana that is not finite counts as too little. The warning is limited through notice to
        // once per 20 ticks.
        if (!Float.isFinite(magic.getMana()) || magic.getMana() < 6.0F) {
            if (now >= s.notice) {
                s.notice = now + 20L;
                p.m_5661_(Component.m_237113_("\uc5f0\uae08 \ud3ed\ud0c4\uc5d0 \ub9c8\ub098 6\uc774 \ud544\uc694\ud569\ub2c8\ub2e4."), true);
            }
            return false;
        }
        AlchemistBomb bomb = new AlchemistBomb(p, weapon, (float)damage, (float)power);
        // The catalyst index cycles through 0 to 5 by throw count, and floorMod keeps it in that
        // range even if the counter has wrapped to a negative value.
        bomb.catalyst(Math.floorMod(s.catalystShots, 6));
        if (!p.m_284548_().m_7967_(bomb)) {
            return false;
        }
        s.bombs.add(bomb);
        magic.setMana(magic.getMana() - 6.0f);
        PacketDistributor.sendToPlayer(p, new SyncManaPacket(magic));
        // The next throw is gated by an interval derived from the weapon's f_22283_ attribute
        // value.
        s.nextAttack = now + AlchemistRules.interval(speed);
        s.shot = now;
        s.potionShot = false;
        s.laserShot = false;
        s.catalystShot = true;
        ++s.catalystShots;
        p.m_284548_().m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(), SoundEvents.f_144243_, SoundSource.PLAYERS,
                0.45f, 1.3f + p.m_217043_().m_188501_() * 0.2f);
        AlchemistRuntime.sync(p);
        return true;
    }

    /**
     * Filters blast targets. A target must pass CardProjectile.canTarget and must not be a player
     * in p's ChefParties party. A tamed animal owned by a player is spared when that owner is p,
     * is allied through m_7307_ or shares p's party, so a wolf owned by a party member is excluded
     * while an untamed mob yields true.
     */
    public static boolean enemy(ServerPlayer p, LivingEntity target) {
        if (!CardProjectile.canTarget(p, target)) {
            return false;
        }
        if (target instanceof Player other && ChefParties.same(p.m_20148_(), other.m_20148_())) {
            return false;
        }
        return !(target instanceof TamableAnimal pet) || !(pet.m_269323_() instanceof Player owner) || owner != p
                && !p.m_7307_(owner) && !ChefParties.same(p.m_20148_(), owner.m_20148_());
    }

    /**
     * Damages at most 64 enemies inside a box around center grown by 6, then plays effects.
     * Distance is measured to the nearest point of each target's bounding box, so a large mob is
     * reached at its edge. A block between center and the middle of the box skips that target.
     */
    public static void impact(ServerPlayer p, AlchemistBomb bomb, Vec3 center, ItemStack weapon, float damage,
            float power) {
        SimpleContainer equipment = AlchemistRuntime.state(p).equipment;
        int hits = 0;
        for (LivingEntity target : p.m_284548_().m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(6.0),
                e -> AlchemistRuntime.enemy(p, e))) {
            AABB box = target.m_20191_();
            // Clamping each axis of center into the box gives the nearest point: for a box
            // spanning x 10 to 11 and a center at x 14, the nearest x is 11.
            Vec3 nearest = new Vec3(Math.max(box.f_82288_, Math.min(box.f_82291_, center.f_82479_)),
                    Math.max(box.f_82289_, Math.min(box.f_82292_, center.f_82480_)),
                    Math.max(box.f_82290_, Math.min(box.f_82293_, center.f_82481_)));
            double falloff = AlchemistRules.falloff(nearest.m_82554_(center));
            // Skip targets outside the blast falloff or hidden behind blocks
            if (falloff <= 0.0 || p.m_9236_()
                    .m_45547_(new ClipContext(center, target.m_20191_().m_82399_(), ClipContext.Block.COLLIDER,
                            ClipContext.Fluid.NONE, bomb))
                    .m_6662_() != HitResult.Type.MISS)
                continue;
            // The value m_44833_ gives for the weapon and target.m_6336_() is multiplied by power,
            // added to the base damage, and the sum is scaled by falloff. For example, damage 10,
            // bonus 2.5, power 1.2 and falloff 0.5 give (10 + 3) * 0.5 = 6.5.
            final float amount = (float) ((damage
                    + EnchantmentHelper.m_44833_(weapon, target.m_6336_()) * power)
                    * falloff);
            // Clear invulnerability frames so the blast always lands, then restore them
            int immunity = target.f_19802_;
            target.f_19802_ = 0;
            try {
                GamblerAttackContext.run(p, equipment, amount,
                        GamblerWeapons.attribute(p, weapon, Attributes.f_22283_), false, () -> {
                            // The follow-up effects run only when applyDamage reports a hit. The
                            // fire level times 4 is passed to m_20254_, the knockback level times
                            // 0.5 goes to m_147240_ with the x/z offset from target to center, and
                            // then the enchantment hooks, the weapon effects and equipment.m_6596_
                            // follow.
                            if (DamageSources.applyDamage(target, amount, LibrarySpellRegistry.ALCHEMIST_MODE
                                    .get().getDamageSource(p))) {
                                int fire = EnchantmentHelper.m_44843_(Enchantments.f_44981_, weapon);
                                if (fire > 0) {
                                    target.m_20254_(fire * 4);
                                }
                                int knockback = EnchantmentHelper.m_44843_(Enchantments.f_44980_, weapon);
                                if (knockback > 0) {
                                    target.m_147240_(knockback * 0.5,
                                            center.f_82479_ - target.m_20185_(),
                                            center.f_82481_ - target.m_20189_());
                                }
                                EnchantmentHelper.m_44823_(target, p);
                                EnchantmentHelper.m_44896_(p, target);
                                RegisteredWeaponEffects.nativeHit(p, weapon, target, false);
                                equipment.m_6596_();
                            }
                        });
            } finally {
                // Taking the max keeps whichever value is larger: the frames the target had before
                // the blast, or any frames the hit itself set. Because this runs in finally, it
                // restores them even if the damage path throws.
                target.f_19802_ = Math.max(immunity, target.f_19802_);
            }
            // The cap of 64 counts only targets that passed the falloff and line-of-sight checks.
            if (++hits >= 64)
                break;
        }
        // The level event and the particle ring are sent even when nothing was hit. The ring marks
        // the 6-block radius with 24 points spaced PI/12 radians apart.
        p.m_284548_().m_46796_(2002, BlockPos.m_274446_(center), 13870323);
        for (int i = 0; i < 24; ++i) {
            double a = (double)i * Math.PI / 12.0;
            p.m_284548_().m_8767_(ParticleTypes.f_123810_, center.f_82479_ + 6.0 * Math.cos(a),
                    center.f_82480_ + 0.1, center.f_82481_ + 6.0 * Math.sin(a), 1, 0.0, 0.05, 0.0, 0.015);
        }
        p.m_284548_().m_8767_(ParticleTypes.f_123747_, center.f_82479_, center.f_82480_,
                center.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Builds a single NBT snapshot and sends it to p and to every player in the same level within
     * 64 blocks. Sequence rises on each call, so snapshots carry an increasing number. Because
     * this calls active(), eligible() and state(), it also works for a player whose State was just
     * removed.
     */
    public static void sync(ServerPlayer p) {
        State s = AlchemistRuntime.state(p);
        CompoundTag n = new CompoundTag();
        n.m_128362_("Player", p.m_20148_());
        n.m_128405_("Entity", p.m_19879_());
        n.m_128359_("Dimension", p.m_9236_().m_46472_().m_135782_().toString());
        n.m_128356_("Sequence", ++sequence);
        n.m_128379_("Available", AlchemistRuntime.eligible(p) || AlchemistRuntime.hasStoredItems(p));
        n.m_128356_("ChainNext", s.nextChain);
        n.m_128405_("SelectedPotion", s.potions.selected);
        n.m_128356_("PotionNext", s.potions.nextUse);
        n.m_128365_("Potion", s.potions.selected().m_41739_(new CompoundTag()));
        n.m_128365_("Ritual", AlchemistChain.snapshot(p));
        n.m_128379_("LaserHolding", s.laserChannel.holding);
        n.m_128379_("LaserShot", s.laserShot);
        if (!s.laserFx.m_128456_()) {
            n.m_128365_("Laser", s.laserFx.m_6426_());
        }
        n.m_128379_("CatalystShot", s.catalystShot);
        n.m_128405_("CatalystSlot", Math.floorMod(s.catalystShots + 5, 6));
        n.m_128379_("PotionShot", s.potionShot);
        n.m_128365_("PotionVisual", s.visualPotion.m_41739_(new CompoundTag()));
        n.m_128379_("Enabled", AlchemistRuntime.active(p));
        n.m_128356_("Shot", s.shot);
        n.m_128405_("Interval",
                AlchemistRules.interval(GamblerWeapons.attribute(p, s.equipment.m_8020_(0), Attributes.f_22283_)));
        // Send to the player and to viewers within 64 blocks
        for (ServerPlayer viewer : p.m_284548_().m_6907_()) {
            if (viewer != p && !(viewer.m_20280_(p) < 4096.0))
                continue;
            LibraryNetwork.sendToPlayer(viewer, new AlchemistSnapshot(n));
        }
    }

    /**
     * Runs at END of each server player tick. It prunes finished bombs, then advances brewing,
     * chain and laser in that order, and stops the mode if it is enabled but no longer active;
     * that return skips the periodic save, since stop() has already saved. Every 20 ticks the
     * state is saved and synced. While active, the weapon's m_41666_ runs each tick inside
     * GamblerAttackContext with the f_22281_ and f_22283_ attribute values.
     */
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p))
            return;
        State s = AlchemistRuntime.state(p);
        s.bombs.removeIf(Entity::m_213877_);
        AlchemistBrewing.tick(p);
        AlchemistChain.tick(p);
        AlchemistLaser.tick(p);
        if (s.enabled && !AlchemistRuntime.active(p)) {
            AlchemistRuntime.stop(p);
            return;
        }
        if (p.f_19797_ % 20 == 0) {
            AlchemistRuntime.save(p);
            AlchemistRuntime.sync(p);
        }
        if (AlchemistRuntime.active(p)) {
            ItemStack weapon = s.equipment.m_8020_(0);
            GamblerAttackContext.run(p, s.equipment, GamblerWeapons.attribute(p, weapon, Attributes.f_22281_),
                    GamblerWeapons.attribute(p, weapon, Attributes.f_22283_), false,
                    () -> weapon.m_41666_(p.m_9236_(), p, p.m_150109_().f_35977_, true));
        }
    }

    /**
     * Drops any cached State, so the state() call made inside sync() rebuilds it from persistent
     * NBT.
     */
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            STATES.remove(p);
            AlchemistRuntime.sync(p);
        }
    }

    /**
     * stop() saves before the entry is removed, so the persisted data reflects the final state.
     */
    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            AlchemistRuntime.stop(p);
            STATES.remove(p);
        }
    }

    /**
     * First saves the original's live State into its NBT, then copies the three keys to the new
     * entity. Removing both map entries makes the new entity rebuild its State from the copied
     * data. When the original is not a ServerPlayer, whatever NBT it already holds is copied
     * unchanged.
     */
    @SubscribeEvent
    public static void clone(PlayerEvent.Clone e) {
        if (e.getOriginal() instanceof ServerPlayer p) {
            AlchemistRuntime.save(p);
        }
        e.getEntity().getPersistentData().m_128356_("akashic_alchemist_chain_next_v1",
                e.getOriginal().getPersistentData().m_128454_("akashic_alchemist_chain_next_v1"));
        e.getEntity().getPersistentData().m_128365_("akashic_alchemist_weapon_v1",
                e.getOriginal().getPersistentData().m_128469_("akashic_alchemist_weapon_v1").m_6426_());
        e.getEntity().getPersistentData().m_128365_("akashic_alchemist_potions_v1",
                e.getOriginal().getPersistentData().m_128469_("akashic_alchemist_potions_v1").m_6426_());
        STATES.remove(e.getOriginal());
        STATES.remove(e.getEntity());
    }

    /**
     * Changing dimension always ends the mode, which also discards any bombs in flight.
     */
    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            AlchemistRuntime.stop(p);
        }
    }

    /**
     * Any ServerPlayer death ends the mode the same way.
     */
    @SubscribeEvent
    public static void death(LivingDeathEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            AlchemistRuntime.stop(p);
        }
    }

    /**
     * At highest priority, this cancels ordinary melee while the mode is active, except while
     * GamblerAttackContext.hitting reports true for the player.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void attack(AttackEntityEvent e) {
        if (AlchemistRuntime.active(e.getEntity()) && !GamblerAttackContext.hitting(e.getEntity())) {
            e.setCanceled(true);
        }
    }

    /**
     * Left-clicking a block is cancelled for as long as the mode is active.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void mine(PlayerInteractEvent.LeftClickBlock e) {
        if (AlchemistRuntime.active(e.getEntity())) {
            e.setCanceled(true);
        }
    }

    /**
     * Item use is cancelled unless m_6144_ holds and the stack is a utility item, so a drinkable
     * stack works only when both are true.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void use(PlayerInteractEvent.RightClickItem e) {
        if (AlchemistRuntime.active(e.getEntity())
                && (!e.getEntity().m_6144_() || !AlchemistRuntime.utility(e.getItemStack()))) {
            e.setCanceled(true);
        }
    }

    /**
     * In the same non-utility case, item use is denied. Block use is also denied when m_6144_
     * holds or the block state's m_60750_ returns null, so a block with a non-null result stays
     * usable when m_6144_ is false.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void block(PlayerInteractEvent.RightClickBlock e) {
        if (!AlchemistRuntime.active(e.getEntity())) {
            return;
        }
        if (!e.getEntity().m_6144_() || !AlchemistRuntime.utility(e.getItemStack())) {
            e.setUseItem(Event.Result.DENY);
            if (e.getEntity().m_6144_()
                    || e.getLevel().m_8055_(e.getPos()).m_60750_(e.getLevel(), e.getPos()) == null) {
                e.setUseBlock(Event.Result.DENY);
            }
        }
    }

    /**
     * Both TaCZ gun events are cancelled, so guns cannot shoot while the mode is active.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void gun(GunShootEvent e) {
        if (e.getShooter() instanceof Player p && AlchemistRuntime.active(p)) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void gunFire(GunFireEvent e) {
        if (e.getShooter() instanceof Player p && AlchemistRuntime.active(p)) {
            e.setCanceled(true);
        }
    }

    private AlchemistRuntime() {
    }
}
