/*
 * Runs the steam mech transformation that engineer players can enter and leave: toggle spawns a
 * SteamMechEntity, fills it from the player's persistent data and caches it in FORMS, while stop
 * saves it back and discards it. Movement packets land in INPUTS through input, and each read
 * ignores input older than five game ticks. The server player tick saves the mech every tick and
 * sends control to flight, tunnel or submarine handling, or else to jetpack thrust paid from
 * Iron's Spellbooks mana. Logout, death and dimension change all tear the mech down, and a
 * dimension change rebuilds it in the new level.
 */
package net.mcreator.akashiclibrary.mech;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.PacketDistributor;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.akashiclibrary.mech.arms.EngineerArmsTest;
import net.mcreator.akashiclibrary.profession.LibraryTechBuilds;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library")
public final class SteamMechRuntime {
    /**
     * Keyed weakly by level; client and server levels can both appear. Caching a client mech
     * drops the entries of other client levels, since a mech holds its level.
     */
    private static final Map<Level, Map<UUID, SteamMechEntity>> FORMS = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Latest clamped movement input per player UUID, stamped with the game time it arrived.
     */
    private static final Map<UUID, Input> INPUTS = new ConcurrentHashMap<>();
    /**
     * Players whose may-fly ability was switched on by this runtime, so revokeFlight only takes
     * back flight it granted itself.
     */
    private static final Set<UUID> FLIGHT_OWNED = new HashSet<>();
    public static final String EQUIPMENT = "akashic_library_mech_gun", WEAPON = "akashic_library_mech_weapon";
    /**
     * Spent per tick as 50 / 20 = 2.5 mana while the jetpack thrusts.
     */
    public static final float MANA_PER_SECOND = 50.0F;
    private record Input(boolean jump,boolean down,float forward,float strafe,long tick) {}
    /**
     * Returns the stored forward input only if it is at most 5 ticks old, no container other than
     * the inventory is open, and the player is alive and not a spectator; otherwise 0.
     */
    public static float forwardInput(Player p){Input i=INPUTS.get(p.m_20148_());return i!=null&&p.m_9236_().m_46467_()-i.tick<=5&&p.f_36096_==p.f_36095_&&p.m_6084_()&&!p.m_5833_()?i.forward:0;}
    public static boolean submarine(Player p){return form(p) instanceof SteamMechEntity m&&(m.isTransformation()&&m.submarineMode());}
    /**
     * Stale input or an open menu zeroes every control, and the velocity is still applied so the
     * craft keeps moving under the chosen transport's own rules; the airship or helicopter model
     * is picked from the mech's mode.
     */
    public static boolean helicopterTravel(Player p){if(!FutureHelicopterTransport.pilot(p))return false;Input i=INPUTS.get(p.m_20148_());boolean active=i!=null&&p.m_9236_().m_46467_()-i.tick<=5&&p.f_36096_==p.f_36095_&&!p.m_5833_();var form=(SteamMechEntity)form(p);Vec3 v=form.airshipMode()?SteamAirshipTransport.velocity(p.m_20184_(),p.m_146908_(),active&&i.jump,active&&i.down,active?i.forward:0,active?i.strafe:0):FutureHelicopterTransport.velocity(p.m_20184_(),p.m_146908_(),active&&i.jump,active&&i.down,active?i.forward:0,active?i.strafe:0);FutureHelicopterTransport.move(p,v);return true;}
    /**
     * Dividing by max(1, length) stops diagonals going faster: forward 1 and strafe 1 at yaw 0
     * give length √2, so x = z ≈ 0.177 rather than 0.25. Up and down together cancel to 0.
     */
    public static Vec3 submarineVelocity(float yaw, boolean up, boolean down, float forward, float strafe){double length=Math.max(1,Math.sqrt(forward*forward+strafe*strafe));double angle=Math.toRadians(yaw);return new Vec3((strafe*Math.cos(angle)-forward*Math.sin(angle))/length*.25,(up?1:0)*.18-(down?1:0)*.18,(forward*Math.cos(angle)+strafe*Math.sin(angle))/length*.25);}
    /**
     * Stale input, spectator mode or flying freezes horizontal motion and keeps vertical speed
     * only out of fluid. The velocity is read back after the move so collisions count, then out of
     * fluid gravity is applied by hand, for example y 0 becomes (0 - 0.08) * 0.98 = -0.0784.
     */
    public static boolean submarineTravel(Player p,Vec3 movement){if(!submarine(p))return false;boolean fluid=p.m_20069_()||p.m_20077_();Input i=INPUTS.get(p.m_20148_());boolean active=i!=null&&p.m_9236_().m_46467_()-i.tick<=5&&p.f_36096_==p.f_36095_;boolean spectator=!active||p.m_5833_()||p.m_150110_().f_35935_;Vec3 v=spectator?new Vec3(0,fluid?0:p.m_20184_().f_82480_,0):SubmarineMotion.step(p.m_20184_(),p.m_146908_(),fluid,i.jump,i.down,i.forward,i.strafe);p.m_20256_(v);p.m_6478_(MoverType.SELF,v);v=p.m_20184_();if(fluid)p.f_19789_=0;else if(!p.m_20068_())p.m_20334_(v.f_82479_,(v.f_82480_-.08)*.98,v.f_82481_);return true;}
    public static boolean eligible(Player p) { return LibraryTechBuilds.engineer(p); }
    /**
     * The cached mech is used only while it is alive, in the player's level and still a
     * transformation. On the client a mech owned by the player within 8 blocks is found and cached
     * instead. Any other entity, or a player with no cached form, gets its vehicle, except that a
     * transformation mech whose owner is not that entity yields null.
     */
    public static Entity form(Entity e) {if(e==null)return null;if(e instanceof Player p){Map<UUID,SteamMechEntity>m=FORMS.computeIfAbsent(p.m_9236_(),k->new HashMap<>());SteamMechEntity c=m.get(p.m_20148_());if(c!=null&&c.m_9236_()==p.m_9236_()&&c.m_6084_()&&c.isTransformation())return c;if(p.m_9236_().f_46443_){List<SteamMechEntity>found=p.m_9236_().m_6443_(SteamMechEntity.class,p.m_20191_().m_82400_(8),v->v.isTransformation()&&p.m_20148_().equals(v.m_21805_()));if(!found.isEmpty()){FORMS.keySet().removeIf(l->l.f_46443_&&l!=p.m_9236_());m=FORMS.computeIfAbsent(p.m_9236_(),k->new HashMap<>());m.put(p.m_20148_(),found.get(0));return found.get(0);}}}Entity vehicle=e.m_20202_();if(vehicle instanceof SteamMechEntity mech&&mech.isTransformation()&&!e.m_20148_().equals(mech.m_21805_()))return null;return vehicle;}
    public static boolean transformed(Player p) { return form(p) instanceof SteamMechEntity m && m.isTransformation(); }
    public static boolean sinking(Player p){return form(p) instanceof SteamMechEntity m&&(m.isTransformation()&&m.buoyancyMode());}
    public static boolean toggle(ServerPlayer p) {
        // Leaving is refused while TunnelDrillRuntime blocks exit. Entering needs a living,
        // non-spectator, non-riding engineer.
        if(transformed(p)){if(!TunnelDrillRuntime.exitAllowed(p))return false;stop(p);return true;} if(!p.m_6084_()||p.m_5833_()||p.m_20159_()||!eligible(p))return false; SteamMechEntity m=(SteamMechEntity)((EntityType)SteamMechRegistry.STEAM.get()).m_20615_(p.m_284548_());if(m==null)return false;
        // The tier stored in persistent data is used only if the loaded modules unlock it, else
        // tier 1. Gun slots 0 and 1 come from the EQUIPMENT and WEAPON tags written by saveGun.
        m.makeTransformation(p);m.restorePlayerAppearance(p.getPersistentData().m_128471_("akashic_mech_player_appearance"));m.m_7678_(p.m_20185_(),p.m_20186_(),p.m_20189_(),p.m_146908_(),0);MechModules.load(m.moduleInventory,p.getPersistentData().m_128469_("akashic_library_mech_modules"));int selected=p.getPersistentData().m_128451_("akashic_mech_selected_tier");m.setTier(MechModules.tierUnlocked(m.moduleInventory,selected)?selected:1);m.restoreMiningMode(p.getPersistentData().m_128451_("akashic_mech_drill_loot"));m.m_6593_(p.m_5446_());m.m_20340_(true);m.gunInventory.m_6836_(0,ItemStack.m_41712_(p.getPersistentData().m_128469_(EQUIPMENT)));m.gunInventory.m_6836_(1,ItemStack.m_41712_(p.getPersistentData().m_128469_(WEAPON)));
        // The mech is cached only after the level accepts it, so a refused spawn leaves no entry
        // in FORMS.
        if(!p.m_284548_().m_7967_(m))return false;FORMS.computeIfAbsent(p.m_9236_(),k->new HashMap<>()).put(p.m_20148_(),m);SteamMechPilotProtection.maintainExploration(p);return true;
    }
    /**
     * Also called every tick, so persistent data always holds the latest guns and modules if the
     * mech vanishes.
     */
    public static void saveGun(Player p,SteamMechEntity m){p.getPersistentData().m_128365_(EQUIPMENT,m.gunInventory.m_8020_(0).m_41739_(new CompoundTag()));p.getPersistentData().m_128365_(WEAPON,m.gunInventory.m_8020_(1).m_41739_(new CompoundTag()));m.saveModules(p);}
    /**
     * The mech is looked up in the player's current level only. Guns are saved before both
     * inventories are cleared and the entity discarded, so the items live on only in player data.
     */
    public static void stop(ServerPlayer p) { FutureDrillTransport.detach(p);TunnelDrillRuntime.recover(p);Map<UUID,SteamMechEntity>by=FORMS.get(p.m_9236_());SteamMechEntity m=by==null?null:by.remove(p.m_20148_());if(m!=null){if(m.flightMode())FutureHelicopterTransport.parachute(p);if(p.f_36096_ instanceof SteamMechGunMenu||p.f_36096_ instanceof BulldozerCargoMenu)p.m_6915_();saveGun(p,m);m.gunInventory.m_6211_();m.moduleInventory.m_6211_();m.m_146870_();}INPUTS.remove(p.m_20148_());revokeFlight(p);SteamMechPilotProtection.releaseExploration(p);MechDrillMining.updateReach(p);}
    public static void stopPropulsion(ServerPlayer p){INPUTS.remove(p.m_20148_());revokeFlight(p);}
    /**
     * The ownership entry is removed even for creative or spectator players, whose abilities are
     * left alone.
     */
    private static void revokeFlight(ServerPlayer p){if(FLIGHT_OWNED.remove(p.m_20148_())&&!p.m_7500_()&&!p.m_5833_()){p.m_150110_().f_35936_=false;p.m_150110_().f_35935_=false;p.m_6885_();}}
    public static void input(ServerPlayer p, boolean jump, float forward, float strafe){input(p,jump,false,forward,strafe);}
    /**
     * Input is dropped unless the player is transformed and both axes are finite; axes are clamped
     * to [-1, 1], so forward 3.0 is stored as 1.
     */
    public static void input(Player p, boolean jump, boolean down, float forward, float strafe){if(!transformed(p)||!Float.isFinite(forward)||!Float.isFinite(strafe))return;INPUTS.put(p.m_20148_(),new Input(jump,down,Math.max(-1,Math.min(1,forward)),Math.max(-1,Math.min(1,strafe)),p.m_9236_().m_46467_()));}
    /**
     * Each call with jump adds 0.12 to vertical speed, capped at 0.6. Horizontal speed eases 25%
     * toward a 0.65 target: at yaw 0 with forward 1 and z 0, z becomes 0.1625. Without movement
     * input the horizontal velocity is kept unchanged.
     */
    public static Vec3 propel(Vec3 m,float yaw,boolean jump,float forward,float strafe){double y=jump?Math.min(.6,m.f_82480_+.12):m.f_82480_;double length=Math.sqrt(forward*forward+strafe*strafe);double scale=length>1?1/length:1;double a=Math.toRadians(yaw);double x=(strafe*Math.cos(a)-forward*Math.sin(a))*scale*.65;double z=(forward*Math.cos(a)+strafe*Math.sin(a))*scale*.65;boolean moving=Math.abs(forward)>.01||Math.abs(strafe)>.01;return new Vec3(moving?m.f_82479_+(x-m.f_82479_)*.25:m.f_82479_,y,moving?m.f_82481_+(z-m.f_82481_)*.25:m.f_82481_);}
    /**
     * reconcileModules can replace or remove the form, so the tick ends if form no longer returns
     * the same mech.
     */
    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e) { if(e.phase==TickEvent.Phase.END&&e.player instanceof ServerPlayer p&&transformed(p)){if(!p.m_6084_()||p.m_5833_()||p.m_20159_()||!eligible(p))stop(p);else{SteamMechEntity m=(SteamMechEntity)form(p);if(EngineerArmsTest.carrier(m)){saveGun(p,m);INPUTS.remove(p.m_20148_());revokeFlight(p);return;}m.reconcileModules(p);if(form(p)!=m)return;saveGun(p,m);
        // Flight, tunnel and submarine modes each revoke jetpack flight and return early, so
        // thrust below runs only in the remaining modes.
        if(m.flightMode()){revokeFlight(p);p.f_19789_=0;return;}if(m.tunnelMode()){revokeFlight(p);p.f_19789_=0;TunnelDrillRuntime.remember(p);return;}Input input=INPUTS.get(p.m_20148_());boolean freshInput=input!=null&&p.m_9236_().m_46467_()-input.tick<=5;if(m.submarineMode()){revokeFlight(p);if(p.m_20069_()||p.m_20077_())p.f_19789_=0;return;}
        // Thrust needs the jetpack, input at most 5 ticks old, no open menu, and either jump or
        // movement while airborne. Flying is switched off whenever this runtime granted may-fly,
        // so the granted ability never turns into normal flight.
        boolean thrust=m.jetpackEnabled()&&freshInput&&p.f_36096_==p.f_36095_&&(input.jump||(!p.m_20096_()&&(Math.abs(input.forward)>.01||Math.abs(input.strafe)>.01)));if(FLIGHT_OWNED.contains(p.m_20148_())&&p.m_150110_().f_35935_){p.m_150110_().f_35935_=false;p.m_6885_();}
        // Non-finite mana or less than one tick's cost cuts thrust and drops the input.
        if(!thrust)revokeFlight(p);if(thrust){MagicData md=MagicData.getPlayerMagicData(p);float mana=md.getMana();if(!Float.isFinite(mana)||mana<MANA_PER_SECOND/20){INPUTS.remove(p.m_20148_());revokeFlight(p);}else{
            // hurtMarked is set so the server-side velocity change reaches the client.
            md.setMana(mana-MANA_PER_SECOND/20);if(!p.m_150110_().f_35936_&&!p.m_7500_()){p.m_150110_().f_35936_=true;FLIGHT_OWNED.add(p.m_20148_());p.m_6885_();}if(FLIGHT_OWNED.contains(p.m_20148_()))p.m_150110_().f_35935_=false;Vec3 v=propel(p.m_20184_(),p.m_146908_(),input.jump,input.forward,input.strafe);p.m_20256_(v);p.f_19864_=true;p.f_19789_=0;
        }
        // Mana is synced every 5 ticks during thrust, including ticks where thrust failed for lack
        // of mana.
        if(p.f_19797_%5==0)PacketDistributor.sendToPlayer(p,new SyncManaPacket(md));}
        if(p.m_20069_()||p.m_20077_())p.f_19789_=0;}}
    }
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) { if(e.getEntity() instanceof ServerPlayer p) stop(p); }
    /**
     * Highest priority makes the mech stop and save before listeners at lower priorities handle
     * the death.
     */
    @SubscribeEvent(priority=EventPriority.HIGHEST) public static void death(LivingDeathEvent e) { if(e.getEntity() instanceof ServerPlayer p) stop(p); }
    /**
     * FORMS is iterated inside synchronized, as a synchronized map needs for iteration. Client
     * levels are skipped; the live mech from the origin dimension is kept and every other entry
     * for the player is discarded. That mech's work, bulldozer and submarine modes are read before
     * it is discarded, then toggle builds a new one in the player's new level. The modes are
     * restored only if that succeeds.
     */
    @SubscribeEvent public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e)
    { if(!(e.getEntity() instanceof ServerPlayer p)) return; SteamMechEntity current=null;synchronized(FORMS){for(Map.Entry<Level,Map<UUID,SteamMechEntity>>entry:FORMS.entrySet()){if(entry.getKey().f_46443_)continue;SteamMechEntity m=entry.getValue().remove(p.m_20148_());if(m==null)continue;if(entry.getKey().m_46472_().equals(e.getFrom())&&m.m_6084_())current=m;else{m.gunInventory.m_6211_();m.moduleInventory.m_6211_();m.m_146870_();}}}if(current==null){revokeFlight(p);INPUTS.remove(p.m_20148_());SteamMechPilotProtection.releaseExploration(p);return;}boolean work=current.workMode(),dozer=current.bulldozerMode(),sub=current.submarineMode();p.m_6915_();saveGun(p,current);current.m_20153_();current.gunInventory.m_6211_();current.moduleInventory.m_6211_();current.m_146870_();revokeFlight(p);INPUTS.remove(p.m_20148_());SteamMechPilotProtection.releaseExploration(p);if(toggle(p)&&form(p) instanceof SteamMechEntity next){next.setWorkMode(p,work);if(dozer)next.setBulldozer(p,true);if(sub)next.setSubmarine(p,true);} }
}
