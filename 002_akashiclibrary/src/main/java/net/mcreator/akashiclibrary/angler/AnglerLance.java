/*
 * Thrown spear tied to a player's spear stack, carrying a fixed damage value and a synced one-item
 * visual copy of the weapon. The server tick discards it after 20 ticks, beyond 36 blocks from the
 * owner, once f_36703_ is set, or when the owner or weapon no longer match. Each living enemy is
 * hit at most once, tracked by UUID, and damage goes through ArmorCombatBonus and
 * AnglerRuntime.hit. Pickup is disallowed.
 */
package net.mcreator.akashiclibrary.angler;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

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
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class AnglerLance extends ThrownTrident {
    private static final EntityDataAccessor<ItemStack> VISUAL=SynchedEntityData.m_135353_(AnglerLance.class,EntityDataSerializers.f_135033_);
    /**
     * hit holds the UUID of every entity already struck and is checked both in target filtering
     * and on impact.
     */
    private final Set<UUID> hit=new HashSet<>(); private ItemStack weapon=ItemStack.f_41583_; private float damage;
    /**
     * The byte 64 passed here matches the 64-target cap in m_5790_.
     */
    public AnglerLance(EntityType<? extends ThrownTrident>type,Level level){ super((EntityType)type,level); this.f_36705_=AbstractArrow.Pickup.DISALLOWED; m_20242_(true); m_36767_((byte)64); }
    /**
     * The visual copy has its count set to one, so the synced stack does not carry the real count;
     * weapon itself is kept for the identity check in the tick.
     */
    public AnglerLance(ServerPlayer p,ItemStack weapon,Vec3 toward,float damage){ this(AnglerEntities.LANCE.get(),p.m_9236_()); m_5602_(p); this.weapon=weapon; ItemStack v=weapon.m_41777_(); v.m_41764_(1); f_19804_.m_135381_(VISUAL,v); this.damage=damage; m_146884_(p.m_146892_().m_82520_(0,-0.1,0)); m_6686_(toward.f_82479_,toward.f_82480_,toward.f_82481_,2.5f,0); }
    @Override protected void m_8097_(){ super.m_8097_(); f_19804_.m_135372_(VISUAL,ItemStack.f_41583_); } public ItemStack visualWeapon(){ return f_19804_.m_135370_(VISUAL); } public boolean m_37593_(){ return visualWeapon().m_41790_(); }
    /**
     * 1296 is 36 squared, compared against the squared distance to the owner.
     */
    @Override public void m_8119_(){ if(!m_9236_().m_5776_()) if(!(m_19749_() instanceof ServerPlayer p)||p.m_9236_()!=m_9236_()||!AnglerRuntime.active(p)||AnglerRuntime.state(p).spear.m_8020_(0)!=weapon||f_19797_>20||m_20280_(p)>1296||f_36703_||!m_9236_().m_46805_(m_20183_())){ m_146870_(); return; } super.m_8119_(); }
    /**
     * Removed lances and entities already hit are rejected before the base check runs.
     */
    @Override protected boolean m_5603_(Entity e){ return !m_213877_()&&e instanceof LivingEntity living&&!hit.contains(e.m_20148_())&&super.m_5603_(e)&&(!(m_19749_() instanceof ServerPlayer p)||AnglerRuntime.enemy(p,living)); }
    // Pierces through up to 64 distinct targets, hitting each once
    protected void m_5790_(EntityHitResult ehr){ if(ehr.m_82443_() instanceof LivingEntity living&&hit.add(living.m_20148_())){ if(!m_9236_().m_5776_()&&m_19749_() instanceof ServerPlayer p&&AnglerRuntime.enemy(p,living)) ArmorCombatBonus.runProjectile(p,this,ArmorCombatBonus.Kind.RANGED,()->AnglerRuntime.hit(p,living,damage)); if(hit.size()>=64) m_146870_(); } }
    protected ItemStack m_7941_(){ return ItemStack.f_41583_; } protected boolean m_142470_(Player p){ return false; } public void m_6123_(Player p){} public boolean m_142391_(){ return false; } public Packet<ClientGamePacketListener> m_5654_(){ return NetworkHooks.getEntitySpawningPacket(this); }
}
