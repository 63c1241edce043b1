/*
 * Keeps client-side laser beams reported by server payloads and draws them as camera-facing
 * ribbons after particles. Each beam is stored under its mech id and side with an expiry five game
 * ticks after receipt; the client tick and the render pass both drop beams that fail valid. The
 * tick also keeps exactly one looping gun sound per mech that has a beam on side 0 or 1 or on a
 * command side. At render time, beams on sides 0 and 1 are recomputed from the owner's current
 * aim, while other sides use the endpoints from the packet.
 */
package net.mcreator.akashiclibrary.client.mech;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.tacz.guns.client.sound.GunSoundInstance;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.akashiclibrary.mech.FutureMechWeaponMount;
import net.mcreator.akashiclibrary.mech.NuclearMechLaser;
import net.mcreator.akashiclibrary.mech.NuclearMechWeaponMount;
import net.mcreator.akashiclibrary.mech.SteamMechEntity;
import net.mcreator.akashiclibrary.mech.arms.EngineerArmLaserPolicy;
import net.mcreator.akashiclibrary.network.LibraryNuclearLaserEffectPayload;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "akashic_library", value = Dist.CLIENT)
public final class NuclearLaserEffects {
	/**
	 * A new payload for the same mech and side replaces the earlier beam instead of adding a
	 * second one.
	 */
	private record BeamKey(int mech, int side) {
	}

	/**
	 * expires is a level game time; see receive for how it is set.
	 */
	private record Beam(Vec3 start, Vec3 end, long expires) {
	}

	private static final Map<BeamKey, Beam> beams = new HashMap<>();
	/**
	 * Keyed by mech id alone, so a mech with several active sides still plays a single loop.
	 */
	private static final Map<Integer, LaserLoop> loops = new HashMap<>();

	public static void receive(LibraryNuclearLaserEffectPayload p) {
		ClientLevel level = Minecraft.m_91087_().f_91073_;
		// Drops payloads with a side outside 0 to 11, a start-to-end squared distance above 10000
		// (100 blocks), or non-finite endpoints.
		if (level == null || p.side() < 0 || p.side() >= 12 || p.start().m_82557_(p.end()) > 10000
				|| !Double.isFinite(p.start().m_82556_()) || !Double.isFinite(p.end().m_82556_()))
			return;
		beams.put(new BeamKey(p.mech(), p.side()),
				new Beam(p.start(), p.end(), level.m_46467_() + 5));
	}

	/**
	 * Leaving a server clears stored beams and stops every playing loop, so nothing carries over
	 * into the next world.
	 */
	@SubscribeEvent
	public static void clear(ClientPlayerNetworkEvent.LoggingOut e) {
		beams.clear();
		for (LaserLoop loop : loops.values())
			Minecraft.m_91087_().m_91106_().m_120399_(loop);
		loops.clear();
	}

	private static boolean command(int side) {
		return EngineerArmLaserPolicy.commandEffect(side);
	}

	/**
	 * Decides whether a stored beam should stay; failing keys are removed by both tick and render.
	 */
	private static boolean valid(BeamKey key, Beam beam) {
		int id = key.mech();
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return false;
		// Command beams need a live transformed carrier with a live owner, no bulldozer, tank,
		// flight, submarine or tunnel mode, and an unexpired time.
		if (command(key.side()))
			return mc.f_91073_.m_6815_(id) instanceof SteamMechEntity carrier && carrier.m_6084_()
					&& carrier.isTransformation()
					&& carrier.m_269323_() != null && carrier.m_269323_().m_6084_()
					&& !carrier.bulldozerMode() && !carrier.tankMode() && !carrier.flightMode()
					&& !carrier.submarineMode() && !carrier.tunnelMode()
					&& beam.expires() >= mc.f_91073_.m_46467_();
		if (!(mc.f_91073_.m_6815_(id) instanceof SteamMechEntity mech) || !mech.m_6084_()
				|| !mech.nuclearTier() || mech.tankMode() || mech.submarineMode() || mech.tunnelMode())
			return false;
		// Sides 2 and above are overdrive beams: future tier in overdrive and not in work mode,
		// kept until the expiry time.
		if (key.side() >= 2)
			return mech.futureTier() && mech.overdrive() && !mech.workMode()
					&& beam.expires() >= mc.f_91073_.m_46467_();
		// For the local owner, sides 0 and 1 ignore expiry and last while no screen is open, the
		// f_92096_ key is down, m_6117_ is false, and the mech is in work mode or gunReady.
		if (mech.m_269323_() == mc.f_91074_)
			return mc.f_91080_ == null && mc.f_91066_.f_92096_.m_90857_()
					&& !mc.f_91074_.m_6117_() && (mech.workMode() || mech.gunReady());
		// Beams seen from other players get five more ticks of grace: received at time 100,
		// expiring at 105, kept through 110.
		return beam.expires() + 5 >= mc.f_91073_.m_46467_();
	}

