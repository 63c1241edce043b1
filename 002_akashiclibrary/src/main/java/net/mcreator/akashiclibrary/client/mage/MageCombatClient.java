/*
 * Runs the client side of mage combat. The server sends one state tag per player; receive() checks
 * it and keeps the newest one per UUID in STATES. The active(), visible(), laser() and frame()
 * queries read those tags, and the render handlers use them to draw weapons, lasers, shields and
 * arms in first person and in the world. The tick handler starts and stops one looping beam sound
 * per lasering player and sends the local player's held-button mask, repeating it as a heartbeat.
 * Most entry points call reset() first, which wipes every cache whenever the client world or local
 * player object changes.
 */
package net.mcreator.akashiclibrary.client.mage;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.mcreator.akashiclibrary.client.fixer.FixerRigView;
import net.mcreator.akashiclibrary.client.reaper.ReaperMesh;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.mage.MageEquipmentRequest;
import net.mcreator.akashiclibrary.mage.MageWeaponMenu;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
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
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class MageCombatClient {
	/**
	 * Defaults to F; key() turns a press of TOGGLE into request 1 and a press of MENU into request
	 * 2, and Registration.keys registers both.
	 */
	public static final KeyMapping TOGGLE = new KeyMapping("key.akashic_library.mage_combat", KeyConflictContext.IN_GAME,
			InputConstants.Type.KEYSYM, InputConstants.KEY_F, "key.category.akashic_library.combat");
	public static final KeyMapping MENU = new KeyMapping("key.akashic_library.mage_weapon", KeyConflictContext.IN_GAME,
			InputConstants.Type.KEYSYM, InputConstants.KEY_G, "key.category.akashic_library.combat");
	/**
	 * Holds the latest accepted tag for each player UUID, paired with the client game time it
	 * arrived.
	 */
	private static final Map<UUID, View> STATES = new HashMap<>();
	/**
	 * Holds at most one beam sound per player UUID; tick() removes an entry as soon as laser()
	 * turns false for its player.
	 */
	private static final Map<UUID, BeamLoop> LOOPS = new HashMap<>();
	/**
	 * Compared by reference in reset(), so a new world or a respawned player object both count as
	 * a change.
	 */
	private static Object world, player;

	/**
	 * A looping sound bound to one player, built with fixed settings in its constructor and driven
	 * each tick by the sound engine.
	 */
	private static final class BeamLoop extends AbstractTickableSoundInstance {
		private final AbstractClientPlayer source;

		BeamLoop(AbstractClientPlayer player) {
			super(SoundEvents.f_11737_, SoundSource.PLAYERS, RandomSource.m_216327_());
			source = player;
			f_119578_ = true;
			f_119579_ = 0;
			f_119573_ = .35f;
			f_119574_ = 1.45f;
		}

		@Override
		public void m_7788_() {
			// The loop ends once the source is removed or laser() is false; otherwise three values
			// are copied from the source into the instance every tick.
			if (source.m_213877_() || !laser(source)) m_119609_();
			else {
				f_119575_ = source.m_20185_();
				f_119576_ = source.m_20188_();
				f_119577_ = source.m_20189_();
			}
		}
	}

	/**
	 * received lets time() add the client ticks that have passed since the tag arrived.
	 */
	private record View(CompoundTag tag, long received) {
	}

	/**
	 * sent is the last mask sent, or -1 after a stop or before any send; beat is the player tick
	 * count at which the mask must be resent.
	 */
	private static int sent = -1, beat;
	/**
	 * release makes tick() ignore the buttons until both are up; wasActive catches the change from
	 * inactive to active.
	 */
	private static boolean release = true, wasActive;

	/**
	 * Every loop sound is stopped before LOOPS is cleared, so no beam keeps playing after a world
	 * or player change.
	 */
	private static void reset() {
		var mc = Minecraft.m_91087_();
		if (world != mc.f_91073_ || player != mc.f_91074_) {
			for (var sound : LOOPS.values()) mc.m_91106_().m_120399_(sound);
			LOOPS.clear();
			world = mc.f_91073_;
			player = mc.f_91074_;
			STATES.clear();
			MageCombatPose.clear();
			sent = -1;
			release = true;
			wasActive = false;
		}
	}

	/**
	 * Falls back to an empty tag for a null player or one with no state, so every flag reads false
	 * and every number reads 0.
	 */
	private static CompoundTag data(AbstractClientPlayer player) {
		var state = player == null ? null : STATES.get(player.m_20148_());
		return state == null ? new CompoundTag() : state.tag;
	}

	/**
	 * A tag is dropped unless a world is loaded, its Dimension matches the current one, and its
	 * Entity id resolves to a client player whose UUID equals Player. A Sequence equal to or lower
	 * than the stored one is also dropped, so a repeated or reordered packet changes nothing.
	 */
	public static void receive(CompoundTag tag) {
		reset();
		var mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null || !tag.m_128403_("Player")
				|| !tag.m_128461_("Dimension").equals(mc.f_91073_.m_46472_().m_135782_().toString())
				|| !(mc.f_91073_.m_6815_(tag.m_128451_("Entity")) instanceof AbstractClientPlayer player)
				|| !player.m_20148_().equals(tag.m_128342_("Player"))) return;
		var old = STATES.get(player.m_20148_());
		if (old != null && old.tag.m_128454_("Sequence") >= tag.m_128454_("Sequence")) return;
		STATES.put(player.m_20148_(), new View(tag, mc.f_91073_.m_46467_()));
		MageCombatPose.attach(player);
	}

	// 0 = none, 3 = spellblade (rapier), 4 = archmage (book, laser, shield)
	public static int kind(AbstractClientPlayer player) {
		return data(player).m_128451_("Kind");
	}

	public static boolean active() {
		reset();
		return active(Minecraft.m_91087_().f_91074_);
	}

	/**
	 * Besides the synced Active flag, the player must pass four state checks of its own; the local
	 * queries reuse this check.
	 */
	public static boolean active(AbstractClientPlayer player) {
		return player != null && player.m_6084_() && !player.m_213877_() && !player.m_5833_()
				&& !player.m_5803_() && data(player).m_128471_("Active");
	}

	/**
	 * The ternary binds as kind 3 ? Weapon : (Book || laser), so for a spellblade only Weapon
	 * matters, and for other kinds a book or a running laser.
	 */
	public static boolean visible(AbstractClientPlayer player) {
		return active(player) && !player.m_6117_() && !player.m_6069_() && !player.m_21255_()
				&& (kind(player) == 3 ? data(player).m_128471_("Weapon") : data(player).m_128471_("Book") || laser(player));
	}

	/**
	 * A remote player needs only the synced flags. The local player also needs no screen open,
	 * attack held and use not held, so the beam stops the moment the button is let go, without
	 * waiting for the server.
	 */
	public static boolean laser(AbstractClientPlayer player) {
		var mc = Minecraft.m_91087_();
		return active(player) && kind(player) == 4 && data(player).m_128471_("Laser")
				&& (player != mc.f_91074_ || mc.f_91080_ == null && mc.m_91302_()
						&& mc.f_91066_.f_92096_.m_90857_() && !mc.f_91066_.f_92095_.m_90857_());
	}

	public static boolean blocksAttack() {
		return active();
	}

	/**
	 * Returns true, consuming the key, only for TOGGLE or MENU while the tag says Available and
	 * kind is not 0. Only a press sends a request; repeats and releases are still consumed.
	 * Setting release makes tick() ignore the mouse buttons until both are up.
	 */
	public static boolean key(long window, int key, int scan, int action) {
		reset();
		var mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null || mc.f_91080_ != null || !mc.m_91302_()
				|| window != mc.m_91268_().m_85439_() || !data(mc.f_91074_).m_128471_("Available"))
			return false;
		if (kind(mc.f_91074_) == 0) return false;
		// 1 = toggle combat, 2 = open weapon menu
		int request = TOGGLE.m_90832_(key, scan) ? 1
				: MENU.m_90832_(key, scan) ? 2 : -1;
		if (request < 0) return false;
		if (action == InputConstants.PRESS) {
			release = true;
			LibraryNetwork.sendToServer(new MageEquipmentRequest(request, 0));
		}
		return true;
	}

	/**
	 * Server time Now plus client ticks elapsed since arrival plus the partial tick. For example,
	 * Now 1000, received at 500, world time 503 and partial 0.25 give 1003.25. Elapsed time is
	 * clamped at 0 if the world clock is behind.
	 */
	private static double time(AbstractClientPlayer player, float partialTick) {
		var state = STATES.get(player.m_20148_());
		return state == null ? 0 : state.tag.m_128454_("Now")
				+ Math.max(0, player.m_9236_().m_46467_() - state.received) + partialTick;
	}

	public static MageWeaponMotion.Frame frame(AbstractClientPlayer player, float partialTick, boolean firstPerson) {
		var tag = data(player);
		// With time 1003.25, Attack 1000 and Duration 10, progress is 0.325; a Duration of 0 is
		// treated as 1, which avoids a division by zero.
		double progress = (time(player, partialTick) - tag.m_128454_("Attack")) / Math.max(1, tag.m_128451_("Duration"));
		// Archmage poses ignore attack progress: 0.5 while lasering, -1 otherwise, always with
		// combo 0.
		if (kind(player) == 4)
			return MageWeaponMotion.sample(4, tag.m_128471_("Guard"),
					laser(player) ? .5f : -1, firstPerson, 0);
		// Progress outside 0..1 is passed as -1, meaning no swing is shown.
		return MageWeaponMotion.sample(kind(player), tag.m_128471_("Guard"),
				progress < 0 || progress > 1 ? -1 : (float) progress, firstPerson, tag.m_128451_("Combo"));
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent event) {
		// Only the END phase is used, so the body runs once per client tick.
		if (event.phase != TickEvent.Phase.END) return;
		reset();
		MageCombatPose.prune();
		var mc = Minecraft.m_91087_();
		// The BeamLoop also ends itself, but removing the entry here lets a new loop start the
		// next time the player lasers.
		LOOPS.entrySet().removeIf(entry -> {
			var sound = entry.getValue();
			if (laser(sound.source)) return false;
			mc.m_91106_().m_120399_(sound);
			return true;
		});
		// Starts a loop for each tracked player who is lasering and has none yet.
		if (mc.f_91073_ != null) for (var state : STATES.values())
			if (mc.f_91073_.m_6815_(state.tag.m_128451_("Entity")) instanceof AbstractClientPlayer player
					&& laser(player) && !LOOPS.containsKey(player.m_20148_())) {
				var loop = new BeamLoop(player);
				LOOPS.put(player.m_20148_(), loop);
				mc.m_91106_().m_120367_(loop);
			}
		// Both mappings are called until they return false, which empties them; the requests
		// themselves come from key().
		while (TOGGLE.m_90859_()) {
		}
		while (MENU.m_90859_()) {
		}
		boolean on = active();
		// On activation the buttons must be released again. The BetterCombat cast is only reached
		// when that mod is loaded.
		if (on && !wasActive) {
			release = true;
			if (ModList.get().isLoaded("bettercombat"))
				((MinecraftClient_BetterCombat) mc).cancelUpswing();
		}
		wasActive = on;
		// Input counts only while active with no screen open, two player checks pass, and Iron's
		// Spellbooks reports no spell being cast.
		boolean allowed = on && mc.f_91080_ == null && mc.m_91302_()
				&& !mc.f_91074_.m_6117_() && !mc.f_91074_.m_20159_() && !MagicData.getPlayerMagicData(mc.f_91074_).isCasting();
		// bit 1 = attack held, bit 2 = use held
		int mask = allowed ? (mc.f_91066_.f_92096_.m_90857_() ? 1 : 0)
				| (mc.f_91066_.f_92095_.m_90857_() ? 2 : 0) : 0;
		// after activation, wait until both buttons are let go before sending any
		if (!allowed) release = true;
		else if (release) {
			if (mask == 0) release = false;
			mask = 0;
		}
		// 0 = held buttons (resent as a heartbeat), 3 = stop
		if (mc.m_91403_() != null && (allowed ? mask != sent || mc.f_91074_.f_19797_ >= beat : sent >= 0)) {
			LibraryNetwork.sendToServer(new MageEquipmentRequest(allowed ? 0 : 3, mask));
			sent = allowed ? mask : -1;
			beat = mc.f_91074_ == null ? 0 : mc.f_91074_.f_19797_ + 2;
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void click(InputEvent.InteractionKeyMappingTriggered event) {
		// Runs at highest priority and cancels item use always, and attack when blocksAttack()
		// allows, without a hand swing.
		if (active() && (event.isUseItem() || event.isAttack() && blocksAttack())) {
			event.setCanceled(true);
			event.setSwingHand(false);
		}
	}
	/**
	 * Draws the rapier or book under the pose from MageWeaponMotion, then the rapier effects, then
	 * the laser toward its end point, all in the caller's pose space.
	 */
	private static void weapon(PoseStack pose, MultiBufferSource mesh, AbstractClientPlayer player,
			float partialTick, boolean firstPerson) {
		var mage = frame(player, partialTick, firstPerson);
		if (kind(player) == 3 || data(player).m_128471_("Book")) {
			pose.m_85836_();
			pose.m_252931_(MageWeaponMotion.weapon(mage, kind(player), firstPerson));
			ReaperMesh.render(pose, mesh, kind(player) == 3
					? MageWeaponShape.RAPIER : MageWeaponShape.BOOK, false);
			pose.m_85849_();
		}
		if (kind(player) == 3)
			ReaperMesh.render(pose, mesh, MageWeaponMotion.effects(mage, firstPerson), true);
		if (laser(player)) {
			var tag = data(player);
			var target = new Vec3(tag.m_128459_("LaserX"), tag.m_128459_("LaserY"), tag.m_128459_("LaserZ"));
			// the local player's beam follows the current view instead of the synced end point
			if (player == Minecraft.m_91087_().f_91074_) {
				// The beam is cut at the first block within 60 blocks, then at the nearest
				// matching entity on the shortened segment.
				var start = player.m_20299_(partialTick);
				target = start.m_82549_(player.m_20252_(partialTick).m_82490_(60));
				var block = player.m_9236_().m_45547_(new ClipContext(start, target,
						ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
				if (block.m_6662_() != HitResult.Type.MISS) target = block.m_82450_();
				var entity = ProjectileUtil.m_37287_(player, start, target,
						new AABB(start, target).m_82400_(.1),
						candidate -> candidate != player && candidate.m_6084_() && candidate.m_6087_()
								&& !candidate.m_5833_(), start.m_82557_(target));
				if (entity != null) target = entity.m_82450_();
			}
			// First person and third person start the beam from two different player positions.
			var start = firstPerson ? player.m_20299_(partialTick) : player.m_20318_(partialTick);
			var end = target.m_82546_(start);
			var local = new Vector3f((float) end.f_82479_, (float) end.f_82480_, (float) end.f_82481_);
			// In first person the world-space vector is turned into camera space by the inverse
			// camera rotation; in third person it is turned by the interpolated body yaw, which
			// undoes the rotateY(-yaw) that render() applies to the pose.
			if (firstPerson) local.rotate(new Quaternionf(Minecraft.m_91087_().f_91063_.m_109153_().m_253121_()).conjugate());
			else local.rotateY((float) Math.toRadians(Mth.m_14189_(partialTick,
					player.f_20884_, player.f_20883_)));
			// A left main arm mirrors the pose on x, so the end vector is mirrored to match.
			if (player.m_5737_() == HumanoidArm.LEFT) local.mul(-1, 1, 1);
			ReaperMesh.render(pose, mesh, MageLaserShape.mesh(mage, firstPerson, local,
					(float) time(player, partialTick)), true);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void hand(RenderHandEvent event) {
		var player = Minecraft.m_91087_().f_91074_;
		// The shield view is drawn on the main-hand pass whenever an active archmage has Guard
		// set, even if nothing else replaces the hand.
		if (event.getHand() == InteractionHand.MAIN_HAND && active(player)
				&& kind(player) == 4 && data(player).m_128471_("Guard"))
			ReaperMesh.render(event.getPoseStack(), event.getMultiBufferSource(), MageWeaponShape.SHIELD_VIEW, true);
		if (!visible(player)) return;
		// A visible weapon cancels vanilla rendering for both hands, but drawing happens only on
		// the main-hand pass.
		event.setCanceled(true);
		if (event.getHand() != InteractionHand.MAIN_HAND) return;
		var pose = event.getPoseStack();
		pose.m_85836_();
		// Mirroring x for a left main arm matches the mirroring of the laser end vector in
		// weapon().
		if (player.m_5737_() == HumanoidArm.LEFT) pose.m_85841_(-1, 1, 1);
		weapon(pose, event.getMultiBufferSource(), player, event.getPartialTick(), true);
		var mage = frame(player, event.getPartialTick(), true);
		pose.m_85836_();
		// Arms are drawn under a second push with x and y flipped, using the rig from the same
		// frame as the weapon.
		pose.m_85841_(-1, -1, 1);
		if (kind(player) == 3 || data(player).m_128471_("Guard") || laser(player))
			FixerRigView.renderArm(pose, event.getMultiBufferSource(), player,
					event.getPackedLight(), mage.rig().right(), true, true, 7, 10);
		if (kind(player) == 4 && data(player).m_128471_("Book"))
			FixerRigView.renderArm(pose, event.getMultiBufferSource(), player,
					event.getPackedLight(), mage.rig().left(), false, true, 7, 10);
		// These two pops match the two pushes above; an unbalanced stack would corrupt later hand
		// rendering.
		pose.m_85849_();
		pose.m_85849_();
	}

	@SubscribeEvent
	public static void render(RenderLevelStageEvent event) {
		// Only the AFTER_PARTICLES stage is used, so the meshes are drawn once per frame.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
		var mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null) return;
		var pose = event.getPoseStack();
		var mesh = mc.m_91269_().m_110104_();
		var camera = event.getCamera().m_90583_();
		float partialTick = event.getPartialTick();
		for (var state : STATES.values())
			if (mc.f_91073_.m_6815_(state.tag.m_128451_("Entity")) instanceof AbstractClientPlayer player
					&& active(player) && !player.m_20177_(mc.f_91074_)) {
				// When own is true, the shield and weapon are skipped here; hand() draws them
				// instead.
				boolean own = player == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_();
				pose.m_85836_();
				// The pose is camera-relative, so the interpolated player position minus the
				// camera position places the mesh.
				pose.m_85837_(Mth.m_14139_(partialTick, player.f_19790_, player.m_20185_()) - camera.f_82479_,
						Mth.m_14139_(partialTick, player.f_19791_, player.m_20186_()) - camera.f_82480_,
						Mth.m_14139_(partialTick, player.f_19792_, player.m_20189_()) - camera.f_82481_);
				if (!own && kind(player) == 4 && state.tag.m_128471_("Guard"))
					ReaperMesh.render(pose, mesh, MageWeaponShape.shield((float) time(player, partialTick)), true);
				if (!own && visible(player)) {
					pose.m_85836_();
					// Turns by the negative interpolated body yaw and mirrors x for a left main
					// arm.
					pose.m_252931_(new Matrix4f().rotateY(-(float) Math
							.toRadians(Mth.m_14189_(partialTick, player.f_20884_, player.f_20883_)))
							.scale(player.m_5737_() == HumanoidArm.LEFT ? -1 : 1, 1, 1));
					if (player.m_6047_()) pose.m_85837_(0, -.125, 0);
					weapon(pose, mesh, player, partialTick, false);
					pose.m_85849_();
				}
				pose.m_85849_();
			}
		// The shared buffer is flushed once, after every player has been drawn.
		mesh.m_109911_();
	}

	@SubscribeEvent
	public static void hud(RenderGuiEvent.Post event) {
		var mc = Minecraft.m_91087_();
		// Drawn only while active, with no screen open and one option flag clear.
		if (!active() || mc.f_91066_.f_92062_ || mc.f_91080_ != null) return;
		GuiGraphics graphics = event.getGuiGraphics();
		boolean fencer = kind(mc.f_91074_) == 3;
		graphics.m_280056_(mc.f_91062_, (fencer
				? "\uc2a4\ud3a0\ube14\ub808\uc774\ub4dc \u00b7 \uc88c 2\uc5f0\uaca9 / \uc6b0 \ub9c9\uae30 / \uc88c\uc6b0 \ub3cc\uc9c4"
				: "\uc544\ud06c\uba54\uc774\uc9c0 \u00b7 \uc88c \uc720\uc9c0 \ub808\uc774\uc800 / \uc6b0 \uc720\uc9c0 \ubcf4\ud638\ub9c9") + " \u00b7 F \uc804\ud22c / G \ubb34\uae30",
				8, 8, 0xFFE8D5FF, true);
		// A second line at y 21 appears only while Guard is set, with text chosen by kind.
		if (data(mc.f_91074_).m_128471_("Guard"))
			graphics.m_280056_(mc.f_91062_, fencer ? "\uc815\uba74 \ub9c9\uae30 \u00b7 \ud53c\ud574 50% \uac10\uc18c" : "\uc804\ubc29\uc704 \ubcf4\ud638\ub9c9 \u00b7 \ud53c\ud574 50% \uac10\uc18c",
					8, 21, 0xFFBCE9FF, true);
	}

	/**
	 * Listens on the mod bus. It registers both key mappings and binds the mage weapon menu type
	 * to MageWeaponScreen; enqueueWork defers that binding to the main thread.
	 */
	@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Registration {
		@SubscribeEvent
		public static void keys(RegisterKeyMappingsEvent event) {
			event.register(TOGGLE);
			event.register(MENU);
		}

		@SubscribeEvent
		public static void setup(FMLClientSetupEvent event) {
			event.enqueueWork(() -> MenuScreens.m_96206_(AkashicLibraryModMenus.MAGE_WEAPON.get(),
					(MageWeaponMenu menu, Inventory inventory, Component title) -> new MageWeaponScreen(menu, inventory, title)));
		}
	}

	/**
	 * Only static members are used, so instances are not allowed.
	 */
	private MageCombatClient() {
	}
}
