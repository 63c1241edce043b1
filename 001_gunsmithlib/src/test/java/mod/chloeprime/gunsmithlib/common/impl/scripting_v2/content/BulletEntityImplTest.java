/*
 * Runs BulletEntityAPI against WovenBullet bullets in the TestHost level, all built from one
 * grenade-rifle gun loaded once for every test. Each test builds a fresh bullet, wraps it with
 * BulletEntityAPI.of and checks the result through target health, fragment counts or the bullet's
 * removal flag. Tests that spawn targets or fragments sit 100 blocks apart on x and z, which keeps
 * their entities outside each other's 8-block search boxes and explosion radii.
 */
package mod.chloeprime.gunsmithlib.common.impl.scripting_v2.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.resource.index.CommonGunIndex;

import mod.chloeprime.gunsmithlib.TestGuns;
import mod.chloeprime.gunsmithlib.TestHost;
import mod.chloeprime.gunsmithlib.api.common.scripting_v2.content.BulletEntityAPI;
import mod.chloeprime.gunsmithlib.common.gunpack_extension.gun.explosive.FragSystem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.StandInHost;

import org.joml.Vector3d;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

class BulletEntityImplTest {
    private static final ResourceLocation GUN = new ResourceLocation("gunsmithlib_test:grenade_rifle");
    private static StandInHost host;
    private static CommonGunIndex index;

    @BeforeAll
    static void start() {
        host = TestHost.get();
        // The gun's JSON gives an 8-damage explosion of radius 3 and an airburst list of [10]; the
        // explosion and fuse tests rely on these exact numbers.
        index = TestGuns.load(GUN.toString(), "{\"fire_mode\": [\"SEMI\"], \"bullet\": {\"damage\": 5, "
                + "\"explosion\": {\"explode\": true, \"damage\": 8, \"radius\": 3}}, "
                + "\"script_param\": {\"airburst\": [10]}}");
    }

    private static WovenBullet bullet(Level level, Vec3 at) {
        // The item carries the same id as the loaded index, and WovenBullet's constructor reads
        // the airburst fuse from this item's gun info.
        ItemStack gun = GunItemBuilder.create().setId(GUN).setFireMode(FireMode.SEMI).setAmmoCount(1).forceBuild();
        WovenBullet bullet = new WovenBullet(level, host.player(), gun, GUN, index.getGunData());
        bullet.m_146884_(at);
        return bullet;
    }

    private static LivingEntity target(Vec3 at) {
        LivingEntity target = EntityType.f_20497_.m_20615_(host.level());
        target.m_146884_(at);
        host.level().m_7967_(target);
        return target;
    }

    private static int fragmentsAround(ServerLevel level, Vec3 at) {
        // Counts every FragSystem.Fragment within 8 blocks of at on each axis.
        return level.m_6443_(FragSystem.Fragment.class, new AABB(at, at).m_82400_(8), e -> true).size();
    }

    @Test
    void contextPositionIsTheHitPositionOnceThereIsOne() {
        WovenBullet bullet = bullet(host.level(), new Vec3(0, 80, 0));
        BulletEntityAPI api = BulletEntityAPI.of(bullet);
        // No hit is recorded yet, so getHitPos falls back to the bullet's own position, as placed
        // by bullet().
        assertEquals(new Vector3d(0, 80, 0), api.get_context_position());
        bullet.hitAt(new Vec3(3, 81, 4));
        assertEquals(new Vector3d(3, 81, 4), api.get_context_position());
    }

    @Test
    void explodeWithoutATableUsesTheBulletsOwnExplosion() {
        Vec3 at = new Vec3(100, 80, 100);
        LivingEntity target = target(at.m_82520_(1, 0, 0));
        float before = target.m_21223_();
        // With no arguments explode uses the gun's own settings, damage 8 and radius 3, so the
        // target 1 block away is inside.
        BulletEntityAPI.of(bullet(host.level(), at)).control_panel().explode();
        assertTrue(target.m_21223_() < before, "hurt by the 8-damage explosion");
    }

    @Test
    void explodeWithALuaTableUsesTheTablesSettings() {
        Vec3 at = new Vec3(200, 80, 200);
        LivingEntity near = target(at.m_82520_(1, 0, 0));
        // At 2.5 blocks this target is outside the table's radius of 2 but inside the gun's radius
        // of 3, so it stays unhurt only if the table's radius replaces the gun's.
        LivingEntity far = target(at.m_82520_(2.5, 0, 0));
        float nearBefore = near.m_21223_();
        float farBefore = far.m_21223_();
        LuaTable config = new LuaTable();
        config.set("damage", LuaValue.valueOf(6));
        config.set("radius", LuaValue.valueOf(2));
        BulletEntityAPI.of(bullet(host.level(), at)).control_panel()
                .explode(new Vector3d(at.f_82479_, at.f_82480_, at.f_82481_), config, false);
        assertTrue(near.m_21223_() < nearBefore, "inside the table's radius of 2");
        assertEquals(farBefore, far.m_21223_(), "outside the table's radius, though inside the bullet's own 3");
    }

    @Test
    void createFragmentsSpawnsFragmentsAtTheContextPositionOrTheGivenOne() {
        Vec3 at = new Vec3(300, 80, 300);
        WovenBullet bullet = bullet(host.level(), at);
        BulletEntityAPI.ControlPanel panel = BulletEntityAPI.of(bullet).control_panel();
        panel.create_fragments();
        // With no arguments the fragments spawn at the context position, which is the bullet's
        // position because no hit was recorded.
        assertEquals(16, fragmentsAround(host.level(), at), "the default fragment count");

        Vec3 elsewhere = new Vec3(400, 80, 400);
        LuaTable config = new LuaTable();
        config.set("count", LuaValue.valueOf(5));
        // This batch goes 100 blocks away on x and z, so the 8-block count at elsewhere cannot
        // include the 16 from the first call.
        panel.create_fragments(new Vector3d(elsewhere.f_82479_, elsewhere.f_82480_, elsewhere.f_82481_), config, false);
        assertEquals(5, fragmentsAround(host.level(), elsewhere));
    }

    @Test
    void anAirburstBulletBurstsOnceItHasFlownItsFuseCountingItsFirstTick() {
        WovenBullet bullet = bullet(host.level(), new Vec3(500, 80, 500));
        bullet.m_20256_(new Vec3(4, 0, 0));
        // With the 10-block fuse and 4 blocks per call, the distance runs 4, 8, 12; the first call
        // counts because onMovedToPos measures from the bullet's start position while no last
        // position exists.
        bullet.m_8119_();
        bullet.m_8119_();
        assertFalse(bullet.m_213877_(), "8 of the 10-block fuse flown");
        bullet.m_8119_();
        // At 12 >= 10 the extension explodes at the bullet's position and discards it, which sets
        // the flag read here.
        assertTrue(bullet.m_213877_(), "12 blocks flown, past the fuse");
    }

    @Test
    void discardRemovesTheBullet() {
        WovenBullet bullet = bullet(host.level(), new Vec3(0, 80, 0));
        BulletEntityAPI.of(bullet).control_panel().discard();
        assertTrue(bullet.m_213877_());
    }

    @Test
    void controlPanelIsRefusedOnTheClient() {
        // This bullet lives in the client level, where control_panel() refuses with
        // UnsupportedOperationException.
        WovenBullet bullet = bullet(host.client().f_91073_, new Vec3(0, 80, 0));
        assertThrows(UnsupportedOperationException.class, () -> BulletEntityAPI.of(bullet).control_panel());
    }
}
