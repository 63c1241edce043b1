/*
 * Caches per-player state tags pushed from the server, keyed by player UUID, and uses them to
 * drive input, first-person and world rendering, and the HUD. receive keeps a tag only when its
 * Sequence is newer, and all timing is extrapolated from the tag's Now value plus level ticks
 * elapsed since receipt. Every client tick, reset first clears the cache if the level or local
 * player object changed, then button state is sent to the server as a ClockmakerRequest. While
 * active, attack and use clicks are cancelled, the hand is replaced by ReaperMesh renders, and
 * other players' weapons, time-stop fields and echo projectiles are drawn after particles.
 */
package net.mcreator.akashiclibrary.client.clockmaker;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumMotion;
import net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumTimeStop;
import net.mcreator.akashiclibrary.client.clockmaker.pendulum.ClockPendulumVolleyVisual;
import net.mcreator.akashiclibrary.client.reaper.ReaperMesh;
import net.mcreator.akashiclibrary.clockmaker.ClockmakerRequest;
import net.mcreator.akashiclibrary.clockmaker.ClockmakerRules;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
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

@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClockmakerClient {
	/**
	 * Builds an in-game keysym mapping named key.akashic_library.clockmaker_ plus the given name,
	 * filed under the combat category.
	 */
	private static KeyMapping key(String name, int key) {
		return new KeyMapping("key.akashic_library.clockmaker_" + name, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, key, "key.category.akashic_library.combat");
	}

	public static final KeyMapping TOGGLE = key("toggle", GLFW.GLFW_KEY_F);
	public static final KeyMapping MENU = key("menu", GLFW.GLFW_KEY_G);
	/**
	 * One View per player UUID; entries are only added by receive and only removed when reset
	 * clears the map.
	 */
	private static final Map<UUID, View> STATES = new HashMap<>();

	/**
	 * Held as Object only for identity comparison in reset.
	 */
	private static Object level;
	private static Object player;
	/**
	 * Last buttons value sent while ready, or -1 when nothing is outstanding, so tick sends
	 * exactly one kind-3 request after input stops.
	 */
	private static int sent = -1;
	/**
	 * Value of the local player's f_19797_ at or after which a heartbeat is sent even if the
	 * buttons did not change.
	 */
	private static int nextBeat;
	/**
	 * While true, button input is suppressed until a tick with no buttons held.
	 */
	private static boolean release = true;

	private ClockmakerClient() {}

	/**
	 * Last accepted tag and the level time at which it arrived, which time uses as its base.
	 */
	private static class View {
		CompoundTag tag;
		long received;
	}

	// Drops all cached state whenever the client level or local player changes.
	private static void reset() {
		Minecraft minecraft = Minecraft.m_91087_();
		if (level == minecraft.f_91073_ && player == minecraft.f_91074_)
			return;

		level = minecraft.f_91073_;
		player = minecraft.f_91074_;
		STATES.clear();
		ClockmakerPose.clear();
		sent = -1;
		nextBeat = 0;
		release = true;
	}

	// Server time extrapolated from the moment the state was received.
	private static double time(View view, float partialTick) {
		// Example: Now 1000, received at 500, level at 503, partialTick 0.25 gives 1003.25.
		return view.tag.m_128454_("Now") + Minecraft.m_91087_().f_91073_.m_46467_() - view.received + partialTick;
	}

	public static CompoundTag state(AbstractClientPlayer player) {
		View view = player == null ? null : STATES.get(player.m_20148_());
		return view == null ? null : view.tag;
	}

	public static void receive(CompoundTag data) {
		reset();
		Minecraft minecraft = Minecraft.m_91087_();
		// Rejected when there is no level, no Player UUID, or the Dimension string differs from
		// the current level's.
		if (minecraft.f_91073_ == null || !data.m_128403_("Player") || !data.m_128461_("Dimension").equals(minecraft.f_91073_.m_46472_().m_135782_().toString()))
			return;

		// The Entity id must resolve to a client player whose UUID matches the Player field, so a
		// reused id cannot attach state to the wrong player.
		if (!(minecraft.f_91073_.m_6815_(data.m_128451_("Entity")) instanceof AbstractClientPlayer player) || !player.m_20148_().equals(data.m_128342_("Player")))
			return;

		View view = STATES.computeIfAbsent(player.m_20148_(), ignored -> new View());
		// Equal or older Sequence values are ignored, so duplicates and out-of-order packets are
		// dropped.
		if (view.tag != null && view.tag.m_128454_("Sequence") >= data.m_128454_("Sequence"))
			return;

		view.tag = data;
		view.received = minecraft.f_91073_.m_46467_();
		ClockmakerPose.attach(player);
	}

	public static boolean active(AbstractClientPlayer player) {
		CompoundTag tag = state(player);
		return tag != null && tag.m_128471_("Enabled") && player.m_6084_() && !player.m_5833_() && !player.m_5803_();
	}

	public static boolean active() {
		return active(Minecraft.m_91087_().f_91074_);
	}

	public static boolean visible(AbstractClientPlayer player) {
		return active(player) && !player.m_6117_();
	}

	public static int action(AbstractClientPlayer player, float partialTick) {
		View view = STATES.get(player.m_20148_());
		if (view == null || !active(player))
			return -1;

		// local counts ticks since Start; the Action is reported only inside the half-open window
		// [0, Duration).
		double local = time(view, partialTick) - view.tag.m_128454_("Start");
		return local >= 0 && local < view.tag.m_128451_("Duration") ? view.tag.m_128451_("Action") : -1;
	}

	public static float progress(AbstractClientPlayer player, float partialTick) {
		View view = STATES.get(player.m_20148_());
		if (view == null)
			return 0;
		// Duration is floored at 1 to avoid dividing by zero; Start 100, time 105, Duration 10
		// gives 0.5, clamped to [0, 1].
		return (float) Math.max(0, Math.min(1, (time(view, partialTick) - view.tag.m_128454_("Start"))
				/ Math.max(1, view.tag.m_128451_("Duration"))));
	}

	// Seconds since the time stop started, or -1 when none is running.
	public static float timeStopTime(AbstractClientPlayer player, float partialTick) {
		View view = STATES.get(player.m_20148_());
		// Missing or negative TimeStopStart means no stop; otherwise ticks are divided by 20, so
		// 30 ticks after the start gives 1.5.
		return view == null || !view.tag.m_128441_("TimeStopStart")
				|| view.tag.m_128454_("TimeStopStart") < 0
				? -1 : (float) (time(view, partialTick) - view.tag.m_128454_("TimeStopStart")) / 20F;
	}

	public static ClockPendulumMotion.Frame frame(AbstractClientPlayer player, float partialTick) {
		float time = timeStopTime(player, partialTick);
		// During the first 1.5 seconds of a stop the time-stop pose overrides any action.
		if (time >= 0 && time < 1.5F)
			return ClockPendulumTimeStop.pose(time);
		int action = action(player, partialTick);
		// With no action the idle sample point 3.4 is used; otherwise progress maps linearly from
		// the action's phaseStart to phaseEnd.
		return ClockPendulumMotion.sample(action < 0 ? 3.4F
				: ClockmakerRules.phaseStart(action)
						+ (ClockmakerRules.phaseEnd(action) - ClockmakerRules.phaseStart(action)) * progress(player, partialTick));
	}

	@SubscribeEvent
	public static void keys(InputEvent.Key event) {
		Minecraft minecraft = Minecraft.m_91087_();
		// Ignored while a screen is open, with no local player, or for anything but a press.
		if (minecraft.f_91080_ != null || minecraft.f_91074_ == null || event.getAction() != GLFW.GLFW_PRESS)
			return;

		CompoundTag state = state(minecraft.f_91074_);
		if (state == null)
			return;

		// Kind 1 toggles and kind 2 opens the menu; each is sent only when the cached state marks
		// it Eligible or Available.
		if (state.m_128471_("Eligible") && TOGGLE.m_90832_(event.getKey(), event.getScanCode()))
			LibraryNetwork.sendToServer(new ClockmakerRequest(1, 0));

		if (state.m_128471_("Available") && MENU.m_90832_(event.getKey(), event.getScanCode()))
			LibraryNetwork.sendToServer(new ClockmakerRequest(2, 0));
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;

		// Runs before everything else so the cache and send state match the current level and
		// player.
		reset();
		ClockmakerPose.prune();
		Minecraft minecraft = Minecraft.m_91087_();
		// Both mappings are polled until empty; presses themselves are acted on in keys.
		while (TOGGLE.m_90859_()) {}
		while (MENU.m_90859_()) {}

		boolean ready = active() && minecraft.f_91080_ == null && minecraft.m_91302_();
		// Bit 1: attack held, bit 2: use held.
		int buttons = ready ? (minecraft.f_91066_.f_92096_.m_90857_() ? 1 : 0) | (minecraft.f_91066_.f_92095_.m_90857_() ? 2 : 0) : 0;
		// After becoming ready, input is ignored until all buttons have been released once.
		if (!ready)
			release = true;
		else if (release) {
			if (buttons == 0)
				release = false;
			// A click already held when becoming ready therefore sends 0 rather than an attack.
			buttons = 0;
		}

		// Send on change, as a heartbeat every 2 ticks, and once more when input stops.
		if (minecraft.m_91403_() != null && (ready ? buttons != sent || minecraft.f_91074_.f_19797_ >= nextBeat : sent >= 0)) {
			// Kind 0 carries the buttons; kind 3 is sent once after readiness ends, then sent
			// becomes -1 so it is not repeated. Example: ready with buttons 3 at tick 40 sends,
			// sets sent 3 and nextBeat 42.
			LibraryNetwork.sendToServer(new ClockmakerRequest(ready ? 0 : 3, buttons));
			sent = ready ? buttons : -1;
			nextBeat = minecraft.f_91074_ == null ? 0 : minecraft.f_91074_.f_19797_ + 2;
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void click(InputEvent.InteractionKeyMappingTriggered event) {
		// Runs at highest priority and cancels both attack and use without swinging the hand while
		// active.
		if (!active() || !event.isAttack() && !event.isUseItem())
			return;
		event.setCanceled(true);
		event.setSwingHand(false);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void hand(RenderHandEvent event) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (!visible(player))
			return;

		// Both hands are cancelled, but the mesh is drawn only once, for the main hand.
		event.setCanceled(true);
		if (event.getHand() != InteractionHand.MAIN_HAND)
			return;

		PoseStack pose = event.getPoseStack();
		pose.m_85836_();
		// Left-handed players get the mesh mirrored on x.
		if (player.m_5737_() == HumanoidArm.LEFT)
			pose.m_85841_(-1f, 1f, 1f);
		ClockPendulumMotion.Frame sample = frame(player, event.getPartialTick());
		float time = timeStopTime(player, event.getPartialTick());
		// While the stop is in its first 1.5 seconds the time-stop weapon is drawn and effects are
		// skipped.
		boolean pending = time >= 0 && time < 1.5F;
		ReaperMesh.render(pose, event.getMultiBufferSource(),
				pending ? ClockPendulumTimeStop.weapon(time, true) : ClockPendulumMotion.weapon(sample, true), false);
		if (!pending)
			ReaperMesh.render(pose, event.getMultiBufferSource(), ClockPendulumMotion.effects(sample, true), true);
		pose.m_85849_();
	}

	@SubscribeEvent
	public static void render(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES)
			return;

		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null)
			return;

		PoseStack pose = event.getPoseStack();
		Vec3 camera = event.getCamera().m_90583_();
		// One buffer source serves all views and is flushed once after the loop.
		MultiBufferSource.BufferSource sources = minecraft.m_91269_().m_110104_();
		float partial = event.getPartialTick();
		for (View view : STATES.values()) {
			if (!(minecraft.f_91073_.m_6815_(view.tag.m_128451_("Entity")) instanceof AbstractClientPlayer player))
				continue;
			// Skips players that are inactive or for which m_20177_ with the local player is true.
			if (!active(player) || player.m_20177_(minecraft.f_91074_))
				continue;

			float time = timeStopTime(player, partial);
			boolean pending = time >= 0 && time < 1.5F;
			// The field is drawn at the recorded TimeStopX/Y/Z, rotated by TimeStopYaw, until 9.8
			// seconds into the stop.
			if (time >= 0 && time < 9.8F) {
				pose.m_85836_();
				pose.m_85837_(view.tag.m_128459_("TimeStopX") - camera.f_82479_, view.tag.m_128459_("TimeStopY") - camera.f_82480_, view.tag.m_128459_("TimeStopZ") - camera.f_82481_);
				pose.m_252931_(new Matrix4f().rotateY(-(float) Math.toRadians(view.tag.m_128457_("TimeStopYaw"))));
				ReaperMesh.render(pose, sources, ClockPendulumTimeStop.runtimeField(time), true);
				pose.m_85849_();
			}
			// The local player's weapon is drawn here only when m_92176_().m_90612_() is false.
			if (visible(player) && (player != minecraft.f_91074_ || !minecraft.f_91066_.m_92176_().m_90612_())) {
				pose.m_85836_();
				// Position is interpolated by partial between the previous and current
				// coordinates, relative to the camera.
				pose.m_85837_(Mth.m_14139_(partial, player.f_19790_, player.m_20185_()) - camera.f_82479_, Mth.m_14139_(partial, player.f_19791_, player.m_20186_()) - camera.f_82480_,
						Mth.m_14139_(partial, player.f_19792_, player.m_20189_()) - camera.f_82481_);
				pose.m_252931_(new Matrix4f().rotateY(-(float) Math.toRadians(Mth.m_14189_(partial, player.f_20884_, player.f_20883_)))
						.scale(player.m_5737_() == HumanoidArm.LEFT ? -1f : 1f, 1f, 1f));
				ClockPendulumMotion.Frame sample = frame(player, partial);
				ReaperMesh.render(pose, sources,
						pending ? ClockPendulumTimeStop.weapon(time, false) : ClockPendulumMotion.weapon(sample, false), false);
				if (!pending)
					ReaperMesh.render(pose, sources, ClockPendulumMotion.effects(sample, false), true);
				pose.m_85849_();
			}

			pose.m_85836_();
			pose.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
			// Echoes are interpolated between their previous and current position over one tick.
			float between = (float) Math.max(0, Math.min(1, time(view, partial) - view.tag.m_128454_("Now")));
			ListTag echoes = view.tag.m_128437_("Echoes", 10);
			for (int i = 0; i < echoes.size(); i++) {
				CompoundTag echo = echoes.m_128728_(i);
				Vector3f previous = new Vector3f((float) echo.m_128459_("PX"), (float) echo.m_128459_("PY"), (float) echo.m_128459_("PZ"));
				Vector3f current = new Vector3f((float) echo.m_128459_("X"), (float) echo.m_128459_("Y"), (float) echo.m_128459_("Z"));
				Vector3f direction = new Vector3f((float) echo.m_128459_("DX"), (float) echo.m_128459_("DY"), (float) echo.m_128459_("DZ"));
				// Age advances by the same fraction so projectile animation stays in step with its
				// movement.
				ReaperMesh.render(pose, sources, ClockPendulumVolleyVisual.projectile(previous.lerp(current, between), direction, echo.m_128451_("Age") + between), true);
			}
			pose.m_85849_();
		}
		sources.m_109911_();
	}

	@SubscribeEvent
	public static void hud(RenderGuiEvent.Post event) {
		Minecraft minecraft = Minecraft.m_91087_();
		// Hidden when not active or when f_92062_ is set.
		if (!active() || minecraft.f_91066_.f_92062_)
			return;

		CompoundTag state = state(minecraft.f_91074_);
		GuiGraphics graphics = event.getGuiGraphics();
		graphics.m_280056_(minecraft.f_91062_, "시계공 · 좌 시계추 / 우 잔상 / 좌+우 시간 정지 / F 전투 / G 장착",
				8, 8, 0xFFF6DEB0, true);
		int stacks = state.m_128451_("Stacks");
		graphics.m_280056_(minecraft.f_91062_, "시간 스택 " + stacks + " / 12 · 잔상 1개당 피해 ×0.8"
				+ (state.m_128451_("Pending") > 0 ? " · 발사 중" : ""), 8, 20, 0xFFE9C879, true);
		// Twelve cells nine pixels wide at an eleven-pixel pitch; cells below the stack count are
		// lit.
		for (int i = 0; i < 12; i++)
			graphics.m_280509_(8 + i * 11, 33, 17 + i * 11, 37, i < stacks ? 0xFFE6BE6A : 0xFF4A4D54);
		View view = STATES.get(minecraft.f_91074_.m_20148_());
		// state is non-null here because active requires it. Example: cooldown 100 with 30 ticks
		// since Now leaves 70, shown as ceil(70/20) = 4 seconds.
		double delay = Math.max(0, state.m_128454_("TimeStopCooldown") - (time(view, 0) - state.m_128454_("Now")));
		float stopTime = timeStopTime(minecraft.f_91074_, 0);
		// Between 0.6 and 8.6 seconds the remaining time is shown; at 2.3 seconds that is
		// ceil(6.3) = 7.
		String stopText = stopTime >= 0.6F && stopTime < 8.6F
				? "시간 정지 중 · " + (int) Math.ceil(8.6F - stopTime) + "초"
				: delay > 0
						? "시간 정지 · " + (int) Math.ceil(delay / 20) + "초 후 사용 가능"
						: "시간 정지 준비 완료 · 반경 16블록 / 8초";
		graphics.m_280056_(minecraft.f_91062_, stopText, 8, 42, 0xFFFFE6A9, true);
	}

	@Mod.EventBusSubscriber(modid = "akashic_library", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static final class Registration {
		@SubscribeEvent
		public static void setup(FMLClientSetupEvent event) {
			// The screen factory is registered through enqueueWork rather than directly in the
			// event handler.
			event.enqueueWork(() -> MenuScreens.m_96206_(AkashicLibraryModMenus.CLOCKMAKER.get(), ClockmakerScreen::new));
		}

		@SubscribeEvent
		public static void keys(RegisterKeyMappingsEvent event) {
			event.register(TOGGLE);
			event.register(MENU);
		}
	}
}
