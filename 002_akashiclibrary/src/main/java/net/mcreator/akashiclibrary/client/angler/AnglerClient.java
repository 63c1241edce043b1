/*
 * Runs the client side of an angler mode whose state the server pushes as tags. It keeps the
 * newest tag for each player and turns attack and use mouse input into numbered AnglerRequest
 * actions sent to the server. While the mode is active it replaces the first-person hands and the
 * third-person held item with a harpoon rig. receive and tick both call reset first, so STATES,
 * INPUT, nextRequest, consumed and the AnglerPose caches are wiped whenever the client level
 * object changes. Registration wires the menu screens, entity renderers and the BottleLayer on the
 * mod bus.
 */
package net.mcreator.akashiclibrary.client.angler;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.mcreator.akashiclibrary.angler.AnglerEntities;
import net.mcreator.akashiclibrary.angler.AnglerInput;
import net.mcreator.akashiclibrary.angler.AnglerRequest;
import net.mcreator.akashiclibrary.angler.AnglerRuntime;
import net.mcreator.akashiclibrary.client.fixer.FixerChoreography;
import net.mcreator.akashiclibrary.client.fixer.FixerRig;
import net.mcreator.akashiclibrary.client.fixer.FixerRigView;
import net.mcreator.akashiclibrary.combat.AttackCadence;
import net.mcreator.akashiclibrary.fixer.FixerInteractionPolicy;
import net.mcreator.akashiclibrary.init.AkashicLibraryModMenus;
import net.mcreator.akashiclibrary.port.network.LibraryNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class AnglerClient {
	/**
	 * Shared by tick and mouse; each feeds it the two button states and the game time, and a
	 * nonzero result is an action to request.
	 */
	private static final AnglerInput INPUT = new AnglerInput();
	/**
	 * Newest accepted tag per player UUID; the tag's Entity id lets tick check every entry again
	 * against the level.
	 */
	private static final Map<UUID, CompoundTag> STATES = new HashMap<>();
	/**
	 * Kept only for an identity comparison with the current ClientLevel, so a change to or from
	 * null also triggers a reset.
	 */
	private static Object level;
	/**
	 * Game time before which requests other than action 9 are dropped.
	 */
	private static long nextRequest;
	/**
	 * Set by interactionConsumed and cleared by tick only once the use key is released, so input
	 * stays blocked for the rest of that press.
	 */
	private static boolean consumed;
	private AnglerClient() {}
	private static void reset() {
		ClientLevel now = Minecraft.m_91087_().f_91073_;
		if (level != now) {
			level = now;
			AnglerPose.clear();
			STATES.clear();
			nextRequest = 0;
			consumed = false;
			INPUT.clear();
		}
	}
	public static CompoundTag state(AbstractClientPlayer p) {
		return p == null ? null : STATES.get(p.m_20148_());
	}
	/**
	 * Accepts a tag only if it names a player, matches the current dimension, points at a loaded
	 * AbstractClientPlayer with the same UUID, has Sequence of at least 1 and has a valid
	 * Interval.
	 */
	public static void receive(CompoundTag n) {
		reset();
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null || !n.m_128403_("Player")) return;
		if (!n.m_128461_("Dimension").equals(mc.f_91073_.m_46472_().m_135782_().toString())) return;
		Entity entity = mc.f_91073_.m_6815_(n.m_128451_("Entity"));
		if (!(entity instanceof AbstractClientPlayer p)
				|| !p.m_20148_().equals(n.m_128342_("Player"))
				|| n.m_128454_("Sequence") < 1
				|| !AttackCadence.validInterval(n.m_128451_("Interval")))
			return;
		CompoundTag old = state(p);
		// Only a strictly newer Sequence replaces the stored tag: with 5 stored, 5 is ignored and
		// 6 is taken, so splash effects and pose attach fire once per accepted update.
		if (old == null || old.m_128454_("Sequence") < n.m_128454_("Sequence")) {
			STATES.put(p.m_20148_(), n);
			AnglerSplashEffects.receive(n);
			AnglerPose.attach(p);
		}
	}
	/**
	 * A null player has no state, so this returns false; otherwise the Enabled flag and five
	 * player checks must all pass.
	 */
	public static boolean active(AbstractClientPlayer p) {
		CompoundTag n = state(p);
		return n != null && n.m_128471_("Enabled") && p.m_6084_() && !p.m_5833_()
				&& !p.m_5803_() && !p.m_21255_() && !p.m_20159_();
	}
	public static boolean active() {
		return active(Minecraft.m_91087_().f_91074_);
	}
	public static boolean available() {
		CompoundTag n = state(Minecraft.m_91087_().f_91074_);
		return n != null && n.m_128471_("Available");
	}
	/**
	 * When m_6144_ is true the harpoon is shown only if neither hand holds an AnglerRuntime
	 * utility item, which leaves those items visible.
	 */
	public static boolean replaceHeldItems(AbstractClientPlayer p) {
		return active(p) && !p.m_6117_()
				&& (!p.m_6144_() || (!AnglerRuntime.utility(p.m_21205_())
						&& !AnglerRuntime.utility(p.m_21206_())));
	}
	public static void interactionConsumed() {
		consumed = true;
	}
	public static boolean interactionIntent() {
		Minecraft mc = Minecraft.m_91087_();
		if (!active()) return false;
		// menu is true when the targeted block gives a non-null m_60750_ result; the policy weighs
		// it with the attack key, m_6144_, utility items and entity targeting.
		boolean menu = mc.f_91077_ instanceof BlockHitResult hit
				&& mc.f_91073_.m_8055_(hit.m_82425_())
						.m_60750_(mc.f_91073_, hit.m_82425_()) != null;
		return FixerInteractionPolicy.allow(mc.f_91066_.f_92096_.m_90857_(),
				mc.f_91074_.m_6144_(), AnglerRuntime.utility(mc.f_91074_.m_21205_())
						|| AnglerRuntime.utility(mc.f_91074_.m_21206_()), menu,
				mc.f_91077_ instanceof EntityHitResult);
	}

	/**
	 * Repeats the gates from tick because mouse calls this directly.
	 */
	private static void request(int action) {
		Minecraft mc = Minecraft.m_91087_();
		if (consumed || !active() || mc.f_91080_ != null || !mc.m_91302_()
				|| mc.f_91074_.m_6117_()) return;
		if (mc.f_91066_.f_92095_.m_90857_() && interactionIntent()) return;
		long now = mc.f_91073_.m_46467_();
		if (action != 9 && now < nextRequest) return;
		// Action 1 spaces the next request by 1 tick and others by 2; at time 100 action 3 sets
		// 102, so another at 101 is dropped, but action 9 at 101 still goes out and moves the
		// limit to 103.
		nextRequest = now + (action == 1 ? 1 : 2);
		LibraryNetwork.sendToServer(new AnglerRequest(action));
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END) return;
		reset();
		AnglerPose.prune();
		Minecraft mc = Minecraft.m_91087_();
		// Releasing the use key ends the consumed block.
		if (!mc.f_91066_.f_92095_.m_90857_()) consumed = false;
		// 더 이상 같은 플레이어로 확인되지 않는 상태는 버린다.
		if (mc.f_91073_ != null)
			STATES.entrySet().removeIf(entry -> {
				Entity entity = mc.f_91073_.m_6815_(entry.getValue().m_128451_("Entity"));
				return !(entity instanceof AbstractClientPlayer p) || !p.m_20148_().equals(entry.getKey());
			});
		// Clearing INPUT on any gate stops a half-entered sequence from resuming later;
		// nextRequest resets only when inactive, so turning the mode back on can send at once.
		if (!active() || mc.f_91080_ != null || !mc.m_91302_()
				|| mc.f_91074_.m_6117_() || consumed) {
			INPUT.clear();
			if (!active()) nextRequest = 0;
			return;
		}
		if (mc.f_91066_.f_92095_.m_90857_() && interactionIntent()) {
			INPUT.clear();
			return;
		}
		// Polls the live key states every client tick, which covers held buttons that produce no
		// new mouse event.
		int action = INPUT.update(mc.f_91066_.f_92096_.m_90857_(), mc.f_91066_.f_92095_.m_90857_(),
				mc.f_91073_.m_46467_());
		if (action != 0) request(action);
	}
	@SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
	public static void click(InputEvent.InteractionKeyMappingTriggered e) {
		// 활성 중에는 바닐라 근접 공격과 팔 휘두르기를 막는다.
		if (!active() || !e.isAttack()) return;
		e.setCanceled(true);
		e.setSwingHand(false);
	}
	@SubscribeEvent
	public static void mouse(InputEvent.MouseButton.Post e) {
		Minecraft mc = Minecraft.m_91087_();
		if (!active() || mc.f_91080_ != null || !mc.m_91302_()
				|| mc.f_91074_.m_6117_() || consumed) return;
		// m_90830_ checks whether the event's button belongs to each key mapping.
		boolean attack = mc.f_91066_.f_92096_.m_90830_(e.getButton());
		boolean use = mc.f_91066_.f_92095_.m_90830_(e.getButton());
		if (!attack && !use) return;
		// 방금 들어온 버튼 이벤트는 해당 이벤트의 최신 상태로 주입한다.
		boolean press = e.getAction() == org.lwjgl.glfw.GLFW.GLFW_PRESS;
		// The button not in this event keeps its polled state.
		boolean left = attack ? press : mc.f_91066_.f_92096_.m_90857_();
		boolean right = use ? press : mc.f_91066_.f_92095_.m_90857_();
		if (right && interactionIntent()) {
			INPUT.clear();
			return;
		}
		int action = INPUT.update(left, right, mc.f_91073_.m_46467_());
		if (action != 0) request(action);
	}

	/**
	 * Returns the empty stack without state; otherwise the stack read from the Rod or Spear
	 * subtag.
	 */
	public static ItemStack gear(AbstractClientPlayer p, boolean rod) {
		CompoundTag n = state(p);
		return n == null ? ItemStack.f_41583_ : ItemStack.m_41712_(n.m_128469_(rod ? "Rod" : "Spear"));
	}
	/**
	 * Ticks since Shot plus the partial tick: time 250, Shot 240 and partial 0.5 give 10.5; 100 is
	 * returned when no state exists.
	 */
	public static float age(AbstractClientPlayer p, float partial) {
		CompoundTag n = state(p);
		return n == null ? 100 : (p.m_9236_().m_46467_() - n.m_128454_("Shot")) + partial;
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void hand(RenderHandEvent e) {
		Minecraft mc = Minecraft.m_91087_();
		// Cancels vanilla rendering for both hands but draws only on the main-hand event, so the
		// rig is drawn once per frame.
		if (!replaceHeldItems(mc.f_91074_)) return;
		e.setCanceled(true);
		if (e.getHand() != InteractionHand.MAIN_HAND) return;
		LocalPlayer player = mc.f_91074_;
		PoseStack pose = e.getPoseStack();
		FixerChoreography.Pose frame = AnglerPose.frame(player, e.getPartialTick());
		FixerRig.Frame view = AnglerMotion.camera(frame,
				AnglerPose.stage(player, e.getPartialTick()),
				Math.max(0, AnglerPose.progress(player, e.getPartialTick())));
		boolean right = player.m_5737_() == HumanoidArm.RIGHT;
		boolean out = hidden(player, e.getPartialTick());
		pose.m_85836_();
		// Flips the X and Y axes before the arms are drawn.
		pose.m_85841_(-1, -1, 1);
		FixerRigView.renderArm(pose, e.getMultiBufferSource(), player, e.getPackedLight(),
				view.right(), true, right, 7.0F, 9.0F);
		// The right arm is always drawn; the left appears only when the harpoon is shown and the
		// rig's pose uses a support grip.
		if (!out && frame.rig.supportGrip())
			FixerRigView.renderArm(pose, e.getMultiBufferSource(), player, e.getPackedLight(),
					view.left(), false, right, 7.0F, 9.0F);
		if (!out) {
			pose.m_85836_();
			Vector3f at = view.right().wrist();
			// Wrist offsets are in pixel units, divided by 16 for block units, with X mirrored for
			// a left main arm.
			pose.m_252880_((right ? at.x : -at.x) / 16.0F, at.y / 16.0F, at.z / 16.0F);
			pose.m_252781_(FixerRig.mirror(view.main().rotation(), right));
			pose.m_85841_(0.72F, 0.72F, 0.72F);
			AnglerHarpoonMesh.render(pose, e.getMultiBufferSource());
			pose.m_85849_();
			CompoundTag n = state(player);
			// Drawn after the inner pop, so the effects use the outer flipped frame rather than
			// the harpoon's scaled one.
			AnglerThrustEffects.render(pose,
					e.getMultiBufferSource(),
					n.m_128451_("Motion") - 10,
					AnglerPose.progress(player, e.getPartialTick()), true,
					player.m_5737_() == HumanoidArm.RIGHT);
		}
		pose.m_85849_();
	}

	/**
	 * && binds tighter than ||, so the harpoon is hidden when HarpoonOut is set, or at stage 3
	 * once age reaches 20; callers must already know state exists, as replaceHeldItems ensures.
	 */
	private static boolean hidden(AbstractClientPlayer p, float partial) {
		return state(p).m_128471_("HarpoonOut")
				|| AnglerPose.stage(p, partial) == 3
					&& age(p, partial) >= 20.0F;
	}

	/**
	 * Converts ticks to seconds at 20 per second: until 130 and now 100 give "3.0초"; any until at
	 * or before now shows the ready text.
	 */
	private static String cooldown(long until, long now) {
		return until <= now ? "준비" : String.format(Locale.ROOT, "%.1f초", (until - now) / 20.0);
	}
	@SubscribeEvent
	public static void hud(RenderGuiEvent.Post e) {
		Minecraft mc = Minecraft.m_91087_();
		if (!active() || mc.f_91066_.f_92062_) return;
		CompoundTag n = state(mc.f_91074_);
		// active already ensured n is non-null; remaining is clamped at zero, and zero selects the
		// prompt text when no school attack is running.
		long remaining = Math.max(0, n.m_128454_("ComboNext") - mc.f_91073_.m_46467_());
		e.getGuiGraphics().m_280056_(mc.f_91062_,
				"앵글러 · 좌 3타 연계·8칸 첨벙 / 우 작살·회수 / 양쪽 어군 습격 / G 장착",
				8, 8, 0xFF94E8E1, true);
		e.getGuiGraphics().m_280056_(mc.f_91062_,
				"어군 습격 · " + n.m_128451_("FishCount") + "종 · "
						+ (n.m_128471_("SchoolActive") ? "공격 중"
							: remaining == 0 ? "적을 낚아 사용"
								: String.format(Locale.ROOT, "%.1f초", remaining / 20.0)),
				8, 20, 0xFF94E8E1, true);
		e.getGuiGraphics().m_280056_(mc.f_91062_, "작살: "
				+ cooldown(n.m_128454_("HookNext"), mc.f_91073_.m_46467_()) + " / 첨벙: "
				+ cooldown(n.m_128454_("SplashNext"), mc.f_91073_.m_46467_()), 8, 32,
				0xFF94E8E1, true);
	}
	@SubscribeEvent
	public static void gunHud(RenderGuiOverlayEvent.Pre e) {
		// 활성 중에는 TACZ 오버레이를 모두 숨긴다.
		if (active() && e.getOverlay().id().m_135827_().equals("tacz"))
			e.setCanceled(true);
	}
	@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT,
			bus = Mod.EventBusSubscriber.Bus.MOD)
	public static final class Registration {
		@SubscribeEvent
		public static void setup(FMLClientSetupEvent e) {
			// enqueueWork runs the screen registration on the main thread rather than during
			// parallel setup.
			e.enqueueWork(() -> {
				MenuScreens.m_96206_(AkashicLibraryModMenus.ANGLER.get(),
						(menu, inventory, title) -> new AnglerScreen(menu,
								inventory, title));
				MenuScreens.m_96206_(AkashicLibraryModMenus.ANGLER_FISH.get(),
						(menu, inventory, title) -> new AnglerFishScreen(
								menu, inventory, title));
			});
		}
		@SubscribeEvent
		public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
			e.registerEntityRenderer(AnglerEntities.SCHOOL_FISH.get(),
					AnglerSchoolFishRenderer::new);
			e.registerEntityRenderer(AnglerEntities.HOOK.get(), AnglerHookRenderer::new);
			e.registerEntityRenderer(AnglerEntities.LANCE.get(), AnglerLanceRenderer::new);
		}
		@SubscribeEvent
		public static void layers(EntityRenderersEvent.AddLayers e) {
			// Adds one BottleLayer to every player renderer skin.
			for (String skin : e.getSkins())
				if (e.getSkin(skin) instanceof PlayerRenderer player)
					player.m_115326_(new BottleLayer(player));
		}
	}
	/**
	 * Draws the harpoon in third person at the rig's right wrist, using frame.rig rather than the
	 * camera view used in first person, and without the 0.72 scale.
	 */
	private static final class BottleLayer
			extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
		BottleLayer(PlayerRenderer renderer) {
			super(renderer);
		}
		@Override
		public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light,
				AbstractClientPlayer player, float walk, float amount, float partial,
				float age, float yaw, float pitch) {
			// hidden reads state, which replaceHeldItems has already shown to be present.
			if (!AnglerClient.replaceHeldItems(player) || player.m_20145_()) return;
			if (hidden(player, partial)) return;
			FixerChoreography.Pose frame = AnglerPose.frame(player, partial);
			boolean right = player.m_5737_() == HumanoidArm.RIGHT;
			pose.m_85836_();
			// chest places the pose at the model's body before the wrist offset is applied.
			FixerRigView.chest(pose, frame, right);
			Vector3f at = frame.rig.right().wrist();
			pose.m_252880_((right ? at.x : -at.x) / 16.0F, at.y / 16.0F, at.z / 16.0F);
			pose.m_252781_(FixerRig.mirror(frame.rig.main().rotation(), right));
			AnglerHarpoonMesh.render(pose, buffers);
			pose.m_85849_();
			AnglerThrustEffects.render(pose, buffers,
					AnglerClient.state(player).m_128451_("Motion") - 10,
					AnglerPose.progress(player, partial), false, right);
		}
	}
}
