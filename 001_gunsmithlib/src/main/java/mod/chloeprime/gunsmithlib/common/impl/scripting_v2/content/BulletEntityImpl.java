/*
 * Adapts a kinetic bullet entity to the scripting API. Scripts can read the bullet's context
 * position and, through a control panel, discard the bullet, spawn fragments or cause explosions.
 * Each panel operation turns JOML vectors and Lua tables into game types, then hands off to one
 * private helper for fragments or one for explosions. Overloads without a position use the
 * bullet's recorded hit position, pass no config and enable script modification.
 */
package mod.chloeprime.gunsmithlib.common.impl.scripting_v2.content;

import cn.chloeprime.commons.math.LinearAlgebraTypes;

import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.pojo.data.gun.ExplosionData;
import com.tacz.guns.util.ExplodeUtil;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import mod.chloeprime.gunsmithlib.api.common.scripting_v2.content.BulletEntityAPI;
import mod.chloeprime.gunsmithlib.api.util.GunInfo;
import mod.chloeprime.gunsmithlib.common.gunpack_extension.gun.explosive.FragSystem;
import mod.chloeprime.gunsmithlib.common.gunpack_extension.gun.explosive.GunExplosiveFragData;
import mod.chloeprime.gunsmithlib.common.util.GsHelper;
import mod.chloeprime.gunsmithlib.mixin.common.tacz.EntityKineticBulletAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.luaj.vm2.LuaTable;

public class BulletEntityImpl extends EntityStatesImpl implements BulletEntityAPI {
    private final EntityKineticBullet bullet;
    /**
     * Same object as bullet, cast to the mixin accessor interface to reach the hit position and
     * the bullet's own explosion; the cast throws if the bullet does not implement that interface.
     */
    private final EntityKineticBulletAccessor accessor;

    public BulletEntityImpl(EntityKineticBullet bullet) {
        super(bullet);
        this.bullet = bullet;
        this.accessor = ((EntityKineticBulletAccessor) bullet);
    }

    @Override
    public ControlPanel control_panel() {
        // A panel is refused when this world check holds, which the message ties to the client
        // side; otherwise each call builds a new panel bound to this bullet.
        if (bullet.m_9236_().m_5776_()) {
            throw new UnsupportedOperationException("Bullet's control panel is not available at client side");
        }
        return new ControlPanelImpl();
    }

    /**
     * Inner class, so every panel reads the enclosing bullet and accessor and keeps no state of
     * its own.
     */
    public class ControlPanelImpl implements ControlPanel {

        @Override
        public void create_fragments() {
            createFragments0(getContextPosition(), null, true);
        }

        @Override
        public void create_fragments(@Nonnull Vector3d pos) {
            Objects.requireNonNull(pos);
            createFragments0(LinearAlgebraTypes.joml2moj(pos), null, true);
        }

        @Override
        public void create_fragments(@Nonnull Vector3d pos, @Nonnull LuaTable config, boolean triggers_script_modification) {
            Objects.requireNonNull(pos);
            Objects.requireNonNull(config);
            // The Lua table is converted into fragment data, and the caller's flag is passed on
            // unchanged instead of the default true.
            createFragments0(LinearAlgebraTypes.joml2moj(pos), GsHelper.lua2obj(config, GunExplosiveFragData.class), triggers_script_modification);
        }

        /**
         * FragSystem takes an impact, so a BlockHitResult is built at center, facing a Direction
         * computed from the three velocity components and holding a BlockPos derived from center;
         * null data is passed through as is.
         */
        private void createFragments0(@Nonnull Vec3 center, @Nullable GunExplosiveFragData data, boolean triggersScriptModification) {
            var bulletVelocity = bullet.m_20184_();
            var bulletAaDirection = Direction.m_122366_(bulletVelocity.m_7096_(), bulletVelocity.m_7098_(), bulletVelocity.m_7094_());
            var fakedHit = BlockHitResult.m_82426_(center, bulletAaDirection, BlockPos.m_274446_(center));
            FragSystem.createFragile(bullet, fakedHit, data, triggersScriptModification);
        }

        @Override
        public void discard() {
            bullet.m_146870_();
        }

        @Override
        public void explode() {
            explode0(getContextPosition(), null, true);
        }

        @Override
        public void explode(@Nonnull Vector3d pos) {
            Objects.requireNonNull(pos);
            explode0(LinearAlgebraTypes.joml2moj(pos), null, true);
        }

        @Override
        public void explode(@Nonnull Vector3d pos, @Nonnull LuaTable config, boolean triggers_script_modification) {
            Objects.requireNonNull(pos);
            Objects.requireNonNull(config);
            explode0(LinearAlgebraTypes.joml2moj(pos), GsHelper.lua2obj(config, ExplosionData.class), triggers_script_modification);
        }

        /**
         * A null config uses the bullet's own explosion at pos and ignores the flag. Otherwise the
         * config values are used raw unless three things hold: the flag is set, the owner is a
         * LivingEntity, and gun info is found for the bullet. Only then is each value run through
         * the gun's modifyProperty. Example: config damage 10 with the flag true, a living shooter
         * and a known gun gives whatever "explosion_damage" yields from 10; with the flag false it
         * stays 10.
         */
        private void explode0(Vec3 pos, @Nullable ExplosionData config, boolean triggersScriptModification) {
            if (config == null) {
                accessor.gunsmithlib$explodeAt(pos);
                return;
            }
            Entity owner = bullet.m_19749_();
            if (!(triggersScriptModification && owner instanceof LivingEntity shooter)) {
                ExplodeUtil.createExplosion(
                        owner, bullet,
                        config.getDamage(), config.getRadius(),
                        config.isKnockback(), config.isDestroyBlock(),
                        pos
                );
                return;
            }
            // Gun info can be absent even with a living owner, and then the unmodified config
            // values are used.
            GunInfo gun = GsHelper.gunInfoFromBullet(bullet).orElse(null);
            if (gun == null) {
                ExplodeUtil.createExplosion(
                        owner, bullet,
                        config.getDamage(), config.getRadius(),
                        config.isKnockback(), config.isDestroyBlock(),
                        pos
                );
                return;
            }
            // The shooter's data holder and the gun stack feed each per-key modifier, with the
            // config value as the last argument.
            ShooterDataHolder sdh = IGunOperator.fromLivingEntity(shooter).getDataHolder();
            var damage = gun.gunItem().modifyProperty(sdh, gun.gunStack(), shooter, "explosion_damage",
                    Float.class, config.getDamage());
            var radius = gun.gunItem().modifyProperty(sdh, gun.gunStack(), shooter, "explosion_radius",
                    Float.class, config.getRadius());
            var knockback = gun.gunItem().modifyProperty(sdh, gun.gunStack(), shooter, "explosion_knockback",
                    Boolean.class, config.isKnockback());
            var breakBlock = gun.gunItem().modifyProperty(sdh, gun.gunStack(), shooter, "explosion_destroys_block",
                    Boolean.class, config.isDestroyBlock());
            ExplodeUtil.createExplosion(
                    owner, bullet,
                    damage, radius,
                    knockback, breakBlock,
                    pos
            );
        }

    }

    @Override
    public Vector3d get_context_position() {
        // The point is converted to JOML for scripts; the panel overloads that take no position
        // use this same point.
        return LinearAlgebraTypes.moj2joml(getContextPosition());
    }

    private Vec3 getContextPosition() {
        return accessor.gunsmithlib$getHitPos();
    }
}
