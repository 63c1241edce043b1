/*
 * Thrown hook projectile tied to one player and the rod stack they cast with. The server tick
 * discards it when owner, rod, world, range or a 120-tick unlatched lifetime no longer hold. On
 * impact it latches in place; if it struck an enemy, it records that target, runs the impact
 * through ArmorCombatBonus and reports the hook to AnglerRuntime. A latched hook then sits at 65%
 * of its target's height, and after startReeling() it lasts at most 40 more ticks or until
 * AnglerRuntime.reelTick returns true.
 */
package net.mcreator.akashiclibrary.angler;

import net.mcreator.akashiclibrary.balance.ArmorCombatBonus;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class AnglerHook extends ThrowableItemProjectile {
    /**
     * Stores entity ids rather than references, with -1 meaning none; each read resolves them
     * through the level.
     */
    private static final EntityDataAccessor<Integer> OWNER=SynchedEntityData.m_135353_(AnglerHook.class,EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TARGET=SynchedEntityData.m_135353_(AnglerHook.class,EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> LATCHED=SynchedEntityData.m_135353_(AnglerHook.class,EntityDataSerializers.f_135035_), REELING=SynchedEntityData.m_135353_(AnglerHook.class,EntityDataSerializers.f_135035_);
    /**
     * These fields are not synced: rod is compared by identity each tick, and born and reelStart
     * hold game times.
     */
    private ItemStack rod=ItemStack.f_41583_; private long born,reelStart; private double range=24;
    public AnglerHook(EntityType<? extends AnglerHook>type,Level level){ super((EntityType)type,level); m_20242_(true); }
    /**
     * Range grows by one per lure level from 24 up to 30, so lure 3 gives 27; the throw value adds
     * 0.05 per level for at most five levels, so lure 3 gives 1.95.
     */
    public AnglerHook(ServerPlayer p,ItemStack r,int lure){ this(AnglerEntities.HOOK.get(),p.m_9236_()); m_5602_(p); f_19804_.m_135381_(OWNER,p.m_19879_()); rod=r; born=p.m_9236_().m_46467_(); range=Math.min(30,24+Math.max(0,lure)); m_146884_(p.m_146892_().m_82520_(0,-0.15,0)); m_37251_(p,p.m_146909_(),p.m_146908_(),0,1.8f+Math.min(5,lure)*0.05f,0); }
    @Override protected void m_8097_(){ super.m_8097_(); f_19804_.m_135372_(OWNER,-1); f_19804_.m_135372_(TARGET,-1); f_19804_.m_135372_(LATCHED,false); f_19804_.m_135372_(REELING,false); }
    protected Item m_7881_(){ return Items.f_42109_; }
    /**
     * When owned by a server player, only living enemies of that player can be hit.
     */
    @Override protected boolean m_5603_(Entity e){ return super.m_5603_(e)&&(!(m_19749_() instanceof ServerPlayer p)||e instanceof LivingEntity living&&AnglerRuntime.enemy(p,living)); }
    public boolean reeling(){ return f_19804_.m_135370_(REELING); } public void startReeling(){ f_19804_.m_135381_(REELING,true); reelStart=m_9236_().m_46467_(); }
    public Player ownerPlayer(){ Entity e=m_9236_().m_6815_(f_19804_.m_135370_(OWNER)); return e instanceof Player p?p:null; }
    /**
     * Returns null for a dead or missing entity, which the tick treats as losing a recorded
     * target.
     */
    public LivingEntity target(){ Entity e=m_9236_().m_6815_(f_19804_.m_135370_(TARGET)); return e instanceof LivingEntity living&&living.m_6084_()?living:null; }
    // Server side discards the hook once the owner, rod, range or timing no longer fit; a latched hook follows its target
    @Override public void m_8119_(){ if(!m_9236_().m_5776_()){ if(!(m_19749_() instanceof ServerPlayer p)||p.m_9236_()!=m_9236_()||!AnglerRuntime.active(p)||AnglerRuntime.state(p).rod.m_8020_(0)!=rod||!f_19804_.m_135370_(LATCHED)&&p.m_9236_().m_46467_()-born>=120||m_20280_(p)>range*range||!m_9236_().m_46805_(m_20183_())){ m_146870_(); return; } LivingEntity target=target(); if(f_19804_.m_135370_(TARGET)>=0&&(target==null||!AnglerRuntime.enemy(p,target))){ m_146870_(); return; } if(target!=null){ m_6034_(target.m_20185_(),target.m_20186_()+target.m_20206_()*0.65,target.m_20189_()); m_20256_(Vec3.f_82478_); if(reeling()&&(p.m_9236_().m_46467_()-reelStart>40||AnglerRuntime.reelTick(p,target))){ m_146870_(); return; } } } if(f_19804_.m_135370_(LATCHED)){ if(m_9236_().m_5776_()&&target()!=null){ LivingEntity target=target(); m_6034_(target.m_20185_(),target.m_20186_()+target.m_20206_()*0.65,target.m_20189_()); } return; } super.m_8119_(); }
    /**
     * Latching happens before the enemy check, so a hook that strikes a block or a non-enemy still
     * latches with no target and outlives the 120-tick limit until the range or owner checks fail.
     */
    @Override protected void m_6532_(HitResult hit){ if(m_9236_().m_5776_()||f_19804_.m_135370_(LATCHED)) return; m_146884_(hit.m_82450_()); m_20256_(Vec3.f_82478_); f_19804_.m_135381_(LATCHED,true); if(hit instanceof EntityHitResult ehr&&ehr.m_82443_() instanceof LivingEntity target&&m_19749_() instanceof ServerPlayer p&&AnglerRuntime.enemy(p,target)){ f_19804_.m_135381_(TARGET,target.m_19879_()); ArmorCombatBonus.runProjectile(p,this,ArmorCombatBonus.Kind.RANGED,()->AnglerRuntime.hookImpact(p,target)); if(target.m_6084_()) AnglerRuntime.hooked(p,target); } }
    public boolean m_142391_(){ return false; } public Packet<ClientGamePacketListener> m_5654_(){ return NetworkHooks.getEntitySpawningPacket(this); }
}
