/*
 * Runs a flying minion that chases the boss's current target and makes one timed lollipop swing at
 * a time. All logic runs in the server tick. Each tick checks the link to the owner, then either
 * plays out an active swing or steers toward the target, starting a swing when close. The swing's
 * start time is synced, so client and server derive the same swing age, and CandyGhostMesh turns
 * that age into lollipop rim points for hit tests.
 */
package net.mcreator.akashiclibrary.boss.jack;

import java.util.UUID;

import net.mcreator.akashiclibrary.monster.LibraryMobCombatConfig;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** Jack's candy minion: a flying ghost with one deterministic lollipop swing. */
public final class CandyGhostEntity extends Monster {
	/**
	 * Game time at which the current swing began, or -1 when idle; it is synced so swingAge gives
	 * the same value on both sides.
	 */
	private static final EntityDataAccessor<Long> SWING = SynchedEntityData.m_135353_(CandyGhostEntity.class,EntityDataSerializers.f_244073_);
	/**
	 * Boss UUID, saved to NBT; an unset or unresolvable owner makes the next server tick discard
	 * the ghost.
	 */
	private UUID owner;
	/**
	 * Game time before which no new swing may start: the end of the last swing plus ATTACK_REST.
	 */
	private long rest;
	/**
	 * Highest integer swing age already checked for a strike, so each age is handled once even
	 * though age advances 1.5 per tick.
	 */
	private int processedAge=-1;
	/**
	 * Allows only one hit per swing; it is cleared when a swing starts.
	 */
	private boolean struck;
	/**
	 * Yaw captured at swing start; the body and the hit geometry stay locked to it for the whole
	 * swing.
	 */
	private float attackYaw;

	public CandyGhostEntity(EntityType<? extends Monster> type,Level level) {
		super(type,level);
		// The no-gravity flag set here is set again on every server tick.
		this.f_21342_=new FlyingMoveControl(this,20,true);
		this.m_20242_(true);
		this.f_21364_=3;
	}
	public static AttributeSupplier.Builder attributes(){return Monster.m_33035_().m_22268_(Attributes.f_22276_,20).m_22268_(Attributes.f_22281_,4).m_22268_(Attributes.f_22279_,.32).m_22268_(Attributes.f_22280_,.32).m_22268_(Attributes.f_22277_,32);}
	@Override protected void m_8097_(){super.m_8097_();this.f_19804_.m_135372_(SWING,-1L);}
	@Override protected PathNavigation m_6037_(Level level){var navigation=new FlyingPathNavigation(this,level);navigation.m_7008_(true);navigation.m_26440_(false);navigation.m_26443_(true);return navigation;}
	/**
	 * No goals are registered; movement, targeting and attacks all come from m_8119_.
	 */
	@Override protected void m_8099_(){}
	/**
	 * Keeps only the boss UUID and copies its current target; the boss is looked up again by UUID
	 * on every tick.
	 */
	public void setOwner(JackReaperEntity boss){this.owner=boss.m_20148_();this.m_6710_(boss.m_5448_());}
	/**
	 * Returns -1 when idle, otherwise the elapsed ticks plus the partial tick, scaled by 1.5. For
	 * example, 4 ticks in with a partial of .5 gives 6.75, and a full ATTACK_DURATION of 28 takes
	 * about 18.7 ticks.
	 */
	public double swingAge(float partial){long start=f_19804_.m_135370_(SWING);return start<0?-1:(m_9236_().m_46467_()-start+partial)*1.5;}
	/**
	 * Vanilla melee is disabled; damage comes only from the swept lollipop test.
	 */
	@Override public boolean m_7327_(Entity target){return false;}
	@Override public boolean m_6785_(double d){return true;}
	/** Rotates an actor-local point by the locked attack yaw into world space. */
	private Vec3 world(GhostWitchMesh.V v){double a=Math.toRadians(attackYaw),s=Math.sin(a),c=Math.cos(a);return m_20182_().m_82520_(c*v.x()-s*v.z(),v.y(),s*v.x()+c*v.z());}
	/** Sweeps each lollipop edge point from the previous to the current frame against the target's box. */
	private boolean touches(LivingEntity target,int age){AABB box=target.m_20191_().m_82400_(.15);var previous=CandyGhostMesh.edge(f_19797_-1,age-1);var now=CandyGhostMesh.edge(f_19797_,age);for(int i=0;i<now.size();i++){Vec3 a=world(previous.get(i)),b=world(now.get(i));if(box.m_82390_(a)||box.m_82390_(b)||box.m_82371_(a,b).isPresent())return true;}return false;}

