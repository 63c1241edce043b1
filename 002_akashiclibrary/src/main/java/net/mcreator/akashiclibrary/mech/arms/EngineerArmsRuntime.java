/*
 * Runs the server side of each player's engineer arms, or of the birds and drones when drone mode
 * is on. A per-player Session, keyed by UUID in SESSIONS and created lazily by a tick, a client
 * request or a qualifying hit, holds orders, combat targets, laser, locomotion, placement and
 * mining state. Each END-phase player tick checks availability and dimension, revalidates orders,
 * rebuilds automatic orders, runs birds, laser and drill work, and samples movement. Every second
 * tick it sends an EngineerArmsState snapshot to the player and to trackers. Client packets enter
 * through request, and Forge events feed targets from player hits, scale guarded damage, reserve
 * left clicks and drop sessions on logout, dimension change or server stop.
 */
package net.mcreator.akashiclibrary.mech.arms;

import com.tacz.guns.api.item.IGun;

import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.mcreator.akashiclibrary.combat.PlayerPetProtection;
import net.mcreator.akashiclibrary.mech.MechCargoCollector;
import net.mcreator.akashiclibrary.mech.NuclearMechLaser;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.SteamMechGunMenu;
import net.mcreator.akashiclibrary.mech.SteamMechRuntime;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.mcreator.akashiclibrary.spell.LibraryItemRegistry;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class EngineerArmsRuntime {

    /**
     * Drill ray length in blocks; the squared-distance checks below compare against 144.0, which
     * is this value squared.
     */
    public static final double DRILL_REACH = 12.0;
    /**
     * Per-player sessions by UUID; entries are removed when the player stops being available,
     * switches dimension, logs out or the test command is turned off, and the map is emptied on
     * server stop.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    /**
     * Client-side travel hook called by travel when the level is client side; the default answers
     * false, so travel reports nothing handled.
     */
    public static java.util.function.BiFunction<Player,Vec3,Boolean> clientTravel=(p,v)->false;

    private static final class Session {
        final EngineerArmAssignments orders = new EngineerArmAssignments();
        final EngineerAutoCombat combat = new EngineerAutoCombat();
        final EngineerArmLaserAttack laser = new EngineerArmLaserAttack();
        final EngineerArmLocomotion locomotion = new EngineerArmLocomotion();
        final EngineerDroneWork drones;
        final EngineerBirdFlights birds = new EngineerBirdFlights();
        /**
         * Entity target per bird index 0 to 3; written only in drone mode, and read by candidate
         * to skip a fresh sight check for targets already held.
         */
        final UUID[] birdTargets = new UUID[4];
        /**
         * Drill progress per block position; only values below 1.0 are stored, because reaching
         * 1.0 breaks the block and clears the map.
         */
        final Map<BlockPos, Float> mining = new HashMap<>();
        final ServerLevel level;
        /**
         * Block currently showing the drill crack overlay, with miningState the state it had when
         * progress began; a change of either resets progress in work.
         */
        BlockPos crack;
        BlockState miningState;
        Vec3 placement;
        /**
         * placeUntil is the game tick until which the placement point is sent and arm 2 is held
         * waiting; lastPlace starts at Long.MIN_VALUE to mean no placement yet.
         */
        long placeUntil, lastPlace = Long.MIN_VALUE;
        String dimension;
        boolean commandMode, drillHeld, actionsPaused;
        /**
         * Game tick of the last input packet; Long.MIN_VALUE means none and is tested explicitly
         * before subtracting, since tick minus Long.MIN_VALUE would overflow.
         */
        long inputAt = Long.MIN_VALUE;
        EngineerArmMovement.Input input = EngineerArmMovement.Input.idle();
        EngineerArmLocomotion.State movement = EngineerArmLocomotion.State.idle();

        /**
         * Captures the level and dimension id at creation so tick can detect a dimension switch,
         * and restores target categories saved under AkashicArmTargets by request kind 4.
         */
        Session(ServerPlayer player) {
            drones = new EngineerDroneWork(player);
            level = player.m_284548_();
            dimension = player.m_9236_().m_46472_().m_135782_().toString();
            var data = player.getPersistentData();
            if (data.m_128441_("AkashicArmTargets")) {
                combat.categories(data.m_128451_("AkashicArmTargets"));
            }
        }
    }

    /**
     * Context used to validate orders: availability, the current dimension id, and a predicate
     * that accepts an entity target only if it resolves in the player's server level to a living
     * entity the laser may attack, or a block target only if validBlock accepts it.
     */
    private static EngineerArmOrders.Context context(ServerPlayer player) {
        return new EngineerArmOrders.Context(
            available(player),
            player.m_9236_().m_46472_().m_135782_().toString(),
            target -> target instanceof EngineerArmOrders.EntityTarget entity
                ? player.m_284548_().m_8791_(entity.id()) instanceof LivingEntity living
                    && EngineerArmLaserAttack.validTarget(player, living)
                : target instanceof EngineerArmOrders.BlockTarget block
                    && validBlock(player, new BlockPos(block.x(), block.y(), block.z())));
    }
    /**
     * Gate for all arm behavior: test mode active, alive, not spectating, not riding and
     * mech-eligible; rechecked on every tick, request and event.
     */
    public static boolean available(Player player) {
        return EngineerArmsTest.active(player) && player.m_6084_() && !player.m_5833_()
            && !player.m_20159_() && SteamMechRuntime.eligible(player);
    }
    /**
     * True only while a session exists whose command mode was switched on by request kind 0.
     */
    public static boolean commandMode(Player player) {
        var session = SESSIONS.get(player.m_20148_());
        return available(player) && session != null && session.commandMode;
    }
    /**
     * Always false in drone mode; otherwise it needs a session with movement enabled and a current
     * movement sample that reports support.
     */
    public static boolean supported(Player player) {
        if (EngineerDroneMode.ENABLED) return false;
        if (!available(player)) return false;
        var data = SESSIONS.get(player.m_20148_());
        return data != null && data.orders.movementEnabled() && data.movement.supported();
    }

    /**
     * HIGHEST priority so the START left-click is cancelled before other handlers act whenever the
     * drill reserves left clicks; other click actions pass through.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void handBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (event.getEntity() instanceof ServerPlayer player && dailyDrill(player)
            && event.getAction() == PlayerInteractEvent.LeftClickBlock.Action.START) {
            event.setCanceled(true);
        }
    }

    // Whether left clicks are reserved for the drill instead of vanilla mining.
    public static boolean dailyDrill(Player player) {
        // Off while an item is in use or a gun is in either hand, so those cases keep normal
        // left-click handling.
        return available(player) && !player.m_6117_()
            && IGun.getIGunOrNull(player.m_21205_()) == null
            && IGun.getIGunOrNull(player.m_21206_()) == null;
    }

    // Mobs the player hits directly or with an owned projectile become arm targets.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void playerHit(LivingDamageEvent event) {
        // LOWEST priority so the amount checked is the one left after other handlers; zero or
        // negative damage and damage not attributed to a server player are ignored.
        if (event.getAmount() <= 0F || !(event.getSource().m_7639_() instanceof ServerPlayer player)
            || !available(player)) {
            return;
        }
        var direct = event.getSource().m_7640_();
        // Mech laser bullets are skipped, so laser damage never registers as a player strike and
        // never adds targets by itself.
        if (direct instanceof NuclearMechLaser.LaserBullet) {
            return;
        }
        // Only the player's own melee hit or a projectile owned by the player counts; any other
        // direct entity is ignored.
        boolean melee = direct == player;
        boolean rangedAttack = direct instanceof Projectile projectile && projectile.m_19749_() == player;
        if (!melee && !rangedAttack) {
            return;
        }
        LivingEntity target = event.getEntity();
        if (protectedTarget(player, target)) {
            return;
        }
        // A hit creates the session if none exists yet, so striking a mob can start target
        // tracking before the first tick does.
        SESSIONS.computeIfAbsent(player.m_20148_(), ignored -> new Session(player))
            .combat.struck(target.m_20148_());
    }

    /**
     * True for anything the arms must not attack: non-mobs, the player, spectators, allies in
     * either direction, steam mechs, protected pets, non-combat mobs and spell summons whose
     * summoner is a player.
     */
    public static boolean protectedTarget(ServerPlayer player, Entity target) {
        if (!(target instanceof Mob) || target == player || target.m_5833_()
            || player.m_7307_(target) || target.m_7307_(player) || target instanceof SteamMechEntity
            || PlayerPetProtection.protectedPet(target) || EngineerTargetDisposition.nonCombat(target)) {
            return true;
        }
        return target instanceof IMagicSummon summon && summon.getSummoner() instanceof Player;
    }

    /**
     * With visible false the sight test is skipped and counted as passed; automaticOrders uses
     * that as a cheap filter, then rebuilds survivors with visible true.
     */
    private static EngineerAutoCombat.Candidate candidate(
        ServerPlayer player, LivingEntity target, boolean visible
    ) {
        var session = SESSIONS.get(player.m_20148_());
        // In drone mode a target already held by a bird counts as in sight without a fresh sight
        // check.
        boolean alreadyRenderable = EngineerDroneMode.ENABLED && session != null
            && java.util.Arrays.asList(session.birdTargets).contains(target.m_20148_());
        // Sight uses the bird view in drone mode and the arm sight line otherwise, and protected
        // targets never count as in sight.
        boolean los = !visible || alreadyRenderable || (!protectedTarget(player, target)
            && (EngineerDroneMode.ENABLED
                ? session != null && session.birds.visible(player, target)
                : EngineerArmSight.visible(player, target)));
        // The reachable flag needs alive, same level and sight; distance is squared; the last flag
        // marks a mob currently targeting this player.
        return new EngineerAutoCombat.Candidate(
            target.m_20148_(),
            protectedTarget(player, target),
            target instanceof Enemy,
            EngineerTargetDisposition.neutral(target),
            target.m_6084_() && target.m_9236_() == player.m_9236_() && los,
            player.m_20280_(target),
            target instanceof Mob mob && mob.m_5448_() == player);
    }

    /**
     * Asks whether a target may be auto-attacked; it needs command mode and the combat rules, with
     * sight ignored.
     */
    public static boolean autoTargetAllowed(ServerPlayer player, LivingEntity target) {
        var session = SESSIONS.get(player.m_20148_());
        return available(player) && session != null && session.commandMode
            && session.combat.allows(candidate(player, target, false));
    }

    /**
     * Dispatches a client packet on message.kind(); most kinds need mechMenu, meaning no container
     * beyond the inventory is open or the open one is the mech gun menu, while kind 2 input is
     * accepted with any menu.
     */
    public static void request(ServerPlayer player, EngineerArmsRequest message) {
        if (!available(player)) return;
        var data = SESSIONS.computeIfAbsent(player.m_20148_(), ignored -> new Session(player));
        long tick = player.m_9236_().m_46467_();
        boolean mechMenu = player.f_36096_ == player.f_36095_
            || player.f_36096_ instanceof SteamMechGunMenu;

        // Toggling command mode turns every ATTACK order back to WAIT and clears beams; turning it
        // off in drone mode also forgets combat and bird targets.
        if (message.kind() == 0 && mechMenu) {
            data.commandMode = message.enabled();
            if (!message.enabled() && EngineerDroneMode.ENABLED) {
                data.combat.resetTargets();
                java.util.Arrays.fill(data.birdTargets, null);
            }
            int attacks = data.orders.mask(EngineerArmCommand.ATTACK);
            if (attacks != 0) data.orders.issue(attacks, EngineerArmCommand.WAIT, null, context(player));
            data.laser.clearBeams();
            send(player, data, true);
        } else if (EngineerDroneMode.ENABLED && (message.kind() == 3 || message.kind() == 5)) {
            // Drone mode ignores travel and release requests.
        } else if (EngineerDroneMode.ENABLED && message.kind() == 8 && mechMenu) {
            // A drone setting change that takes effect clears current drone work before the state
            // is resent.
            if (EngineerDroneSettings.change(player, message.slot(), message.gesture())) {
                data.drones.clear(player);
                send(player, data, true);
            }
        } else if (message.kind() == 3 && mechMenu) {
            // Kind 3 switches arm travel on or off through the orders, which validate against the
            // current context.
            data.orders.setMovement(message.enabled(), context(player));
            send(player, data, true);
        } else if (message.kind() == 7 && mechMenu) {
            // Kind 7 stores the hidden flag in persistent data; send reads it back into the Hidden
            // field.
            player.getPersistentData().m_128379_("AkashicArmHidden", message.enabled());
            send(player, data, false);
        } else if (message.kind() == 6 && mechMenu) {
            // Kind 6 starts a drone build in drone mode, otherwise places a block from hand slot 0
            // (main) or 1 (off hand).
            if (EngineerDroneMode.ENABLED) data.drones.startBuild(player, message.slot());
            else place(player, data, message.slot());
        } else if (message.kind() == 5 && mechMenu && data.orders.movementEnabled()) {
            // Release applies only while travel is on; releasing clears on-ground and caps
            // vertical speed at -0.12, so an upward 0.3 becomes -0.12 and the player starts moving
            // down at once.
            data.locomotion.release(message.enabled(), player.f_19797_);
            data.movement = EngineerArmLocomotion.State.idle();
            if (message.enabled()) {
                player.m_6853_(false);
                player.m_20334_(
                    player.m_20184_().f_82479_, Math.min(-.12,player.m_20184_().f_82480_), player.m_20184_().f_82481_);
            }
            send(player, data, true);
        } else if (message.kind() == 4 && mechMenu && data.combat.categories(message.slot())) {
            player.getPersistentData().m_128405_("AkashicArmTargets", data.combat.categories());
            data.orders.tick(context(player));
            send(player, data, true);
        } else if (message.kind() == 2) {
            // Non-finite axes drop the whole packet, leaving the previous input and inputAt
            // untouched, so the sample simply goes stale.
            if (!Float.isFinite(message.forward()) || !Float.isFinite(message.strafe())) return;
            if (EngineerDroneMode.ENABLED) {
                // In drone mode slot carries the pause flag, 0 or 1; larger values drop the
                // packet.
                if (message.slot() > 1) return;
                data.actionsPaused = message.slot() == 1;
            }
            // Drone mode never moves the player by arm input, so its movement input is always
            // idle.
            data.input = EngineerDroneMode.ENABLED
                ? EngineerArmMovement.Input.idle()
                : new EngineerArmMovement.Input(
                    message.forward(), message.strafe(), message.jump(), message.down());
            if (EngineerDroneMode.ENABLED) data.drones.buildHeld = message.gesture() == 1;
            // The drill counts as held only with the click flag, no pause, drill eligibility and
            // no open container.
            data.drillHeld = !data.actionsPaused && message.enabled()
                && dailyDrill(player) && player.f_36096_ == player.f_36095_;
            data.inputAt = tick;
        }
    }

    /**
     * Rebuilds every arm's order each tick: arm i uses mask 1<<i, and 15 covers all four. Per arm,
     * arm 2 waits while a placement is shown or a drone build runs and it has no block; otherwise
     * a block gives WORK, an entity target gives ATTACK, and anything else WAIT.
     */
    private static void automaticOrders(ServerPlayer player, Session d)
    {
        var context=context(player);long tick=player.m_9236_().m_46467_();
        // Input stays fresh for 5 game ticks; a packet at tick 100 keeps it open through tick 105.
        boolean inputOpen=d.inputAt!=Long.MIN_VALUE&&tick-d.inputAt<=5;
        // With a container open, or without fresh input (in drone mode, while paused), all four
        // arms wait and mining stops.
        if(player.f_36096_!=player.f_36095_||!(EngineerDroneMode.ENABLED?!d.actionsPaused:inputOpen)){
            d.orders.issue(15,EngineerArmCommand.WAIT,null,context);clearMining(player,d);return;
        }
        // In drone mode stale input only clears the held drill and build flags; actions keep
        // running.
        if(EngineerDroneMode.ENABLED&&!inputOpen){d.drillHeld=false;d.drones.buildHeld=false;}
        // Only a block hit by the drill ray and accepted by validBlock becomes the mining target.
        BlockPos mining=null;if(d.drillHeld&&dailyDrill(player)){BlockHitResult hit=drillHit(player);if(hit.m_6662_()==HitResult.Type.BLOCK&&validBlock(player,hit.m_82425_()))mining=hit.m_82425_();}
        // Outside drone mode only the last of the four entries, arm 3, can get the drill block;
        // drone mode takes a per-arm list from the drones.
        var build=EngineerDroneMode.ENABLED?d.drones.prepare(player,d.drillHeld):java.util.Arrays.<BlockPos>asList(null,null,null,mining);
        var birdAttacks=java.util.Arrays.<UUID>asList(null,null,null,null);
        // Attack targets need command mode, the player's steam mech form and positive command
        // power; otherwise all four stay null and those arms wait.
        if(d.commandMode&&SteamMechRuntime.form(player) instanceof SteamMechEntity carrier&&NuclearMechLaser.commandPower(player,carrier)>0.0){
            // Current targets come from the birds in drone mode, otherwise from each arm's current
            // entity target.
            java.util.ArrayList<UUID> old=new java.util.ArrayList<>();for(int i=0;i<4;i++)old.add(EngineerDroneMode.ENABLED?d.birdTargets[i]:d.orders.current(i).target()instanceof EngineerArmOrders.EntityTarget entity?entity.id():null);
            // Rescan every fifth tick, or at once while no arm holds a target.
            boolean hasCurrentTarget=old.stream().anyMatch(java.util.Objects::nonNull);
            if(tick%5L!=0L&&hasCurrentTarget)birdAttacks=old;
            else{
                // Entities come from the bounding box grown by 40, then are cut to a sphere by
                // squared distance up to 1600 (40 squared), so a box corner about 69 blocks away
                // is dropped.
                var nearby=player.m_284548_().m_6443_(LivingEntity.class,player.m_20191_().m_82400_(40),target->target.m_6084_()&&target.m_20280_(player)<=1600);
                // Combat memory is trimmed to the entities still nearby before new arms are
                // chosen.
                d.combat.retain(nearby.stream().map(Entity::m_20148_).collect(Collectors.toSet()));
                birdAttacks=d.combat.selectArms(nearby.stream().filter(target->d.combat.allows(candidate(player,target,false))).map(target->candidate(player,target,true)).toList(),old);
            }
        }if(EngineerDroneMode.ENABLED)for(int i=0;i<4;i++)d.birdTargets[i]=birdAttacks.get(i);
        for(int i=0;i<4;i++)if(i==2&&(tick<d.placeUntil||(EngineerDroneMode.ENABLED&&d.drones.building()))&&build.get(i)==null)d.orders.issue(1<<i,EngineerArmCommand.WAIT,null,context);
            else if(build.get(i)!=null){BlockPos p=build.get(i);d.orders.issue(1<<i,EngineerArmCommand.WORK,new EngineerArmOrders.BlockTarget(p.m_123341_(),p.m_123342_(),p.m_123343_()),context);}
            else d.orders.issue(1<<i,birdAttacks.get(i)==null?EngineerArmCommand.WAIT:EngineerArmCommand.ATTACK,birdAttacks.get(i)==null?null:new EngineerArmOrders.EntityTarget(birdAttacks.get(i)),context);
    }
    /**
     * Casts from the eyes along the look direction for DRILL_REACH blocks against block outlines,
     * ignoring fluids; a miss returns a result whose type is not BLOCK.
     */
    public static BlockHitResult drillHit(Player player){Vec3 eye=player.m_146892_();Vec3 end=eye.m_82549_(player.m_20154_().m_82490_(DRILL_REACH));return player.m_9236_().m_45547_(new ClipContext(eye,end,ClipContext.Block.OUTLINE,ClipContext.Fluid.NONE,player));}

    private static boolean validBlock(ServerPlayer player, BlockPos pos) {
        // In drone mode a block is accepted if the bulldozer owns the position or the drone rules
        // call it mineable.
        if (EngineerDroneMode.ENABLED) {
            var data = SESSIONS.get(player.m_20148_());
            return data != null && data.drones.bulldozer.owns(player, pos)
                || EngineerDroneWork.mineable(player, pos);
        }
        // Needs build rights, a loaded position inside the world border, interaction rights and no
        // game-mode block restriction.
        if (!player.m_150110_().f_35938_ || !player.m_9236_().m_46805_(pos)
            || !player.m_9236_().m_6857_().m_61937_(pos)
            || !player.m_9236_().m_7966_(player, pos)
            || player.m_36187_(player.m_9236_(), pos, player.f_8941_.m_9290_())) {
            return false;
        }
        BlockState state = player.m_9236_().m_8055_(pos);
        // Air and blocks with negative hardness, such as vanilla's unbreakable blocks at -1, are
        // rejected.
        if (state.m_60795_() || state.m_60800_(player.m_9236_(), pos) < 0.0F) {
            return false;
        }
        // The block must be exactly what the drill ray hits now, with the hit point within 12
        // blocks (144 squared), so blocks hidden behind others or off-aim fail.
        BlockHitResult hit = drillHit(player);
        return hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82425_().equals(pos)
            && hit.m_82450_().m_82557_(player.m_146892_()) <= 144.0;
    }

    // Places only beyond the player's normal reach, up to the drill reach.
    private static void place(ServerPlayer player, Session data, int hand) {
        long tick = player.m_9236_().m_46467_();
        // Rejects a bad hand index, an item in use, no build rights, an open container, and any
        // try within 4 ticks of the last one; after placing at tick 200, the next try is allowed
        // from tick 204.
        if (hand < 0 || hand > 1 || player.m_6117_() || !player.m_150110_().f_35938_
            || player.f_36096_ != player.f_36095_
            || data.lastPlace != Long.MIN_VALUE && tick - data.lastPlace < 4) {
            return;
        }
        InteractionHand interactionHand = hand == 0 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        ItemStack original = player.m_21120_(interactionHand);
        if (!(original.m_41720_() instanceof BlockItem)) return;
        BlockHitResult hit = drillHit(player);
        // Squared hit distance must exceed reach squared and be at most 144; with a reach of 4.5
        // that means 20.25 < d² <= 144, so targets within normal reach are refused here.
        double distance = hit.m_82450_().m_82557_(player.m_146892_());
        if (hit.m_6662_() != HitResult.Type.BLOCK
            || distance <= player.getBlockReach() * player.getBlockReach() || distance > 144.0) {
            return;
        }
        BlockPos clicked = hit.m_82425_();
        BlockPos created = clicked.m_121945_(hit.m_82434_());
        // Both the clicked block and the neighbour on the hit face must pass the same location and
        // permission checks.
        for (BlockPos pos : new BlockPos[] {clicked, created}) {
            if (!player.m_9236_().m_46805_(pos) || !player.m_9236_().m_6857_().m_61937_(pos)
                || !player.m_9236_().m_7966_(player, pos)
                || player.m_36187_(
                    player.m_9236_(), pos, player.f_8941_.m_9290_())) {
                return;
            }
        }
        // The cooldown is stamped before the Forge event, so a cancelled or failed attempt still
        // starts it.
        data.lastPlace = tick;
        // Fires Forge's right-click-block event so other handlers can cancel it or deny item use,
        // as for a normal click.
        PlayerInteractEvent.RightClickBlock event = ForgeHooks.onRightClickBlock(
            player, interactionHand, clicked, hit);
        if (event.isCanceled() || event.getUseItem() == net.minecraftforge.eventbus.api.Event.Result.DENY) {
            return;
        }
        int count = original.m_41613_();
        InteractionResult result = original.m_41661_(new UseOnContext(player, interactionHand, hit));
        // In creative mode the stack count taken before use is restored.
        if (player.m_7500_()) original.m_41764_(count);
        if (result.m_19077_()) {
            // On success the displayed point sits 0.35 past the hit point along the face normal
            // for 8 ticks, while arm 2 waits, beams clear and the hand swings.
            data.placement = hit.m_82450_().m_82549_(
                Vec3.m_82528_(hit.m_82434_().m_122436_()).m_82490_(0.35));
            data.placeUntil = tick + 8;
            data.orders.issue(1 << 2, EngineerArmCommand.WAIT, null, context(player));
            data.laser.clearBeams();
            player.m_21011_(interactionHand, true);
            send(player, data, false);
        }
        // Menu changes are broadcast whether or not placement succeeded, resyncing the used stack.
        player.f_36096_.m_38946_();
    }

    /**
     * Stops drill work: clears drone work in drone mode, removes the crack overlay by sending -1
     * under the negated player id, and forgets all progress.
     */
    private static void clearMining(Player player, Session data){if(EngineerDroneMode.ENABLED&&player instanceof ServerPlayer server)data.drones.clear(server);if(data.crack!=null)data.level.m_6801_(-player.m_19879_(),data.crack,-1);data.crack=null;data.miningState=null;data.mining.clear();}
    /**
     * Removing a session also clears its crack overlay and drone work.
     */
    private static void remove(Player player){var removed=SESSIONS.remove(player.m_20148_());if(removed!=null)clearMining(player,removed);}

    private static void work(ServerPlayer player, Session data) {
        // Drone mode hands block work to the bulldozer and drones instead of the drill below.
        if (EngineerDroneMode.ENABLED) {
            data.drones.bulldozer.tick(player, data.orders, data.birds);
            data.drones.mine(player, data.orders);
            return;
        }
        if (player.f_36096_ != player.f_36095_) {
            clearMining(player, data);
            return;
        }
        // Gathers the distinct block positions of WORK orders, with how many arms target each.
        HashMap<BlockPos, Integer> workers = new HashMap<>();
        for (EngineerArmOrders.Order order : data.orders.snapshot()) {
            if (order.command() == EngineerArmCommand.WORK
                && order.target() instanceof EngineerArmOrders.BlockTarget target) {
                workers.merge(new BlockPos(target.x(), target.y(), target.z()), 1, Integer::sum);
            }
        }
        // A crack no longer targeted by any WORK order is cleared.
        if (data.crack != null && !workers.containsKey(data.crack)) {
            clearMining(player, data);
        }
        for (Map.Entry<BlockPos, Integer> entry : workers.entrySet()) {
            BlockPos pos = entry.getKey();
            if (!validBlock(player, pos)) {
                clearMining(player, data);
                continue;
            }
            BlockState state = player.m_9236_().m_8055_(pos);
            float hardness = state.m_60800_(player.m_9236_(), pos);
            // Only one crack is tracked: a different position or a changed block state resets
            // progress first.
            if (data.crack != null && (!data.crack.equals(pos) || data.miningState != state)) {
                clearMining(player, data);
            }
            data.crack = pos;
            data.miningState = state;
            ItemStack harvest = new ItemStack(LibraryItemRegistry.DRILL_HARVEST_TOOL.get());
            // Blocks needing the right tool are harvestable only if the drill harvest tool suits
            // them.
            boolean harvestable = !state.m_60834_() || harvest.m_41735_(state);
            float speed = EngineerDrillContext.baseSpeed(state);
            // Each tick adds EngineerDrillRate's amount to the stored total; the block breaks once
            // the total reaches 1.0.
            float progress = data.mining.getOrDefault(pos, 0F)
                + EngineerDrillRate.progress(hardness, speed, harvestable);
            if (progress < 1.0F) {
                data.mining.put(pos, progress);
                // Crack stage is progress times 10, capped at 9, so 0.47 shows stage 4; the
                // negated entity id keeps this overlay apart from one keyed by the player's own
                // id.
                data.level.m_6801_(-player.m_19879_(), pos,
                    Math.min(9, (int) (progress * 10.0F)));
                continue;
            }
            // Progress and overlay are cleared before breaking, so neither is left behind whatever
            // the break does.
            clearMining(player, data);

            // Breaks the block through the player's game mode with the drill context active,
            // inside the cargo collector's drill collection.
            MechCargoCollector.collectDrill(player, pos, () -> EngineerDrillContext.using(
                player, () -> player.f_8941_.m_9280_(pos)));
        }
    }

    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent event){
        // Only with test mode enabled, at END phase and for server players.
        if(!EngineerArmsTest.ENABLED||event.phase!=TickEvent.Phase.END||!(event.player instanceof ServerPlayer player))return;
        // Losing availability removes the session and sends one inactive state; with no session
        // nothing is sent.
        if(!available(player)){if(SESSIONS.containsKey(player.m_20148_())){remove(player);send(player,null,true);}return;}
        var d=SESSIONS.computeIfAbsent(player.m_20148_(),ignored->new Session(player));
        // A session created in another dimension is discarded and the client told it is inactive.
        if(!d.dimension.equals(player.m_9236_().m_46472_().m_135782_().toString())){remove(player);send(player,null,true);return;}
        // Orders are revalidated, then rebuilt, before birds, laser and drill act on them.
        d.orders.tick(context(player));
        automaticOrders(player,d);
        var mech=(SteamMechEntity)SteamMechRuntime.form(player);
        if(EngineerDroneMode.ENABLED)d.birds.tick(player,d.orders,d.placement,d.placeUntil,d.drones);
        d.laser.tick(player,mech,d.orders);work(player,d);
        // Any missing or stale sample, or an open menu, collapses to the idle input.
        var input=d.inputAt!=Long.MIN_VALUE&&player.m_9236_().m_46467_()-d.inputAt<=10&&player.f_36096_==player.f_36095_
            ?d.input:EngineerArmMovement.Input.idle();
        if(EngineerDroneMode.ENABLED){
            // Drone mode turns arm travel off and idles movement every tick.
            d.orders.setMovement(false,context(player));
            d.movement=EngineerArmLocomotion.State.idle();
            d.drones.buildTick(player,d.birds);
            // A drone placement replaces the shown placement point and its end tick.
            if(d.drones.placement!=null){d.placement=d.drones.placement;d.placeUntil=d.drones.placeUntil;}
            if(player.f_36096_==player.f_36095_)EngineerDronePickup.collect(player);
        }else{
            d.movement=d.locomotion.sample(player,d.orders.movementEnabled(),true,input);
        }
        // While arms support the player, fall distance is reset and on-ground set each tick, so no
        // fall distance builds up.
        if(d.movement.supported()){
            player.m_20282_(false);player.f_19789_=0;player.m_6853_(true);
        }
        // State snapshots go out on even player tick counts, every second tick.
        if(player.f_19797_%2==0)send(player,d,false);
    }
    public static boolean travel(Player player,Vec3 input){
        if(EngineerDroneMode.ENABLED)return false;
        if(!EngineerArmsTest.active(player))return false;
        // On the client the decision is left to clientTravel.
        if(player.m_9236_().f_46443_)return clientTravel.apply(player,input);
        var data=SESSIONS.get(player.m_20148_());
        // The server replaces velocity with the locomotion motion and marks the player on ground;
        // true means the movement was handled here.
        if(data!=null&&data.movement.supported()){var motion=data.movement.motion();player.m_20282_(false);player.m_20334_(motion.x(),motion.y(),motion.z());player.m_6853_(true);return true;}
        return false;
    }
    // Each guarding arm cuts damage from sources in front of the player by 15%.
    @SubscribeEvent(priority=EventPriority.LOW) public static void guard(LivingHurtEvent event){if(!(event.getEntity()instanceof ServerPlayer player)||!available(player)||event.getSource().m_269533_(DamageTypeTags.f_268738_))return;var data=SESSIONS.get(player.m_20148_());if(data==null)return;int guards=Integer.bitCount(data.orders.mask(EngineerArmCommand.GUARD));Vec3 source=event.getSource().m_7270_();if(guards==0||source==null||source.m_82546_(player.m_146892_()).m_82541_().m_82526_(player.m_20154_())<.25)return;event.setAmount(event.getAmount()*(1F-.15F*guards));}
    /**
     * A null session sends only player, dimension, Active false and ModeAck; modeAck is true for
     * replies to mode-changing requests.
     */
    private static void send(ServerPlayer player,Session data,boolean modeAck){
        var tag=new CompoundTag();tag.m_128362_("Player",player.m_20148_());tag.m_128359_("Dimension",player.m_9236_().m_46472_().m_135782_().toString());
        tag.m_128379_("Active",data!=null);tag.m_128379_("ModeAck",modeAck);
        if(data!=null){
            // Drone mode adds utility settings, bulldozer state, bird state and bulldozer work.
            if(EngineerDroneMode.ENABLED){var utilities=EngineerDroneSettings.data(player);utilities.m_128379_("Bulldozer",EngineerBirdBulldozer.enabled(player));tag.m_128365_("Utility",utilities);tag.m_128365_("Birds",data.birds.save());tag.m_128365_("BulldozerWork",data.drones.save(data.birds));}
            tag.m_128379_("CommandMode",data.commandMode);tag.m_128405_("Targets",data.combat.categories());
            tag.m_128379_("Hidden",player.getPersistentData().m_128471_("AkashicArmHidden"));
            tag.m_128379_("Travel",data.orders.movementEnabled());tag.m_128379_("Released",data.locomotion.released());tag.m_128350_("Height",(float)data.locomotion.selectedHeight());
            tag.m_128350_("Deployment",data.movement.travelDeployment());tag.m_128405_("Surface",data.movement.mode().ordinal());var orders=new ListTag();
            // Each order's index is orders.size() before it is added, so Beam tests that arm's bit
            // in the beam mask; the third order tests bit 2 (mask 4).
            for(var order:data.orders.snapshot()){var n=new CompoundTag();n.m_128405_("Slot",order.command().slot());n.m_128379_("Beam",(data.laser.beamMask()&1<<orders.size())!=0);
                // Entity targets still resolving to a living entity send the aim point for that
                // arm's aim sample, the entity id and the sample.
                if(order.target()instanceof EngineerArmOrders.EntityTarget entity&&player.m_284548_().m_8791_(entity.id())instanceof LivingEntity target){int sample=data.laser.aimSample(orders.size());point(n,EngineerArmSight.point(target.m_20191_(),sample));n.m_128405_("Target",target.m_19879_());n.m_128405_("Aim",sample);}
                // Block targets send the block center, or in drone mode the mining contact point
                // when one exists.
                if(order.target()instanceof EngineerArmOrders.BlockTarget work){BlockPos work_target=new BlockPos(work.x(),work.y(),work.z());Vec3 work_point=Vec3.m_82512_(work_target);if(EngineerDroneMode.ENABLED){BlockHitResult hit=EngineerDroneWork.miningContact(player,work_target);if(hit!=null)work_point=hit.m_82450_();}point(n,work_point);}orders.add(n);}
            // The placement point is sent only while the game tick is below placeUntil.
            if(data.placement!=null&&player.m_9236_().m_46467_()<data.placeUntil){var n=new CompoundTag();point(n,data.placement);n.m_128356_("Until",data.placeUntil);tag.m_128365_("Place",n);}
            tag.m_128365_("Arms",orders);var grips=new ListTag();for(var grip:data.movement.grips()){var n=new CompoundTag();n.m_128405_("Arm",grip.arm());point(n,grip.point());n.m_128405_("Face",grip.face().m_122411_());n.m_128379_("Planted",grip.planted());n.m_128350_("Grasp",grip.grasp());grips.add(n);}tag.m_128365_("Grips",grips);
        }
        // Sent to the player and to every player tracking them.
        var packet=new EngineerArmsState(tag);LibraryNetwork.sendToPlayer(player,packet);LibraryNetwork.sendToTracking(player,packet);
    }

    /**
     * Resets placement and drone work, drops the held drill and puts all four arms on WAIT.
     */
    public static void constructionChanged(ServerPlayer player) {
        var data = SESSIONS.get(player.m_20148_());
        if (data == null) return;
        data.drones.clear(player);
        data.placement = null;
        data.placeUntil = 0;
        data.drillHeld = false;
        data.orders.issue(15, EngineerArmCommand.WAIT, null, context(player));
        send(player, data, false);
    }
    public static EngineerArmSight.Shot birdShot(ServerPlayer player,LivingEntity target,int bird,int sample){
        // Null outside drone mode or without a session.
        var session=SESSIONS.get(player.m_20148_());return EngineerDroneMode.ENABLED&&session!=null?session.birds.shot(player,target,bird,sample):null;
    }
    public static boolean birdMuzzleMatches(ServerPlayer player,int bird,Vec3 muzzle){
        // False outside drone mode or without a session.
        var session=SESSIONS.get(player.m_20148_());return EngineerDroneMode.ENABLED&&session!=null&&session.birds.matches(player,bird,muzzle);
    }
    /**
     * Writes a point as X, Y and Z doubles, the layout all send fields use.
     */
    private static void point(CompoundTag n,Vec3 v){n.m_128347_("X",v.f_82479_);n.m_128347_("Y",v.f_82480_);n.m_128347_("Z",v.f_82481_);}
    /**
     * Logout drops the session and its overlay.
     */
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event){remove(event.getEntity());}
    /**
     * A dimension change drops the session; tick also catches a mismatch.
     */
    @SubscribeEvent public static void change(PlayerEvent.PlayerChangedDimensionEvent event){remove(event.getEntity());}
    /**
     * Sessions are emptied on server stop without clearing overlays.
     */
    @SubscribeEvent public static void stop(ServerStoppedEvent event){SESSIONS.clear();}
    /**
     * Registered only in test mode and needs permission level 2. "on" refuses non-eligible players
     * with an error, transforms the player if needed and reports the controls; "off" stops the
     * mech, removes the session and sends an inactive state.
     */
    @SubscribeEvent public static void commands(RegisterCommandsEvent event){if(!EngineerArmsTest.ENABLED)return;event.getDispatcher().register(Commands.m_82127_("akashic_arms_test").requires(source->source.m_6761_(2))
        .then(Commands.m_82127_("on").executes(context->{ServerPlayer player=context.getSource().m_81375_();if(!SteamMechRuntime.eligible(player)){context.getSource().m_81352_(Component.m_237113_("엔지니어 직업에서만 사용할 수 있습니다."));return 0;}if(!SteamMechRuntime.transformed(player))SteamMechRuntime.toggle(player);context.getSource().m_288197_(()->Component.m_237113_(EngineerDroneMode.ENABLED?"기계새 테스트 · F 자동 공격 / 좌클릭 쪼기 채굴 / G 설정":"기계팔 테스트 · F 자동 공격 / 좌클릭 드릴 / G 대상·장착·이동 팔"),false);return 1;}))
        .then(Commands.m_82127_("off").executes(context->{ServerPlayer player=context.getSource().m_81375_();SteamMechRuntime.stop(player);remove(player);send(player,null,true);return 1;})));}
    private EngineerArmsRuntime(){}
}
