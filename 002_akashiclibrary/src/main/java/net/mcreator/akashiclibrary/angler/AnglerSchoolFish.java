/*
 * An entity for one fish in a school that flies around its target without collision or gravity and
 * bites it once. The fish stack is synced to clients for rendering. On the server, each tick it
 * checks that the owner, school, weapon and target are all still valid, and removes itself if any
 * check fails or it is past age 18. Then it moves along its path, faces its direction of travel,
 * and calls AnglerRuntime.schoolBite once when it reaches age 10.
 */
package net.mcreator.akashiclibrary.angler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class AnglerSchoolFish extends Entity {
    /**
     * Synced item stack shown by the client. It starts empty and is set by the spawning
     * constructor.
     */
    private static final EntityDataAccessor<ItemStack> FISH=SynchedEntityData.m_135353_(AnglerSchoolFish.class,EntityDataSerializers.f_135033_);
    private ServerPlayer owner; private AnglerSchool school; private int ordinal; private boolean bitten;
    public AnglerSchoolFish(EntityType<? extends AnglerSchoolFish> type,Level level){super(type,level);f_19794_=true;m_20242_(true);}
    /**
     * Ordinal picks this fish's angle and radius on the path. For example, ordinals 0, 1 and 2 get
     * radii 4, 4.6 and 5.2.
     */
    public AnglerSchoolFish(ServerPlayer owner,AnglerSchool school,ItemStack fish,int ordinal,LivingEntity target){this(AnglerEntities.SCHOOL_FISH.get(),owner.m_9236_());this.owner=owner;this.school=school;this.ordinal=ordinal;f_19804_.m_135381_(FISH,fish.m_41777_());m_146884_(path(target,0));}
    @Override protected void m_8097_(){f_19804_.m_135372_(FISH,ItemStack.f_41583_);}
    public ItemStack fish(){return f_19804_.m_135370_(FISH);}
    // Spread around the target by golden angle, close in until the bite age, then swing back out while bobbing
    private Vec3 path(LivingEntity target,int age){double a=ordinal*2.3999632297,r=4+ordinal%3*0.6,u=age<=10?1-age/10.0:(age-10)/8.0*0.65;return target.m_20182_().m_82520_(Math.cos(a)*r*u,Math.min(1.2,target.m_20206_()*0.6)+Math.sin(age*Math.PI/18)*0.5,Math.sin(a)*r*u);}
    /**
     * The fish is removed if the owner is gone, in another level or inactive, if the school was
     * replaced, if slot 0 of the spear container no longer holds the same weapon object, if the
     * target is missing or no longer an enemy, or if it is older than 18 ticks. A fish created
     * from its type alone has no owner, so it is always removed here.
     */
    @Override public void m_8119_(){super.m_8119_();if(m_9236_().m_5776_())return;if(owner==null||owner.m_9236_()!=m_9236_()||!AnglerRuntime.active(owner)||AnglerRuntime.state(owner).school!=school||AnglerRuntime.state(owner).spear.m_8020_(0)!=school.weapon||!(owner.m_284548_().m_8791_(school.target) instanceof LivingEntity target)||!AnglerRuntime.enemy(owner,target)||f_19797_>18){m_146870_();return;}
        // Yaw and pitch are only updated when the step is longer than 0.001 blocks, so a near-zero
        // step keeps the last facing.
        Vec3 next=path(target,f_19797_),v=next.m_82546_(m_20182_());if(v.m_82556_()>1.0E-6){m_146922_((float)Math.toDegrees(Math.atan2(v.f_82479_,v.f_82481_)));m_146926_((float)Math.toDegrees(Math.atan2(v.f_82480_,Math.sqrt(v.f_82479_*v.f_82479_+v.f_82481_*v.f_82481_))));}m_146884_(next);if(!bitten&&f_19797_>=10){bitten=true;AnglerRuntime.schoolBite(owner,school,target);}}
    @Override public boolean m_142391_(){return false;}
    @Override public boolean m_6087_(){return false;}
    /**
     * Nothing is saved or loaded, so a fish read back from disk has no owner and is removed on its
     * first server tick.
     */
    @Override protected void m_7378_(CompoundTag nbt){}
    @Override protected void m_7380_(CompoundTag nbt){}
    @Override public Packet<ClientGamePacketListener> m_5654_(){return NetworkHooks.getEntitySpawningPacket(this);}
}
