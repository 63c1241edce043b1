package net.mcreator.akashiclibrary.client.miner;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.combat.miner.MinerAirSpinSpec;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.miner.MinerMenu;
import net.mcreator.akashiclibrary.miner.MinerRequest;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * Subscribes on the Forge event bus for the client only. Key mappings and the menu screen are
 * registered by the nested mod-bus class below.
 */
@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class MinerClient {
    /**
     * Both keys conflict only with other in-game bindings and share one combat category.
     */
    private static KeyMapping key(String n, int code) { return new KeyMapping("key.akashic_library.miner_" + n, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, code, "key.category.akashic_library.combat"); }
    public static final KeyMapping TOGGLE = key("toggle", GLFW.GLFW_KEY_F), MENU = key("menu", GLFW.GLFW_KEY_G);
    /**
     * tag is the newest accepted state and old is the one it replaced, used to interpolate the
     * ghost. visual is cached for time at; NaN never equals any float, so it forces a rebuild.
     */
    private static final class View { CompoundTag tag, old; long received; MinerVisual visual; float at = Float.NaN; }
    /**
     * sent is the last mask sent to the server, or -1 when none is outstanding. nextBeat is the
     * player tick after which an unchanged mask is sent again.
     */
    private static final Map<UUID, View> STATES = new HashMap<>(); private static Object level, player; private static int sent = -1, nextBeat; private static boolean release = true;
    /**
     * A new level or player instance drops all per-player state, so nothing carries over between
     * worlds or respawns. Only identity is compared, so Object is enough.
     */
    private static void reset() { Minecraft mc = Minecraft.getInstance(); if (level != mc.level || player != mc.player) { level = mc.level; player = mc.player; STATES.clear(); MinerPose.clear(); sent = -1; nextBeat = 0; release = true; } }
    /**
     * Ticks elapsed since the state arrived plus the partial tick, clamped to 0..3. Received at
     * 100, now 101 with partial 0.5, gives 1.5. Extrapolation stops at 3.
     */
    private static float ahead(View v, float partial) { return Math.max(0, Math.min(3, Minecraft.getInstance().level.getGameTime() - v.received + partial)); }
    public static CompoundTag state(AbstractClientPlayer p) { View v = p == null ? null : STATES.get(p.getUUID()); return v == null ? null : v.tag; }
    /**
     * Drops packets for another dimension, or whose entity id does not resolve to a player with
     * the same UUID. A Sequence not above the current one is ignored, so late packets never roll
     * the state back.
     */
    public static void receive(CompoundTag tag) { reset(); Minecraft mc = Minecraft.getInstance(); if (mc.level == null || !tag.hasUUID("Player") || !tag.getString("Dimension").equals(mc.level.dimension().location().toString()) || !(mc.level.getEntity(tag.getInt("Entity")) instanceof AbstractClientPlayer p) || !p.getUUID().equals(tag.getUUID("Player"))) return; View v = STATES.computeIfAbsent(p.getUUID(), id -> new View()); if (v.tag != null && v.tag.getLong("Sequence") >= tag.getLong("Sequence")) return; v.old = v.tag; v.tag = tag; v.at = Float.NaN; v.received = mc.level.getGameTime(); MinerPose.attach(p); }
    public static boolean active(AbstractClientPlayer p) { CompoundTag tag = state(p); return p != null && tag != null && tag.getBoolean("Enabled") && p.isAlive() && !p.isSpectator() && !p.isSleeping(); }
    public static boolean active() { return active(Minecraft.getInstance().player); }
    public static boolean visible(AbstractClientPlayer p) { return active(p) && !p.isUsingItem(); }
    /**
     * With no state, a placeholder with Action -1 is returned, so posing stays false. The visual
     * is rebuilt only when the elapsed time changes.
     */
    public static MinerVisual visual(AbstractClientPlayer p, float partial) { View v = p == null ? null : STATES.get(p.getUUID()); if (v == null) { CompoundTag tag = new CompoundTag(); tag.putInt("Action", -1); return new MinerVisual(tag, 0); } float t = ahead(v, partial); if (v.visual == null || v.at != t) { v.visual = new MinerVisual(v.tag.getCompound("Pose"), t); v.at = t; } return v.visual; }
    public static boolean posing(AbstractClientPlayer p) { return visible(p) && visual(p, Minecraft.getInstance().getPartialTick()).action >= 0; }
    /**
     * Only fresh presses with no screen open count. Toggle needs Eligible and sends kind 1; menu
     * needs Available and sends kind 2.
     */
    @SubscribeEvent public static void keys(InputEvent.Key e) { Minecraft mc = Minecraft.getInstance(); if (mc.screen != null || mc.player == null || e.getAction() != GLFW.GLFW_PRESS) return; CompoundTag tag = state(mc.player); if (tag == null) return; if (tag.getBoolean("Eligible") && TOGGLE.matches(e.getKey(), e.getScanCode())) LibraryNetwork.sendToServer(new MinerRequest(1, 0)); if (tag.getBoolean("Available") && MENU.matches(e.getKey(), e.getScanCode())) LibraryNetwork.sendToServer(new MinerRequest(2, 0)); }
    // Sends the held attack/use/shift mask; after activation input stays suppressed until both mouse buttons are released.
    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent e) { if (e.phase != TickEvent.Phase.END) return; reset(); MinerPose.prune(); Minecraft mc = Minecraft.getInstance(); while (TOGGLE.consumeClick()) {} while (MENU.consumeClick()) {} boolean accepts = active() && mc.screen == null && mc.isWindowActive(); int mask = accepts ? (mc.options.keyAttack.isDown() ? 1 : 0) | (mc.options.keyUse.isDown() ? 2 : 0) | (mc.options.keyShift.isDown() ? 4 : 0) : 0; if (!accepts) release = true; else if (release) { if ((mask & 3) == 0) release = false; mask = 0; } if (mc.getConnection() == null || !(accepts ? mask != sent || mc.player.tickCount >= nextBeat : sent >= 0)) return; LibraryNetwork.sendToServer(new MinerRequest(accepts ? 0 : 3, mask)); sent = accepts ? mask : -1; nextBeat = mc.player == null ? 0 : mc.player.tickCount + 2; }
    /**
     * Replaces normal movement of the local player while action 2 holds height. Returning true
     * means the movement was handled. Each tick moves the forward-distance difference along the
     * stored Yaw, with vanilla facing where yaw 0 is +Z. The vertical step closes on Height by at
     * most 0.4. For example, Height 70 at y 69 rises 0.4.
     */
    public static boolean travel(Player player) { Minecraft mc = Minecraft.getInstance(); if (player != mc.player || mc.screen != null || !mc.isWindowActive() || !active()) return false; MinerVisual v = visual(mc.player, 0); if (v.action != 2 || !MinerAirSpinSpec.holdsHeight(v.age)) return false; CompoundTag tag = state(mc.player).getCompound("Pose"); double yaw = Math.toRadians(tag.getFloat("Yaw")); double stepDistance = MinerAirSpinSpec.forwardDistance(v.age + 1) - MinerAirSpinSpec.forwardDistance(v.age); player.setDeltaMovement(Vec3.ZERO); player.move(MoverType.SELF, new Vec3(-Math.sin(yaw) * stepDistance, Math.max(-.4, Math.min(.4, tag.getDouble("Height") - player.getY())), Math.cos(yaw) * stepDistance)); player.fallDistance = 0; return true; }
    /**
     * Highest priority so vanilla attack or use never fires while active. Buttons reach the server
     * only through the tick mask.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void click(InputEvent.InteractionKeyMappingTriggered e) { if (active() && (e.isAttack() || e.isUseItem())) { e.setCanceled(true); e.setSwingHand(false); } }
    /**
     * Both hands are cancelled, but the mesh is drawn only on the main-hand pass so it appears
     * once. A left main arm mirrors X.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void hand(RenderHandEvent e) { LocalPlayer p = Minecraft.getInstance().player; if (!visible(p)) return; e.setCanceled(true); if (e.getHand() != InteractionHand.MAIN_HAND) return; PoseStack stack = e.getPoseStack(); stack.pushPose(); if (p.getMainArm() == HumanoidArm.LEFT) stack.scale(-1, 1, 1); MinerVisual v = visual(p, e.getPartialTick()); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, e.getMultiBufferSource(), v.weapon(true), false); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, e.getMultiBufferSource(), v.effects(true), true); stack.popPose(); }
    /**
     * The passed body yaw is undone and the orbit is applied in the frame of the pose's own Yaw.
     */
    public static void rootPose(AbstractClientPlayer p, PoseStack stack, float yaw, float partial) { if (!posing(p)) return; MinerVisual v = visual(p, partial); float target = state(p).getCompound("Pose").getFloat("Yaw"); stack.mulPoseMatrix(new Matrix4f().rotateY(-(float) Math.toRadians(target)).mul(v.orbit).rotateY((float) Math.toRadians(yaw))); }
    /**
     * Reads key+"X", "Y", "Z" as doubles; absent entries read as 0.
     */
    private static Vector3f vector(CompoundTag tag, String key) { return new Vector3f((float) tag.getDouble(key + "X"), (float) tag.getDouble(key + "Y"), (float) tag.getDouble(key + "Z")); }
    /**
     * The local player's weapon is skipped in first person, because the hand event already draws
     * it. The ghost interpolates from its previous position only when that is within 8 blocks
     * (squared distance 64). Otherwise it snaps. Shots move from P to the current position over
     * one tick. Blast age advances by the elapsed time. List type 10 is compound. A single
     * endBatch flushes everything.
     */
    @SubscribeEvent public static void render(RenderLevelStageEvent e) { if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return; Minecraft mc = Minecraft.getInstance(); if (mc.level == null) return; PoseStack stack = e.getPoseStack(); Vec3 camera = e.getCamera().getPosition(); MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource(); float partial = e.getPartialTick(); for (View view : STATES.values()) { if (!(mc.level.getEntity(view.tag.getInt("Entity")) instanceof AbstractClientPlayer p) || !active(p) || p.isInvisibleTo(mc.player)) continue; CompoundTag tag = view.tag; MinerVisual v = visual(p, partial); if (visible(p)) { stack.pushPose(); stack.translate(Mth.lerp(partial, p.xOld, p.getX()) - camera.x, Mth.lerp(partial, p.yOld, p.getY()) - camera.y, Mth.lerp(partial, p.zOld, p.getZ()) - camera.z); stack.mulPoseMatrix(new Matrix4f().rotateY(-(float) Math.toRadians(tag.getCompound("Pose").getFloat("Yaw"))).scale(p.getMainArm() == HumanoidArm.LEFT ? -1 : 1, 1, 1)); if (p != mc.player || !mc.options.getCameraType().isFirstPerson()) { net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, v.weapon(false), false); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, v.effects(false), true); } if (v.action == 3) net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, MinerChargedSlamEffects.charge(v.charge, v.age), true); stack.popPose(); } if (tag.getBoolean("Shadow") && tag.contains("Ghost")) { CompoundTag g = tag.getCompound("Ghost"); MinerVisual gv = new MinerVisual(g, ahead(view, partial)); Vector3f position = vector(g, ""); if (view.old != null && view.old.contains("Ghost")) { Vector3f old = vector(view.old.getCompound("Ghost"), ""); if (old.distanceSquared(position) < 64) position = old.lerp(position, Math.min(1, ahead(view, partial))); } stack.pushPose(); stack.translate(position.x() - camera.x, position.y() - camera.y, position.z() - camera.z); stack.mulPoseMatrix(new Matrix4f().rotateY(-(float) Math.toRadians(g.getFloat("Yaw"))).scale(p.getMainArm() == HumanoidArm.LEFT ? -1 : 1, 1, 1)); MinerShadowRenderer.render(stack, buffers, p, g, gv); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, MinerVisual.tint(gv.weapon(false), true, .72f), true); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, MinerVisual.tint(gv.effects(false), true, .65f), true); if (gv.action == 3) net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, MinerVisual.tint(MinerChargedSlamEffects.charge(gv.charge, gv.age), true, .65f), true); stack.popPose(); } stack.pushPose(); stack.translate(-camera.x, -camera.y, -camera.z); float ahead = ahead(view, partial); ListTag shots = tag.getList("Shots", 10); for (int i = 0; i < shots.size(); i++) { CompoundTag x = shots.getCompound(i); Vector3f at = vector(x, "P").lerp(vector(x, ""), Math.min(1, ahead)); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, MinerVisual.tint(MinerChargedSlamEffects.shot(at, vector(x, "D")), x.getBoolean("Ghost"), x.getBoolean("Ghost") ? .7f : 1), true); } ListTag blasts = tag.getList("Blasts", 10); for (int i = 0; i < blasts.size(); i++) { CompoundTag x = blasts.getCompound(i); stack.pushPose(); Vector3f at = vector(x, ""); stack.translate(at.x(), at.y(), at.z()); stack.mulPoseMatrix(new Matrix4f().rotateY(-(float) Math.toRadians(x.getFloat("Yaw")))); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, MinerVisual.tint(MinerChargedSlamEffects.burst(x.getInt("Age") + ahead, true), x.getBoolean("Ghost"), x.getBoolean("Ghost") ? .65f : 1), true); stack.popPose(); } stack.popPose(); } buffers.endBatch(); }
    /**
     * Cooldown ticks round up to whole seconds: (21 + 19) / 20 = 2.
     */
    @SubscribeEvent public static void hud(RenderGuiEvent.Post e) { Minecraft mc = Minecraft.getInstance(); if (!active() || mc.options.hideGui) return; CompoundTag tag = state(mc.player); GuiGraphics g = e.getGuiGraphics(); g.drawString(mc.font, "\ub9c8\uc774\ub108 \u00b7 \uc88c \ucc0d\uae30 / \uc6b0 \uc62c\ub824\uce58\uae30 / \uacf5\uc911 Shift+\uc88c \ud68c\uc804 / \uc88c+\uc6b0 \ubaa8\uc544\ucc0d\uae30", 8, 8, 0xFFFFCDBA, true); g.drawString(mc.font, "F \uc804\ud22c \u00b7 G \uc7a5\ucc29 / \uadf8\ub9bc\uc790 " + (tag.getBoolean("Shadow") ? "ON" : "OFF") + " \u00b7 \uc62c\ub824\uce58\uae30 " + tag.getInt("Upper") + "/2 \u00b7 \ud68c\uc804 " + tag.getInt("Spins") + "/2", 8, 20, 0xFFE8C0B5, true); MinerVisual v = visual(mc.player, 0); String status = v.action == 3 ? "\ubaa8\uc73c\uae30 " + Math.round(v.charge * 100) + "% \u00b7 \ubc84\ud2bc\uc744 \ub193\uc73c\uba74 \uacf5\uaca9" : tag.getLong("Cooldown") > 0 ? "\ubaa8\uc544\ucc0d\uae30 " + (tag.getLong("Cooldown") + 19) / 20 + "\ucd08" : "\ubaa8\uc544\ucc0d\uae30 \uc900\ube44 \uc644\ub8cc \u00b7 \ucd5c\ub300 3\ucd08 \ucda9\uc804"; g.drawString(mc.font, status, 8, 32, 0xFFE8B3C8, true); }
    /**
     * Screen registration is deferred with enqueueWork so it runs on the main thread after setup.
     */
    @Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD) public static final class Registration { @SubscribeEvent public static void setup(FMLClientSetupEvent e) { e.enqueueWork(() -> MenuScreens.register(AkashicLibraryModMenus.MINER.get(), (menu, inventory, title) -> new MinerScreen((MinerMenu) menu, inventory, title))); } @SubscribeEvent public static void keys(RegisterKeyMappingsEvent e) { e.register(TOGGLE); e.register(MENU); } }
    private MinerClient() {}
}
