/*
 * Keeps the client-side copy of each player's miner state sent from the server and turns it into
 * input, movement and rendering. receive stores tags per player UUID in STATES and discards stale
 * or mismatched ones, while reset wipes everything whenever the level or local player object
 * changes. The key and tick handlers send MinerRequest messages built from the local player's
 * state flags and held buttons, and travel, click and hand let that state override movement,
 * clicks and first-person hands. visual caches one MinerVisual per player for the current
 * extrapolation time, which render, rootPose and hud all share. Registration hooks up the menu
 * screen and the two key mappings.
 */
package net.mcreator.akashiclibrary.client.miner;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.combat.miner.MinerAirSpinSpec;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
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

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class MinerClient {
    private static KeyMapping key(String n, int code) { return new KeyMapping("key.akashic_library.miner_" + n, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, code, "key.category.akashic_library.combat"); }
    /**
     * Default bindings are F and G, and both are registered through Registration.keys before keys
     * can match them.
     */
    public static final KeyMapping TOGGLE = key("toggle", GLFW.GLFW_KEY_F), MENU = key("menu", GLFW.GLFW_KEY_G);
    /**
     * tag is the newest accepted state, old is the one it replaced, received is the level counter
     * at acceptance, and visual is the MinerVisual built for extrapolation time at. at starts as
     * NaN, which never equals any float, so the first visual call always builds one.
     */
    private static final class View { CompoundTag tag, old; long received; MinerVisual visual; float at = Float.NaN; }
    /**
     * level and player hold the references that reset compares against. sent is the last mask
     * sent, with -1 meaning none is outstanding. nextBeat is the player counter value at which an
     * unchanged mask is resent, and release blocks input until both mouse bits clear.
     */
    private static final Map<UUID, View> STATES = new HashMap<>(); private static Object level, player; private static int sent = -1, nextBeat; private static boolean release = true;
    /**
     * Compares by reference, so any new level or player object, including null, drops every cached
     * state and pose and restores the send bookkeeping to its starting values.
     */
    private static void reset() { Minecraft mc = Minecraft.m_91087_(); if (level != mc.f_91073_ || player != mc.f_91074_) { level = mc.f_91073_; player = mc.f_91074_; STATES.clear(); MinerPose.clear(); sent = -1; nextBeat = 0; release = true; } }
    /**
     * Computes the counter now minus the counter at receipt plus partial, clamped to [0, 3]. For
     * example, received at 100 with the counter at 101 and partial 0.5 gives 1.5, and the counter
     * at 110 gives 3.
     */
    private static float ahead(View v, float partial) { return Math.max(0, Math.min(3, Minecraft.m_91087_().f_91073_.m_46467_() - v.received + partial)); }
    public static CompoundTag state(AbstractClientPlayer p) { View v = p == null ? null : STATES.get(p.m_20148_()); return v == null ? null : v.tag; }
    /**
     * Accepts a tag only if a level exists, the tag names a Player UUID, its Dimension string
     * equals the current level's id, and the entity with id Entity is a client player with that
     * same UUID. Sequence must strictly increase: with 7 stored, an incoming 7 or 5 is dropped and
     * 8 is accepted. The replaced tag moves to old for ghost interpolation, and clearing at forces
     * the visual to be rebuilt.
     */
    public static void receive(CompoundTag tag) { reset(); Minecraft mc = Minecraft.m_91087_(); if (mc.f_91073_ == null || !tag.m_128403_("Player") || !tag.m_128461_("Dimension").equals(mc.f_91073_.m_46472_().m_135782_().toString()) || !(mc.f_91073_.m_6815_(tag.m_128451_("Entity")) instanceof AbstractClientPlayer p) || !p.m_20148_().equals(tag.m_128342_("Player"))) return; View v = STATES.computeIfAbsent(p.m_20148_(), id -> new View()); if (v.tag != null && v.tag.m_128454_("Sequence") >= tag.m_128454_("Sequence")) return; v.old = v.tag; v.tag = tag; v.at = Float.NaN; v.received = mc.f_91073_.m_46467_(); MinerPose.attach(p); }
    /**
     * Requires a stored tag with Enabled set plus three checks on the player itself, so a null
     * player or one without state is never active.
     */
    public static boolean active(AbstractClientPlayer p) { CompoundTag tag = state(p); return p != null && tag != null && tag.m_128471_("Enabled") && p.m_6084_() && !p.m_5833_() && !p.m_5803_(); }
    public static boolean active() { return active(Minecraft.m_91087_().f_91074_); }
    public static boolean visible(AbstractClientPlayer p) { return active(p) && !p.m_6117_(); }
    /**
     * A player without state gets a throwaway visual whose tag has Action -1 at time 0. Otherwise
     * the cached visual is reused while ahead returns the same value, so repeated calls within one
     * frame share a single build.
     */
    public static MinerVisual visual(AbstractClientPlayer p, float partial) { View v = p == null ? null : STATES.get(p.m_20148_()); if (v == null) { CompoundTag tag = new CompoundTag(); tag.m_128405_("Action", -1); return new MinerVisual(tag, 0); } float t = ahead(v, partial); if (v.visual == null || v.at != t) { v.visual = new MinerVisual(v.tag.m_128469_("Pose"), t); v.at = t; } return v.visual; }
    public static boolean posing(AbstractClientPlayer p) { return visible(p) && visual(p, Minecraft.m_91087_().m_91296_()).action >= 0; }
    /**
     * Only fresh presses with no screen open count. The toggle request (1) needs Eligible and the
     * menu request (2) needs Available, so neither is sent before the first state arrives.
     */
    @SubscribeEvent public static void keys(InputEvent.Key e) { Minecraft mc = Minecraft.m_91087_(); if (mc.f_91080_ != null || mc.f_91074_ == null || e.getAction() != GLFW.GLFW_PRESS) return; CompoundTag tag = state(mc.f_91074_); if (tag == null) return; if (tag.m_128471_("Eligible") && TOGGLE.m_90832_(e.getKey(), e.getScanCode())) LibraryNetwork.sendToServer(new MinerRequest(1, 0)); if (tag.m_128471_("Available") && MENU.m_90832_(e.getKey(), e.getScanCode())) LibraryNetwork.sendToServer(new MinerRequest(2, 0)); }
    // Sends the held attack/use/shift mask; after activation input stays suppressed until both mouse buttons are released.
    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent e) { if (e.phase != TickEvent.Phase.END) return; reset(); MinerPose.prune(); Minecraft mc = Minecraft.m_91087_(); while (TOGGLE.m_90859_()) {} while (MENU.m_90859_()) {} boolean accepts = active() && mc.f_91080_ == null && mc.m_91302_(); int mask = accepts ? (mc.f_91066_.f_92096_.m_90857_() ? 1 : 0) | (mc.f_91066_.f_92095_.m_90857_() ? 2 : 0) | (mc.f_91066_.f_92090_.m_90857_() ? 4 : 0) : 0; if (!accepts) release = true; else if (release) { if ((mask & 3) == 0) release = false; mask = 0; } if (mc.m_91403_() == null || !(accepts ? mask != sent || mc.f_91074_.f_19797_ >= nextBeat : sent >= 0)) return; LibraryNetwork.sendToServer(new MinerRequest(accepts ? 0 : 3, mask)); sent = accepts ? mask : -1; nextBeat = mc.f_91074_ == null ? 0 : mc.f_91074_.f_19797_ + 2; }
    /**
     * Returns true only after moving the local player itself during action 2 while
     * MinerAirSpinSpec.holdsHeight allows it, sampled at partial 0. The horizontal step is
     * forwardDistance(age+1) minus forwardDistance(age) along Pose Yaw (x = -sin, z = cos). The
     * vertical step closes the gap to Height, clamped to ±0.4: with Height 70, y 69.1 moves 0.4
     * and y 69.8 moves 0.2.
     */
    public static boolean travel(Player player) { Minecraft mc = Minecraft.m_91087_(); if (player != mc.f_91074_ || mc.f_91080_ != null || !mc.m_91302_() || !active()) return false; MinerVisual v = visual(mc.f_91074_, 0); if (v.action != 2 || !MinerAirSpinSpec.holdsHeight(v.age)) return false; CompoundTag tag = state(mc.f_91074_).m_128469_("Pose"); double yaw = Math.toRadians(tag.m_128457_("Yaw")); double stepDistance = MinerAirSpinSpec.forwardDistance(v.age + 1) - MinerAirSpinSpec.forwardDistance(v.age); player.m_20256_(Vec3.f_82478_); player.m_6478_(MoverType.SELF, new Vec3(-Math.sin(yaw) * stepDistance, Math.max(-.4, Math.min(.4, tag.m_128459_("Height") - player.m_20186_())), Math.cos(yaw) * stepDistance)); player.f_19789_ = 0; return true; }
    /**
     * Runs at the highest priority so that attack and use triggers are cancelled, with no arm
     * swing, for as long as the local player is active.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void click(InputEvent.InteractionKeyMappingTriggered e) { if (active() && (e.isAttack() || e.isUseItem())) { e.setCanceled(true); e.setSwingHand(false); } }
    /**
     * Cancels hand rendering for both hands but draws the pickaxe and effects only on the
     * main-hand event, so they appear once. A left main arm mirrors X, and the push/pop pair keeps
     * that mirror from reaching later rendering.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void hand(RenderHandEvent e) { LocalPlayer p = Minecraft.m_91087_().f_91074_; if (!visible(p)) return; e.setCanceled(true); if (e.getHand() != InteractionHand.MAIN_HAND) return; PoseStack stack = e.getPoseStack(); stack.m_85836_(); if (p.m_5737_() == HumanoidArm.LEFT) stack.m_85841_(-1, 1, 1); MinerVisual v = visual(p, e.getPartialTick()); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, e.getMultiBufferSource(), v.weapon(true), false); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, e.getMultiBufferSource(), v.effects(true), true); stack.m_85849_(); }
    /**
     * Only while posing, multiplies onto the stack a rotation by minus the stored Pose Yaw, then
     * the visual's orbit matrix, then a rotation by the given yaw.
     */
    public static void rootPose(AbstractClientPlayer p, PoseStack stack, float yaw, float partial) { if (!posing(p)) return; MinerVisual v = visual(p, partial); float target = state(p).m_128469_("Pose").m_128457_("Yaw"); stack.m_252931_(new Matrix4f().rotateY(-(float) Math.toRadians(target)).mul(v.orbit).rotateY((float) Math.toRadians(yaw))); }
    private static Vector3f vector(CompoundTag tag, String key) { return new Vector3f((float) tag.m_128459_(key + "X"), (float) tag.m_128459_(key + "Y"), (float) tag.m_128459_(key + "Z")); }
    /**
     * Runs once per frame after particles for each stored player that is active, skipping any for
     * which the check against the local player holds. Body meshes sit at the interpolated position
     * relative to the camera, turned by Pose Yaw. A ghost moves from the old tag's position toward
     * the new one by min(1, ahead) only within 8 blocks (squared distance under 64), and otherwise
     * it jumps. Shots interpolate from their P point the same way, blasts age by ahead, and the
     * buffers flush once after the loop.
     */
    @SubscribeEvent public static void render(RenderLevelStageEvent e) { if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return; Minecraft mc = Minecraft.m_91087_(); if (mc.f_91073_ == null) return; PoseStack stack = e.getPoseStack(); Vec3 camera = e.getCamera().m_90583_(); MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_(); float partial = e.getPartialTick(); for (View view : STATES.values()) { if (!(mc.f_91073_.m_6815_(view.tag.m_128451_("Entity")) instanceof AbstractClientPlayer p) || !active(p) || p.m_20177_(mc.f_91074_)) continue; CompoundTag tag = view.tag; MinerVisual v = visual(p, partial); if (visible(p)) { stack.m_85836_(); stack.m_85837_(Mth.m_14139_(partial, p.f_19790_, p.m_20185_()) - camera.f_82479_, Mth.m_14139_(partial, p.f_19791_, p.m_20186_()) - camera.f_82480_, Mth.m_14139_(partial, p.f_19792_, p.m_20189_()) - camera.f_82481_); stack.m_252931_(new Matrix4f().rotateY(-(float) Math.toRadians(tag.m_128469_("Pose").m_128457_("Yaw"))).scale(p.m_5737_() == HumanoidArm.LEFT ? -1 : 1, 1, 1)); if (p != mc.f_91074_ || !mc.f_91066_.m_92176_().m_90612_()) { net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, v.weapon(false), false); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, v.effects(false), true); } if (v.action == 3) net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, MinerChargedSlamEffects.charge(v.charge, v.age), true); stack.m_85849_(); } if (tag.m_128471_("Shadow") && tag.m_128441_("Ghost")) { CompoundTag g = tag.m_128469_("Ghost"); MinerVisual gv = new MinerVisual(g, ahead(view, partial)); Vector3f position = vector(g, ""); if (view.old != null && view.old.m_128441_("Ghost")) { Vector3f old = vector(view.old.m_128469_("Ghost"), ""); if (old.distanceSquared(position) < 64) position = old.lerp(position, Math.min(1, ahead(view, partial))); } stack.m_85836_(); stack.m_85837_(position.x() - camera.f_82479_, position.y() - camera.f_82480_, position.z() - camera.f_82481_); stack.m_252931_(new Matrix4f().rotateY(-(float) Math.toRadians(g.m_128457_("Yaw"))).scale(p.m_5737_() == HumanoidArm.LEFT ? -1 : 1, 1, 1)); MinerShadowRenderer.render(stack, buffers, p, g, gv); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, MinerVisual.tint(gv.weapon(false), true, .72f), true); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, MinerVisual.tint(gv.effects(false), true, .65f), true); if (gv.action == 3) net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, MinerVisual.tint(MinerChargedSlamEffects.charge(gv.charge, gv.age), true, .65f), true); stack.m_85849_(); } stack.m_85836_(); stack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_); float ahead = ahead(view, partial); ListTag shots = tag.m_128437_("Shots", 10); for (int i = 0; i < shots.size(); i++) { CompoundTag x = shots.m_128728_(i); Vector3f at = vector(x, "P").lerp(vector(x, ""), Math.min(1, ahead)); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, MinerVisual.tint(MinerChargedSlamEffects.shot(at, vector(x, "D")), x.m_128471_("Ghost"), x.m_128471_("Ghost") ? .7f : 1), true); } ListTag blasts = tag.m_128437_("Blasts", 10); for (int i = 0; i < blasts.size(); i++) { CompoundTag x = blasts.m_128728_(i); stack.m_85836_(); Vector3f at = vector(x, ""); stack.m_252880_(at.x(), at.y(), at.z()); stack.m_252931_(new Matrix4f().rotateY(-(float) Math.toRadians(x.m_128457_("Yaw")))); net.mcreator.akashiclibrary.client.reaper.ReaperMesh.render(stack, buffers, MinerVisual.tint(MinerChargedSlamEffects.burst(x.m_128451_("Age") + ahead, true), x.m_128471_("Ghost"), x.m_128471_("Ghost") ? .65f : 1), true); stack.m_85849_(); } stack.m_85849_(); } buffers.m_109911_(); }
    /**
     * Draws only while the local player is active and one options flag is off. Cooldown becomes
     * whole seconds rounded up, (Cooldown + 19) / 20, so 21 gives 2 and 20 gives 1. Charge shows
     * as a rounded percentage, with 0.456 giving 46.
     */
    @SubscribeEvent public static void hud(RenderGuiEvent.Post e) { Minecraft mc = Minecraft.m_91087_(); if (!active() || mc.f_91066_.f_92062_) return; CompoundTag tag = state(mc.f_91074_); GuiGraphics g = e.getGuiGraphics(); g.m_280056_(mc.f_91062_, "\ub9c8\uc774\ub108 \u00b7 \uc88c \ucc0d\uae30 / \uc6b0 \uc62c\ub824\uce58\uae30 / \uacf5\uc911 Shift+\uc88c \ud68c\uc804 / \uc88c+\uc6b0 \ubaa8\uc544\ucc0d\uae30", 8, 8, 0xFFFFCDBA, true); g.m_280056_(mc.f_91062_, "F \uc804\ud22c \u00b7 G \uc7a5\ucc29 / \uadf8\ub9bc\uc790 " + (tag.m_128471_("Shadow") ? "ON" : "OFF") + " \u00b7 \uc62c\ub824\uce58\uae30 " + tag.m_128451_("Upper") + "/2 \u00b7 \ud68c\uc804 " + tag.m_128451_("Spins") + "/2", 8, 20, 0xFFE8C0B5, true); MinerVisual v = visual(mc.f_91074_, 0); String status = v.action == 3 ? "\ubaa8\uc73c\uae30 " + Math.round(v.charge * 100) + "% \u00b7 \ubc84\ud2bc\uc744 \ub193\uc73c\uba74 \uacf5\uaca9" : tag.m_128454_("Cooldown") > 0 ? "\ubaa8\uc544\ucc0d\uae30 " + (tag.m_128454_("Cooldown") + 19) / 20 + "\ucd08" : "\ubaa8\uc544\ucc0d\uae30 \uc900\ube44 \uc644\ub8cc \u00b7 \ucd5c\ub300 3\ucd08 \ucda9\uc804"; g.m_280056_(mc.f_91062_, status, 8, 32, 0xFFE8B3C8, true); }
    /**
     * Listens on the mod bus. Screen registration is queued through enqueueWork, and both key
     * mappings are registered here.
     */
    @Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD) public static final class Registration { @SubscribeEvent public static void setup(FMLClientSetupEvent e) { e.enqueueWork(() -> MenuScreens.m_96206_(AkashicLibraryModMenus.MINER.get(), (menu, inventory, title) -> new MinerScreen(menu, inventory, title))); } @SubscribeEvent public static void keys(RegisterKeyMappingsEvent e) { e.register(TOGGLE); e.register(MENU); } }
    private MinerClient() {}
}
