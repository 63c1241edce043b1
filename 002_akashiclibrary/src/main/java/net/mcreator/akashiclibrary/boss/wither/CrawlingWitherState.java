/*
 * Turns the animation state the boss stores in its tag into a CrawlingWitherModel.Frame. The age
 * is game time since Start plus the partial tick, and the yaw comes from the tag when the tag has
 * it, otherwise from the boss. During the skulls move, each head's aim is filled in from that
 * head's target. parts() feeds the posed bounds at partial 0 to the boss's part object.
 */
package net.mcreator.akashiclibrary.boss.wither;

import java.util.HashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.phys.Vec3;

public final class CrawlingWitherState {
    public static CrawlingWitherModel.Frame frame(WitherBoss boss, double partial) {
        CompoundTag tag = ((CrawlingWitherAccess) boss).akashic$witherState();
        // Without a Move entry the frame gets move -1. The age is floored at 0, so a Start in the
        // future still gives age 0.
        var base = new CrawlingWitherModel.Frame(tag.m_128441_("Move") ? tag.m_128451_("Move") : -1, Math.max(0, boss.m_9236_().m_46467_() - tag.m_128454_("Start") + partial), tag.m_128441_("Yaw") ? tag.m_128457_("Yaw") : boss.m_146908_());
        // Move 3 is "skulls" in CrawlingWitherModel.KEYS. Only that move aims the heads.
        if (base.move() != 3) return base;
        // While launching skulls, each head turns towards its own target.
        var aim = new HashMap<String, CrawlingWitherModel.V>();
        for (int h = 0; h < 3; h++) {
            // If head h has no target entity, that head is skipped and keeps its animated pose.
            Entity target = boss.m_9236_().m_6815_(boss.m_31512_(h));
            if (target == null) continue;
            // Head 0 maps to the middle joint, 1 to the right and 2 to the left.
            String joint = "head_" + (h == 0 ? "middle" : h == 1 ? "right" : "left");
            // The head position comes from the unaimed base frame, so aiming does not feed back
            // into itself.
            var head = CrawlingWitherModel.point(joint, CrawlingWitherModel.pivot(joint), base);
            Vec3 offset = target.m_20191_().m_82399_().m_82546_(boss.m_20182_()).m_82520_(-head.x(), -head.y(), -head.z());
            // Rotating by +yaw undoes the −yaw applied in CrawlingWitherModel.point, which takes
            // the offset back into model space.
            var local = net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes.rotate(new net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes.V(offset.f_82479_, offset.f_82480_, offset.f_82481_), base.yaw());
            // Example: a target level with the head along local +z gives yaw 0 and pitch 0, and
            // one along +x gives yaw 90. Targets above give negative pitch.
            double yaw = Math.toDegrees(Math.atan2(local.x(), local.z())), pitch = Math.toDegrees(Math.atan2(-local.y(), Math.hypot(local.x(), local.z())));
            aim.put(joint, new CrawlingWitherModel.V(pitch, yaw, 0));
        }
        return new CrawlingWitherModel.Frame(base.move(), base.age(), base.yaw(), aim);
    }

    public static void parts(WitherBoss boss) {
        var parts = ((CrawlingWitherAccess) boss).akashic$witherParts();
        // Does nothing when the boss has no part object.
        if (parts != null) parts.update(CrawlingWitherModel.bounds(frame(boss, 0)));
    }

    private CrawlingWitherState() {}
}
