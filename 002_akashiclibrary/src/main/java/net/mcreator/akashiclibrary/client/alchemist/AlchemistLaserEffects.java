/*
 * Keeps at most one laser effect per player and draws it until it is six game ticks old. receive
 * checks an incoming tag of seven beams, time, color and a friendly flag, then stores it. tick
 * drops entries whose player is gone, inactive or expired. render passes each stored ray set to
 * AlchemistLaserShapes for geometry and to AlchemistCatalystView for drawing. All three paths
 * share the static fields, and a change of client level empties them.
 */
package net.mcreator.akashiclibrary.client.alchemist;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class AlchemistLaserEffects {
    private record Fx(long time, int color, boolean friendly, List<AlchemistLaserShapes.Ray> rays) {}
    private static final Map<UUID, Fx> FX = new LinkedHashMap<>();
    /**
     * Holds the level the stored effects belong to. It is compared by identity, so switching or
     * leaving a world clears FX before any new data is used.
     */
    private static Object level;
    private static final MultiBufferSource.BufferSource BUFFER = MultiBufferSource.m_109898_(new BufferBuilder(32768));
    public static void stop(AbstractClientPlayer player) { FX.remove(player.m_20148_()); }
    public static void clear() { FX.clear(); level = Minecraft.m_91087_().f_91073_; }
    public static void receive(AbstractClientPlayer player, CompoundTag tag) {
        Minecraft mc = Minecraft.m_91087_(); if (mc.f_91073_ == null) return;
        if (level != mc.f_91073_) clear();
        long time = tag.m_128454_("Time"); long age = mc.f_91073_.m_46467_() - time;
        // Accepts a send time at most two ticks ahead of the local clock and under six ticks old,
        // which matches the lifetime used by tick and render. For example, local time 100 accepts
        // stamps 95 through 102.
        if (age < -2L || age >= 6L) return;
        // Ignores packets that are not newer than the stored one, so late delivery cannot replace
        // a later effect.
        Fx old = FX.get(player.m_20148_()); if (old != null && old.time >= time) return;
        ListTag list = tag.m_128437_("Beams", 10); if (list.size() != 7) return;
        List<AlchemistLaserShapes.Ray> rays = new ArrayList<>(); Vec3 origin = player.m_146892_();
        for (int i = 0; i < 7; i++) {
            CompoundTag b = list.m_128728_(i); Vector3f from = new Vector3f((float)b.m_128459_("X"), (float)b.m_128459_("Y"), (float)b.m_128459_("Z"));
            Vector3f to = new Vector3f((float)b.m_128459_("TX"), (float)b.m_128459_("TY"), (float)b.m_128459_("TZ"));
            // One bad beam rejects the whole packet: non-finite coordinates, a beam longer than 29
            // blocks, or a start more than 5 blocks from origin.
            if (!from.isFinite() || !to.isFinite() || from.distance(to) > 29.0D || new Vector3f(from).sub((float)origin.f_82479_,(float)origin.f_82480_,(float)origin.f_82481_).length() > 5.0F) return;
            rays.add(new AlchemistLaserShapes.Ray(from, to));
        }
        // Caps the map at 32 entries by dropping the first inserted key, which LinkedHashMap
        // iteration returns first.
        if (FX.size() >= 32) FX.remove(FX.keySet().iterator().next());
        FX.put(player.m_20148_(), new Fx(time, tag.m_128451_("Color") & 0xFFFFFF, tag.m_128471_("Friendly"), rays));
    }
    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent e) { if (e.phase != TickEvent.Phase.END) return; Minecraft mc=Minecraft.m_91087_(); if (level != mc.f_91073_) clear(); if (mc.f_91073_ != null) FX.entrySet().removeIf(entry -> { Player p = mc.f_91073_.m_46003_(entry.getKey()); return !(p instanceof AbstractClientPlayer player) || !AlchemistClient.active(player) || mc.f_91073_.m_46467_() - entry.getValue().time >= 6L; }); }
    /**
     * Shifts by the negative camera position so the world-space rays draw relative to the camera.
     * Age adds the partial tick for a smooth fade, and a single flush of the shared buffer draws
     * every effect before the pose is popped.
     */
    @SubscribeEvent public static void render(RenderLevelStageEvent e) { if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || FX.isEmpty()) return; Minecraft mc=Minecraft.m_91087_(); if (mc.f_91073_ == null) return; Vec3 eye=e.getCamera().m_90583_(); PoseStack pose=e.getPoseStack(); pose.m_85836_(); pose.m_85837_(-eye.f_82479_,-eye.f_82480_,-eye.f_82481_); for (Fx f : FX.values()) { float age=(mc.f_91073_.m_46467_()-f.time)+e.getPartialTick(); AlchemistCatalystView.draw(pose,BUFFER,AlchemistLaserShapes.faces(f.rays,age,f.color,f.friendly)); } BUFFER.m_109911_(); pose.m_85849_(); }
    private AlchemistLaserEffects(){}
}