	/**
	 * The ghost is discarded if the owner does not resolve to a living JackReaperEntity, if it has
	 * lived past LIFETIME (600 ticks), or if it is more than 48 blocks from the boss (2304 is 48
	 * squared).
	 */
	@Override public void m_8119_(){super.m_8119_();if(m_9236_().f_46443_||!m_6084_())return;this.m_20242_(true);var server=(ServerLevel)m_9236_();if(owner==null||!(server.m_8791_(owner) instanceof JackReaperEntity boss)||!boss.m_6084_()||f_19797_>CandyMinionRules.LIFETIME||this.m_20280_(boss)>2304){m_146870_();return;}
		// When the boss stops counting its target as a candy enemy, the ghost halts and clears its
		// own target.
		LivingEntity target=boss.m_5448_();if(!boss.candyEnemy(target)){f_21344_.m_26573_();m_6710_(null);return;}
		m_6710_(target);
		if(m_21525_())return;
		// With a partial tick of 0, server ages step 0, 1.5, 3, 4.5 and so on.
		double age=swingAge(0);
		if(age>=0){f_21344_.m_26573_();m_20256_(m_20184_().m_82542_(.3,.3,.3));m_146922_(attackYaw);f_20883_=f_20885_=attackYaw;
			// Checks every integer age passed since the last tick, up to ATTACK_DURATION. For
			// example, processedAge 1 with age 3.0 checks ages 2 and 3. A hit lands only at ages
			// 10–16, at most once, and only if the target is still an enemy, in sight and swept by
			// the lollipop.
			for(int next=Math.max(0,processedAge+1);next<=Math.min((int)age,CandyMinionRules.ATTACK_DURATION);next++){if(CandyMinionRules.strike(next)&&!struck&&boss.candyEnemy(target)&&m_142582_(target)&&touches(target,next)){struck=true;target.m_6469_(m_269291_().m_269333_(this),(float)LibraryMobCombatConfig.attack(this,"lollipop",4));m_5496_(SoundEvents.f_12316_,.5f,1.7f);}}
			// Once age reaches 28 the swing ends, and the next one waits ATTACK_REST (7) ticks.
			processedAge=(int)age;if(age>=CandyMinionRules.ATTACK_DURATION){f_19804_.m_135381_(SWING,-1L);rest=server.m_46467_()+CandyMinionRules.ATTACK_REST;}
			return;}
		// A yaw of atan2(-dx, dz) turns the ghost to face the target horizontally.
		m_21563_().m_24960_(target,30,30);Vec3 d=target.m_20182_().m_82546_(m_20182_());float yaw=(float)Math.toDegrees(Math.atan2(-d.f_82479_,d.f_82481_));m_146922_(yaw);f_20883_=f_20885_=yaw;
		// A swing starts only after 20 ticks alive and after the rest period, with the target
		// within 1.8 blocks horizontally (3.24 is 1.8 squared), under 1.1 blocks vertically and in
		// sight. Otherwise the ghost flies toward 0.1 above the target's position.
		if(f_19797_>=20&&server.m_46467_()>=rest&&d.m_165925_()<3.24&&Math.abs(d.f_82480_)<1.1&&m_142582_(target)){f_21344_.m_26573_();attackYaw=yaw;struck=false;processedAge=-1;f_19804_.m_135381_(SWING,server.m_46467_());m_5496_(SoundEvents.f_12317_,.5f,1.6f);}
		else f_21344_.m_26519_(target.m_20185_(),target.m_20186_()+.1,target.m_20189_(),1);}

	@Override public void m_7380_(CompoundTag tag){super.m_7380_(tag);if(owner!=null)tag.m_128362_("CandyOwner",owner);}
	/**
	 * A tag without CandyOwner loads as null, so the ghost is removed on its first tick.
	 */
	@Override public void m_7378_(CompoundTag tag){super.m_7378_(tag);owner=tag.m_128403_("CandyOwner")?tag.m_128342_("CandyOwner"):null;}

	/** Server-spawned minion reaches clients without custom spawn data. */
	@Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
