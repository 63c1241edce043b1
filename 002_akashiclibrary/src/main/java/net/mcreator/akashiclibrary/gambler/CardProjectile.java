/*
 * Fires a playing-card projectile from a gambler's weapon, steers it toward targets for homing
 * cards, and damages living entities it crosses. On the server, each tick checks that the owner
 * and weapon are still valid, then moves the card along a segment clipped by range and blocks.
 * Every entity on that segment is struck nearest first, through GamblerAttackContext using the
 * owner's gambler equipment. The card id is synced to clients, which only turn and move the card.
 * Cards fired together share a Volley so that later cards can strike a target the first card
 * already hit.
 */
package net.mcreator.akashiclibrary.gambler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.mcreator.akashiclibrary.combat.PlayerPetProtection;
import net.minecraft.core.registries.Registries;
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
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class CardProjectile extends Projectile {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.f_256939_, "akashic_library");
    /**
     * Registers a small 0.18 by 0.18 entity under the same id used by the registry key.
     */
    public static final RegistryObject<EntityType<CardProjectile>> TYPE = REGISTRY.register("gambler_card", () -> EntityType.Builder.<CardProjectile>m_20704_(CardProjectile::new, MobCategory.MISC).m_20699_(0.18F, 0.18F).m_20702_(64).m_20717_(1).m_20716_().m_20712_("akashic_library:gambler_card"));

    /**
     * Maximum distance in blocks a card covers; tick clips its last step so that traveled never
     * passes this.
     */
    public static final double RANGE = 24.0;
    /**
     * Per-tick movement length used for the launch velocity and for homing; the speed field is
     * passed on as attack speed instead.
     */
    public static final double SPEED = 1.6;
    /**
     * Synced card id; PlayingCard reads it to decide homing, piercing, lifesteal and the damage
     * multiplier.
     */
    private static final EntityDataAccessor<Integer> CARD = SynchedEntityData.m_135353_(CardProjectile.class, EntityDataSerializers.f_135028_);
    /**
     * Shared by every card fired together, so a repeat hit on the same target can be told apart
     * from the first.
     */
    public static final class Volley {
        private final Set<UUID> victims = new HashSet<>();
    }

    private ItemStack weapon = ItemStack.f_41583_;
    private double damage;
    private double speed;
    private double traveled;
    private Volley volley = new Volley();
    /**
     * Entities this card has already struck; they are left out of later hit and homing searches,
     * so a piercing card hits each entity at most once.
     */
    private final Set<UUID> victims = new HashSet<>();
    private LivingEntity homingTarget;

    public CardProjectile(EntityType<? extends CardProjectile> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public CardProjectile(ServerPlayer owner, ItemStack weapon, double damage, double speed) {
        this(owner, weapon, damage, speed, 0, new Volley());
    }

    /**
     * An invalid card id falls back to 0, and the card starts just below the owner's eyes, moving
     * along the look direction at SPEED.
     */
    public CardProjectile(ServerPlayer owner, ItemStack weapon, double damage, double speed, int card, Volley volley) {
        this(TYPE.get(), owner.m_9236_());
        m_5602_(owner);
        this.weapon = weapon;
        this.damage = damage;
        this.speed = speed;
        f_19804_.m_135381_(CARD, PlayingCard.valid(card) ? card : 0);
        this.volley = volley;
        m_146884_(owner.m_146892_().m_82520_(0, -0.12, 0));
        m_20256_(owner.m_20154_().m_82541_().m_82490_(SPEED));
        m_146922_(owner.m_146908_());
        m_146926_(owner.m_146909_());
        // Copying the rotation into the previous-rotation fields keeps the card from turning in
        // from a default angle on its first rendered frame.
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    public int card() {
        return f_19804_.m_135370_(CARD);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(CARD, 0);
    }

    /**
     * Turns yaw and pitch to match the motion; a near-zero velocity is skipped because atan2 of
     * zeros gives no usable angle.
     */
    public void orientToVelocity() {
        Vec3 d = m_20184_();
        if (d.m_82556_() < 1.0E-8) return;
        m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, d.m_165924_())));
    }

    /**
     * Accepts only live, pickable, non-spectator living entities that are not the shooter, a
     * protected pet, an ally or the shooter's own tamed animal; other players count only when the
     * server allows PvP and the shooter may harm them.
     */
    public static boolean canTarget(ServerPlayer player, Entity target) {
        return target instanceof LivingEntity living && living.m_6084_() && target != player && !target.m_5833_() && target.m_6087_() && !PlayerPetProtection.protectedPet(target) && !player.m_7307_(target)
            && !(target instanceof TamableAnimal pet && pet.m_21830_(player)) && !(target instanceof Player other && (!player.f_8924_.m_129799_() || !player.m_7099_(other)));
    }

    private boolean visible(LivingEntity target) {
        // A target counts as visible when a block ray from the card to the center of its bounding
        // box hits nothing.
        return m_9236_().m_45547_(new ClipContext(m_20182_(), target.m_20191_().m_82399_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Homing: drops a target that is invalid, already struck, hidden or farther than 14 blocks
     * (196 is the squared distance), then scans again on the first tick and every third tick.
     */
    private void steer(ServerPlayer player) {
        if (homingTarget!=null&&(!canTarget(player,homingTarget)||victims.contains(homingTarget.m_20148_())||!visible(homingTarget)||m_20280_(homingTarget)>196)) homingTarget=null;
        if (homingTarget==null&&(f_19797_==1||f_19797_%3==0)) {
            Vec3 forward=m_20184_().m_82541_();
            double best=-1;
            // Searches 12 blocks around the card; a candidate must lie within the forward cone
            // (dot of at least 0.75, about 41 degrees) and be visible.
            for (LivingEntity candidate:m_9236_().m_6443_(LivingEntity.class,m_20191_().m_82400_(12),e->canTarget(player,e)&&!victims.contains(e.m_20148_()))) {
                Vec3 delta=candidate.m_20191_().m_82399_().m_82546_(m_20182_());
                double dot=forward.m_82526_(delta.m_82541_());
                if (dot<0.75||!visible(candidate)) continue;
                // Alignment outweighs distance: dot 0.9 at 5 blocks scores 13, beating dot 0.8 at
                // 2 blocks which scores 14 only if closer still, so the highest score wins.
                double score=dot*20-delta.m_82553_();
                if (score>best) {
                    best=score;
                    homingTarget=candidate;
                }
            }
        }
        if (homingTarget!=null) {
            Vec3 goal=homingTarget.m_20191_().m_82399_().m_82546_(m_20182_()).m_82541_();
            // Blends 78% of the current heading with 22% toward the target, then rescales to
            // SPEED, so the card curves gradually without changing pace.
            m_20256_(m_20184_().m_82541_().m_82490_(0.78).m_82549_(goal.m_82490_(0.22)).m_82541_().m_82490_(SPEED));
        }
    }

    @Override
    public void m_8119_() {
        if (m_213877_()) return;
        super.m_8119_();
        // Clients only turn the card and advance it by its velocity; all hit logic runs on the
        // server.
        if (m_9236_().f_46443_) {
            orientToVelocity();
            m_146884_(m_20182_().m_82549_(m_20184_()));
            return;
        }
        // The card is discarded if the owner is gone or in another level, no longer an eligible
        // and enabled gambler, or no longer holds this exact weapon stack in equipment slot 0, or
        // if the card is over 30 ticks old, out of range or in an unloaded position.
        if (!(m_19749_() instanceof ServerPlayer player) || !player.m_6084_() || player.m_9236_() != m_9236_() || !GamblerRules.eligible(player) || !GamblerRuntime.state(player).enabled || GamblerRuntime.state(player).equipment.m_8020_(0) != weapon || !GamblerWeapons.accepts(weapon) || f_19797_ > 30 || traveled >= RANGE || !m_9236_().m_46805_(m_20183_())) {
            m_146870_();
            return;
        }
        if (PlayingCard.homing(card())) steer(player);
        orientToVelocity();
        Vec3 from = m_20182_(), movement = m_20184_(), to = from.m_82549_(movement);
        // Clips the final step to the range left: with 23 blocks traveled and a 1.6 step, the
        // segment is cut to 1.0.
        if (traveled + movement.m_82553_() > RANGE) to = from.m_82549_(movement.m_82541_().m_82490_(RANGE - traveled));
        BlockHitResult block = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // A block hit shortens the segment, so entities behind the wall are not checked.
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        boolean piercing=PlayingCard.piercing(card());
        // Piercing cards use a wider hit margin around each target box.
        double radius = piercing?0.26:0.09;
        ArrayList<EntityHitResult> hits = new ArrayList<>();
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82369_(to.m_82546_(from)).m_82400_(radius), e -> canTarget(player, e) && !victims.contains(e.m_20148_()))) {
            AABB box = target.m_20191_().m_82400_(radius);
            // A target whose inflated box already contains the start point is hit right there;
            // otherwise the point where the segment enters its box is used.
            Optional<Vec3> point = box.m_82390_(from) ? Optional.of(from) : box.m_82371_(from, to);
            point.ifPresent(v -> hits.add(new EntityHitResult(target, v)));
        }
        // Nearest hits come first, so a non-piercing card stops on the first entity along its
        // path.
        hits.sort(Comparator.comparingDouble(hit -> from.m_82557_(hit.m_82450_())));
        for (EntityHitResult hit : hits) {
            LivingEntity target = (LivingEntity) hit.m_82443_();
            // The victim is recorded before damage, so a failure during the attack cannot make
            // this card hit it again.
            victims.add(target.m_20148_());
            // Moves the card to the impact point before the attack.
            m_146884_(hit.m_82450_());
            int previousImmunity = target.f_19802_;
            // A target already struck by another card of the same volley loses its hurt immunity for this hit
            boolean additionalVolleyHit=!volley.victims.add(target.m_20148_());
            if (additionalVolleyHit) target.f_19802_ = 0;
            try {
                float beforeHealth = target.m_21223_();
                // Health is read before the attack so the lifesteal heal can use the health
                // actually lost.
                boolean heart=PlayingCard.lifesteal(card());
                GamblerAttackContext.run(player, GamblerRuntime.state(player).equipment, damage, speed, true, heart, PlayingCard.damageMultiplier(card())*GamblerSlotMachine.damage(player), () -> {
                player.m_5706_(target);
                    float lost=Math.max(0,beforeHealth-target.m_21223_());
                    // Heals 15% of health lost: a target dropping from 20 to 12 heals the player
                    // by 1.2.
                    if (heart&&lost>0&&player.m_6084_()) player.m_5634_(lost*0.15f);
                });
            } finally {
                // Puts back at least the immunity the target had before, so clearing it for this
                // volley hit cannot shorten protection set by other sources.
                if (additionalVolleyHit) target.f_19802_ = Math.max(previousImmunity, target.f_19802_);
            }
            // The card ends after a hit unless it pierces and the weapon stack is still non-empty
            // and still in equipment slot 0.
            if (!piercing || weapon.m_41619_() || GamblerRuntime.state(player).equipment.m_8020_(0) != weapon) {
                m_146870_();
                return;
            }
        }
        // Only the clipped segment length counts toward range, and the card ends when it hit a
        // block or reached RANGE.
        traveled += from.m_82554_(to);
        m_146884_(to);
        if (block.m_6662_() != HitResult.Type.MISS || traveled >= RANGE) m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawn packet so the client builds the card with its entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
