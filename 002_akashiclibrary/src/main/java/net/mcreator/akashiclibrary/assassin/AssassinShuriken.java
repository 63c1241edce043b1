/*
 * Projectile that a ServerPlayer throws with a given weapon stack. The player constructor aims it
 * at the nearest block or entity hit found from the eye along the look vector, and starts it at a
 * hand point from AssassinThrow.origin. m_8119_ ends it on age, travel or a change of weapon.
 * m_5603_ limits hits to LivingEntity targets that AssassinRuntime.enemy accepts for the owner,
 * and an entity hit runs AssassinRuntime.hit with 0.6 through ArmorCombatBonus.runProjectile.
 */
package net.mcreator.akashiclibrary.assassin;

import java.util.Optional;

import net.mcreator.akashiclibrary.balance.ArmorCombatBonus;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

public final class AssassinShuriken extends ThrowableItemProjectile {
    /**
     * Stack captured at throw time. m_8119_ compares it by reference with slot 0 of the owner's
     * AssassinRuntime equipment, so putting a different stack object in that slot ends the flight.
     */
    private ItemStack weapon = ItemStack.f_41583_;
    /**
     * Running sum of m_20184_().m_82553_() across ticks; once it passes 24 the projectile ends,
     * alongside the limit of 30 on f_19797_.
     */
    private double travel;

    public AssassinShuriken(EntityType<? extends AssassinShuriken> type, Level world) {
        super(type, world);
        m_20242_(true);
    }

    public AssassinShuriken(ServerPlayer shooter, ItemStack weapon) {
        this(AssassinEntities.SHURIKEN.get(), shooter.m_9236_());
        this.weapon = weapon;
        m_5602_(shooter);
        Vec3 eye = shooter.m_146892_();
        Vec3 look = shooter.m_20154_();
        // Converts the m_146908_ degree value to radians: at 0 the right vector below is (-1, 0,
        // 0), and at 90 it is (0, 0, -1).
        float radians = shooter.m_146908_() * 3.1415927F / 180f;
        org.joml.Vector3f right = new org.joml.Vector3f(-(float) Math.cos(radians), 0f, -(float) Math.sin(radians));
        // The last argument mirrors the hand offset to the other side when the main arm is LEFT.
        Vector3f origin = AssassinThrow.origin(eye.m_252839_(), look.m_252839_(), right,
                shooter.m_5737_() == HumanoidArm.LEFT);
        BlockHitResult blockHit = shooter.m_9236_().m_45547_(new ClipContext(eye, eye.m_82549_(look.m_82490_(24)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, shooter));
        Vec3 solidDistant = blockHit.m_82450_();
        double nearest = eye.m_82557_(solidDistant);
        Vec3 hitPoint = solidDistant;
        // hitPoint starts at the block hit. Each candidate is tested between the eye and the
        // current hitPoint and replaces it only when nearer, so the result is the closest entity
        // hit in front of the block, or the block point itself.
        for (Entity candidate : shooter.m_9236_().m_6249_(shooter, shooter.m_20191_().m_82369_(look.m_82490_(24)).m_82400_(1), entity -> entity.m_6087_() && !entity.m_5833_())) {
            Optional<Vec3> hit = candidate.m_20191_().m_82400_(candidate.m_6143_()).m_82371_(eye, hitPoint);
            if (hit.isPresent() && eye.m_82557_(hit.get()) < nearest) {
                hitPoint = hit.get();
                nearest = eye.m_82557_(hitPoint);
            }
        }
        Vec3 spawn = new Vec3(origin.x, origin.y, origin.z);
        // A second block clip from the eye to the hand point. When it hits a collider, the spawn
        // is rebuilt from that hit location with a 0.025 offset so it does not start beyond the
        // blocking surface.
        BlockHitResult obstruct = shooter.m_9236_().m_45547_(new ClipContext(eye, spawn,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, shooter));
        if (obstruct.m_6662_() != HitResult.Type.MISS)
            spawn = obstruct.m_82450_().m_82546_(spawn.m_82546_(eye).m_82541_().m_82490_(0.025));
        m_146884_(spawn);
        Vec3 aim = hitPoint.m_82546_(spawn);
        // When spawn and hitPoint coincide, the look vector supplies the direction instead of a
        // near-zero one.
        if (aim.m_82556_() < 1e-6)
            aim = look;
        // Launches at AssassinThrow.SPEED (1.8) with 0 as the last argument.
        m_6686_(aim.f_82479_, aim.f_82480_, aim.f_82481_, AssassinThrow.SPEED, 0);
    }

    protected Item m_7881_() {
        return Items.f_42749_;
    }

    protected float m_7139_() {
        return 0;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        travel += m_20184_().m_82553_();
        // These checks run only when m_5776_ is false. An owner that is not a ServerPlayer, or is
        // not active in AssassinRuntime, also ends the throw.
        if (!m_9236_().m_5776_() && (f_19797_ > 30 || travel > 24
                || !(m_19749_() instanceof ServerPlayer owner) || !AssassinRuntime.active(owner)
                || AssassinRuntime.state(owner).equipment.m_8020_(0) != weapon))
            m_146870_();
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        return super.m_5603_(entity) && entity instanceof LivingEntity enemy && m_19749_() instanceof ServerPlayer owner
                && AssassinRuntime.enemy(owner, enemy);
    }

    protected void m_5790_(EntityHitResult hit) {
        // The RANGED kind and the 0.6 hit go to ArmorCombatBonus.runProjectile as a callback
        // rather than being applied directly.
        if (!m_9236_().m_5776_() && m_19749_() instanceof ServerPlayer owner && hit.m_82443_() instanceof LivingEntity enemy)
            ArmorCombatBonus.runProjectile(owner, this, ArmorCombatBonus.Kind.RANGED,
                    () -> AssassinRuntime.hit(owner, enemy, 0.6, true));
    }

    @Override
    protected void m_6532_(HitResult hit) {
        // Calls m_146870_ after the super handling for every hit type, block or entity.
        super.m_6532_(hit);
        if (!m_9236_().m_5776_())
            m_146870_();
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawning packet so that clients build the entity from its registered
        // type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