	@SubscribeEvent
	public static void tick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END)
			return;
		Minecraft mc = Minecraft.m_91087_();
		// Pruning comes first so that the loop cleanup below sees only valid beams.
		beams.entrySet().removeIf(entry -> !valid(entry.getKey(), entry.getValue()));
		loops.entrySet().removeIf(entry -> {
			if (!hasBeam(entry.getKey())) {
				mc.m_91106_().m_120399_(entry.getValue());
				return true;
			}
			return false;
		});
		if (mc.f_91073_ != null)
			for (BeamKey key : beams.keySet()) {
				// Loops start only for the same sides that hasBeam counts, so a new loop is not
				// removed on the next tick for having no beam.
				if (key.side() < 2 || command(key.side())) {
					int id = key.mech();
					if (!loops.containsKey(id)) {
						LaserLoop loop = new LaserLoop(mc.f_91073_.m_6815_(id));
						loops.put(id, loop);
						mc.m_91106_().m_120367_(loop);
					}
				}
			}
	}

	/**
	 * Follows its source entity each sound tick and reports itself stopped once that entity is
	 * removed or no longer has a qualifying beam.
	 */
	private static final class LaserLoop extends GunSoundInstance implements TickableSoundInstance {
		private final Entity source;
		private boolean stopped;

		LaserLoop(Entity source) {
			super(SoundEvents.f_11737_, SoundSource.PLAYERS, 0.55F, 1.0F, source,
					64, new ResourceLocation("sfms:s10ex/s10ex_shoot"), false, false, true);
			this.source = source;
			f_119578_ = true;
			f_119579_ = 0;
		}

		@Override
		public boolean m_7801_() {
			return stopped;
		}

		@Override
		public void m_7788_() {
			// Once stopped is set it stays set, and m_7801_ reports it so the sound manager ends
			// the loop.
			if (source.m_213877_() || !hasBeam(source.m_19879_())) {
				stopped = true;
				return;
			}
			// The sound position follows the source, raised by 1.6 blocks.
			f_119575_ = source.m_20185_();
			f_119576_ = source.m_20186_() + 1.6D;
			f_119577_ = source.m_20189_();
		}
	}

	private static boolean hasBeam(int id) {
		return beams.keySet().stream()
				.anyMatch(k -> k.mech() == id && (k.side() < 2 || command(k.side())));
	}

	/**
	 * Sides 2 and above, and mechs that cannot be resolved or have no owner, keep the packet
	 * endpoints; sides 0 and 1 are retraced every frame so the beam tracks the owner smoothly.
	 */
	private static Beam moving(BeamKey key, Beam fallback, float partial) {
		if (key.side() >= 2)
			return fallback;
		int id = key.mech();
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null || !(mc.f_91073_.m_6815_(id) instanceof SteamMechEntity mech)
				|| mech.m_269323_() == null)
			return fallback;
		LivingEntity owner = mech.m_269323_();
		// Work mode uses the owner's mining range; otherwise the beam reaches 60 blocks.
		double range = mech.workMode() ? NuclearMechLaser.miningRange(owner) : 60.0D;
		// Side 1 starts from the future mount muzzle and side 0 from the nuclear mount, both at
		// the interpolated owner position and yaw.
		Vec3 start = key.side() == 1
				? FutureMechWeaponMount.muzzle(owner.m_20318_(partial), owner.m_146908_(), 1)
				: NuclearMechWeaponMount.muzzle(mech, owner.m_20318_(partial), owner.m_146908_());
		Vec3 eye = owner.m_20299_(partial);
		Vec3 sight = eye.m_82549_(owner.m_20252_(partial).m_82490_(range));
		BlockHitResult aim = mc.f_91073_.m_45547_(new ClipContext(eye, sight,
				ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, owner));
		// The sight ray runs from the eye; if it hits a block, that point becomes the aim point.
		if (aim.m_6662_() != HitResult.Type.MISS)
			sight = aim.m_82450_();
		// Outside work mode the beam runs from the muzzle through the aim point to the full range,
		// so aiming at a wall 20 blocks away still gives a 60-block line before the wall clip
		// below.
		Vec3 end = mech.workMode() ? sight
				: start.m_82549_(sight.m_82546_(start).m_82541_().m_82490_(range));
		// A second ray from the muzzle stops the beam at the first block in its path, which may be
		// nearer than the aim point.
		BlockHitResult wall = mc.f_91073_.m_45547_(new ClipContext(
				start, end, ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, owner));
		if (wall.m_6662_() != HitResult.Type.MISS)
			end = wall.m_82450_();
		// The entity search excludes the mech itself and any entity failing m_6084_ or m_6087_ or
		// passing m_5833_; its limit is the squared length of the clipped beam, so only entities
		// before the wall count.
		EntityHitResult hit = ProjectileUtil.m_37287_(owner,
				start, end, owner.m_20191_().m_82369_(end.m_82546_(start)).m_82400_(1.0D),
				t -> t != mech && t.m_6084_() && t.m_6087_() && !t.m_5833_(), start.m_82557_(end));
		if (hit != null)
			end = hit.m_82450_();
		// The packet's expiry is kept so that valid still treats the recomputed beam the same way.
		return new Beam(start, end, fallback.expires());
	}

	@SubscribeEvent
	public static void render(RenderLevelStageEvent e) {
		if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES)
			return;
		Minecraft mc = Minecraft.m_91087_();
		// With no level, stored beams are dropped right away instead of waiting for the tick.
		if (mc.f_91073_ == null) {
			beams.clear();
			return;
		}
		// Pruning again here drops beams that went invalid between client ticks.
		beams.entrySet().removeIf(entry -> !valid(entry.getKey(), entry.getValue()));
		if (beams.isEmpty())
			return;
		PoseStack pose = e.getPoseStack();
		pose.m_85836_();
		Vec3 camera = e.getCamera().m_90583_();
		// Shifting by the negative camera position lets ribbon corners be given in world
		// coordinates.
		pose.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
		for (var entry : beams.entrySet()) {
			Beam beam = moving(entry.getKey(), entry.getValue(), e.getPartialTick());
			Vec3 direction = beam.end().m_82546_(beam.start()).m_82541_();
			// The side vector is perpendicular to both the beam and the line to the camera, so the
			// ribbon faces the viewer.
			Vec3 side = direction.m_82537_(camera.m_82546_(beam.start())).m_82541_();
			// When the camera lies on the beam line the cross product normalises to zero, so world
			// up is used instead.
			if (side.m_82556_() < 0.1)
				side = direction.m_82537_(new Vec3(0, 1, 0)).m_82541_();
			// Non-command overdrive beams alternate colour by side parity: even sides draw a
			// red-pink glow, odd sides a violet one, each with a thin bright core.
			if (entry.getKey().side() >= 2 && !command(entry.getKey().side())) {
				boolean red = entry.getKey().side() % 2 == 0;
				ribbon(consumer, pose, beam, side.m_82490_(0.045),
						red ? 235 : 125, 40, red ? 80 : 255, 160);
				ribbon(consumer, pose, beam, side.m_82490_(0.008),
						255, 220, 245, 255);
				continue;
			}
			// All other beams get an orange-red halo with half-width 0.038 and a near-white core
			// with half-width 0.009.
			ribbon(consumer, pose, beam, side.m_82490_(0.038), 255, 55, 28, 110);
			ribbon(consumer, pose, beam, side.m_82490_(0.009), 255, 235, 215, 255);
		}
		// Only this render type is flushed, once, after every ribbon has been queued.
		buffers.m_109912_(RenderType.m_110502_());
		pose.m_85849_();
	}

	/**
	 * Emits one quad whose width is twice the side vector, with position and colour only for each
	 * vertex.
	 */
	private static void ribbon(VertexConsumer v, PoseStack p, Beam beam, Vec3 side,
			int r, int g, int b, int a) {
		// The corner order start−side, start+side, end+side, end−side walks around the quad's
		// edge.
		for (Vec3 point : new Vec3[] { beam.start().m_82546_(side), beam.start().m_82549_(side),
				beam.end().m_82549_(side), beam.end().m_82546_(side) })
			v.m_252986_(p.m_85850_().m_252922_(), (float) point.f_82479_, (float) point.f_82480_,
					(float) point.f_82481_).m_6122_(r, g, b, a).m_5752_();
	}
}
