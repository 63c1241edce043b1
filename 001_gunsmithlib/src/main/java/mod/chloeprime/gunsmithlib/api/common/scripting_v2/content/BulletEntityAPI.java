/*
 * Wraps a kinetic bullet entity for scripts: of builds a new wrapper on each call, and every
 * side-effecting action is reached through the separate control panel.
 */
package mod.chloeprime.gunsmithlib.api.common.scripting_v2.content;

import com.tacz.guns.entity.EntityKineticBullet;

import javax.annotation.Nonnull;

import mod.chloeprime.gunsmithlib.common.impl.scripting_v2.content.BulletEntityImpl;

import org.joml.Vector3d;
import org.luaj.vm2.LuaTable;

/**
 * {@link EntityKineticBullet} メソッドのラッパー。
 */
public interface BulletEntityAPI extends EntityStates {
    /**
     * Each call allocates a new wrapper, so two wrappers of one bullet are distinct objects.
     */
    static BulletEntityAPI of(EntityKineticBullet bullet) {
        return new BulletEntityImpl(bullet);
    }

    /**
     * このエンティティが持つラッパー {@link EntityKineticBullet} メソッドのうち、
     * 副作用を発生させるものを列挙する。
     */
    ControlPanel control_panel();

    /**
     * コンテキストの座標を返す。
     */
    Vector3d get_context_position();

    /**
     * Each overload chain adds arguments in order: none, a source position, then a Lua fragment
     * table with an age flag.
     */
    interface ControlPanel {
        // Fragments
        void create_fragments();

        void create_fragments(@Nonnull Vector3d srcPos);

        void create_fragments(@Nonnull Vector3d srcPos, @Nonnull LuaTable fragment, boolean ignoreAge);

        // Destroy
        void explode();

        void explode(@Nonnull Vector3d srcPos);

        void explode(@Nonnull Vector3d srcPos, @Nonnull LuaTable fragment, boolean ignoreAge);

        void discard();
    }
}
